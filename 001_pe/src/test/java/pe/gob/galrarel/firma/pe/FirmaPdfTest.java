/*
 * Runs whole signing flows through CreateSignature and the visible and invisible signer classes,
 * then reopens each output with PDFBox to check the widget's page, rectangle, appearance text,
 * images and CMS contents. Every test builds fresh PDFs in a folder under user.home and signs with
 * PruebasUtil.ALIAS. Positions are given top-left, so the expected lower-left y is ALTO - pos_y -
 * height. firmar asserts success and the signature count, and firmante opens the embedded CMS to
 * check the digest, the chain and the timestamp. preparar has to run first, because it sets the
 * identity and app and empties the folder.
 */
package pe.gob.galrarel.firma.pe;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.tsp.TimeStampToken;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

import pe.gob.galrarel.firma.pe.bean.BeanFechaFirmaNumerada;
import pe.gob.galrarel.firma.pe.bean.BeanParametrosFirma;
import pe.gob.galrarel.firma.pe.bean.BeanParametrosFirmaRecepcion;
import pe.gob.galrarel.firma.pe.bean.BeanResultadoFirma;
import pe.gob.galrarel.firma.pe.bean.BeanTsa;
import pe.gob.galrarel.firma.pe.bean.CodigoBarrasInfo;
import pe.gob.galrarel.firma.pe.bean.Parametros;
import stubs.tsa.ServidorTsa;

/** Firmas PAdES visibles e invisibles, por bytes y masivas: cada PDF firmado pasa PruebasUtil.verificarFirmas. */
class FirmaPdfTest {

    /**
     * Page size in points shared by every generated PDF. Every expected widget y is derived from
     * ALTO.
     */
    static final float ANCHO = 595, ALTO = 842;
    /**
     * A TSA URL on loopback port 1 that the tests expect to fail to answer.
     */
    static final String TSA_MUERTA = "http://127.0.0.1:1/";
    static File carpeta;

    @BeforeAll
    static void preparar() throws Exception {
        PruebasUtil.identidadPorDefecto();
        PruebasUtil.prepararApp("firma.pdf.prueba", ".firmaPdfPrueba");
        carpeta = new File(System.getProperty("user.home"), "firmaPdf");
        // Wiped so checks that an output file does not exist cannot see files left from an earlier
        // run.
        PruebasUtil.borrar(carpeta.toPath());
    }

    static File pdf(String nombre, int paginas, int rotacion) throws IOException {
        return PruebasUtil.crearPdf(new File(carpeta, nombre + ".pdf"), paginas, ANCHO, ALTO, rotacion);
    }

    /**
     * Only source path, alias and signature type are set. Every other parameter keeps its default.
     */
    static BeanParametrosFirma parametros(File pdf, String tipo) {
        BeanParametrosFirma p = new BeanParametrosFirma();
        p.setRuta_origen_pdf(pdf.getPath());
        p.setAlias_certificado(PruebasUtil.ALIAS);
        p.setTipo_firma(tipo);
        return p;
    }

    /**
     * Uses the result message as the assertion text so a failure shows the signing error. firmas
     * is the total expected after this run, e.g. 2 when signing an already signed file.
     */
    static File firmar(BeanParametrosFirma p, int firmas) throws Exception {
        BeanResultadoFirma r = CreateSignature.firmarDoc(p);
        assertTrue(r.isEstado(), r.getMensaje());
        File salida = new File(r.getRutaPdfFirmado(), r.getNombrePdfFirmado());
        assertEquals(firmas, PruebasUtil.verificarFirmas(salida));
        return salida;
    }

    static PDSignatureField campo(PDDocument doc, String nombre) throws IOException {
        // Matches on the partial field name, e.g. FirmaDigital, FirmaDigital2, VistoDigital3.
        return doc.getSignatureFields().stream().filter(c -> nombre.equals(c.getPartialName())).findFirst()
                .orElseThrow(() -> new AssertionError("sin campo " + nombre));
    }

    /**
     * Checks the page index of the widget, then that the page's annotation list holds this very
     * COS object (reference identity, not equality), then x, y, width and height within 0.01.
     */
    static void enLugar(PDDocument doc, PDAnnotationWidget w, int pagina, float x, float y, float ancho, float alto) throws IOException {
        assertEquals(pagina, doc.getPages().indexOf(w.getPage()));
        assertTrue(w.getPage().getAnnotations().stream().anyMatch(a -> a.getCOSObject() == w.getCOSObject()));
        float[] r = { w.getRectangle().getLowerLeftX(), w.getRectangle().getLowerLeftY(), w.getRectangle().getWidth(), w.getRectangle().getHeight() };
        assertArrayEquals(new float[] { x, y, ancho, alto }, r, 0.01f);
    }

    static String texto(PDAnnotationWidget w) throws IOException {
        // Collects only COSString operands, each followed by a space, so callers test with
        // contains and text split over several strings gains spaces.
        PDFStreamParser parser = new PDFStreamParser(w.getNormalAppearanceStream());
        parser.parse();
        StringBuilder texto = new StringBuilder();
        for (Object token : parser.getTokens()) {
            if (token instanceof COSString) {
                texto.append(((COSString) token).getString()).append(' ');
            }
        }
        return texto.toString();
    }

    static boolean tieneImagen(PDAnnotationWidget w) {
        // True if the appearance resources name at least one XObject, which is how logos and
        // barcodes are drawn.
        return w.getNormalAppearanceStream().getResources().getXObjectNames().iterator().hasNext();
    }

    static SignerInformation firmante(File pdf) throws Exception {
        // Raw bytes are needed because getContents slices the /Contents value out of the original
        // file.
        byte[] bytes = Files.readAllBytes(pdf.toPath());
        try (PDDocument doc = PDDocument.load(pdf)) {
            PDSignature firma = doc.getLastSignatureDictionary();
            assertEquals("adbe.pkcs7.detached", firma.getSubFilter());
            CMSSignedData cms = new CMSSignedData(org.bouncycastle.asn1.cms.ContentInfo.getInstance(
                        new org.bouncycastle.asn1.ASN1InputStream(firma.getContents(bytes)).readObject()));
            // Expects exactly two certificates in the CMS: the signer and the test CA.
            assertEquals(2, cms.getCertificates().getMatches(null).size(), "cadena incluida");
            SignerInformation firmante = cms.getSignerInfos().getSigners().iterator().next();
            assertEquals(NISTObjectIdentifiers.id_sha256.getId(), firmante.getDigestAlgOID());
            return firmante;
        }
    }

    // Firma visible y regla de ubicacion: cada tipo en su pagina (0-based), en pos_x/pos_y arriba-izquierda, con su tamano por defecto
    @ParameterizedTest
    @CsvSource({ "FIRMA_TITULAR,200,75,Soy el autor del documento", "FIRMA_POR_ENCARGO,200,75,Firmo por encargo",
        "FIRMA_NOTIFICACION,200,75,Doy fe de la notificación", "VISTO_BUENO,140,50,Doy V° B°",
        "FIRMA_NUMERADA,200,75,'JESÚS MARÍA,'", "FIRMA_RECEPCION,220,110,Remite: Juan Pérez Folios: 12" })
    void cadaTipoEnSuPaginaYLugar(String tipo, float ancho, float alto, String esperado) throws Exception {
        // A two-page file, so page index 1 is the second page.
        File pdf = pdf("tipo-" + tipo, 2, 0);
        BeanParametrosFirma p = parametros(pdf, tipo);
        p.setPagina_firma(1);
        if (tipo.equals("FIRMA_NUMERADA")) { // cargaDatos toma pos_x/y_firma_numerada como lugar del recuadro
            p.setPos_x_firma_numerada(60);
            p.setPos_y_firma_numerada(120);
            p.setNumeral_firma_numerada("N° 000022-2022-CG/ABCD - RI");
            BeanFechaFirmaNumerada fecha = new BeanFechaFirmaNumerada();
            fecha.setTexto_1("JESÚS MARÍA");
            p.setBeanFechaFirmaNumerada(fecha);
        } else {
            p.setPos_x(60);
            p.setPos_y(120);
        }
        // The reception data is set for every type, but only FIRMA_RECEPCION is expected to show
        // it.
        BeanParametrosFirmaRecepcion recepcion = new BeanParametrosFirmaRecepcion();
        recepcion.setExpediente("EXP-77");
        recepcion.setRemite("Juan Pérez");
        recepcion.setFolio("12");
        p.setBeanParametrosFirmaRecepcion(recepcion);
        File salida = firmar(p, 1);
        // Output name is the input base name plus -firmado.pdf.
        assertEquals("tipo-" + tipo + "-firmado.pdf", salida.getName());
        try (PDDocument doc = PDDocument.load(salida)) {
            PDAnnotationWidget w = campo(doc, "FirmaDigital").getWidgets().get(0);
            // Trace for FIRMA_TITULAR: y = 842 - 120 - 75 = 647. For FIRMA_RECEPCION: 842 - 120 -
            // 110 = 612.
            enLugar(doc, w, 1, 60, ALTO - 120 - alto, ancho, alto);
            assertTrue(texto(w).contains(esperado), texto(w));
            if (tipo.equals("FIRMA_NUMERADA")) { // la palabra mas ancha que el espacio junto al logo se corta sin perder caracteres
                assertTrue(tieneImagen(w), "con logo");
                // With spaces removed, the numeral and the location text must appear in order with
                // every character.
                assertTrue(texto(w).replace(" ", "").contains("N°000022-2022-CG/ABCD-RIJESÚSMARÍA,"), texto(w));
                PDFStreamParser parser = new PDFStreamParser(w.getNormalAppearanceStream());
                parser.parse();
                // The font size comes before the Tf operator, so the previous token holds it when
                // Tf is read.
                float tamano = 0;
                Object anterior = null;
                for (Object token : parser.getTokens()) {
                    if (token instanceof Operator && ((Operator) token).getName().equals("Tf")) {
                        tamano = ((COSNumber) anterior).floatValue();
                    } else if (token instanceof COSString) {
                        String linea = ((COSString) token).getString();
                        // Helvetica widths are in thousandths of the font size. The bound works
                        // out to 200 - 74 - 2 = 124 points per line.
                        assertTrue(PDType1Font.HELVETICA.getStringWidth(linea) / 1000 * tamano <= 200 - (70 + 2 * 2) - 2, linea);
                    }
                    anterior = token;
                }
            }
            // Only the 200-wide types other than FIRMA_NUMERADA are expected to name the signer
            // alias.
            if (ancho == 200 && !tipo.equals("FIRMA_NUMERADA")) {
                assertTrue(texto(w).contains("Firmado digitalmente por: " + PruebasUtil.ALIAS), texto(w));
            }
        }
    }

    @ParameterizedTest
    @ValueSource(ints = { 90, 180, 270 })
    void paginaGiradaUbicaSegunLoQueSeVe(int rotacion) throws Exception {
        // pos_x 50 and pos_y 80 are as seen on the rotated page, and the expected rectangle is in
        // unrotated page units.
        BeanParametrosFirma p = parametros(pdf("girada" + rotacion, 1, rotacion), "FIRMA_TITULAR");
        p.setPos_x(50);
        p.setPos_y(80);
        File salida = firmar(p, 1);
        try (PDDocument doc = PDDocument.load(salida)) {
            PDAnnotationWidget w = campo(doc, "FirmaDigital").getWidgets().get(0);
            // At 90 degrees x = pos_y = 80, y = pos_x = 50, and width and height swap to 75 by
            // 200.
            if (rotacion == 90) {
                enLugar(doc, w, 0, 80, 50, 75, 200);
            } else if (rotacion == 180) {
                // At 180 degrees x = 595 - 50 - 200 = 345 and y = pos_y = 80.
                enLugar(doc, w, 0, ANCHO - 50 - 200, 80, 200, 75);
            } else {
                // At 270 degrees x = 595 - 80 - 75 = 440 and y = 842 - 50 - 200 = 592, with width
                // and height swapped.
                enLugar(doc, w, 0, ANCHO - 80 - 75, ALTO - 50 - 200, 75, 200);
            }
        }
    }

    @Test
    void vistosBuenosSinPosicionSeApilanSinTaparse() throws Exception {
        File actual = pdf("vistos", 1, 0);
        for (int i = 1; i <= 3; i++) {
            // Each round signs the previous output, so round i expects i signatures in total.
            actual = firmar(parametros(actual, "VISTO_BUENO"), i);
        }
        try (PDDocument doc = PDDocument.load(actual)) {
            PDAnnotationWidget anterior = campo(doc, "VistoDigital").getWidgets().get(0);
            // With no position given, the first visto bueno is expected at (20, 50) in the 140 by
            // 50 size.
            enLugar(doc, anterior, 0, 20, 50, 140, 50);
            for (String nombre : new String[] { "VistoDigital2", "VistoDigital3" }) {
                PDAnnotationWidget w = campo(doc, nombre).getWidgets().get(0);
                // Each next box starts 5 points above the previous top: y = 50 + 50 + 5 = 105,
                // then 160.
                enLugar(doc, w, 0, 20, anterior.getRectangle().getUpperRightY() + 5, 140, 50);
                anterior = w;
            }
        }
    }

    // FIRMA_NUMERADA_FIJA_TITULAR_POSICION: numerada (numeral aparte y codigo de barras) y luego titular sobre el resultado
    @Test
    void numeradaConCodigoDeBarrasYLuegoTitular() throws Exception {
        BeanParametrosFirma p = parametros(pdf("numerada", 1, 0), "FIRMA_NUMERADA");
        p.setPos_x(70);
        p.setPos_y(40);
        p.setFirma_numerada_muestra_logo(false);
        p.setNumeral_firma_numerada("RESOLUCIÓN N° 0025-2025");
        CodigoBarrasInfo barras = new CodigoBarrasInfo();
        barras.setData("42105837");
        barras.setPosX(30);
        barras.setPosY(300);
        p.setCodigoBarrasInfo(barras);
        // FIRMA_NUMERADA with pos 70/40, no logo, a separate numeral text and a barcode at 30/300.
        File numerada = firmar(p, 1);
        BeanParametrosFirma titular = parametros(numerada, "FIRMA_TITULAR");
        titular.setPos_x(300);
        titular.setPos_y(700);
        File ambas = firmar(titular, 2);
        byte[] antes = Files.readAllBytes(numerada.toPath());
        // The first file's bytes must be an exact prefix of the second, i.e. the titular signature
        // was appended by an incremental save.
        assertArrayEquals(antes, java.util.Arrays.copyOf(Files.readAllBytes(ambas.toPath()), antes.length), "guardado incremental");
        try (PDDocument doc = PDDocument.load(ambas)) {
            List<PDAnnotationWidget> w = campo(doc, "FirmaDigital").getWidgets();
            // The numbered signature's field holds three widgets: the signature box, the numeral
            // and the barcode.
            assertEquals(3, w.size());
            // The box sits at x 365, y = 842 - 30 - 75 = 737, not at pos_x/pos_y, which place the
            // numeral instead.
            enLugar(doc, w.get(0), 0, 365, ALTO - 30 - 75, 200, 75);
            assertFalse(tieneImagen(w.get(0)), "sin logo");
            assertEquals(70, w.get(1).getRectangle().getLowerLeftX(), 0.01);
            // The numeral's top edge is at 842 - 40 = 802.
            assertEquals(ALTO - 40, w.get(1).getRectangle().getUpperRightY(), 0.01);
            assertTrue(texto(w.get(1)).contains("RESOLUCIÓN N° 0025-2025"), texto(w.get(1)));
            assertEquals(30, w.get(2).getRectangle().getLowerLeftX(), 0.01);
            // The barcode's top edge is at 842 - 300 = 542.
            assertEquals(ALTO - 300, w.get(2).getRectangle().getUpperRightY(), 0.01);
            assertTrue(tieneImagen(w.get(2)), "codigo de barras");
            // The second signature gets field FirmaDigital2 at y = 842 - 700 - 75 = 67.
            enLugar(doc, campo(doc, "FirmaDigital2").getWidgets().get(0), 0, 300, ALTO - 700 - 75, 200, 75);
        }
    }

    @Test
    void siPagesRepiteLaAparienciaYNoPagesLaEvita() throws Exception {
        File pdf = pdf("paginas", 4, 0);
        try (PDDocument doc = PDDocument.load(Files.readAllBytes(pdf.toPath()))) {
            // Rotates the second page before signing so one copy falls on a turned page.
            doc.getPage(1).setRotation(90);
            doc.save(pdf);
        }
        BeanParametrosFirma p = parametros(pdf, "FIRMA_TITULAR");
        p.setPos_x(40);
        p.setPos_y(40);
        // Four page numbers with page 4 excluded leave three widgets, on indexes 0, 1 and 2.
        p.setSiPages(new ArrayList<>(List.of(1, 2, 3, 4)));
        p.setNoPages(new ArrayList<>(List.of(4)));
        try (PDDocument doc = PDDocument.load(firmar(p, 1))) {
            List<PDAnnotationWidget> w = campo(doc, "FirmaDigital").getWidgets();
            assertEquals(3, w.size());
            enLugar(doc, w.get(0), 0, 40, ALTO - 40 - 75, 200, 75);
            enLugar(doc, w.get(2), 2, 40, ALTO - 40 - 75, 200, 75);
            // Both unrotated copies share one appearance stream object rather than separate
            // copies.
            assertEquals(w.get(0).getNormalAppearanceStream().getCOSObject(), w.get(2).getNormalAppearanceStream().getCOSObject());
            // la copia en la pagina girada lleva el giro de esa pagina
            enLugar(doc, w.get(1), 1, 40, 40, 75, 200);
            // Quadrant rotation 1 is a 90 degree turn, matching the page's rotation.
            assertEquals(AffineTransform.getQuadrantRotateInstance(1), w.get(1).getNormalAppearanceStream().getMatrix().createAffineTransform());
            assertEquals(texto(w.get(0)), texto(w.get(1)));
        }
    }

    @Test
    void logoDeImagenB64SeBorraYLogoInexistenteNoImpideFirmar() throws Exception {
        BeanParametrosFirma p = parametros(pdf("logo-b64", 1, 0), "FIRMA_TITULAR");
        // Supplies the logo as base64 built from images/logo.png in the app's images folder.
        p.setImagenB64(Base64.getEncoder().encodeToString(Files.readAllBytes(Path.of(Parametros.getRuta_images(), "logo.png"))));
        p.setTipoFirmaLogo(2);
        try (PDDocument doc = PDDocument.load(firmar(p, 1))) {
            assertTrue(tieneImagen(campo(doc, "FirmaDigital").getWidgets().get(0)));
        }
        // After signing, getImagen holds the temporary file's path, and that file must be gone.
        assertFalse(Files.exists(Path.of(p.getImagen())), "imagen temporal borrada");

        BeanParametrosFirma sinLogo = parametros(pdf("logo-falta", 1, 0), "FIRMA_TITULAR");
        // A missing logo file must still give a successful signature, just without an image.
        sinLogo.setImagen(new File(carpeta, "no-existe.png").getPath());
        try (PDDocument doc = PDDocument.load(firmar(sinLogo, 1))) {
            assertFalse(tieneImagen(campo(doc, "FirmaDigital").getWidgets().get(0)));
        }
    }

    // Firma invisible (firma_visible false)
    @Test
    void firmaInvisible() throws Exception {
        BeanParametrosFirma p = parametros(pdf("invisible", 1, 0), "FIRMA_TITULAR");
        p.setFirma_visible(false);
        try (PDDocument doc = PDDocument.load(firmar(p, 1))) {
            PDAnnotationWidget w = campo(doc, "FirmaDigital").getWidgets().get(0);
            // Zero width times height means the widget has no visible area.
            assertEquals(0, w.getRectangle().getWidth() * w.getRectangle().getHeight());
        }
    }

    @Test
    void selloDeTiempoDeLaPrimeraTsaQueResponde() throws Exception {
        ServidorTsa tsa = new ServidorTsa(0).iniciar();
        try {
            BeanParametrosFirma p = parametros(pdf("tsa", 1, 0), "FIRMA_TITULAR");
            // The dead URL comes first, so success shows the signer moved on to the next TSA in
            // the list.
            p.setListaTsa(tsas(TSA_MUERTA, tsa.getUrl()));
            SignerInformation firmante = firmante(firmar(p, 1));
            Attribute atributo = firmante.getUnsignedAttributes().get(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken);
            // The timestamp token is the first value of the unsigned signatureTimeStampToken
            // attribute.
            TimeStampToken token = new TimeStampToken(new CMSSignedData(atributo.getAttrValues().getObjectAt(0).toASN1Primitive().getEncoded()));
            // The token's imprint must equal SHA-256 of the signature value, i.e. it stamps the
            // signature bytes.
            assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(firmante.getSignature()), token.getTimeStampInfo().getMessageImprintDigest());
        } finally {
            tsa.detener();
        }
    }

    @Test
    void sinTsaQueRespondaNoHayFirma() throws Exception {
        File pdf = pdf("tsa-muerta", 1, 0);
        BeanParametrosFirma p = parametros(pdf, "FIRMA_TITULAR");
        // Only an unreachable TSA: the result must be a failure whose message mentions TSA, with
        // no output file written.
        p.setListaTsa(tsas(TSA_MUERTA));
        BeanResultadoFirma r = CreateSignature.firmarDoc(p);
        assertFalse(r.isEstado());
        assertTrue(r.getMensaje().contains("TSA"), r.getMensaje());
        assertFalse(new File(carpeta, "tsa-muerta-firmado.pdf").exists());
    }

    /**
     * Builds the TSA list in argument order, which is the order the signer tries them.
     */
    static ArrayList<BeanTsa> tsas(String... urls) {
        ArrayList<BeanTsa> lista = new ArrayList<>();
        for (String url : urls) {
            BeanTsa tsa = new BeanTsa();
            tsa.setUrl(url);
            lista.add(tsa);
        }
        return lista;
    }

    @Test
    void aliasAusenteYPdfInexistenteDanEstadoFalso() throws Exception {
        BeanParametrosFirma p = parametros(pdf("sin-alias", 1, 0), "FIRMA_TITULAR");
        // An unknown alias must give a false status with a message rather than an exception.
        p.setAlias_certificado("NO EXISTE");
        BeanResultadoFirma r = CreateSignature.firmarDoc(p);
        assertFalse(r.isEstado());
        assertNotNull(r.getMensaje());
        assertFalse(new File(carpeta, "sin-alias-firmado.pdf").exists());

        KeyStore almacen = KeyStore.getInstance("Windows-MY", "SunMSCAPI");
        // Loaded with a null stream and password, as system-backed stores require.
        almacen.load(null, null);
        File falta = new File(carpeta, "falta.pdf");
        File salida = new File(carpeta, "falta-firmado.pdf");
        CreateVisibleSignature visible = new CreateVisibleSignature(almacen, null, PruebasUtil.ALIAS);
        // The source PDF does not exist. Both signer classes must report it through isEstado and
        // getMensaje and leave no output.
        visible.signPDF(falta, salida, new Rectangle2D.Float(0, 0, 100, 50), null, "FirmaDigital");
        assertFalse(visible.isEstado());
        assertNotNull(visible.getMensaje());
        CreateNoVisibleSignature invisible = new CreateNoVisibleSignature(almacen, null, PruebasUtil.ALIAS);
        invisible.signDetached(falta, salida, null, new BeanParametrosFirma());
        assertFalse(invisible.isEstado());
        assertNotNull(invisible.getMensaje());
        assertFalse(salida.exists());
    }

    // Firma por bytes, masiva por lista y por directorio
    @Test
    void firmarDocByte() throws Exception {
        BeanParametrosFirma p = parametros(pdf("bytes", 1, 0), "FIRMA_TITULAR");
        // Signs in memory. The returned bytes are written out only so verificarFirmas can read
        // them.
        byte[] firmado = CreateSignature.firmarDocByte(Files.readAllBytes(Path.of(p.getRuta_origen_pdf())), p);
        File salida = new File(carpeta, "bytes-salida.pdf");
        Files.write(salida.toPath(), firmado);
        assertEquals(1, PruebasUtil.verificarFirmas(salida));
    }

    @Test
    void firmarDocMasivoLista() throws Exception {
        ArrayList<BeanParametrosFirma> lista = new ArrayList<>(List.of(parametros(pdf("lista1", 1, 0), "FIRMA_TITULAR"),
                parametros(pdf("lista2", 1, 0), "VISTO_BUENO")));
        // One result per parameter set, mixing FIRMA_TITULAR and VISTO_BUENO.
        List<BeanResultadoFirma> resultados = CreateSignature.firmarDocMasivoLista(lista);
        assertEquals(2, resultados.size());
        for (BeanResultadoFirma r : resultados) {
            assertTrue(r.isEstado(), r.getMensaje());
            assertEquals(1, PruebasUtil.verificarFirmas(new File(r.getRutaPdfFirmado(), r.getNombrePdfFirmado())));
        }
    }

    @Test
    void firmarDocMasivoDirectorio() throws Exception {
        File directorio = new File(carpeta, "lote");
        PruebasUtil.crearPdf(new File(directorio, "a.pdf"), 1, ANCHO, ALTO, 0);
        PruebasUtil.crearPdf(new File(directorio, "b.pdf"), 2, ANCHO, ALTO, 0);
        // The source path is the folder itself. Outputs are expected in a sibling folder named
        // lote-firmado.
        BeanParametrosFirma p = parametros(directorio, "FIRMA_TITULAR");
        p.setDirectorio_origen_pdf(directorio.getPath());
        List<BeanResultadoFirma> resultados = CreateSignature.firmarDocMasivoDirectorio(p);
        assertEquals(2, resultados.size());
        for (String nombre : new String[] { "a-firmado.pdf", "b-firmado.pdf" }) {
            assertEquals(1, PruebasUtil.verificarFirmas(new File(carpeta, "lote-firmado/" + nombre)));
        }
        Files.writeString(new File(directorio, "nota.txt").toPath(), "no es un PDF");
        // Once a non-PDF file is in the folder, the whole second run is expected to return no
        // results.
        assertTrue(CreateSignature.firmarDocMasivoDirectorio(p).isEmpty());
    }
}
