/*
 * Checks certificate listing, key-usage filtering, subject parsing and CRL revocation flags
 * against key stores installed through PruebasUtil. One CA (parCa, ca) issues every user
 * certificate, and all user certificates share the key pair par, so each store entry is par's
 * private key plus a chain. CRLs come either from a loopback HttpServer that serves an in-memory
 * path-to-bytes map or from a file, and each test reads the resulting BeanCertificado fields from
 * CreateSignature. The static fields stay null until preparar has run.
 */
package pe.gob.galrarel.firma.pe;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import pe.gob.galrarel.firma.pe.bean.BeanCertificado;
import pe.gob.galrarel.firma.pe.bean.Parametros;
import pe.gob.galrarel.firma.pe.utils.UtilsCertificado;

class CertificadosTest {

    /**
     * Milliseconds per day, 86,400,000. The L suffix makes the product long, so 365 * DIA
     * (31,536,000,000) does not overflow int.
     */
    static final long DIA = 24 * 3600_000L;
    /**
     * Computed once at class load, so every certificate and CRL shares one window from a day back
     * to a year ahead, and a CRL with thisUpdate AYER is already in force when it is checked.
     */
    static final Date AYER = new Date(System.currentTimeMillis() - DIA), ANIO = new Date(System.currentTimeMillis() + 365 * DIA);
    static KeyPair parCa, par;
    static X509Certificate ca;

    @BeforeAll
    static void preparar() throws Exception {
        PruebasUtil.prepararApp("certificados.prueba", ".certificadosPrueba");
        parCa = PruebasUtil.generarLlaves();
        par = PruebasUtil.generarLlaves();
        // Self-signed: there is no issuer certificate and its own private key signs. cRLSign sets
        // bit 6 of getKeyUsage, which CertificateVerifier requires of a CRL issuer.
        ca = PruebasUtil.crearCertificado("CN=CA Prueba CRL, O=Pruebas, C=PE", parCa.getPublic(), null, parCa.getPrivate(),
                KeyUsage.keyCertSign | KeyUsage.cRLSign, null, true, AYER, ANIO);
    }

    /**
     * Signed by the test CA for the shared public key. urlCrl is the CRL location placed in the
     * certificate, and the sinCrl case passes null.
     */
    static X509Certificate usuario(String cn, int uso, String urlCrl) throws Exception {
        return PruebasUtil.crearCertificado("CN=" + cn + ", C=PE", par.getPublic(), ca, parCa.getPrivate(), uso, urlCrl, false, AYER, ANIO);
    }

    /**
     * Entry shape that instalarAlmacen receives: private key and chain, leaf first.
     */
    static Object[] entrada(X509Certificate... cadena) {
        return new Object[] { par.getPrivate(), cadena };
    }

    /** Serves path -> CRL bytes on 127.0.0.1. */
    static HttpServer servir(Map<String, byte[]> crls) throws Exception {
        // Port 0 lets the system pick a free port. Tests read it back with getAddress().getPort()
        // to build the CRL URLs.
        HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        servidor.createContext("/", intercambio -> {
            // Looks up the path only. An unknown path gets 404 with length -1, which means no
            // response body.
            byte[] cuerpo = crls.get(intercambio.getRequestURI().getPath());
            intercambio.sendResponseHeaders(cuerpo == null ? 404 : 200, cuerpo == null ? -1 : cuerpo.length);
            try (OutputStream os = intercambio.getResponseBody()) {
                if (cuerpo != null) {
                    os.write(cuerpo);
                }
            }
        });
        servidor.start();
        return servidor;
    }

    static Map<String, BeanCertificado> porAlias(List<BeanCertificado> lista) {
        // Collectors.toMap throws on a repeated alias, so duplicate entries would also fail the
        // test.
        return lista.stream().collect(Collectors.toMap(BeanCertificado::getAlias, b -> b));
    }

    @Test
    void listaYFiltraPorUsoDeLlave() throws Exception {
        // Only nonRepudiation is set. The CN holds FAU plus 11 digits and SERIALNUMBER holds PNOPE
        // plus 8 digits, which give ruc 20123456789 and dni 12345678.
        X509Certificate firma = PruebasUtil.crearCertificado("CN=PEREZ Juan FAU 20123456789 hard, SERIALNUMBER=PNOPE-12345678, C=PE",
                par.getPublic(), ca, parCa.getPrivate(), KeyUsage.nonRepudiation, null, false, AYER, ANIO);
        PruebasUtil.instalarAlmacen(Map.of("firma", entrada(firma, ca), "auth", entrada(usuario("Solo Auth", KeyUsage.digitalSignature, null), ca)));

        Map<String, BeanCertificado> todos = porAlias(CreateSignature.obtenerCertificados());
        assertEquals(2, todos.size());
        // getCN is expected to carry the issuer's CN, not the subject's.
        assertEquals("CA Prueba CRL", todos.get("firma").getCN());
        assertEquals("20123456789", todos.get("firma").getRucInstitucion());
        assertEquals("12345678", todos.get("firma").getDni());
        // The auth certificate has no SERIALNUMBER attribute, so dni stays null.
        assertNull(todos.get("auth").getDni());
        // Each certificate carries exactly one key usage, so each filter name yields a single
        // alias.
        assertEquals(List.of("firma"), CreateSignature.obtenerCertificados("NO_REPUDIO").stream().map(BeanCertificado::getAlias).collect(Collectors.toList()));
        assertEquals(List.of("auth"), CreateSignature.obtenerCertificados("FIRMA_DIGITAL").stream().map(BeanCertificado::getAlias).collect(Collectors.toList()));
        // Compared as sets because the order of the alias list is not asserted.
        assertEquals(todos.keySet(), new HashSet<>(CreateSignature.obtenerListaCertificados()));
    }

    @Test
    void datosConRevocacionPorCrlHttpYFileConCache() throws Exception {
        // Empties the cache so the file count at the end reflects only this test's two CRLs.
        PruebasUtil.borrar(new File(Parametros.getRuta_cache()).toPath());
        Map<String, byte[]> crls = new HashMap<>();
        HttpServer servidor = servir(crls);
        // The URL needs the server's port, so the certificate is made after the server starts. Its
        // CRL is built afterwards because it lists this certificate's serial.
        X509Certificate revocado = usuario("Revocado", KeyUsage.nonRepudiation, "http://127.0.0.1:" + servidor.getAddress().getPort() + "/ca.crl");
        crls.put("/ca.crl", PruebasUtil.crearCRL(ca, parCa.getPrivate(), AYER, ANIO, revocado.getSerialNumber()).getEncoded());
        // A CRL with no revoked serials, referenced through a file: URI.
        File archivoCrl = new File(System.getProperty("user.home"), "vacia.crl");
        Files.write(archivoCrl.toPath(), PruebasUtil.crearCRL(ca, parCa.getPrivate(), AYER, ANIO).getEncoded());
        X509Certificate vigente = usuario("Vigente", KeyUsage.nonRepudiation, archivoCrl.toURI().toString());
        PruebasUtil.instalarAlmacen(Map.of("revocado", entrada(revocado, ca), "vigente", entrada(vigente, ca)));

        try {
            Map<String, BeanCertificado> datos = porAlias(CreateSignature.obtenerDatosListaCertificados());
            assertTrue(datos.get("revocado").isRevocado());
            assertTrue(datos.get("revocado").isRevocadoResumen());
            // Two entries, leaf first: only the leaf is revoked, and the CA entry is not.
            assertEquals(2, datos.get("revocado").getListaBeanCertificado().size());
            assertTrue(datos.get("revocado").getListaBeanCertificado().get(0).isRevocado());
            assertFalse(datos.get("revocado").getListaBeanCertificado().get(1).isRevocado());
            assertFalse(datos.get("vigente").isRevocado());
            // The summary is three-valued: true for a revoked chain, null for the valid one.
            assertNull(datos.get("vigente").isRevocadoResumen());
        } finally {
            // The server stops before the second lookup, so that lookup can succeed only from the
            // cache.
            servidor.stop(0);
        }
        assertEquals(2, new File(Parametros.getRuta_cache()).list().length, "CRLs http y file en la cache");
        // Revocation is still detected with the server down, so the CRL was read from the cache.
        assertTrue(porAlias(CreateSignature.obtenerDatosListaCertificados()).get("revocado").isRevocado(), "CRL tomada de la cache");
    }

    @Test
    void banderasDeRevisarRevocaciones() throws Exception {
        Map<String, byte[]> crls = new HashMap<>();
        HttpServer servidor = servir(crls);
        String url = "http://127.0.0.1:" + servidor.getAddress().getPort();
        // Bounds for the out-of-range CRL windows, seven days back and one day ahead.
        Date semana = new Date(System.currentTimeMillis() - 7 * DIA), manana = new Date(System.currentTimeMillis() + DIA);
        X509Certificate revocado = usuario("Revocado", KeyUsage.nonRepudiation, url + "/buena.crl");
        KeyPair otra = PruebasUtil.generarLlaves();
        X509Certificate propio = PruebasUtil.crearCertificado("CN=Autofirmado, C=PE", par.getPublic(), null, par.getPrivate(),
                KeyUsage.nonRepudiation, url + "/propia.crl", false, AYER, ANIO);
        crls.put("/buena.crl", PruebasUtil.crearCRL(ca, parCa.getPrivate(), AYER, ANIO, revocado.getSerialNumber()).getEncoded());
        // nextUpdate AYER is before now, so flag [1] (expired) must be true.
        crls.put("/expirada.crl", PruebasUtil.crearCRL(ca, parCa.getPrivate(), semana, AYER).getEncoded());
        // thisUpdate tomorrow is after now, so flag [2] (not yet valid) must be true.
        crls.put("/futura.crl", PruebasUtil.crearCRL(ca, parCa.getPrivate(), manana, ANIO).getEncoded());
        // Signed with an unrelated key, so verifying with the CA public key fails and flag [3] is
        // false.
        crls.put("/otraLlave.crl", PruebasUtil.crearCRL(ca, otra.getPrivate(), AYER, ANIO).getEncoded());
        // The self-signed certificate only has nonRepudiation, so keyUsage[6] is false and flag
        // [4] is false.
        crls.put("/propia.crl", PruebasUtil.crearCRL(propio, par.getPrivate(), AYER, ANIO).getEncoded());
        Map<String, Object[]> almacen = new LinkedHashMap<>();
        for (String nombre : new String[] { "buena", "expirada", "futura", "otraLlave" }) {
            almacen.put(nombre, entrada(usuario(nombre, KeyUsage.nonRepudiation, url + "/" + nombre + ".crl"), ca));
        }
        almacen.put("revocado", entrada(revocado, ca));
        // A chain of just itself. Since issuer equals subject, CertificateVerifier uses the
        // certificate as its own issuer.
        almacen.put("propio", entrada(propio));
        almacen.put("sinCrl", entrada(usuario("Sin CRL", KeyUsage.nonRepudiation, null), ca));
        PruebasUtil.instalarAlmacen(almacen);

        Map<String, BeanCertificado> datos;
        try {
            datos = porAlias(CreateSignature.obtenerDatosListaCertificados(true));
        } finally {
            servidor.stop(0);
        }
        assertEquals("[false, false, false, true, true]", banderas(datos.get("buena")));
        assertEquals("[false, true, false, true, true]", banderas(datos.get("expirada")));
        assertEquals("[false, false, true, true, true]", banderas(datos.get("futura")));
        assertEquals("[false, false, false, false, true]", banderas(datos.get("otraLlave")));
        assertEquals("[false, false, false, true, false]", banderas(datos.get("propio")));
        // Revocation yields no CRL flags, matching revisarRevocaciones throwing
        // RevokedCertificateException before it builds the array.
        assertEquals("[true, null, null, null, null]", banderas(datos.get("revocado")));
        // With no CRL location every flag is expected null.
        assertEquals("[null, null, null, null, null]", banderas(datos.get("sinCrl")));
    }

    /**
     * Same order as the revisarRevocaciones array. Arrays.toString prints a null Boolean as
     * "null".
     */
    static String banderas(BeanCertificado b) {
        return Arrays.toString(new Boolean[] { b.isRevocado(), b.isCrlExpirada(), b.isCrlFechaEmisionNoValida(),
            b.isCrlFirmaCorrecta(), b.isCrlEmisorPropositoFirmaCrl() });
    }

    @Test
    void reglaDeSujeto() {
        UtilsCertificado utils = new UtilsCertificado();
        // The key OID.2.5.4.5 is uppercased, loses "OID." and maps to SERIALNUMBER, giving DNI
        // 87654321. The quoted CN keeps its comma and yields RUC 20987654321 after FIR.
        HashMap<String, String> datos = utils.parseaSujeto("C=PE, OID.2.5.4.5=DNI-87654321, CN=\"ROJAS, Ana FIR 20987654321 hard\"");
        assertEquals("20987654321", datos.get("rucInstitucion"));
        assertEquals("87654321", datos.get("dni"));
        // No FAU or FIR in the CN, so RUC is null. The serial has 9 digits, and DNI needs exactly
        // 8 with no digit on either side, so it is null too.
        datos = utils.parseaSujeto("CN=Sin Datos 20987654321, SERIALNUMBER=123456789, C=PE");
        assertNull(datos.get("rucInstitucion"));
        assertNull(datos.get("dni"));
        // The quotes are stripped but the inner comma stays in the value.
        assertEquals("CA, Raiz", utils.parseaCNEmisor("C=PE, O=Org, CN=\"CA, Raiz\""));
    }
}
