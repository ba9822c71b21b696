/*
 * Exercises the service's certificate listing and signing requests against the key store holding
 * the default identity. A two-page A4 PDF is made once and put in contenido under /doc.pdf, the
 * urlDoc the requests name. Each test sends a request through enviar, checks the response code,
 * where success is expected as 01 and failure as 00, and counts the valid signatures in the file
 * the service wrote.
 */
package pe.gob.calsator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

import pe.gob.calsator.bean.DescargaWebRespuesta;
import pe.gob.calsator.bean.Respuesta;
import pe.gob.galrarel.firma.pe.PruebasUtil;

/* Certificados del almacén (stand-in de Windows-MY) y firma de documentos descargados del servidor de prueba */
class FirmaServicioTest extends ServicioTestBase {

    /**
     * JSON fragment with single-quoted strings for one signature at 0.1, 0.1 on page 1; tipo and
     * alias are inserted unescaped.
     */
    static String firma(String tipo, String alias) {
        return "'detalleFirma':{'aliasCertificado':'" + alias + "','tipoFirma':'" + tipo
                + "','posX':'0.1','posY':'0.1','paginaFirma':'1'}";
    }

    /**
     * Reads the signed file path from a DescargaWebRespuesta detail and returns its count of
     * verified signatures.
     */
    static int firmasEn(Object detalle) throws Exception {
        return PruebasUtil.verificarFirmas(new File(((DescargaWebRespuesta) detalle).getRutaPcDocFirmado()));
    }

    @BeforeAll
    static void prepararAlmacenYDocumento() throws Exception {
        PruebasUtil.identidadPorDefecto();
        File pdf = PruebasUtil.crearPdf(new File(System.getProperty("user.home"), "origen.pdf"), 2, 595, 842, 0);
        contenido.put("/doc.pdf", Files.readAllBytes(pdf.toPath()));
    }

    @BeforeEach
    void registrarApp() {
        iniciarConfig();
    }

    @Test
    void listarCertificados() throws Exception {
        Respuesta r = enviar("LISTAR_CERTIFICADOS", "{}");
        assertEquals("01", r.getCodigo());
        assertTrue(((String) r.getDetalle()).contains(PruebasUtil.ALIAS));
        r = enviar("LISTAR_CERTIFICADOS_DETALLADO", "{}");
        assertEquals("01", r.getCodigo());
        JsonNode certificado = mapper.readTree((String) r.getDetalle()).get(0);
        assertEquals(PruebasUtil.ALIAS, certificado.get("alias").asText());
        // Two certificates, the end certificate and the CA that identidadPorDefecto stores with
        // it; its certificates carry no CRL URL, and revocado is expected false.
        assertEquals(2, certificado.get("listaBeanCertificado").size());
        assertFalse(certificado.get("revocado").asBoolean());
    }

    @Test
    void ejecutarFirma() throws Exception {
        Respuesta r = enviar("EJECUTAR_FIRMA", "{'urlDoc':'/doc.pdf','rutaDoc':'f.pdf',"
                + firma("FIRMA_TITULAR", PruebasUtil.ALIAS) + "}");
        assertEquals("01", r.getCodigo(), r.toString());
        assertEquals(1, firmasEn(r.getDetalle()));
        r = enviar("EJECUTAR_FIRMA", "{'urlDoc':'/doc.pdf','rutaDoc':'f2.pdf'," + firma("FIRMA_NUMERADA", PruebasUtil.ALIAS)
                + ",'detalleFirmaNumerada':{'numeral':'N° 0008-2024','tamanioNumeral':'grande'}}");
        // A FIRMA_NUMERADA request with tamanioNumeral grande is expected to come back with code
        // 00.
        assertEquals("00", r.getCodigo(), r.toString());
    }

    @Test
    void firmaNumeradaLuegoTitular() throws Exception {
        Respuesta r = enviar("EJECUTAR_FIRMA", "{'urlDoc':'/doc.pdf','rutaDoc':'n.pdf',"
                + firma("FIRMA_NUMERADA_FIJA_TITULAR_POSICION", PruebasUtil.ALIAS)
                + ",'detalleFirmaNumerada':{'numeral':'N° 0007-2024'}}");
        assertEquals("01", r.getCodigo(), r.toString());
        // One request puts two signatures into the same output file.
        assertEquals(2, firmasEn(r.getDetalle()));
    }

    @Test
    void firmaMasivaConUnDocumentoQueFalla() throws Exception {
        Respuesta r = enviar("EJECUTAR_FIRMA_MASIVA", "[{'urlDoc':'/doc.pdf','rutaDoc':'m1.pdf',"
                + firma("VISTO_BUENO", PruebasUtil.ALIAS) + "},{'urlDoc':'/doc.pdf','rutaDoc':'m2.pdf',"
                + firma("VISTO_BUENO", "ALIAS INEXISTENTE") + "}]");
        // The batch as a whole reports 01, while per-document results, in request order, carry
        // their own codes: only the document with the unknown alias fails.
        assertEquals("01", r.getCodigo());
        List<?> detalle = (List<?>) r.getDetalle();
        assertEquals("01", ((DescargaWebRespuesta) detalle.get(0)).getCodigo());
        assertEquals(1, firmasEn(detalle.get(0)));
        assertEquals("00", ((DescargaWebRespuesta) detalle.get(1)).getCodigo());
    }
}
