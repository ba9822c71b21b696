/*
 * Opens a PDF with PDFBox and reports page geometry or the placement of signature fields whose
 * name starts with "Visto". obtieneParametrosPDf maps each page index to its crop box size and
 * rotation; listaParametrosVB walks the signature fields, finds each widget's page through
 * paginaDe and turns the widget rectangle into coordinates of the page as displayed. Both close
 * the document before returning.
 */
package pe.gob.galrarel.firma.verificador;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import pe.gob.galrarel.firma.pe.bean.BeanParametrosPaginaPDF;

/**
 * Lee del PDF los datos de sus paginas y la ubicacion de los vistos buenos ya firmados.
 */
public class ShowSignature {

    private static final Logger LOGGER = Logger.getLogger("pe.gob.galrarel.firma.pe");

    // Separacion entre vistos buenos
    private static final float SEPARACION_VB = 5f;

    /** Indice de pagina (desde 0) -> ancho, alto (sin rotar), rotacion y numero de pagina (desde 1). */
    public HashMap<Integer, BeanParametrosPaginaPDF> obtieneParametrosPDf(String rutaPDF) throws IOException {
        HashMap<Integer, BeanParametrosPaginaPDF> datosPDF = new HashMap<Integer, BeanParametrosPaginaPDF>();
        // Unlike listaParametrosVB, no password is passed here; try-with-resources closes the
        // document even if a page fails.
        try (PDDocument documento = PDDocument.load(new File(rutaPDF))) {
            for (int i = 0; i < documento.getNumberOfPages(); i++) {
                PDPage pagina = documento.getPage(i);
                BeanParametrosPaginaPDF bean = new BeanParametrosPaginaPDF();
                bean.setAncho_pagina(pagina.getCropBox().getWidth());
                bean.setAlto_pagina(pagina.getCropBox().getHeight());
                bean.setRotacion(pagina.getRotation());
                bean.setPagina(i + 1);
                datosPDF.put(i, bean);
            }
        }
        return datosPDF;
    }

    /**
     * argumentos = {contrasena, ruta del pdf}. Por cada visto bueno del PDF, en orden:
     * {x izquierda, y inferior (espacio PDF), 0, alto, ancho, separacion, x de la siguiente columna,
     * y superior (origen arriba a la izquierda), numero de visto bueno}.
     */
    public ArrayList<float[]> listaParametrosVB(String[] argumentos) throws IOException {
        ArrayList<float[]> lista = new ArrayList<float[]>();
        try (PDDocument documento = abrir(argumentos[1], argumentos[0])) {
            for (PDSignatureField campo : documento.getSignatureFields()) {
                // A field is used only if its partial name starts with "Visto" and it has a
                // widget; only its first widget counts.
                if (campo.getPartialName() == null || !campo.getPartialName().startsWith("Visto") || campo.getWidgets().isEmpty()) {
                    continue;
                }
                PDAnnotationWidget widget = campo.getWidgets().get(0);
                PDRectangle r = widget.getRectangle();
                // A missing or zero-size rectangle has no position to report, so it is skipped and
                // gets no number.
                if (r == null || r.getWidth() == 0 || r.getHeight() == 0) {
                    continue;
                }
                PDPage pagina = paginaDe(documento, widget);
                float w = pagina.getCropBox().getWidth();
                float h = pagina.getCropBox().getHeight();
                float x, y, ancho, alto;
                // For 90 and 270, width and height swap. Example at rotation 0 on a page 842 high,
                // rectangle top at 760: y = 842 - 760 = 82, measured down from the top.
                switch (pagina.getRotation()) {
                    case 90:
                        x = r.getLowerLeftY();
                        y = r.getLowerLeftX();
                        ancho = r.getHeight();
                        alto = r.getWidth();
                        break;
                    case 180:
                        // At 180, x is measured from the right edge: page width 595 and
                        // upper-right x 200 give 395.
                        x = w - r.getUpperRightX();
                        y = r.getLowerLeftY();
                        ancho = r.getWidth();
                        alto = r.getHeight();
                        break;
                    case 270:
                        x = h - r.getUpperRightY();
                        y = w - r.getUpperRightX();
                        ancho = r.getHeight();
                        alto = r.getWidth();
                        break;
                    default:
                        x = r.getLowerLeftX();
                        y = h - r.getUpperRightY();
                        ancho = r.getWidth();
                        alto = r.getHeight();
                }
                // The second value is always the raw lower-left y, whatever the rotation; the last
                // is the count so far plus one, so skipped fields leave no gaps. Next column: x
                // 100 and width 120 give 225.
                lista.add(new float[]{x, r.getLowerLeftY(), 0, alto, ancho, SEPARACION_VB,
                    x + ancho + SEPARACION_VB, y, lista.size() + 1});
            }
        }
        LOGGER.log(Level.INFO, "Vistos buenos encontrados: " + lista.size());
        return lista;
    }

    private static PDDocument abrir(String ruta, String contrasena) throws IOException {
        try {
            // A null password becomes an empty string.
            return PDDocument.load(new File(ruta), contrasena == null ? "" : contrasena);
        } catch (InvalidPasswordException e) {
            // cifrado solo con contrasena de propietario: se abre con la de usuario vacia
            return PDDocument.load(new File(ruta));
        }
    }

    private static PDPage paginaDe(PDDocument documento, PDAnnotationWidget widget) throws IOException {
        // Widgets without a page link are found by searching every page's annotations for the same
        // COS object.
        if (widget.getPage() != null) {
            return widget.getPage();
        }
        for (PDPage pagina : documento.getPages()) {
            for (PDAnnotation anotacion : pagina.getAnnotations()) {
                if (anotacion.getCOSObject() == widget.getCOSObject()) {
                    return pagina;
                }
            }
        }
        // A widget found on no page falls back to the first page, so its coordinates use that
        // page's size and rotation.
        return documento.getPage(0);
    }
}
