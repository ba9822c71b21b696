/*
 * Tests how page parameters are read from PDFs and where visto bueno boxes are placed. Each case
 * builds a one-page document in memory with signature fields at known rectangles, saves it to the
 * temp folder and passes the file to CreateSignature or ShowSignature. rectangulo turns the
 * top-left position that the signer sees on a rotated page into the PDF rectangle stored in the
 * field.
 */
package pe.gob.galrarel.firma.verificador;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.HashMap;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import pe.gob.galrarel.firma.pe.CreateSignature;
import pe.gob.galrarel.firma.pe.PruebasUtil;
import pe.gob.galrarel.firma.pe.bean.BeanParametrosPaginaPDF;

class ShowSignatureTest {

    /**
     * A4 page size in points and the visto bueno box size.
     */
    private static final float ANCHO = 595, ALTO = 842, ANCHO_VB = 120, ALTO_VB = 75;

    @TempDir
    File dir;

    @Test
    void parametrosDePaginasRotadasYSinRotar() throws Exception {
        File rotado = PruebasUtil.crearPdf(new File(dir, "r.pdf"), 2, ANCHO, ALTO, 90);
        File normal = PruebasUtil.crearPdf(new File(dir, "n.pdf"), 1, 612, 792, 0);
        // Keys are 0-based page indexes while getPagina is 1-based, and width and height come back
        // unrotated even at 90 degrees.
        HashMap<Integer, BeanParametrosPaginaPDF> r = CreateSignature.obtieneParametrosPDF(rotado.getPath());
        assertEquals(2, r.size());
        BeanParametrosPaginaPDF p = r.get(1);
        assertArrayEquals(new float[]{ANCHO, ALTO, 90, 2}, new float[]{p.getAncho_pagina(), p.getAlto_pagina(), p.getRotacion(), p.getPagina()});
        p = CreateSignature.obtieneparametrosPDF(normal.getPath()).get(0);
        assertArrayEquals(new float[]{612, 792, 0, 1}, new float[]{p.getAncho_pagina(), p.getAlto_pagina(), p.getRotacion(), p.getPagina()});
    }

    @Test
    void nuevoVistoBuenoSeApilaEncimaDelUltimoSinTaparlo() throws Exception {
        try (PDDocument doc = documento(0)) {
            agregarCampo(doc, "FirmaDigital", new PDRectangle(300, 100, ANCHO_VB, ALTO_VB));
            // With only a field named FirmaDigital no visto bueno is found: position -1, -1, count
            // 0, page 1.
            assertArrayEquals(new float[]{-1, -1, 0, 1}, posicion(doc, "v0.pdf"));
            agregarCampo(doc, "VistoDigital", rectangulo(0, 30, 600));
            float[] pos = posicion(doc, "v1.pdf");
            // el nuevo termina 5 puntos encima del primero (origen arriba a la izquierda)
            assertArrayEquals(new float[]{30, 600 - ALTO_VB - 5, 1, 1}, pos);
            agregarCampo(doc, "VistoDigital1", rectangulo(0, pos[0], pos[1]));
            // Each further box moves up by ALTO_VB + 5 = 80: 520 after the first, 440 after the
            // second, with the count now 2.
            assertArrayEquals(new float[]{30, 600 - 2 * (ALTO_VB + 5), 2, 1}, posicion(doc, "v2.pdf"));
        }
    }

    @Test
    void vistoBuenoEnCoordenadasDeLaPaginaRotadaYCifrada() throws Exception {
        for (int rotacion : new int[]{0, 90, 180, 270}) {
            File pdf = new File(dir, "rot" + rotacion + ".pdf");
            PDRectangle r = rectangulo(rotacion, 30, 600);
            try (PDDocument doc = documento(rotacion)) {
                agregarCampo(doc, "VistoBueno", r);
                // solo contrasena de propietario: se abre aunque se pase otra
                doc.protect(new StandardProtectionPolicy("dueno", "", new AccessPermission()));
                doc.save(pdf);
            }
            float[] vb = new ShowSignature().listaParametrosVB(new String[]{"1234", pdf.getPath()}).get(0);
            // Every rotation must give the same values except the second, which is the stored
            // rectangle's lower-left y; the seventh is 30 + 120 + 5 = 155.
            assertArrayEquals(new float[]{30, r.getLowerLeftY(), 0, ALTO_VB, ANCHO_VB, 5, 30 + ANCHO_VB + 5, 600, 1}, vb, "rotacion " + rotacion);
        }
    }

    /** Rectangulo PDF del cuadro (x, y) arriba a la izquierda en la pagina girada, como lo ubica el firmante. */
    private static PDRectangle rectangulo(int rotacion, float x, float y) {
        // At 90 and 270 the box's width and height swap in PDF space. Example at rotation 0: (30,
        // 600) gives lower-left (30, 842 - 600 - 75 = 167); at 180 it gives (595 - 30 - 120 = 445,
        // 600).
        switch (rotacion) {
            case 90:
                return new PDRectangle(y, x, ALTO_VB, ANCHO_VB);
            case 180:
                return new PDRectangle(ANCHO - x - ANCHO_VB, y, ANCHO_VB, ALTO_VB);
            case 270:
                return new PDRectangle(ANCHO - y - ALTO_VB, ALTO - x - ANCHO_VB, ALTO_VB, ANCHO_VB);
            default:
                return new PDRectangle(x, ALTO - y - ALTO_VB, ANCHO_VB, ALTO_VB);
        }
    }

    /**
     * One ANCHO by ALTO page with the given rotation and an empty AcroForm for agregarCampo to
     * fill; the caller closes the document.
     */
    private static PDDocument documento(int rotacion) {
        PDDocument doc = new PDDocument();
        PDPage pagina = new PDPage(new PDRectangle(ANCHO, ALTO));
        pagina.setRotation(rotacion);
        doc.addPage(pagina);
        doc.getDocumentCatalog().setAcroForm(new PDAcroForm(doc));
        return doc;
    }

    /**
     * The widget goes both into page 0's annotations and, through its field, into the form, so it
     * can be found from the form and from the page.
     */
    private static void agregarCampo(PDDocument doc, String nombre, PDRectangle r) throws Exception {
        PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
        PDSignatureField campo = new PDSignatureField(form);
        campo.setPartialName(nombre);
        PDAnnotationWidget widget = campo.getWidgets().get(0);
        widget.setRectangle(r);
        widget.setPage(doc.getPage(0));
        doc.getPage(0).getAnnotations().add(widget);
        form.getFields().add(campo);
    }

    /**
     * Saves the document as it stands under a new name, so each step reads its own file, then asks
     * for the next box position given the page height and box height.
     */
    private float[] posicion(PDDocument doc, String nombre) throws Exception {
        File pdf = new File(dir, nombre);
        doc.save(pdf);
        return CreateSignature.posicionNewVB(pdf.getPath(), ALTO, ALTO_VB);
    }
}
