/*
 * Builds, for tests, RSA key pairs, certificates, CRLs, a PKCS12 key store, fresh copies of the
 * app config folder and blank PDFs, and checks the signatures inside signed PDFs.
 * identidadPorDefecto ties the pieces together: it makes a CA and an end certificate with
 * crearCertificado from keys of generarLlaves, caches them in a static field, and writes them to
 * the key store through instalarAlmacen. That method tells the code under test where the store is
 * only through system properties. prepararApp and instalarAlmacen both write under user.home and
 * change global state, so the tests that call them share that state within one JVM.
 */
package pe.gob.galrarel.firma.pe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CRLConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import pe.gob.galrarel.firma.pe.bean.Parametros;

/** Keys, certificates, CRLs, the stand-in store, app folders and PDFs that the tests make for themselves. */
public final class PruebasUtil {

    /**
     * Key store alias of the default identity; the same text is the CN of its certificate, so
     * tests can find it by either.
     */
    public static final String ALIAS = "APELLIDO PRUEBA Usuario Demo FAU 20000000001 soft";
    /**
     * Password of the PKCS12 file and of each private-key entry in it; it is also published as the
     * windowsmy.password property.
     */
    public static final String CLAVE_ALMACEN = "1234";
    /**
     * Seeded with the start time in milliseconds and incremented for each certificate, so every
     * certificate made in one JVM gets a distinct serial.
     */
    private static final AtomicLong SERIE = new AtomicLong(System.currentTimeMillis());
    /**
     * Built on the first identidadPorDefecto call and reused afterwards; only touched under that
     * method's lock.
     */
    private static Identidad identidad;

    public static final class Identidad {
        public X509Certificate ca;
        public PrivateKey llaveCa;
        public X509Certificate certificado;
        public PrivateKey llave;
    }

    /**
     * Returns a fresh 2048-bit RSA pair on each call; nothing here is cached.
     */
    public static KeyPair generarLlaves() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        return kpg.generateKeyPair();
    }

    /**
     * Issues an X.509 v3 certificate for dn over the given public key, signed with llaveFirmante
     * using SHA256withRSA. With emisor null the issuer name equals dn, so passing the subject's
     * own private key yields a self-signed root. keyUsage takes KeyUsage bit flags ORed together,
     * e.g. keyCertSign | cRLSign for a CA.
     */
    public static X509Certificate crearCertificado(String dn, PublicKey llave, X509Certificate emisor, PrivateKey llaveFirmante,
            int keyUsage, String urlCrl, boolean esCA, Date desde, Date hasta) throws Exception {
        // The issuer is taken from the encoded subject of emisor, so it matches the issuing
        // certificate's subject exactly.
        X500Name nombreEmisor = emisor == null ? new X500Name(dn) : X500Name.getInstance(emisor.getSubjectX500Principal().getEncoded());
        JcaX509v3CertificateBuilder constructor = new JcaX509v3CertificateBuilder(nombreEmisor,
                BigInteger.valueOf(SERIE.incrementAndGet()), desde, hasta, new X500Name(dn), llave);
        constructor.addExtension(Extension.keyUsage, true, new KeyUsage(keyUsage));
        constructor.addExtension(Extension.basicConstraints, true, new BasicConstraints(esCA));
        // A null URL leaves the certificate with no CRL distribution point; key usage and basic
        // constraints above are critical, this extension is not.
        if (urlCrl != null) {
            GeneralNames nombres = new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, urlCrl));
            constructor.addExtension(Extension.cRLDistributionPoints, false, new CRLDistPoint(new DistributionPoint[] {
                new DistributionPoint(new DistributionPointName(nombres), null, null) }));
        }
        return new JcaX509CertificateConverter().getCertificate(
                constructor.build(new JcaContentSignerBuilder("SHA256withRSA").build(llaveFirmante)));
    }

    /**
     * Builds a v2 CRL named after emisor's subject and signed with its key; each serial in
     * revocados becomes an entry, and an empty list gives a CRL with no entries.
     */
    public static X509CRL crearCRL(X509Certificate emisor, PrivateKey llaveEmisor, Date thisUpdate, Date nextUpdate,
            BigInteger... revocados) throws Exception {
        X509v2CRLBuilder constructor = new X509v2CRLBuilder(
                X500Name.getInstance(emisor.getSubjectX500Principal().getEncoded()), thisUpdate);
        constructor.setNextUpdate(nextUpdate);
        for (BigInteger serie : revocados) {
            // Each entry is revoked at thisUpdate with reason code 0, which is "unspecified" in
            // the X.509 CRL reason list.
            constructor.addCRLEntry(serie, thisUpdate, 0);
        }
        return new JcaX509CRLConverter().getCRL(constructor.build(new JcaContentSignerBuilder("SHA256withRSA").build(llaveEmisor)));
    }

    /** alias -> {PrivateKey, X509Certificate[] chain}: written to <user.home>/almacen.p12, the stand-in store. */
    public static void instalarAlmacen(Map<String, Object[]> entradas) throws Exception {
        // A new empty store is made on each call, so the file written below holds only these
        // entries and replaces whatever an earlier call stored.
        KeyStore almacen = KeyStore.getInstance("PKCS12", new BouncyCastleProvider());
        almacen.load(null, null);
        // Each value must be {PrivateKey, X509Certificate[]} in that order, leaf first; any other
        // shape fails with a ClassCastException.
        for (Map.Entry<String, Object[]> entrada : entradas.entrySet()) {
            almacen.setKeyEntry(entrada.getKey(), (PrivateKey) entrada.getValue()[0], CLAVE_ALMACEN.toCharArray(),
                    (X509Certificate[]) entrada.getValue()[1]);
        }
        File archivo = new File(System.getProperty("user.home"), "almacen.p12");
        archivo.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(archivo)) {
            almacen.store(os, CLAVE_ALMACEN.toCharArray());
        }
        // These two properties are how other code finds the file and its password; they point at
        // the file just written.
        System.setProperty("windowsmy.keystore", archivo.getAbsolutePath());
        System.setProperty("windowsmy.password", CLAVE_ALMACEN);
    }

    /**
     * Returns the cached identity, creating it on first use: a self-signed CA and an end
     * certificate whose CN is ALIAS. The store is rewritten on every call, not only the first, so
     * a test that replaced almacen.p12 or its properties gets the default one back.
     */
    public static synchronized Identidad identidadPorDefecto() throws Exception {
        if (identidad == null) {
            // Valid from one day (86,400,000 ms) ago; 365L * 24 * 3600_000L below is
            // 31,536,000,000 ms, past the int range, hence the long literals.
            Date desde = new Date(System.currentTimeMillis() - 24 * 3600_000L);
            Date hasta = new Date(System.currentTimeMillis() + 365L * 24 * 3600_000L);
            KeyPair parCa = generarLlaves();
            KeyPair par = generarLlaves();
            Identidad nueva = new Identidad();
            nueva.llaveCa = parCa.getPrivate();
            nueva.ca = crearCertificado("CN=CA de Prueba, O=Pruebas, C=PE", parCa.getPublic(), null, parCa.getPrivate(),
                    KeyUsage.keyCertSign | KeyUsage.cRLSign, null, true, desde, hasta);
            nueva.llave = par.getPrivate();
            nueva.certificado = crearCertificado("CN=" + ALIAS + ", SERIALNUMBER=PNOPE-12345678, C=PE", par.getPublic(), nueva.ca,
                    parCa.getPrivate(), KeyUsage.digitalSignature | KeyUsage.nonRepudiation, null, false, desde, hasta);
            // Assigned only once both certificates exist, so a failure above leaves the cache
            // empty and the next call tries again.
            identidad = nueva;
        }
        // The chain is stored as {end certificate, CA}, so certificate listings see two
        // certificates for ALIAS.
        instalarAlmacen(Map.of(ALIAS, new Object[] { identidad.llave, new X509Certificate[] { identidad.certificado, identidad.ca } }));
        return identidad;
    }

    /** Fresh copy of the repo's 001_pe/config into <user.home>/<carpeta>/, registered as the active app. */
    public static String prepararApp(String appId, String carpeta) throws Exception {
        // Resolved against the working directory: config when running inside 001_pe, otherwise
        // ../001_pe/config as seen from a sibling module.
        Path origen = Path.of("config");
        if (!Files.exists(origen.resolve("CONFIG_FIRMA_PERU.xml"))) {
            origen = Path.of("..", "001_pe", "config");
        }
        Path destino = Path.of(System.getProperty("user.home"), carpeta);
        // Removing the destination first means edits a previous test made to its copy never carry
        // over.
        borrar(destino);
        Path raiz = origen;
        try (Stream<Path> rutas = Files.walk(raiz)) {
            // Files.walk yields each directory before its contents, so folders exist before files
            // are copied into them; the root relativizes to an empty path and maps to destino
            // itself.
            for (Path ruta : (Iterable<Path>) rutas::iterator) {
                Path copia = destino.resolve(raiz.relativize(ruta).toString());
                if (Files.isDirectory(ruta)) {
                    Files.createDirectories(copia);
                } else {
                    Files.copy(ruta, copia, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // The app is registered against the copied folder and made active; the returned path comes
        // from Parametros, not from destino.
        Parametros.registrar_app(appId, carpeta);
        Parametros.setAppId(appId);
        return Parametros.getRuta_configuracion();
    }

    public static void borrar(Path ruta) throws IOException {
        if (Files.exists(ruta)) {
            try (Stream<Path> rutas = Files.walk(ruta)) {
                // Reverse path order puts each child before its parent, so directories are empty
                // when their turn comes; a failed delete is silently skipped, since File.delete
                // only returns false. A missing path does nothing.
                rutas.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }

    /**
     * Writes paginas blank pages of ancho by alto points, each with the given rotation, after
     * creating parent folders; e.g. 2, 595, 842, 90 gives two A4 pages turned a quarter turn.
     * Returns the same File.
     */
    public static File crearPdf(File archivo, int paginas, float ancho, float alto, int rotacion) throws IOException {
        archivo.getParentFile().mkdirs();
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < paginas; i++) {
                PDPage pagina = new PDPage(new PDRectangle(ancho, alto));
                pagina.setRotation(rotacion);
                doc.addPage(pagina);
            }
            doc.save(archivo);
        }
        return archivo;
    }

    /** Every signature's CMS must be valid over its /ByteRange with the certificate it carries. */
    public static int verificarFirmas(File pdf) throws Exception {
        // /ByteRange offsets point into the raw file bytes, so those are read apart from the
        // parsed document.
        byte[] bytes = Files.readAllBytes(pdf.toPath());
        try (PDDocument doc = PDDocument.load(pdf)) {
            int n = 0;
            // Returns the number of signature dictionaries, each verified below; an unsigned PDF
            // returns 0.
            for (PDSignature firma : doc.getSignatureDictionaries()) {
                int[] rango = firma.getByteRange();
                // Two spans starting at offset 0 and ending inside the file, e.g. [0, 1000, 9000,
                // 500] needs at least 9,500 bytes.
                if (rango.length != 4 || rango[0] != 0 || rango[2] + rango[3] > bytes.length) {
                    throw new AssertionError("ByteRange no valido: " + firma.getName());
                }
                // /Contents is padded with zeros after the CMS object
                CMSSignedData cms = new CMSSignedData(new CMSProcessableByteArray(firma.getSignedContent(bytes)),
                        ContentInfo.getInstance(new ASN1InputStream(firma.getContents(bytes)).readObject()));
                // The ByteRange bytes are the detached content, and each signer is checked against
                // the certificate in the CMS that matches its signer id.
                for (SignerInformation firmante : cms.getSignerInfos().getSigners()) {
                    @SuppressWarnings("unchecked")
                    X509CertificateHolder cert = (X509CertificateHolder) cms.getCertificates().getMatches(firmante.getSID()).iterator().next();
                    if (!firmante.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert))) {
                        throw new AssertionError("Firma no valida: " + firma.getName());
                    }
                }
                n++;
            }
            return n;
        }
    }
}
