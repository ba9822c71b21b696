/*
 * Builds a visible signature by handing the wrapped CreateNoVisibleSignature an Apariencia
 * callback, while keystore loading, state and signing stay with that object. The callback draws by
 * tipo_firma (numbered, reception, or signer, reason and date), renders the drawing into
 * appearance streams sized to the visible box and turned with each page's rotation, and attaches
 * one widget on the signing page and one on each page chosen from siPages. Numbered signatures can
 * add separate widgets for the numeral block and a barcode on the signing page only. All text
 * passes through partir and escribir, which replace characters Helvetica cannot encode and wrap by
 * width and character count, while rectangulo maps top-left boxes into PDF page coordinates.
 */
package pe.gob.galrarel.firma.pe;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.sourceforge.barbecue.Barcode;
import net.sourceforge.barbecue.BarcodeFactory;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;

import pe.gob.galrarel.firma.pe.bean.BeanCreateVisibleSignature;
import pe.gob.galrarel.firma.pe.bean.BeanFechaFirmaNumerada;
import pe.gob.galrarel.firma.pe.bean.BeanParametrosFirmaRecepcion;
import pe.gob.galrarel.firma.pe.bean.BeanTsa;
import pe.gob.galrarel.firma.pe.bean.CodigoBarrasInfo;
import pe.gob.galrarel.firma.pe.utils.FaltaPropiedadException;
import pe.gob.galrarel.firma.pe.utils.ParametrosIdioma;

/**
 * Firma visible: la misma firma de CreateNoVisibleSignature con una apariencia segun tipo_firma.
 * Posiciones con origen arriba a la izquierda de la pagina tal como se ve (rotacion incluida);
 * los desplazamientos pos_x/pos_y de texto e imagen se suman dentro del recuadro (y hacia arriba).
 */
public class CreateVisibleSignature extends BeanCreateVisibleSignature {

    private static final Logger LOGGER = Logger.getLogger("pe.gob.galrarel.firma.pe");
    /**
     * A standard font with WinAnsi encoding; partir relies on encode failing for characters
     * outside it.
     */
    private static final PDFont FUENTE = PDType1Font.HELVETICA;
    private static final float MARGEN = 2f;
    /**
     * Line height factor: each line takes 1.2 times its font size.
     */
    private static final float INTERLINEADO = 1.2f;

    /**
     * Holds all signing state; the accessors below delegate to it, so its errors show through this
     * class.
     */
    private final CreateNoVisibleSignature firmante;

    /**
     * Draws in the box's own unrotated space with the origin at the bottom left; it may run once
     * per distinct page rotation, so it must give the same result each time.
     */
    private interface Dibujo {
        void dibujar(PDPageContentStream cs) throws IOException;
    }

    public CreateVisibleSignature(KeyStore keystore, char[] pin, String alias) {
        firmante = new CreateNoVisibleSignature(keystore, pin, alias);
    }

    public boolean isEstado() {
        return firmante.isEstado();
    }

    public void setEstado(boolean estado) {
        firmante.setEstado(estado);
    }

    public String getMensaje() {
        return firmante.getMensaje();
    }

    public void setMensaje(String mensaje) {
        firmante.setMensaje(mensaje);
    }

    public String getErrorDetMsg() {
        return firmante.getErrorDetMsg();
    }

    public void setExternalSigning(boolean externalSigning) {
        firmante.setExternalSigning(externalSigning);
    }

    /** humanRect: x, y (origen arriba a la izquierda), ancho y alto del recuadro en la pagina pagina_firma. */
    public void signPDF(File entrada, File salida, Rectangle2D humanRect, ArrayList<BeanTsa> listaTsa, String fieldName) {
        // nombre_interno_firma wins over fieldName; firmar then replaces a blank name with a
        // default and makes it unique.
        String nombre = getNombre_interno_firma() == null || getNombre_interno_firma().trim().isEmpty() ? fieldName : getNombre_interno_firma();
        firmante.firmar(entrada, salida, listaTsa, nombre, getMotivo_firma(), (doc, campo, firma) -> aplicarApariencia(doc, campo, firma, humanRect));
    }

    // El campo queda con un widget por pagina donde se ve (Kids), todos con la apariencia principal salvo numeral y codigo de barras
    private void aplicarApariencia(PDDocument doc, PDSignatureField campo, PDSignature firma, Rectangle2D recuadro) throws Exception {
        // Clamps the page index, which is 0-based here: pagina_firma 7 in a 3-page document gives
        // 2, and -1 gives 0.
        int indice = Math.min(Math.max(getPagina_firma(), 0), doc.getNumberOfPages() - 1);
        int rotacion = doc.getPage(indice).getRotation();
        String formato = getFormato_fecha() == null || getFormato_fecha().trim().isEmpty() ? "dd/MM/yyyy HH:mm:ss" : getFormato_fecha();
        // Formats the date already set on the PDSignature, so the drawn date matches the
        // signature's date.
        String fecha = new SimpleDateFormat(formato).format(firma.getSignDate().getTime());
        float ancho = (float) recuadro.getWidth();
        float alto = (float) recuadro.getHeight();
        PDImageXObject logo = null;
        // Without an image file logo stays null, and dibujarLogo then just returns the margin.
        if (getImageFile() != null && getImageFile().isFile()) {
            logo = PDImageXObject.createFromFileByContent(getImageFile(), doc);
        } else {
            LOGGER.log(Level.INFO, "Firma sin logo, no existe la imagen: " + getImageFile());
        }
        PDImageXObject imagen = logo;
        List<PDAnnotationWidget> widgets = new ArrayList<>();
        Dibujo dibujoPrincipal;
        if ("FIRMA_NUMERADA".equals(getTipo_firma())) {
            // The numeral is drawn in its own block only when both positions are non-negative;
            // otherwise it is written inside the main box.
            boolean aparte = getPos_x_firma_numerada() >= 0 && getPos_y_firma_numerada() >= 0;
            dibujoPrincipal = cs -> {
                float x = isFirma_numerada_muestra_logo() ? dibujarLogo(cs, imagen, ancho, alto) : MARGEN;
                if (!aparte) {
                    escribirNumeral(cs, fecha, x + getPos_x_texto_firma_numerada(), alto - MARGEN + getPos_y_texto_firma_numerada(), ancho - x - MARGEN);
                }
            };
            if (aparte) {
                float tamanoN = getTamano_texto_numeral_firma_numerada();
                float tamanoF = getTamano_texto_fecha_firma_numerada();
                String lugarFecha = lugarFecha(fecha);
                // Sized from lines wrapped only by numero_letras; e.g. one numeral line at 10 pt
                // and one date line at 8 pt give h = 4 + 1.2 × 18 = 25.6.
                float w = 2 * MARGEN + Math.max(anchoTexto(getNumeral_firma_numerada(), tamanoN), anchoTexto(lugarFecha, tamanoF));
                float h = 2 * MARGEN + INTERLINEADO * (partir(getNumeral_firma_numerada(), tamanoN, Float.MAX_VALUE).size() * tamanoN
                        + partir(lugarFecha, tamanoF, Float.MAX_VALUE).size() * tamanoF);
                // pos_y_texto is subtracted because the block's y grows downward while text
                // offsets move upward.
                Rectangle2D bloque = new Rectangle2D.Float(getPos_x_firma_numerada() + getPos_x_texto_firma_numerada(),
                        getPos_y_firma_numerada() - getPos_y_texto_firma_numerada(), w, h);
                // This block has its own stream and is not copied to the siPages pages.
                widgets.add(widget(doc, indice, bloque, apariencia(doc, rotacion, w, h, cs -> escribirNumeral(cs, fecha, MARGEN, h - MARGEN, Float.MAX_VALUE))));
            }
            CodigoBarrasInfo codigo = getCodigoBarrasInfo();
            if (codigo != null && codigo.getData() != null && !codigo.getData().isEmpty()) {
                // Code 128 from the configured data; bar height, width and printed text come from
                // CodigoBarrasInfo.
                Barcode barras = BarcodeFactory.createCode128(codigo.getData());
                barras.setBarHeight(codigo.getBarHeight());
                barras.setBarWidth(codigo.getBarWidth());
                barras.setDrawingText(codigo.isDrawingText());
                // fondo blanco propio: la imagen de BarcodeImageHandler.getImage deja una franja negra sin pintar al pie
                BufferedImage dibujo = new BufferedImage(barras.getWidth(), barras.getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics2D lienzo = dibujo.createGraphics();
                lienzo.setColor(Color.WHITE);
                lienzo.fillRect(0, 0, dibujo.getWidth(), dibujo.getHeight());
                barras.draw(lienzo, 0, 0);
                lienzo.dispose();
                PDImageXObject imagenBarras = LosslessFactory.createFromImage(doc, dibujo);
                // Image pixels are used as points, so a 150×50 px barcode takes a 150×50 pt widget
                // at posX, posY.
                float w = dibujo.getWidth();
                float h = dibujo.getHeight();
                widgets.add(widget(doc, indice, new Rectangle2D.Float(codigo.getPosX(), codigo.getPosY(), w, h),
                        apariencia(doc, rotacion, w, h, cs -> cs.drawImage(imagenBarras, 0, 0, w, h))));
            }
        } else if ("FIRMA_RECEPCION".equals(getTipo_firma())) {
            // A missing bean gives empty values, and etiquetado turns empty values into empty
            // lines that take no space.
            BeanParametrosFirmaRecepcion r = getBeanParametrosFirmaRecepcion() == null ? new BeanParametrosFirmaRecepcion() : getBeanParametrosFirmaRecepcion();
            String[] lineas = {
                etiquetado("ETIQUETA_EXPEDIENTE", r.getExpediente()),
                etiquetado("ETIQUETA_FECHA_RECEPCION", vacio(r.getFecha_recepcion()) ? fecha : r.getFecha_recepcion()),
                etiquetado("ETIQUETA_REMITE", r.getRemite()), etiquetado("ETIQUETA_ENTIDAD", r.getEntidad()),
                etiquetado("ETIQUETA_SEDE", r.getSede()), etiquetado("ETIQUETA_FOLIO", r.getFolio()),
                etiquetado("ETIQUETA_OBSERVADO", r.getObservado()), r.getTexto_1(), r.getTexto_2(), r.getTexto_extra_1(),
                r.getTexto_extra_2(), r.getTexto_extra_3(), r.getTexto_extra_4(), r.getTexto_extra_5() };
            dibujoPrincipal = cs -> {
                // Inset by half a unit so the 1-unit default stroke stays inside the BBox.
                cs.addRect(0.5f, 0.5f, ancho - 1, alto - 1);
                cs.stroke();
                float x = 2 * MARGEN + getPos_x_texto();
                // The title is 1.3 times the text size; each later line starts where the previous
                // one ended.
                float y = escribir(cs, r.getTitulo(), x, alto - 2 * MARGEN + getPos_y_texto(), getTamano_texto() * 1.3f, ancho - x - 2 * MARGEN);
                for (String linea : lineas) {
                    y = escribir(cs, linea, x, y, getTamano_texto(), ancho - x - 2 * MARGEN);
                }
            };
        } else {
            // firma.getName() holds the certificate's CN that firmar set.
            String[] lineas = { etiquetado("ETIQUETA_FIRMADO_POR", firma.getName()),
                etiquetado("ETIQUETA_MOTIVO", getMotivo_firma()), etiquetado("ETIQUETA_FECHA", fecha) };
            dibujoPrincipal = cs -> {
                float x = dibujarLogo(cs, imagen, ancho, alto) + getPos_x_texto();
                float y = alto - MARGEN + getPos_y_texto();
                // Shrinks the font so all wrapped lines fit between y and the bottom margin.
                float tamano = ajustar(lineas, getTamano_texto(), ancho - x - MARGEN, y - MARGEN);
                for (String linea : lineas) {
                    y = escribir(cs, linea, x, y, tamano, ancho - x - MARGEN);
                }
            };
        }
        // Sorted and free of duplicates; siPages is 1-based and is turned into 0-based indices,
        // leaving out the signing page, pages outside the document and any in noPages.
        TreeSet<Integer> paginas = new TreeSet<>();
        if (getSiPages() != null) {
            for (Integer pagina : getSiPages()) {
                if (pagina != null && pagina >= 1 && pagina <= doc.getNumberOfPages() && pagina - 1 != indice
                        && (getNoPages() == null || !getNoPages().contains(pagina))) {
                    paginas.add(pagina - 1);
                }
            }
        }
        // un flujo por giro de pagina: cada copia con la matriz de la pagina donde esta
        Map<Integer, PDAppearanceStream> porGiro = new HashMap<>();
        porGiro.put(rotacion, apariencia(doc, rotacion, ancho, alto, dibujoPrincipal));
        // The main widget is first in Kids, ahead of the numeral and barcode widgets.
        widgets.add(0, widget(doc, indice, recuadro, porGiro.get(rotacion)));
        for (int pagina : paginas) {
            int giro = doc.getPage(pagina).getRotation();
            // Pages with the same rotation share one appearance stream; a new one is built only
            // for a new rotation.
            if (!porGiro.containsKey(giro)) {
                porGiro.put(giro, apariencia(doc, giro, ancho, alto, dibujoPrincipal));
            }
            widgets.add(widget(doc, pagina, recuadro, porGiro.get(giro)));
        }
        // el widget que PDFBox fusiono con el campo se reemplaza por los hijos
        for (COSName clave : new COSName[] { COSName.TYPE, COSName.SUBTYPE, COSName.F, COSName.RECT, COSName.AP, COSName.P }) {
            campo.getCOSObject().removeItem(clave);
        }
        // The widgets become the field's Kids, so one signature shows in several places.
        campo.setWidgets(widgets);
    }

    private void escribirNumeral(PDPageContentStream cs, String fecha, float x, float y, float anchoMaximo) throws IOException {
        y = escribir(cs, getNumeral_firma_numerada(), x, y, getTamano_texto_numeral_firma_numerada(), anchoMaximo);
        // The place and date line is written below the numeral, at its own size.
        escribir(cs, lugarFecha(fecha), x, y, getTamano_texto_fecha_firma_numerada(), anchoMaximo);
    }

    private String lugarFecha(String fecha) {
        BeanFechaFirmaNumerada f = getBeanFechaFirmaNumerada() == null ? new BeanFechaFirmaNumerada() : getBeanFechaFirmaNumerada();
        // Joins the non-blank texts with spaces: texto_1 "A" and texto_3 "B" give "A B, " followed
        // by the date; with none, only the date.
        String lugar = Stream.of(f.getTexto_1(), f.getTexto_2(), f.getTexto_3(), f.getTexto_4()).filter(t -> !vacio(t)).collect(Collectors.joining(" "));
        return lugar.isEmpty() ? fecha : lugar + ", " + fecha;
    }

    // Logo segun tipoFirmaLogo (1: a la izquierda del texto; 2: detras, tenue); devuelve la x donde empieza el texto
    private float dibujarLogo(PDPageContentStream cs, PDImageXObject logo, float ancho, float alto) throws IOException {
        if (logo == null) {
            return MARGEN;
        }
        // tipoFirmaLogo 2 draws the logo behind the text; any other value draws it on the left.
        boolean detras = getTipoFirmaLogo() == 2;
        float cajaAncho = detras ? ancho - 2 * MARGEN : ancho * 0.35f;
        float cajaAlto = alto - 2 * MARGEN;
        // Keeps the aspect ratio: box 200×50 and logo 200×100 give boxes 70×46, scale min(0.35,
        // 0.46) = 0.35, logo 70×35 raised by 5.5.
        float escala = Math.min(cajaAncho / logo.getWidth(), cajaAlto / logo.getHeight());
        float w = logo.getWidth() * escala;
        float h = logo.getHeight() * escala;
        // Saving and restoring keeps the 0.3 alpha from reaching the text drawn after it.
        cs.saveGraphicsState();
        if (detras) {
            PDExtendedGraphicsState tenue = new PDExtendedGraphicsState();
            tenue.setNonStrokingAlphaConstant(0.3f);
            cs.setGraphicsStateParameters(tenue);
        }
        cs.drawImage(logo, MARGEN + (cajaAncho - w) / 2 + getPos_x_imagen(), MARGEN + (cajaAlto - h) / 2 + getPos_y_imagen(), w, h);
        cs.restoreGraphicsState();
        // In the left layout the text starts after the logo box plus a margin, e.g. 70 + 4 = 74.
        return detras ? MARGEN : cajaAncho + 2 * MARGEN;
    }

    /** Unica rutina de texto: desde el borde superior y, lineas de a lo mas numero_letras caracteres y anchoMaximo; devuelve el nuevo borde. */
    private float escribir(PDPageContentStream cs, String texto, float x, float y, float tamano, float anchoMaximo) throws IOException {
        for (String linea : partir(texto, tamano, anchoMaximo)) {
            cs.beginText();
            cs.setFont(FUENTE, tamano);
            // y is the top edge of the line, so the baseline sits one font size below it.
            cs.newLineAtOffset(x, y - tamano);
            cs.showText(linea);
            cs.endText();
            y -= tamano * INTERLINEADO;
        }
        return y;
    }

    // Tamano de letra (hasta la mitad del pedido) con el que las lineas caben en el alto disponible
    private float ajustar(String[] lineas, float tamano, float anchoMaximo, float altoMaximo) throws IOException {
        // Tries sizes in 0.25 steps: from 10 it tries 10, 9.75 … 5.25 and returns 5 if none fit.
        for (float t = tamano; t > tamano / 2; t -= 0.25f) {
            int n = 0;
            for (String linea : lineas) {
                n += partir(linea, t, anchoMaximo).size();
            }
            if (n * t * INTERLINEADO <= altoMaximo) {
                return t;
            }
        }
        return tamano / 2;
    }

    private float anchoTexto(String texto, float tamano) throws IOException {
        float maximo = 0;
        for (String linea : partir(texto, tamano, Float.MAX_VALUE)) {
            // getStringWidth is in thousandths of an em, so it is divided by 1000 and scaled by
            // the size.
            maximo = Math.max(maximo, FUENTE.getStringWidth(linea) / 1000 * tamano);
        }
        return maximo;
    }

    // Texto apto para WinAnsi (los caracteres que Helvetica no codifica pasan a '?'), partido por palabras
    private List<String> partir(String texto, float tamano, float anchoMaximo) throws IOException {
        // A numero_letras of zero or less means no character limit.
        int maximo = getNumero_letras() > 0 ? getNumero_letras() : Integer.MAX_VALUE;
        StringBuilder limpio = new StringBuilder();
        (texto == null ? "" : texto).codePoints().forEach(c -> {
            String caracter = new String(Character.toChars(c));
            try {
                FUENTE.encode(caracter);
                limpio.append(caracter);
            } catch (IOException | IllegalArgumentException e) {
                // Whitespace that cannot be encoded becomes a plain space so it still separates
                // words; other characters become '?'.
                limpio.append(Character.isWhitespace(c) ? " " : "?");
            }
        });
        List<String> lineas = new ArrayList<>();
        StringBuilder linea = new StringBuilder();
        // Blank text yields no lines, since the single empty word leaves linea empty.
        for (String palabra : limpio.toString().trim().split("\\s+")) {
            // la palabra se corta por caracteres: trozos de a lo mas maximo que quepan en anchoMaximo (al menos uno)
            while (true) {
                int corte = Math.min(palabra.length(), maximo);
                // Shortens the cut until it fits, but always keeps at least one character even if
                // that one is wider than anchoMaximo.
                while (corte > 1 && FUENTE.getStringWidth(palabra.substring(0, corte)) / 1000 * tamano > anchoMaximo) {
                    corte--;
                }
                // The rest of the word fits, so it goes through the normal placement below.
                if (corte == palabra.length()) {
                    break;
                }
                // The current line is flushed first so the pieces of a long word do not go after
                // it.
                if (linea.length() > 0) {
                    lineas.add(linea.toString());
                    linea.setLength(0);
                }
                lineas.add(palabra.substring(0, corte));
                palabra = palabra.substring(corte);
            }
            // A word joins the line only within both limits: with maximo 10, "Firmado" (7) plus "
            // por" makes 11, so "por" starts a new line.
            if (linea.length() > 0 && (linea.length() + 1 + palabra.length() > maximo
                    || FUENTE.getStringWidth(linea + " " + palabra) / 1000 * tamano > anchoMaximo)) {
                lineas.add(linea.toString());
                linea.setLength(0);
            }
            linea.append(linea.length() > 0 ? " " : "").append(palabra);
        }
        if (linea.length() > 0) {
            lineas.add(linea.toString());
        }
        return lineas;
    }

    private static boolean vacio(String texto) {
        return texto == null || texto.trim().isEmpty();
    }

    // "Etiqueta valor" con la etiqueta del idioma activo; sin valor no hay linea
    private static String etiquetado(String clave, String valor) throws FaltaPropiedadException {
        // The label is looked up only for a non-blank value, so a missing key fails only when its
        // line is needed.
        return vacio(valor) ? "" : ParametrosIdioma.getPropiedad(clave) + " " + valor;
    }

    // Flujo de apariencia de ancho x alto tal como se ve; la matriz lo gira con la pagina
    private static PDAppearanceStream apariencia(PDDocument doc, int rotacion, float ancho, float alto, Dibujo dibujo) throws IOException {
        PDAppearanceStream apariencia = new PDAppearanceStream(doc);
        apariencia.setBBox(new PDRectangle(ancho, alto));
        apariencia.setResources(new PDResources());
        // e.g. rotation 90 gives one quarter-turn, which keeps the drawing upright on the turned
        // page; the BBox stays ancho × alto.
        if (rotacion % 360 != 0) {
            apariencia.setMatrix(AffineTransform.getQuadrantRotateInstance(rotacion / 90));
        }
        try (PDPageContentStream cs = new PDPageContentStream(doc, apariencia)) {
            dibujo.dibujar(cs);
        }
        return apariencia;
    }

    private static PDAnnotationWidget widget(PDDocument doc, int indice, Rectangle2D recuadro, PDAppearanceStream apariencia) throws IOException {
        PDPage pagina = doc.getPage(indice);
        PDAnnotationWidget widget = new PDAnnotationWidget();
        widget.setRectangle(rectangulo(pagina, recuadro));
        widget.setPage(pagina);
        widget.setPrinted(true);
        // Printed and locked so the widget prints and cannot be moved or deleted in viewers.
        widget.setLocked(true);
        PDAppearanceDictionary diccionario = new PDAppearanceDictionary();
        diccionario.setNormalAppearance(apariencia);
        widget.setAppearance(diccionario);
        List<PDAnnotation> anotaciones = pagina.getAnnotations();
        anotaciones.add(widget);
        pagina.setAnnotations(anotaciones);
        // Marks the page dictionary so the incremental save writes its new annotation list.
        pagina.getCOSObject().setNeedToBeUpdated(true);
        return widget;
    }

    /** Recuadro visto (origen arriba a la izquierda de la pagina girada) a coordenadas PDF de la pagina. */
    static PDRectangle rectangulo(PDPage pagina, Rectangle2D r) {
        PDRectangle caja = pagina.getCropBox();
        float x = (float) r.getX();
        float y = (float) r.getY();
        float w = (float) r.getWidth();
        float h = (float) r.getHeight();
        float x0 = caja.getLowerLeftX();
        float y0 = caja.getLowerLeftY();
        // Rotations 90 and 270 swap width and height. E.g. rotation 0, crop box 612×792 at 0,0 and
        // box (50, 100, 200, 60) give (50, 632, 200, 60).
        switch (pagina.getRotation()) {
            case 90:
                return new PDRectangle(x0 + y, y0 + x, h, w);
            case 180:
                return new PDRectangle(x0 + caja.getWidth() - x - w, y0 + y, w, h);
            case 270:
                return new PDRectangle(x0 + caja.getWidth() - y - h, y0 + caja.getHeight() - x - w, h, w);
            default:
                return new PDRectangle(x0 + x, y0 + caja.getHeight() - y - h, w, h);
        }
    }
}
