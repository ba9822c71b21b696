/*
 * Signs PDF files with certificates from the Windows user certificate store, and reports on those
 * certificates. Signing starts at firmarDoc, firmarDocByte or the batch methods. Each of these
 * fills unset parameters through cargaDatos from the XML configuration of the signature type and
 * the first page's size, then crearFirmaVisible hands the document to a visible or an invisible
 * signer and builds the result bean. Visto-bueno placement asks posicionNewVB for the next free
 * slot in a column layout, based on the boxes already in the PDF. The listing methods open the
 * same store and copy each certificate's names, dates, key-usage bits and, in some of them,
 * validity and revocation checks into beans. The parameter bean is changed in place, so its state
 * after a call depends on the defaults earlier calls wrote into it.
 */
package pe.gob.galrarel.firma.pe;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.cert.ocsp.OCSPException;
import org.xml.sax.SAXException;

import pe.gob.galrarel.firma.pe.bean.BeanCertificado;
import pe.gob.galrarel.firma.pe.bean.BeanParametrosFirma;
import pe.gob.galrarel.firma.pe.bean.BeanParametrosPaginaPDF;
import pe.gob.galrarel.firma.pe.bean.BeanResultadoFirma;
import pe.gob.galrarel.firma.pe.bean.BeanTsa;
import pe.gob.galrarel.firma.pe.bean.Parametros;
import pe.gob.galrarel.firma.pe.cert.CertificateVerificationException;
import pe.gob.galrarel.firma.pe.cert.CertificateVerifier;
import pe.gob.galrarel.firma.pe.crl.CRLUtils;
import pe.gob.galrarel.firma.pe.crl.RevokedCertificateException;
import pe.gob.galrarel.firma.pe.utils.Codificacion;
import pe.gob.galrarel.firma.pe.utils.FaltaPropiedadException;
import pe.gob.galrarel.firma.pe.utils.LogFirmaPe;
import pe.gob.galrarel.firma.pe.utils.ParametrosIdioma;
import pe.gob.galrarel.firma.pe.utils.UtilXML_ConfigFirmaPe;
import pe.gob.galrarel.firma.pe.utils.UtilXML_ConfigIdioma;
import pe.gob.galrarel.firma.pe.utils.UtilsCertificado;
import pe.gob.galrarel.firma.pe.utils.UtilsImagen;
import pe.gob.galrarel.firma.verificador.ShowSignature;

/**
 * All members are static except the constructor and asignarConfiguracion, and no instance state is
 * kept.
 */
public class CreateSignature {

    /**
     * The pattern ends in literal text, so every formatted date carries the same "-05:00" suffix
     * whatever the JVM time zone is. The clock fields themselves are formatted in the default
     * zone. One instance is shared by all static methods.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss -05:00");
    /**
     * Messages go to the logger of this name. The constructor and firmarDoc first call
     * LogFirmaPe.getSingletonInstance before anything is logged.
     */
    private static final Logger LOGGER = Logger.getLogger("pe.gob.galrarel.firma.pe");

    public static void main(String[] args) throws IOException, GeneralSecurityException, KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, SAXException, ParserConfigurationException, FaltaPropiedadException {
    }

    public CreateSignature() {
        // Only makes sure the LogFirmaPe singleton exists; the returned instance is discarded.
        LogFirmaPe.getSingletonInstance();
    }

    /**
     * Finds where the next visto-bueno box goes, from the boxes ShowSignature reads out of the
     * PDF. Returns {x, y, number of entries found, 1}. When the PDF has no entries, x and y are
     * -1, which cargaDatos reads as "use the configured default". Boxes stack down a column, and
     * once a column is full a new column starts beside it.
     */
    public static float[] posicionNewVB(String ubicacion_pdf, float altoPage, float altoVB) throws IOException {
        int vistos_por_columna = 8;
        float alto_pdf = altoPage;
        // Gap between boxes. It feeds the column capacity below and is replaced by element 0 of
        // the first entry once entries exist.
        float separacion_xL = 5f;

        //variables
        float numeroFirmaVB = 0f;
        int numeroFirmaVBInt = 0;
        int cociente_entero = 0;
        int residuo = 0;
        // Column capacity is the number of whole boxes (box height plus the gap) that fit in the
        // page height minus 150. Example: a page of 830 and a box of 75 give (830 - 150) / 80 =
        // 8.5, truncated to 8. If the quotient truncates to 0, the division and modulo further
        // down throw ArithmeticException whenever the PDF already has entries.
        vistos_por_columna = (int) ((alto_pdf - 150) / (altoVB + separacion_xL));
        float[] posicionNewVB = new float[4];

        // The argument array carries a fixed password string in slot 0 and the PDF path in slot 1.
        // ShowSignature.listaParametrosVB returns one float array per box it finds.
        ShowSignature show = new ShowSignature();
        String contrasena = "1234";
        String[] argumentos = new String[2];
        argumentos[0] = contrasena;
        argumentos[1] = ubicacion_pdf;
        ArrayList<float[]> listaLongitudes = show.listaParametrosVB(argumentos);
        int numeroVB = listaLongitudes.size();
        // Slot 2 records how many entries were found, and slot 3 is always set to 1 here.
        posicionNewVB[2] = numeroVB;
        posicionNewVB[3] = 1;
        // Runs only when entries exist. The gap becomes element 0 of the first entry, and element
        // 8 of the last entry is split into full columns (quotient) and the place within the
        // current column (remainder). Example: capacity 8 and element 8 equal to 19 give quotient
        // 2 and remainder 3.
        if (numeroVB != 0) {
            separacion_xL = listaLongitudes.get(0)[0];
            numeroFirmaVB = listaLongitudes.get(numeroVB - 1)[8];
            numeroFirmaVBInt = (int) numeroFirmaVB;
            cociente_entero = numeroFirmaVBInt / vistos_por_columna;
            residuo = numeroFirmaVBInt % vistos_por_columna;
        }

        // The branches are tested in order, and at most one sets slots 0 and 1. If none matches,
        // for example when element 8 is negative or a non-integer such as 8.5 with capacity 8,
        // both slots stay 0.
        if (numeroFirmaVB == 0) {
            posicionNewVB[0] = -1f;
            posicionNewVB[1] = -1f;
        } else if (numeroFirmaVB > 0 && numeroFirmaVB < vistos_por_columna) {
            posicionNewVB[0] = listaLongitudes.get(numeroVB - 1)[0];
            posicionNewVB[1] = listaLongitudes.get(numeroVB - 1)[7] - listaLongitudes.get(numeroVB - 1)[3] - listaLongitudes.get(numeroVB - 1)[5];
        } else if (numeroFirmaVB == vistos_por_columna) {
            posicionNewVB[0] = listaLongitudes.get(numeroVB - 1)[6] - listaLongitudes.get(numeroVB - 1)[2];
            posicionNewVB[1] = listaLongitudes.get(numeroVB - 1)[7] - listaLongitudes.get(0)[3];
        } else if (numeroFirmaVB >= vistos_por_columna + 1 && numeroFirmaVB < 2 * vistos_por_columna) {
            posicionNewVB[0] = listaLongitudes.get(numeroVB - 1)[0];
            posicionNewVB[1] = listaLongitudes.get(numeroVB - 1)[7] - listaLongitudes.get(numeroVB - 1)[3] - listaLongitudes.get(numeroVB - 1)[5];
        } else if (numeroFirmaVB >= 2 * vistos_por_columna && residuo == 0) {
            posicionNewVB[0] = listaLongitudes.get(numeroVB - 1)[6] + (cociente_entero - 2) * listaLongitudes.get(numeroVB - 1)[4] + (cociente_entero - 1) * (2 * separacion_xL);
            posicionNewVB[1] = listaLongitudes.get(numeroVB - 1)[7] - listaLongitudes.get(0)[3];
        } else if (numeroFirmaVB > 2 * vistos_por_columna && residuo != 0) {
            posicionNewVB[0] = listaLongitudes.get(numeroVB - 1)[6] + (cociente_entero - 2) * listaLongitudes.get(numeroVB - 1)[4] + (cociente_entero - 1) * (2 * separacion_xL);
            posicionNewVB[1] = listaLongitudes.get(numeroVB - 1)[7] - listaLongitudes.get(numeroVB - 1)[3] - listaLongitudes.get(numeroVB - 1)[5];
        }
        return posicionNewVB;
    }

    public boolean asignarConfiguracion() {
        return true;
    }

    /**
     * Lists every certificate in the Windows user store ("Windows-MY" through the SunMSCAPI
     * provider), in alias order. For each one it fills the issuer and issuer CN, the validity
     * dates, the subject, and the RUC and DNI values that UtilsCertificado takes from the subject.
     * No validity, revocation or key-usage check is made.
     */
    public static ArrayList<BeanCertificado> obtenerCertificados() throws KeyStoreException, NoSuchProviderException, IOException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException {
        LOGGER.log(Level.INFO, "1.2Inicia obtener certificados.");
        Certificate certificado;
        KeyStore keystore = KeyStore.getInstance("Windows-MY", "SunMSCAPI");
        // The Windows store is loaded without a stream or password, hence the two nulls.
        keystore.load(null, null);
        Enumeration<String> aliases = keystore.aliases();
        ArrayList<BeanCertificado> certificados = new ArrayList<>();

        while (aliases.hasMoreElements()) {
            BeanCertificado beanCertificado = new BeanCertificado();
            String alias = aliases.nextElement();
            certificado = keystore.getCertificate(alias);

            // Each entry is cast to X509Certificate, so a non-X.509 entry would throw
            // ClassCastException. The DN is stored through its string form.
            beanCertificado.setEmisor("" + ((X509Certificate) certificado).getIssuerDN());
            String emisor = beanCertificado.getEmisor();

            UtilsCertificado utilsCertificado = new UtilsCertificado();
            String CNEmisor = utilsCertificado.parseaCNEmisor(emisor);
            beanCertificado.setCN(CNEmisor);

            beanCertificado.setFechaEmision("" + sdf.format(((X509Certificate) certificado).getNotBefore()));
            beanCertificado.setFechaExpiracion("" + sdf.format(((X509Certificate) certificado).getNotAfter()));
            beanCertificado.setAlias(alias);
            beanCertificado.setSujeto("" + ((X509Certificate) certificado).getSubjectDN());

            // A key missing from the parsed subject map leaves the RUC or DNI null.
            HashMap<String, String> datosPersona = utilsCertificado.parseaSujeto("" + ((X509Certificate) certificado).getSubjectDN());
            beanCertificado.setRucInstitucion(datosPersona.get("rucInstitucion"));
            beanCertificado.setDni(datosPersona.get("dni"));

            certificados.add(beanCertificado);

        }
        return certificados;
    }

    /**
     * Same extraction as the no-argument version, but keeps a certificate only if its key usage
     * matches tipo. "FIRMA_DIGITAL" needs bit 0 (digitalSignature) and "NO_REPUDIO" needs bit 1
     * (nonRepudiation). Any other tipo, or a certificate without the key-usage extension, adds
     * nothing, so the list can come back empty.
     */
    public static ArrayList<BeanCertificado> obtenerCertificados(String tipo) throws KeyStoreException, NoSuchProviderException, IOException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException {
        LOGGER.log(Level.INFO, "1.4Inicia obtener certificados.");
        Certificate certificado;
        KeyStore keystore = KeyStore.getInstance("Windows-MY", "SunMSCAPI");
        keystore.load(null, null);
        Enumeration<String> aliases = keystore.aliases();
        ArrayList<BeanCertificado> certificados = new ArrayList<>();

        while (aliases.hasMoreElements()) {
            BeanCertificado beanCertificado = new BeanCertificado();
            String alias = aliases.nextElement();
            certificado = keystore.getCertificate(alias);

            beanCertificado.setEmisor("" + ((X509Certificate) certificado).getIssuerDN());
            String emisor = beanCertificado.getEmisor();

            UtilsCertificado utilsCertificado = new UtilsCertificado();
            String CNEmisor = utilsCertificado.parseaCNEmisor(emisor);
            beanCertificado.setCN(CNEmisor);

            beanCertificado.setFechaEmision("" + sdf.format(((X509Certificate) certificado).getNotBefore()));
            beanCertificado.setFechaExpiracion("" + sdf.format(((X509Certificate) certificado).getNotAfter()));
            beanCertificado.setAlias(alias);
            beanCertificado.setSujeto("" + ((X509Certificate) certificado).getSubjectDN());

            HashMap<String, String> datosPersona = utilsCertificado.parseaSujeto("" + ((X509Certificate) certificado).getSubjectDN());
            beanCertificado.setRucInstitucion(datosPersona.get("rucInstitucion"));
            beanCertificado.setDni(datosPersona.get("dni"));

            if ("FIRMA_DIGITAL".equals(tipo)) {
                // getKeyUsage returns null when the extension is absent, so this test must come
                // before the array is indexed.
                if (((X509Certificate) certificado).getKeyUsage() != null) {
                    if (((X509Certificate) certificado).getKeyUsage()[0]) {
                        beanCertificado.setAutenticacion(((X509Certificate) certificado).getKeyUsage()[0]);
                        certificados.add(beanCertificado);
                    }
                }
            }
            if ("NO_REPUDIO".equals(tipo)) {
                if (((X509Certificate) certificado).getKeyUsage() != null) {
                    if (((X509Certificate) certificado).getKeyUsage()[1]) {
                        beanCertificado.setAutenticacion(((X509Certificate) certificado).getKeyUsage()[0]);
                        certificados.add(beanCertificado);
                    }
                }
            }

        }
        return certificados;
    }

    /**
     * Returns only the alias strings, in the store's enumeration order.
     */
    public static ArrayList<String> obtenerListaCertificados() throws KeyStoreException, NoSuchProviderException, IOException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException {
        LOGGER.log(Level.INFO, "Inicia obtener lista certificados.");

        KeyStore keystore = KeyStore.getInstance("Windows-MY", "SunMSCAPI");
        keystore.load(null, null);
        Enumeration<String> aliases = keystore.aliases();
        ArrayList<String> listacertificados = new ArrayList<>();

        while (aliases.hasMoreElements()) {
            String alias = aliases.nextElement();
            listacertificados.add(alias);
        }
        return listacertificados;
    }

    /**
     * Builds a full report per alias: leaf validity, revocation via CRLUtils, key-usage bits, PEM
     * text, and one child bean for each X.509 certificate in its chain. The three *Resumen flags
     * on the leaf bean are set when the leaf or any chain member is expired, not yet valid or
     * revoked. They are only ever set to true, never cleared.
     */
    public static ArrayList<BeanCertificado> obtenerDatosListaCertificados() throws KeyStoreException, NoSuchProviderException, IOException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, GeneralSecurityException, CRLException, SAXException, ParserConfigurationException {
        LOGGER.log(Level.INFO, "Inicia obtener datos lista certificados.");
        String dir = System.getProperty("user.dir");
        String home = System.getProperty("user.home");
        // The working and home directories go only to standard output.
        System.out.println("dir:" + dir);
        System.out.println("home:" + home);
        ArrayList<BeanCertificado> listaDatosCertificados = new ArrayList<>();
        KeyStore keystore = KeyStore.getInstance("Windows-MY", "SunMSCAPI");

        keystore.load(null, null);
        Enumeration<String> aliases = keystore.aliases();
        Certificate cert = null;

        while (aliases.hasMoreElements()) {
            String alias = aliases.nextElement();
            Certificate certificado = keystore.getCertificate(alias);
            // Every helper runs again for each chain member below, so the CRL lookup is repeated
            // for the leaf when the chain starts with it, as KeyStore chains do.
            boolean expirado = verificaExpiracionCertificate((X509Certificate) certificado);
            // Only element 0 of the array CRLUtils returns is used, as the revoked flag.
            Boolean[] revocado = CRLUtils.verificaCertificadoCRLs((X509Certificate) certificado);
            boolean fechaEmisionNoValida = verificaEmisionInvalidaCertificate((X509Certificate) certificado);
            boolean autenticacion = verificaAutenticacion((X509Certificate) certificado);
            boolean noRepudio = verificaNoRepudio((X509Certificate) certificado);
            String pemCert = certToString((X509Certificate) certificado);

            BeanCertificado beanCertificado = new BeanCertificado();
            beanCertificado.setAlias(alias);
            beanCertificado.setSujeto("" + ((X509Certificate) certificado).getSubjectDN());
            beanCertificado.setEmisor("" + ((X509Certificate) certificado).getIssuerDN());
            beanCertificado.setFechaEmision("" + sdf.format(((X509Certificate) certificado).getNotBefore()));
            beanCertificado.setFechaExpiracion("" + sdf.format(((X509Certificate) certificado).getNotAfter()));
            beanCertificado.setNumeroSerie("" + ((X509Certificate) certificado).getSerialNumber());
            beanCertificado.setExpirado(expirado);
            beanCertificado.setRevocado(revocado[0]);
            beanCertificado.setFechaEmisionNoValida(fechaEmisionNoValida);
            beanCertificado.setAutenticacion(autenticacion);
            beanCertificado.setNoRepudio(noRepudio);
            beanCertificado.setClavePublica("" + ((X509Certificate) certificado).getPublicKey());
            beanCertificado.setPemCert(pemCert);

            if (expirado) {
                beanCertificado.setExpiradoResumen(true);
            }
            if (fechaEmisionNoValida) {
                beanCertificado.setFechaEmisionNoValidaResumen(true);
            }
            if (revocado[0]) {
                beanCertificado.setRevocadoResumen(true);
            }

            // The alias must be a key entry. KeyStore.getCertificateChain returns null for other
            // entries, and .length would then throw NullPointerException.
            Certificate[] certChain = keystore.getCertificateChain(alias);
            int numeroCertificados = certChain.length;

            ArrayList<BeanCertificado> listaBeanCertificadoCadena = new ArrayList<>();
            for (int i = 0; i < numeroCertificados; i++) {
                cert = certChain[i];
                // Non-X.509 chain members are skipped and get no child bean.
                if (cert instanceof X509Certificate) {
                    boolean expiradoCadena = verificaExpiracionCertificate((X509Certificate) cert);
                    Boolean[] revocadoCadena = CRLUtils.verificaCertificadoCRLs((X509Certificate) cert);
                    boolean fechaEmisionNoValidaCadena = verificaEmisionInvalidaCertificate((X509Certificate) cert);
                    boolean autenticacionCadena = verificaAutenticacion((X509Certificate) cert);
                    boolean noRepudioCadena = verificaNoRepudio((X509Certificate) cert);
                    String pemCertCadena = certToString((X509Certificate) cert);

                    BeanCertificado beanCertificadoCadena = new BeanCertificado();
                    beanCertificadoCadena.setSujeto("" + ((X509Certificate) cert).getSubjectDN());
                    beanCertificadoCadena.setEmisor("" + ((X509Certificate) cert).getIssuerDN());
                    beanCertificadoCadena.setFechaEmision("" + sdf.format(((X509Certificate) cert).getNotBefore()));
                    beanCertificadoCadena.setFechaExpiracion("" + sdf.format(((X509Certificate) cert).getNotAfter()));
                    beanCertificadoCadena.setNumeroSerie("" + ((X509Certificate) cert).getSerialNumber());
                    beanCertificadoCadena.setExpirado(expiradoCadena);
                    beanCertificadoCadena.setRevocado(revocadoCadena[0]);
                    beanCertificadoCadena.setFechaEmisionNoValida(fechaEmisionNoValidaCadena);
                    beanCertificadoCadena.setAutenticacion(autenticacionCadena);
                    beanCertificadoCadena.setNoRepudio(noRepudioCadena);
                    beanCertificadoCadena.setClavePublica("" + ((X509Certificate) cert).getPublicKey());
                    beanCertificadoCadena.setPemCert(pemCertCadena);

                    // Chain results are ORed into the leaf's summary flags, so a single expired
                    // intermediate marks the whole alias as expired in the summary.
                    if (expiradoCadena) {
                        beanCertificado.setExpiradoResumen(true);
                    }
                    if (fechaEmisionNoValidaCadena) {
                        beanCertificado.setFechaEmisionNoValidaResumen(true);
                    }
                    if (revocadoCadena[0]) {
                        beanCertificado.setRevocadoResumen(true);
                    }

                    listaBeanCertificadoCadena.add(beanCertificadoCadena);

                }
            }

            beanCertificado.setClavePublica(certificado.getPublicKey().toString());
            beanCertificado.setListaBeanCertificado(listaBeanCertificadoCadena);
            listaDatosCertificados.add(beanCertificado);
        }

        return listaDatosCertificados;
    }

    /**
     * Lighter report. The leaf gets validity flags from checkValidity, the key-usage bits, and
     * revocation flags from CertificateVerifier, checked against the alias's chain at the current
     * date. Chain members get only validity flags. A CertificateException while loading the store
     * is logged and the listing goes on.
     */
    public static ArrayList<BeanCertificado> obtenerDatosListaCertificados(boolean revocacion) throws KeyStoreException, NoSuchProviderException, IOException, NoSuchAlgorithmException, UnrecoverableKeyException, SAXException, ParserConfigurationException {
        ArrayList<BeanCertificado> listaDatosCertificados = new ArrayList<BeanCertificado>();
        KeyStore keystore = KeyStore.getInstance("Windows-MY", "SunMSCAPI");
        try {
            keystore.load(null, null);
        } catch (CertificateException ex) {
            LOGGER.log(Level.SEVERE, "Error: " + ex.getMessage());
        }
        Enumeration<String> aliases = keystore.aliases();
        Certificate cert = null;
        while (aliases.hasMoreElements()) {
            String alias = aliases.nextElement();
            BeanCertificado beanCertificado = new BeanCertificado();
            Certificate certificado = keystore.getCertificate(alias);
            beanCertificado.setAlias(alias);
            // Uses getName() of the DN here, where the other listing methods rely on the DN's
            // toString.
            beanCertificado.setSujeto("" + ((X509Certificate) certificado).getSubjectDN().getName());
            beanCertificado.setEmisor("" + ((X509Certificate) certificado).getIssuerDN().getName());
            beanCertificado.setNumeroSerie("" + ((X509Certificate) certificado).getSerialNumber());
            beanCertificado.setFechaExpiracion("" + sdf.format(((X509Certificate) certificado).getNotAfter()));
            beanCertificado.setFechaEmision("" + sdf.format(((X509Certificate) certificado).getNotBefore()));
            // A bit is copied only when it is true, so a false bit leaves the bean's default.
            if (((X509Certificate) certificado).getKeyUsage() != null) {
                if (((X509Certificate) certificado).getKeyUsage()[0]) {
                    beanCertificado.setAutenticacion(((X509Certificate) certificado).getKeyUsage()[0]);
                }
                if (((X509Certificate) certificado).getKeyUsage()[1]) {
                    beanCertificado.setNoRepudio(((X509Certificate) certificado).getKeyUsage()[1]);
                }
            }
            // checkValidity declares only these two checked exceptions, so exactly one pair of
            // flag values is set, and expired and not-yet-valid are never both true.
            try {
                ((X509Certificate) certificado).checkValidity();
                beanCertificado.setExpirado(false);
                beanCertificado.setFechaEmisionNoValida(false);
            } catch (CertificateExpiredException ex) {
                LOGGER.log(Level.SEVERE, "Error: " + ex.getMessage());
                beanCertificado.setExpirado(true);
                beanCertificado.setFechaEmisionNoValida(false);
            } catch (CertificateNotYetValidException ex) {
                LOGGER.log(Level.SEVERE, "Error: " + ex.getMessage());
                beanCertificado.setExpirado(false);
                beanCertificado.setFechaEmisionNoValida(true);
            }
            // The chain goes into a set for the verifier, so duplicates collapse and order is
            // lost.
            Certificate[] certChain2 = keystore.getCertificateChain(alias);
            Set<X509Certificate> certificadosCadena = new HashSet<>();
            for (int ii = 0; ii < certChain2.length; ii += 1) {
                certificadosCadena.add((X509Certificate) certChain2[ii]);
            }
            Date fechaHoy = new Date();
            try {
                Boolean[] revocacionCRL;
                // The five flags are read in order into the revoked, CRL-expired, CRL-issue-date,
                // CRL-signature and CRL-issuer-purpose fields.
                revocacionCRL = CertificateVerifier.revisarRevocaciones((X509Certificate) certificado, certificadosCadena, fechaHoy);
                beanCertificado.setRevocado(revocacionCRL[0]);
                beanCertificado.setCrlExpirada(revocacionCRL[1]);
                beanCertificado.setCrlFechaEmisionNoValida(revocacionCRL[2]);
                beanCertificado.setCrlFirmaCorrecta(revocacionCRL[3]);
                beanCertificado.setCrlEmisorPropositoFirmaCrl(revocacionCRL[4]);
            } catch (CertificateVerificationException ex) {
                LOGGER.log(Level.SEVERE, "Error: " + ex.getMessage());
            } catch (OCSPException ex) {
                LOGGER.log(Level.SEVERE, "Error: " + ex.getMessage());
            } catch (RevokedCertificateException revokeEx) {
                LOGGER.log(Level.SEVERE, "Error: " + revokeEx.getMessage());
                beanCertificado.setRevocado(true);
            } catch (GeneralSecurityException ex) {
                LOGGER.log(Level.SEVERE, "Error: " + ex.getMessage());
            }

            ArrayList<BeanCertificado> listaBeanCertificadoChain = new ArrayList<BeanCertificado>();
            // The chain is fetched a second time. Every member, X.509 or not, gets a child bean,
            // but only X.509 members get validity flags.
            Certificate[] certChain = keystore.getCertificateChain(alias);
            int numeroCertificados = certChain.length;
            for (int i = 0; i < numeroCertificados; i++) {
                cert = certChain[i];
                BeanCertificado beanCertificadoChain = new BeanCertificado();
                if (cert instanceof X509Certificate) {
                    try {
                        ((X509Certificate) cert).checkValidity();
                        beanCertificadoChain.setExpirado(false);
                        beanCertificadoChain.setFechaEmisionNoValida(false);
                    } catch (CertificateExpiredException ex) {
                        LOGGER.log(Level.SEVERE, "Error: " + ex.getMessage());
                        beanCertificadoChain.setExpirado(true);
                        beanCertificadoChain.setFechaEmisionNoValida(false);
                    } catch (CertificateNotYetValidException ex) {
                        LOGGER.log(Level.SEVERE, "Error: " + ex.getMessage());
                        beanCertificadoChain.setExpirado(false);
                        beanCertificadoChain.setFechaEmisionNoValida(true);
                    }
                }
                listaBeanCertificadoChain.add(beanCertificadoChain);
            }
            beanCertificado.setListaBeanCertificado(listaBeanCertificadoChain);
            beanCertificado.setClavePublica(certificado.getPublicKey().toString());
            listaDatosCertificados.add(beanCertificado);
        }
        return listaDatosCertificados;
    }

    /**
     * Returns true when the certificate is past its end date, and also on any unexpected
     * exception. A not-yet-valid certificate gives false, because
     * verificaEmisionInvalidaCertificate reports that case.
     */
    public static boolean verificaExpiracionCertificate(X509Certificate cert) {
        try {
            cert.checkValidity();
            return false;
        } catch (CertificateExpiredException ex) {
            LOGGER.log(Level.SEVERE, "Error: " + ex.getMessage());
            return true;
        } catch (CertificateNotYetValidException ex) {
            LOGGER.log(Level.SEVERE, "Error: " + ex.getMessage());
            return false;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error: " + ex.getMessage());
            return true;
        }
    }

    /**
     * Mirror of verificaExpiracionCertificate: true when the start date is still in the future or
     * on any unexpected exception, false when the certificate is merely expired. The generic catch
     * is not logged.
     */
    public static boolean verificaEmisionInvalidaCertificate(X509Certificate cert) {
        try {
            cert.checkValidity();
            return false;
        } catch (CertificateNotYetValidException ex) {
            LOGGER.log(Level.SEVERE, "Error: " + ex.getMessage());
            return true;
        } catch (CertificateExpiredException ex) {
            LOGGER.log(Level.SEVERE, "Error: " + ex.getMessage());
            return false;
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * Reads bit 1 (nonRepudiation) of the X.509 key-usage extension, and gives false when the
     * extension is absent.
     */
    public static boolean verificaNoRepudio(X509Certificate cert) {
        boolean[] keyUsage = cert.getKeyUsage();
        if (keyUsage != null) {
            return keyUsage[1];
        }
        return false;
    }

    /**
     * Reads bit 0 (digitalSignature) of the key-usage extension, and gives false when the
     * extension is absent.
     */
    public static boolean verificaAutenticacion(X509Certificate cert) {
        boolean[] keyUsage = cert.getKeyUsage();
        if (keyUsage != null) {
            return keyUsage[0];
        }
        return false;
    }

    /**
     * Wraps the DER encoding in PEM markers. Commons Codec Base64 with line length 64 splits the
     * output into 64-character lines with CRLF and ends it with a separator, so the end marker
     * starts on its own line. On any failure the error is logged and an empty string is returned.
     */
    public static String certToString(X509Certificate x509cert) {

        try {
            Base64 encoder = new Base64(64);
            String cert_begin = "-----BEGIN CERTIFICATE-----\n";
            String end_cert = "-----END CERTIFICATE-----";

            byte[] derCert = x509cert.getEncoded();
            String pemCertPre = new String(encoder.encode(derCert));
            String pemCert = cert_begin + pemCertPre + end_cert;
            return pemCert;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error: " + ex.getMessage());
            return "";
        }
    }

    /**
     * Byte-array entry point. Writes the input to PDF_PRUEBA.pdf in the FirmaPe temp folder under
     * the configured root, points the bean's origin path at that file, signs through firmarDoc and
     * reads the signed file back. The same file name is used on every call, and the bean's origin
     * path stays changed afterwards. Without a destination in the bean, the signed copy lands in
     * that temp folder too.
     */
    public static byte[] firmarDocByte(byte[] documentoBytes, BeanParametrosFirma beanParametrosFirma) throws SAXException, ParserConfigurationException, IOException, KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, FaltaPropiedadException, GeneralSecurityException, TransformerException {
        LOGGER.log(Level.INFO, "Inicia firma por bytes.");
        // FileOutputStream does not create folders, so this temp folder must already exist under
        // the configuration root.
        String ruta_local_temporal = Parametros.getRuta_configuracion() + File.separator + "FirmaPe" + File.separator + "temp" + File.separator;
        String rutaOrigenPDF = ruta_local_temporal + "PDF_PRUEBA.pdf";
        LOGGER.log(Level.INFO, "Transforma bytes a file.");
        FileOutputStream fileOuputStream = new FileOutputStream(rutaOrigenPDF);
        fileOuputStream.write(documentoBytes);
        fileOuputStream.close();
        beanParametrosFirma.setRuta_origen_pdf(rutaOrigenPDF);
        BeanResultadoFirma beanResultadoFirma = CreateSignature.firmarDoc(beanParametrosFirma);
        // A failed signing is not returned as a result here; it becomes an IOException carrying
        // the result message.
        if (!beanResultadoFirma.isEstado()) {
            throw new IOException(beanResultadoFirma.getMensaje());
        }
        FileInputStream fileInputStream = null;

        // The signed file's path is rebuilt from the folder and name that crearFirmaVisible puts
        // in the result on success.
        String resultadoTotal = beanResultadoFirma.getRutaPdfFirmado() + File.separator + beanResultadoFirma.getNombrePdfFirmado();
        System.out.println("resultadoTotal: " + resultadoTotal);
        File file = new File(resultadoTotal);

        // The buffer is sized from the file length, and a single read call fills it.
        byte[] fileArray = new byte[(int) file.length()];
        //create FileInputStream which obtains input bytes from a file in a file system
        //FileInputStream is meant for reading streams of raw bytes such as image data.
        //for reading streams of characters, consider using FileReader.

        fileInputStream = new FileInputStream(file);
        //read bytes from the input stream and store them in buffer
        fileInputStream.read(fileArray);
        //close the stream
        fileInputStream.close();

        return fileArray;
    }

    /**
     * Sets the destination to the origin path when none is given, so the signed file goes next to
     * the original. It then fills the defaults through cargaDatos and signs through
     * crearFirmaVisible, which handles both visible and invisible signatures.
     */
    public static BeanResultadoFirma firmarDoc(BeanParametrosFirma beanParametrosFirma) throws SAXException, ParserConfigurationException, IOException, KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, FaltaPropiedadException, GeneralSecurityException, TransformerException {
        LogFirmaPe.getSingletonInstance();
        LOGGER.log(Level.INFO, "Inicia procedimiento de firma.");

        if (beanParametrosFirma.getRuta_destino_pdf() == null) {
            beanParametrosFirma.setRuta_destino_pdf(beanParametrosFirma.getRuta_origen_pdf());
        }

        BeanResultadoFirma beanResultadoFirma = crearFirmaVisible(cargaDatos(beanParametrosFirma));
        return beanResultadoFirma;
    }

    /**
     * Signs one PDF using a bean that cargaDatos has already completed. It loads the Windows store
     * and builds a CreateVisibleSignature or a CreateNoVisibleSignature for the chosen alias. The
     * output is named after the source file plus the suffix and placed in the destination's parent
     * folder. Failure is not thrown: the result bean carries estado false and the signer's
     * message.
     */
    public static BeanResultadoFirma crearFirmaVisible(BeanParametrosFirma beanParametrosFirma) throws SAXException, ParserConfigurationException, IOException, KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, FaltaPropiedadException, GeneralSecurityException, TransformerException {
        BeanResultadoFirma beanResultadoFirma = new BeanResultadoFirma();
        String alias_certificado_selecionado = beanParametrosFirma.getAlias_certificado();
        String ruta_origen_pdf = beanParametrosFirma.getRuta_origen_pdf();       //ruta del pdf a firmar
        String ruta_pdf_destino = beanParametrosFirma.getRuta_destino_pdf();       //ruta destino del pdf firmado
        UtilXML_ConfigFirmaPe utilXMLConfigFirmaPe = new UtilXML_ConfigFirmaPe();
        // The configuration of the signature type is read again here only to fetch the default
        // reason key.
        HashMap<String, String> datosConfigXMLFirma = utilXMLConfigFirmaPe.leerConfigXMLFirmaPorNombre(beanParametrosFirma.getTipo_firma());

        String ruta_logo = beanParametrosFirma.getImagen();          //param opcional
        ArrayList<BeanTsa> listaTsa = beanParametrosFirma.getListaTsa();

        // The language must be loaded before getPropiedad below translates the configured reason
        // key.
        ParametrosIdioma.cargarIdioma(beanParametrosFirma.getNombreIdioma());

        // The reason must not be null; an empty string means "use the configured reason".
        if (beanParametrosFirma.getNuevo_motivo_firma().equals("")) {
            String motivo = ParametrosIdioma.getPropiedad(datosConfigXMLFirma.get("motivo"));
            beanParametrosFirma.setNuevo_motivo_firma(motivo);
        }
        boolean externalSig = false;

        // The store is loaded without a stream or password; the signer receives it together with
        // the alias.
        KeyStore keystore = KeyStore.getInstance("Windows-MY", "SunMSCAPI");
        keystore.load(null, null);

        String substring = null;
        File documentFile = null;
        File documentFile_destino = null;

        documentFile = new File(ruta_origen_pdf);
        documentFile_destino = new File(ruta_pdf_destino);
        keystore.getKey(alias_certificado_selecionado, null);
        keystore.getCertificateChain(alias_certificado_selecionado);
        // Visible signatures get every layout, text, position and image setting copied from the
        // bean. Invisible ones get only the external-signing flag, and receive the bean itself
        // when signing.
        if (beanParametrosFirma.isFirma_visible()) {
            CreateVisibleSignature signing = new CreateVisibleSignature(keystore, null, alias_certificado_selecionado);
            signing.setIdFirma(beanParametrosFirma.getIdFirma());
            signing.setTipoFirmaXML(beanParametrosFirma.getTipoFirmaXML());
            signing.setTipoFirmaLogo(beanParametrosFirma.getTipoFirmaLogo());

            signing.setMotivo_firma(beanParametrosFirma.getNuevo_motivo_firma());

            signing.setTamano_texto(beanParametrosFirma.getTamano_texto());
            signing.setNumero_letras(beanParametrosFirma.getNumero_letras());
            signing.setFormato_fecha(beanParametrosFirma.getFormato_fecha());
            signing.setTipo_firma(beanParametrosFirma.getTipo_firma());
            signing.setTipo_documento(beanParametrosFirma.getTipo_documento());
            signing.setCodigoBarrasInfo(beanParametrosFirma.getCodigoBarrasInfo());
            signing.setNumeral_firma_numerada(beanParametrosFirma.getNumeral_firma_numerada());
            signing.setTamano_texto_fecha_firma_numerada(beanParametrosFirma.getTamano_texto_fecha_firma_numerada());
            signing.setTamano_texto_numeral_firma_numerada(beanParametrosFirma.getTamano_texto_numeral_firma_numerada());
            signing.setNombre_interno_firma(beanParametrosFirma.getNombre_interno_firma());
            signing.setBeanFechaFirmaNumerada(beanParametrosFirma.getBeanFechaFirmaNumerada());
            signing.setBeanParametrosFirmaRecepcion(beanParametrosFirma.getBeanParametrosFirmaRecepcion());

            signing.setPos_x_texto(beanParametrosFirma.getPos_x_texto());
            signing.setPos_y_texto(beanParametrosFirma.getPos_y_texto());
            signing.setPos_x_firma_numerada(beanParametrosFirma.getPos_x_firma_numerada());
            signing.setPos_y_firma_numerada(beanParametrosFirma.getPos_y_firma_numerada());
            signing.setPos_x_texto_firma_numerada(beanParametrosFirma.getPos_x_texto_firma_numerada());
            signing.setPos_y_texto_firma_numerada(beanParametrosFirma.getPos_y_texto_firma_numerada());

            signing.setAncho_firma(beanParametrosFirma.getAncho_firma());
            signing.setAlto_firma(beanParametrosFirma.getAlto_firma());
            signing.setPosicion_firma_x(beanParametrosFirma.getPos_x());
            signing.setPosicion_firma_y(beanParametrosFirma.getPos_y());

            signing.setPos_x_imagen(beanParametrosFirma.getPos_x_imagen());
            signing.setPos_y_imagen(beanParametrosFirma.getPos_y_imagen());

            signing.setFirma_numerada_muestra_logo(beanParametrosFirma.isFirma_numerada_muestra_logo());

            signing.setPagina_firma(beanParametrosFirma.getPagina_firma());
            //Nombre idioma
            signing.setNombre_idioma(beanParametrosFirma.getNombreIdioma());

            // ruta_logo must not be null here. cargaDatos ensures that by falling back to the
            // configured image.
            signing.setImageFile(new File(ruta_logo));

            // Optional parameters
            signing.setNoPages(beanParametrosFirma.getNoPages());
            signing.setSiPages(beanParametrosFirma.getSiPages());

            String name = documentFile.getName();
            // The output name is the source name up to its last dot, plus the suffix, plus ".pdf".
            // Example: "acta.v2.pdf" with suffix "_firmado" gives "acta.v2_firmado.pdf". For a
            // name with no dot, lastIndexOf returns -1 and substring throws
            // StringIndexOutOfBoundsException.
            substring = name.substring(0, name.lastIndexOf('.')) + beanParametrosFirma.getSufijo_doc_firmado() + ".pdf";
            // Only the destination's parent folder is used; the file name in the destination path
            // is ignored.
            File signedDocumentFile = new File(documentFile_destino.getAbsoluteFile().getParent(), substring);

            // indicar si la firma se hace en otra app (true) o en la misma (false)
            signing.setExternalSigning(externalSig);
            // The box passed to signPDF is built from the resolved position and size.
            Rectangle2D humanRect = new Rectangle2D.Float(beanParametrosFirma.getPos_x(), beanParametrosFirma.getPos_y(), beanParametrosFirma.getAncho_firma(), beanParametrosFirma.getAlto_firma());
            // If the signer is already in a failed state after construction, signing is skipped
            // and only its message is reported.
            if (signing.isEstado()) {
                LOGGER.log(Level.INFO, "Verifica si el documento pdf existe.");
                if (!(documentFile == null) && (documentFile.exists())) {
                    LOGGER.log(Level.INFO, "Inicia funcion principal de firma.");
                    signing.signPDF(documentFile, signedDocumentFile, humanRect, listaTsa, "FirmaDigital");

                    // The message copied here is replaced after this block, so a success always
                    // reports the fixed text, while errorDetMsg keeps the signer's value.
                    beanResultadoFirma.setEstado(signing.isEstado());
                    beanResultadoFirma.setMensaje(signing.getMensaje());
                    beanResultadoFirma.setErrorDetMsg(signing.getErrorDetMsg());
                    if (beanResultadoFirma.isEstado()) {
                        beanResultadoFirma.setRutaPdfFirmado(signedDocumentFile.getParent());
                        beanResultadoFirma.setNombrePdfFirmado(signedDocumentFile.getName());
                    }
                } else {
                    LOGGER.log(Level.SEVERE, "El documento pdf no existe.");
                    beanResultadoFirma.setRutaPdfFirmado("");
                    beanResultadoFirma.setNombrePdfFirmado("");
                    // A missing source is recorded in the signer, so the common code below reports
                    // it like any other failure.
                    signing.setEstado(false);
                    signing.setMensaje("El documento pdf no existe");
                }
            } else {
                beanResultadoFirma.setRutaPdfFirmado("");
                beanResultadoFirma.setNombrePdfFirmado("");

            }

            // estado comes from the signer on every path.
            beanResultadoFirma.setEstado(signing.isEstado());

            if (beanResultadoFirma.isEstado()) {
                beanResultadoFirma.setMensaje("El documento ha sido firmado correctamente.");
            } else {
                beanResultadoFirma.setMensaje(signing.getMensaje());
            }
            beanResultadoFirma.setRutaPdf(documentFile.getParent());
            beanResultadoFirma.setNombrePdf(documentFile.getName());

            // A temporary image that cargaDatos decoded from Base64 is deleted once visible
            // signing ends, whatever the outcome. The flag is reset so that reusing the bean does
            // not delete the file again.
            if (beanParametrosFirma.isEstadoImagenB64()) {
                LOGGER.log(Level.INFO, "Eliminando imagen temporal.");
                UtilsImagen.eliminarImagen(beanParametrosFirma.getImagen());
                beanParametrosFirma.setEstadoImagenB64(false);
            }
        } else {
            CreateNoVisibleSignature signingNoVisible = new CreateNoVisibleSignature(keystore, null, alias_certificado_selecionado);

            signingNoVisible.setExternalSigning(externalSig);
            String name = documentFile.getName();
            substring = name.substring(0, name.lastIndexOf('.')) + beanParametrosFirma.getSufijo_doc_firmado() + ".pdf";
            File signedDocumentFile = new File(documentFile_destino.getAbsoluteFile().getParent(), substring);
            if (signingNoVisible.isEstado()) {
                LOGGER.log(Level.INFO, "Verifica si el documento pdf existe.");
                if (!(documentFile == null) && (documentFile.exists())) {
                    LOGGER.log(Level.INFO, "Inicia funcion principal de firma.");
                    // Unlike the visible branch, the output path and name are filled in without
                    // looking at the signer's final state; estado below tells whether the file was
                    // produced.
                    signingNoVisible.signDetached(documentFile, signedDocumentFile, listaTsa, beanParametrosFirma);
                    beanResultadoFirma.setRutaPdfFirmado(signedDocumentFile.getParent());
                    beanResultadoFirma.setNombrePdfFirmado(signedDocumentFile.getName());
                } else {
                    LOGGER.log(Level.SEVERE, "El documento pdf no existe.");
                    beanResultadoFirma.setRutaPdfFirmado("");
                    beanResultadoFirma.setNombrePdfFirmado("");
                    signingNoVisible.setEstado(false);
                    signingNoVisible.setMensaje("El documento pdf no existe");
                }
            } else {
                beanResultadoFirma.setRutaPdfFirmado("");
                beanResultadoFirma.setNombrePdfFirmado("");
            }

            beanResultadoFirma.setEstado(signingNoVisible.isEstado());

            if (beanResultadoFirma.isEstado()) {
                beanResultadoFirma.setMensaje("El documento ha sido firmado correctamente.");
            } else {
                beanResultadoFirma.setMensaje(signingNoVisible.getMensaje());
            }
            beanResultadoFirma.setRutaPdf(documentFile.getParent());
            beanResultadoFirma.setNombrePdf(documentFile.getName());
        }
        LOGGER.log(Level.INFO, "Fin de firma.");
        return beanResultadoFirma;
    }

    /**
     * Signs each PDF lying directly in the source folder, one at a time, with the same bean.
     * cargaDatos writes resolved defaults back into that bean, so values computed for the first
     * file (position, size, image, suffix, TSA list) carry over to later files. An exception on
     * any file stops the loop and discards the results gathered so far.
     */
    public static ArrayList<BeanResultadoFirma> firmarDocMasivoDirectorio(BeanParametrosFirma beanParametrosFirma) throws SAXException, ParserConfigurationException, IOException, KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, FaltaPropiedadException, GeneralSecurityException, TransformerException {
        LOGGER.log(Level.INFO, "Inicia firmarDocMasivoDirectorio.");
        ArrayList<String> listaPdfs = leerListaDePDFs(beanParametrosFirma.getDirectorio_origen_pdf());
        ArrayList<BeanResultadoFirma> listaBeanResultadoFirma = new ArrayList<BeanResultadoFirma>();
        for (int i = 0; i < listaPdfs.size(); i++) {
            beanParametrosFirma.setRuta_origen_pdf(listaPdfs.get(i));
            LOGGER.log(Level.INFO, "Inicia firma de directorio.");
            listaBeanResultadoFirma.add(CreateSignature.firmarDocDirectorio(beanParametrosFirma));
        }
        return listaBeanResultadoFirma;
    }

    /**
     * Each bean is signed separately through firmarDoc, and results keep the list order. An
     * exception stops the whole batch.
     */
    public static ArrayList<BeanResultadoFirma> firmarDocMasivoLista(ArrayList<BeanParametrosFirma> listaBeanParametrosFirma) throws SAXException, ParserConfigurationException, IOException, KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, FaltaPropiedadException, GeneralSecurityException, TransformerException {
        LOGGER.log(Level.INFO, "Inicia firma de documentos masivo por lista.");
        ArrayList<BeanResultadoFirma> listaBeanResultadoFirma = new ArrayList<BeanResultadoFirma>();

        for (int i = 0; i < listaBeanParametrosFirma.size(); i++) {
            String mensajeLog = "Inicia firma de lista: " + i + ".";
            LOGGER.log(Level.INFO, mensajeLog);
            listaBeanResultadoFirma.add(CreateSignature.firmarDoc(listaBeanParametrosFirma.get(i)));
        }

        return listaBeanResultadoFirma;
    }

    /**
     * cargaDatos runs first so that the suffix is resolved before the folder name is built. The
     * output folder is the source folder path with the suffix appended as plain text; for example
     * "C:\docs" and "_firmado" give "C:\docs_firmado". crearFirmaVisible then adds the suffix to
     * the file name as well.
     */
    public static BeanResultadoFirma firmarDocDirectorio(BeanParametrosFirma beanParametrosFirma) throws SAXException, ParserConfigurationException, IOException, KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, FaltaPropiedadException, GeneralSecurityException, TransformerException {
        beanParametrosFirma = cargaDatos(beanParametrosFirma);
        //se crea el directorio de acuerdo a sufijo doc firmado
        String directorio_destino = beanParametrosFirma.getDirectorio_origen_pdf() + beanParametrosFirma.getSufijo_doc_firmado();
        File directorio = new File(directorio_destino);
        // A failed mkdirs is only printed, and signing still goes ahead.
        if (!directorio.exists()) {
            if (directorio.mkdirs()) {
                System.out.println("Directorio creado");
            } else {
                System.out.println("Error al crear directorio");
            }
        }
        //se genera la ruta destino
        File newFile = new File(beanParametrosFirma.getRuta_origen_pdf());
        beanParametrosFirma.setRuta_destino_pdf(directorio_destino + File.separator + newFile.getName());
        BeanResultadoFirma beanResultadoFirma = CreateSignature.crearFirmaVisible(beanParametrosFirma);
        return beanResultadoFirma;
    }

    public static void crearFirmaMasivaDirectorioVisible() {

    }

    /**
     * Returns the absolute paths of the regular files in the folder, in listFiles order;
     * subfolders are ignored. The extension test ignores case, but a single non-PDF file clears
     * the list, so the whole batch signs nothing. A missing or unreadable folder, where listFiles
     * returns null, gives an empty list.
     */
    private static ArrayList<String> leerListaDePDFs(String directorio) {
        ArrayList<String> listaPdfs = new ArrayList<String>();

        File folder = new File(directorio);
        File[] listOfFiles = folder.listFiles();
        if (listOfFiles == null) {
            return listaPdfs;
        }

        for (int i = 0; i < listOfFiles.length; i++) {
            if (listOfFiles[i].isFile()) {
                String files = listOfFiles[i].getName();
                String rutaCompletaFile = listOfFiles[i].getAbsolutePath();
                if (files.toUpperCase().endsWith(".PDF")) {
                    listaPdfs.add(rutaCompletaFile);
                } else {
                    System.out.println("Todos los archivos deben ser PDFs");
                    listaPdfs.clear();
                    return listaPdfs;
                }
            }
        }
        return listaPdfs;
    }

    public static ArrayList<String[]> leerListaIdiomas() throws SAXException, ParserConfigurationException, IOException {
        // Passes on the language list read from the language XML.
        ArrayList<String[]> respXML = UtilXML_ConfigIdioma.leerXMLTodo();
        return respXML;
    }

    public static void actualizarIdiomaActivo(String idiomaActivo) throws SAXException, ParserConfigurationException, IOException {
        // Marks the chosen language as active in the language XML.
        UtilXML_ConfigIdioma.editarIdiomaXMLActivo(idiomaActivo);
    }

    /**
     * Completes the parameter bean in place and returns it. Values the caller left negative
     * (position, size, text size, letters), an empty suffix, and a null TSA list or image are
     * replaced from the XML configuration of the signature type. Default positions also depend on
     * the first page's size and rotation, and each type anchors them differently.
     */
    private static BeanParametrosFirma cargaDatos(BeanParametrosFirma beanParametrosFirma) throws SAXException, ParserConfigurationException, IOException {
        UtilXML_ConfigFirmaPe utilXMLConfigFirmaPe = new UtilXML_ConfigFirmaPe();
        HashMap<String, String> datosConfigXMLFirma = utilXMLConfigFirmaPe.leerConfigXMLFirmaPorNombre(beanParametrosFirma.getTipo_firma());

        ///para posiciones XY alto defecto
        float defecto_Y_alto = 75;
        // Box height used for the visto-bueno column capacity: the caller's height if it is
        // positive, otherwise the configured one.
        if (beanParametrosFirma.getAlto_firma() > 0) {
            defecto_Y_alto = beanParametrosFirma.getAlto_firma();
        } else {
            defecto_Y_alto = Float.parseFloat(datosConfigXMLFirma.get("alto_firma"));
        }
        // Fallback page size, used when the PDF reports no pages.
        float alto_pdf = 830f; //defecto
        float ancho_pdf = 600f;
        float rotacion_pdf = 0;
        // Only page 0 is measured, so the defaults assume every page has the first page's size.
        HashMap<Integer, BeanParametrosPaginaPDF> datosPDF = CreateSignature.obtieneParametrosPDF(beanParametrosFirma.getRuta_origen_pdf());
        if (datosPDF.size() > 0) {
            rotacion_pdf = datosPDF.get(0).getRotacion();
            // A page rotated by 90 or 270 degrees swaps width and height, so positions follow the
            // rotated page.
            if (rotacion_pdf == 90 || rotacion_pdf == 270) {
                alto_pdf = datosPDF.get(0).getAncho_pagina();
                ancho_pdf = datosPDF.get(0).getAlto_pagina();
            } else {
                alto_pdf = datosPDF.get(0).getAlto_pagina();
                ancho_pdf = datosPDF.get(0).getAncho_pagina();
            }
        }
        // Visto-bueno with no position given takes the next free slot from posicionNewVB, or the
        // configured default when the PDF has no entries. Here the configured y is an offset from
        // the top: a page of 830 and a configured value of 100 give y 730.
        if (beanParametrosFirma.getTipo_firma().equals("VISTO_BUENO")) {
            if (beanParametrosFirma.getPos_x() < 0 && beanParametrosFirma.getPos_y() < 0) {
                beanParametrosFirma.setNombre_interno_firma("VistoDigital");
                float[] posicionNuevaVB = CreateSignature.posicionNewVB(beanParametrosFirma.getRuta_origen_pdf(), alto_pdf, defecto_Y_alto);
                if (posicionNuevaVB[0] < 0 && posicionNuevaVB[1] < 0) {
                    beanParametrosFirma.setPos_x(Float.parseFloat(datosConfigXMLFirma.get("pos_firma_x")));
                    beanParametrosFirma.setPos_y(alto_pdf - Float.parseFloat(datosConfigXMLFirma.get("pos_firma_y")));
                } else {
                    beanParametrosFirma.setPos_x(posicionNuevaVB[0]);
                    beanParametrosFirma.setPos_y(posicionNuevaVB[1]);
                }
                if (posicionNuevaVB[3] == 0) {
                    beanParametrosFirma.setFirma_visible(false); //no visible
                }
            } else {
                if (beanParametrosFirma.getPos_x() < 0) {
                    beanParametrosFirma.setPos_x(Float.parseFloat(datosConfigXMLFirma.get("pos_firma_x")));
                }
                if (beanParametrosFirma.getPos_y() < 0) {
                    beanParametrosFirma.setPos_y(alto_pdf - Float.parseFloat(datosConfigXMLFirma.get("pos_firma_y")));
                }
            }
        } else if (beanParametrosFirma.getTipo_firma().equals("FIRMA_NUMERADA")) {
            float pos_xT = beanParametrosFirma.getPos_x();
            float pos_yT = beanParametrosFirma.getPos_y();

            float pos_x_firma_numeradaT = beanParametrosFirma.getPos_x_firma_numerada();
            float pos_y_firma_numeradaT = beanParametrosFirma.getPos_y_firma_numerada();

            if (pos_xT < 0) {
                beanParametrosFirma.setPos_x_firma_numerada(-1);
            } else {
                beanParametrosFirma.setPos_x_firma_numerada(pos_xT);
            }

            if (pos_yT < 0) {
                beanParametrosFirma.setPos_y_firma_numerada(-1);
            } else {
                beanParametrosFirma.setPos_y_firma_numerada(pos_yT);
            }

            if (pos_x_firma_numeradaT < 0) {
                beanParametrosFirma.setPos_x(Float.parseFloat(datosConfigXMLFirma.get("pos_firma_x")));
            } else {
                beanParametrosFirma.setPos_x(pos_x_firma_numeradaT);
            }

            if (pos_y_firma_numeradaT < 0) {
                beanParametrosFirma.setPos_y(Float.parseFloat(datosConfigXMLFirma.get("pos_firma_y")));
            } else {
                beanParametrosFirma.setPos_y(pos_y_firma_numeradaT);
            }

        } else if (beanParametrosFirma.getTipo_firma().equals("FIRMA_TITULAR")) {
            if (beanParametrosFirma.getPos_x() < 0) {
                beanParametrosFirma.setPos_x(ancho_pdf - Float.parseFloat(datosConfigXMLFirma.get("pos_firma_x")));
            }
            if (beanParametrosFirma.getPos_y() < 0) {
                beanParametrosFirma.setPos_y(Float.parseFloat(datosConfigXMLFirma.get("pos_firma_y")));
            }
        } else if (beanParametrosFirma.getTipo_firma().equals("FIRMA_POR_ENCARGO")) {
            if (beanParametrosFirma.getPos_x() < 0) {
                beanParametrosFirma.setPos_x(ancho_pdf - Float.parseFloat(datosConfigXMLFirma.get("pos_firma_x")));
            }
            if (beanParametrosFirma.getPos_y() < 0) {
                beanParametrosFirma.setPos_y(Float.parseFloat(datosConfigXMLFirma.get("pos_firma_y")));
            }
        } else if (beanParametrosFirma.getTipo_firma().equals("FIRMA_RECEPCION")) {
            if (beanParametrosFirma.getPos_x() < 0) {
                beanParametrosFirma.setPos_x(Float.parseFloat(datosConfigXMLFirma.get("pos_firma_x")));
            }
            if (beanParametrosFirma.getPos_y() < 0) {
                beanParametrosFirma.setPos_y(Float.parseFloat(datosConfigXMLFirma.get("pos_firma_y")));
            }
        } else if (beanParametrosFirma.getTipo_firma().equals("FIRMA_NOTIFICACION")) {
            if (beanParametrosFirma.getPos_x() < 0) {
                beanParametrosFirma.setPos_x(Float.parseFloat(datosConfigXMLFirma.get("pos_firma_x")));
            }
            if (beanParametrosFirma.getPos_y() < 0) {
                beanParametrosFirma.setPos_y(Float.parseFloat(datosConfigXMLFirma.get("pos_firma_y")));
            }
        } else {
            if (beanParametrosFirma.getPos_x() < 0) {
                beanParametrosFirma.setPos_x(Float.parseFloat(datosConfigXMLFirma.get("pos_firma_x")));
            }
            if (beanParametrosFirma.getPos_y() < 0) {
                beanParametrosFirma.setPos_y(Float.parseFloat(datosConfigXMLFirma.get("pos_firma_y")));
            }
        }
        // Second visto-bueno pass, reached only if both coordinates are still negative after the
        // branch above. It names the field "VistoBueno" and takes posicionNewVB's answer with no
        // configured fallback.
        if (beanParametrosFirma.getPos_y() < 0 && beanParametrosFirma.getPos_x() < 0 && beanParametrosFirma.getTipo_firma().equals("VISTO_BUENO")) {
            beanParametrosFirma.setNombre_interno_firma("VistoBueno");
            float[] posicionNuevaVB = CreateSignature.posicionNewVB(beanParametrosFirma.getRuta_origen_pdf(), alto_pdf, defecto_Y_alto);
            beanParametrosFirma.setPos_x(posicionNuevaVB[0]);
            beanParametrosFirma.setPos_y(posicionNuevaVB[1]);
        }
        // Negative means unset for these four numbers, and zero is kept as given. Example: a
        // height of 0 stays 0 here, although the box height above treated it as unset and used the
        // configured value.
        if (beanParametrosFirma.getAncho_firma() < 0) {
            beanParametrosFirma.setAncho_firma(Float.parseFloat(datosConfigXMLFirma.get("ancho_firma")));
        }
        if (beanParametrosFirma.getAlto_firma() < 0) {
            beanParametrosFirma.setAlto_firma(Float.parseFloat(datosConfigXMLFirma.get("alto_firma")));
        }
        if (beanParametrosFirma.getTamano_texto() < 0) {
            beanParametrosFirma.setTamano_texto(Integer.parseInt(datosConfigXMLFirma.get("tamano_texto")));
        }
        if (beanParametrosFirma.getNumero_letras() < 0) {
            beanParametrosFirma.setNumero_letras(Integer.parseInt(datosConfigXMLFirma.get("numero_letras")));
        }
        // The suffix must not be null; an empty string selects the configured suffix.
        if (beanParametrosFirma.getSufijo_doc_firmado().equals("")) {
            beanParametrosFirma.setSufijo_doc_firmado(datosConfigXMLFirma.get("sufijo_doc_firmado"));
        }
        // A null TSA list loads the configured list, while an empty list is kept as it is.
        if (beanParametrosFirma.getListaTsa() == null) {
            beanParametrosFirma.setListaTsa(utilXMLConfigFirmaPe.leerXMLListaTSA());
        }

        //Imagen base64
        String ruta_temp_images = Parametros.getRuta_temp(); //parámetro llamado y obtenido de la clase Parametros
        String ruta_local_images = Parametros.getRuta_images();

        // A Base64 image is decoded into a randomly named .jpg in the temp folder and replaces any
        // image path already set. estadoImagenB64 tells crearFirmaVisible to delete that file
        // after visible signing.
        if (beanParametrosFirma.getImagenB64() != null) {
            String extension = "jpg";
            String nombreImagen = UtilsImagen.generaNombreImagenAleatorio(extension);
            String imgPath = Paths.get(ruta_temp_images, nombreImagen).toString();
            Codificacion.decodeFileToBase64Binary(beanParametrosFirma.getImagenB64(), imgPath);
            beanParametrosFirma.setImagen(imgPath);
            beanParametrosFirma.setEstadoImagenB64(true);
            beanParametrosFirma.setNombreImagenB64(nombreImagen);

        }

        //Imagen
        if (beanParametrosFirma.getImagen() == null) {
            String ruta_logo = ruta_local_images + datosConfigXMLFirma.get("imagen");
            beanParametrosFirma.setImagen(ruta_logo);
        }

        return beanParametrosFirma;
    }

    /**
     * Reads per-page parameters keyed by page index through ShowSignature. It matches
     * obtieneParametrosPDF apart from the log text; cargaDatos calls the other one.
     */
    public static HashMap<Integer, BeanParametrosPaginaPDF> obtieneparametrosPDF(String rutaPDF) throws IOException {
        LOGGER.log(Level.INFO, "Inicia obtener parametros de pdf.");
        ShowSignature show = new ShowSignature();
        HashMap<Integer, BeanParametrosPaginaPDF> datosPDF = show.obtieneParametrosPDf(rutaPDF);
        return datosPDF;
    }

    /**
     * The variant cargaDatos uses; it reads key 0 of the returned map as the first page.
     */
    public static HashMap<Integer, BeanParametrosPaginaPDF> obtieneParametrosPDF(String rutaPDF) throws IOException {
        LOGGER.log(Level.INFO, "Inicia obtener parametros de pdf 2.");
        ShowSignature show = new ShowSignature();
        HashMap<Integer, BeanParametrosPaginaPDF> datosPDF = show.obtieneParametrosPDf(rutaPDF);
        return datosPDF;
    }

    /**
     * Returns the text between "CN=" and the next comma; for example "O=ABC, CN=XYZ, C=PE" gives
     * "XYZ". With no "CN=", or with CN as the last attribute and no comma after it, the result is
     * an empty string.
     */
    private static String parseaCN(String sujeto) {
        String CNSujeto = "";
        int posCN = sujeto.indexOf("CN=");
        if (posCN == -1) {
            return CNSujeto;
        }
        String CNTem = sujeto.substring(posCN);

        int posComa = CNTem.indexOf(",");
        if (posComa == -1) {
            return CNSujeto;
        }

        CNSujeto = CNTem.substring(3, posComa);

        return CNSujeto;
    }
}
