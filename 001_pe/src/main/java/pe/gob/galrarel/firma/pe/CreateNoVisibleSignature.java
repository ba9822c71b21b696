/*
 * Signs a PDF with a detached CMS (PKCS#7) signature and saves it as an incremental update,
 * writing the output file only after the whole signing has succeeded. The constructor loads the
 * key and chain. firmar adds the PDSignature, and PDFBox calls back firmarContenido either during
 * saveIncremental or, with external signing, on the content from
 * saveIncrementalForExternalSigning. firmarContenido builds the CMS on the JavaFX thread through
 * firmarEnVista and, when TSAs are given, adds an RFC 3161 timestamp from the first one that
 * answers. Every error goes through fallo, which sets estado false, and firmar does nothing while
 * estado stays false.
 */
package pe.gob.galrarel.firma.pe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.file.Files;
import java.security.Key;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.ExternalSigningSupport;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureInterface;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureOptions;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampToken;

import pe.gob.galrarel.firma.pe.bean.BeanParametrosFirma;
import pe.gob.galrarel.firma.pe.bean.BeanTsa;
import pe.gob.galrarel.firma.pe.signature.CMSProcessableInputStream;
import pe.gob.galrarel.firma.pe.views.ProgressSing;

/**
 * Firma PAdES (CMS separado, SHA-256 con RSA, cadena incluida) guardada de forma incremental para que
 * las firmas anteriores sigan validas. Sin apariencia; CreateVisibleSignature usa este mismo proceso.
 */
public class CreateNoVisibleSignature {

    private static final Logger LOGGER = Logger.getLogger("pe.gob.galrarel.firma.pe");
    // Bytes reservados en /Contents para el CMS; con sello de tiempo se reserva el doble
    private static final int TAMANO_FIRMA = 20000;
    /**
     * Upper bound for the wait in firmarEnVista on the JavaFX signing task; after it the wait
     * throws TimeoutException.
     */
    private static final long ESPERA_FIRMA_MINUTOS = 5;
    /**
     * Shared by all instances and read or written only under the class lock in firmarEnVista, so
     * the toolkit is started at most once per process.
     */
    private static boolean javaFxIniciado = false;
    /**
     * Remembers a failed toolkit start, so later calls fail at once with the same exception
     * instead of queueing work that never runs.
     */
    private static IllegalStateException errorJavaFx;

    private PrivateKey llave;
    private Certificate[] cadena;
    /**
     * Starts true; fallo sets it false, and firmar returns at once while it is false, so a failed
     * constructor blocks signing.
     */
    private boolean estado = true;
    private String mensaje;
    private String errorDetMsg;
    private boolean externalSigning;

    /** Apariencia visible: se aplica al campo de firma recien agregado, antes de guardar. */
    interface Apariencia {
        void aplicar(PDDocument doc, PDSignatureField campo, PDSignature firma) throws Exception;
    }

    /**
     * Needs both a PrivateKey and a non-empty chain for the alias; otherwise fallo records the
     * problem and llave stays null. Exceptions such as a wrong PIN are also recorded, not thrown.
     */
    public CreateNoVisibleSignature(KeyStore keystore, char[] pin, String alias) {
        try {
            Key clave = keystore.getKey(alias, pin);
            cadena = keystore.getCertificateChain(alias);
            if (clave instanceof PrivateKey && cadena != null && cadena.length > 0) {
                llave = (PrivateKey) clave;
                return;
            }
            fallo("El certificado " + alias + " no existe en el almacen o no tiene llave privada.", null);
        } catch (Exception e) {
            fallo("No se pudo leer el certificado " + alias + ".", e);
        }
    }

    public boolean isEstado() {
        return estado;
    }

    public void setEstado(boolean estado) {
        this.estado = estado;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public String getErrorDetMsg() {
        return errorDetMsg;
    }

    // true: PDFBox entrega el contenido y la firma se inserta despues (ExternalSigningSupport)
    public void setExternalSigning(boolean externalSigning) {
        this.externalSigning = externalSigning;
    }

    public void signDetached(File entrada, File salida, ArrayList<BeanTsa> listaTsa, BeanParametrosFirma parametros) {
        // parametros must not be null; the signature gets its field name and reason from it and
        // has no appearance.
        firmar(entrada, salida, listaTsa, parametros.getNombre_interno_firma(), parametros.getNuevo_motivo_firma(), null);
    }

    /** Firma entrada en salida; ante cualquier error deja estado false y un mensaje, y no escribe salida. */
    void firmar(File entrada, File salida, ArrayList<BeanTsa> listaTsa, String nombreCampo, String motivo, Apariencia apariencia) {
        // Checked first so the message from an earlier failure, such as in the constructor, is not
        // overwritten.
        if (!estado) {
            return;
        }
        if (entrada == null || !entrada.isFile()) {
            fallo("El documento pdf no existe", null);
            return;
        }
        try {
            // The signed PDF is held in memory, so salida is written only if loading, signing and
            // saving all succeed.
            ByteArrayOutputStream firmado = new ByteArrayOutputStream();
            try (PDDocument doc = PDDocument.load(entrada); SignatureOptions opciones = new SignatureOptions()) {
                // A null or blank name becomes "FirmaDigital", and nombreUnico then adds a number
                // if it is taken, e.g. "FirmaDigital2".
                String nombre = nombreUnico(doc, nombreCampo == null || nombreCampo.trim().isEmpty() ? "FirmaDigital" : nombreCampo.trim());
                PDSignature firma = new PDSignature();
                firma.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
                firma.setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
                // cadena[0] is taken as the signer certificate; its CN becomes the /Name shown as
                // the signer.
                firma.setName(nombreComun((X509Certificate) cadena[0]));
                firma.setReason(motivo);
                firma.setSignDate(Calendar.getInstance());
                // 20000 bytes without TSAs, 40000 with at least one, because the timestamp token
                // is embedded inside the CMS.
                opciones.setPreferredSignatureSize(listaTsa == null || listaTsa.isEmpty() ? TAMANO_FIRMA : 2 * TAMANO_FIRMA);
                // PDFBox passes the signed byte ranges, which exclude the /Contents gap, to this
                // callback.
                SignatureInterface firmante = contenido -> firmarContenido(contenido, listaTsa);
                // With external signing no signer is registered, so PDFBox leaves the placeholder
                // and the same lambda is called by hand after saving.
                doc.addSignature(firma, externalSigning ? null : firmante, opciones);
                for (PDSignatureField campo : doc.getSignatureFields()) {
                    // Compares /V by reference to find the field PDFBox linked to this signature;
                    // the other signature fields are left unchanged.
                    if (campo.getCOSObject().getDictionaryObject(COSName.V) == firma.getCOSObject()) {
                        campo.setPartialName(nombre);
                        if (apariencia != null) {
                            // Runs before saving, so the widgets and appearance streams it creates
                            // become part of the incremental update.
                            apariencia.aplicar(doc, campo, firma);
                        }
                    }
                }
                if (externalSigning) {
                    ExternalSigningSupport externa = doc.saveIncrementalForExternalSigning(firmado);
                    // getContent gives the bytes to sign, and setSignature writes the CMS into the
                    // reserved gap.
                    externa.setSignature(firmante.sign(externa.getContent()));
                } else {
                    doc.saveIncremental(firmado);
                }
            }
            Files.write(salida.toPath(), firmado.toByteArray());
            mensaje = "El documento ha sido firmado correctamente.";
            LOGGER.log(Level.INFO, "Documento firmado: " + salida);
        } catch (Exception e) {
            // Any error, including one from firmarContenido, ends here; salida is not written.
            fallo("No se pudo firmar el documento: " + e.getMessage(), e);
        }
    }

    /**
     * Wraps every CMS failure in IOException because the SignatureInterface callback can only
     * throw IOException.
     */
    private byte[] firmarContenido(InputStream contenido, ArrayList<BeanTsa> listaTsa) throws IOException {
        CMSSignedData datos;
        try {
            datos = firmarEnVista(new CMSProcessableInputStream(contenido), cadena, llave);
        } catch (Exception e) {
            throw new IOException("error en la firma CMS (" + e + ")", e);
        }
        if (datos == null) {
            throw new IOException("la firma CMS no se completo");
        }
        if (listaTsa != null && !listaTsa.isEmpty()) {
            // If no TSA answers this throws, so signing fails instead of producing a signature
            // without a timestamp.
            datos = agregarSelloTiempo(datos, listaTsa);
        }
        // The DER bytes must fit in the size reserved with setPreferredSignatureSize.
        return datos.getEncoded(ASN1Encoding.DER);
    }

    /**
     * Firma CMS mediante views.ProgressSing en el hilo de JavaFX (el toolkit se inicia una vez por proceso);
     * quien llama espera el resultado (TimeoutException si no llega). null: la firma fallo.
     */
    static CMSSignedData firmarEnVista(CMSProcessableInputStream contenido, Certificate[] cadena, PrivateKey llave) throws Exception {
        // The lock covers only the toolkit start state; the signing task below runs and is awaited
        // outside it.
        synchronized (CreateNoVisibleSignature.class) {
            if (errorJavaFx != null) {
                // un toolkit que no arranco no se reintenta: Platform.runLater esperaria para siempre
                throw errorJavaFx;
            }
            if (!javaFxIniciado) {
                try {
                    // Platform.startup throws IllegalStateException when the toolkit is already
                    // running, which counts as started.
                    Platform.startup(() -> { });
                } catch (IllegalStateException yaIniciado) {
                    LOGGER.log(Level.FINE, "JavaFX ya estaba iniciado.");
                } catch (RuntimeException | Error e) {
                    errorJavaFx = new IllegalStateException("No se pudo iniciar JavaFX: " + e, e);
                    throw errorJavaFx;
                }
                // Keeps the JavaFX thread alive after its windows close, so later signatures reuse
                // the same toolkit.
                Platform.setImplicitExit(false);
                javaFxIniciado = true;
            }
        }
        // A FutureTask lets this thread block for the result and receive any exception thrown on
        // the JavaFX thread.
        FutureTask<CMSSignedData> tarea = new FutureTask<>(() -> new ProgressSing().initSing(contenido, cadena, llave));
        if (Platform.isFxApplicationThread()) {
            // Already on the JavaFX thread: queueing with runLater and then waiting would block
            // forever, so the task runs inline.
            tarea.run();
        } else {
            Platform.runLater(tarea);
        }
        try {
            // holgado: en Windows el proveedor del certificado puede pedir el PIN durante la firma
            return tarea.get(ESPERA_FIRMA_MINUTOS, TimeUnit.MINUTES);
        } catch (ExecutionException e) {
            // Rethrows the task's own exception; a cause that is an Error stays wrapped in the
            // ExecutionException.
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    // Sello de tiempo RFC 3161 sobre el valor de la firma, de la primera TSA que responda
    private static CMSSignedData agregarSelloTiempo(CMSSignedData datos, ArrayList<BeanTsa> listaTsa) throws IOException {
        // Only the first signer is stamped, and replaceSigners leaves a store that holds just that
        // stamped signer.
        SignerInformation firmante = datos.getSignerInfos().getSigners().iterator().next();
        StringBuilder errores = new StringBuilder();
        for (BeanTsa tsa : listaTsa) {
            try {
                TimeStampToken sello = pedirSello(tsa.getUrl(), firmante.getSignature());
                Attribute atributo = new Attribute(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken,
                        new DERSet(sello.toCMSSignedData().toASN1Structure()));
                // The token replaces the signer's unsigned attributes; the signed attributes and
                // the signature value stay as they are.
                SignerInformation sellado = SignerInformation.replaceUnsignedAttributes(firmante, new AttributeTable(atributo));
                return CMSSignedData.replaceSigners(datos, new SignerInformationStore(sellado));
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "La TSA " + tsa.getUrl() + " no respondio: " + e);
                errores.append(' ').append(tsa.getUrl()).append(" (").append(e.getMessage()).append(')');
            }
        }
        // The message lists each TSA URL with its error, in list order.
        throw new IOException("ninguna TSA entrego el sello de tiempo:" + errores);
    }

    private static TimeStampToken pedirSello(String url, byte[] valorFirma) throws Exception {
        TimeStampRequestGenerator generador = new TimeStampRequestGenerator();
        // Asks the TSA to include its certificate in the token.
        generador.setCertReq(true);
        // The imprint is the SHA-256 of the signature value, with a random 64-bit nonce.
        TimeStampRequest solicitud = generador.generate(TSPAlgorithms.SHA256,
                MessageDigest.getInstance("SHA-256").digest(valorFirma), new BigInteger(64, new SecureRandom()));
        HttpURLConnection conexion = (HttpURLConnection) URI.create(url).toURL().openConnection();
        // Connect timeout 10 s and read timeout 30 s, so a silent TSA costs at most about 40 s
        // before the next is tried.
        conexion.setConnectTimeout(10000);
        conexion.setReadTimeout(30000);
        conexion.setDoOutput(true);
        conexion.setRequestMethod("POST");
        conexion.setRequestProperty("Content-Type", "application/timestamp-query");
        try (OutputStream os = conexion.getOutputStream()) {
            os.write(solicitud.getEncoded());
        }
        TimeStampResponse respuesta;
        try (InputStream is = conexion.getInputStream()) {
            respuesta = new TimeStampResponse(is);
        }
        // Throws when the response does not match the request, for example a different nonce or
        // imprint.
        respuesta.validate(solicitud);
        // Turns a missing token into an IOException that carries the TSA's status text.
        if (respuesta.getTimeStampToken() == null) {
            throw new IOException("respuesta sin sello: " + respuesta.getStatusString());
        }
        return respuesta.getTimeStampToken();
    }

    // Nombre del campo de firma, con sufijo numerico si ya existe en el documento
    private static String nombreUnico(PDDocument doc, String base) {
        // Holds the fully qualified names of all form fields; without an AcroForm the set stays
        // empty and base is returned.
        Set<String> usados = new HashSet<>();
        PDAcroForm formulario = doc.getDocumentCatalog().getAcroForm();
        if (formulario != null) {
            for (PDField campo : formulario.getFieldTree()) {
                usados.add(campo.getFullyQualifiedName());
            }
        }
        String nombre = base;
        // The counter starts at 2: if "Firma" and "Firma2" exist, the result is "Firma3".
        for (int i = 2; usados.contains(nombre); i++) {
            nombre = base + i;
        }
        return nombre;
    }

    static String nombreComun(X509Certificate certificado) {
        RDN[] cn = X500Name.getInstance(certificado.getSubjectX500Principal().getEncoded()).getRDNs(BCStyle.CN);
        // Uses the first CN of the subject, or the whole RFC 2253 subject name when there is no
        // CN.
        return cn.length > 0 ? IETFUtils.valueToString(cn[0].getFirst().getValue()) : certificado.getSubjectX500Principal().getName();
    }

    private void fallo(String texto, Exception e) {
        estado = false;
        mensaje = texto;
        // Keeps the exception text when there is one; otherwise repeats the message.
        errorDetMsg = e == null ? texto : e.toString();
        LOGGER.log(Level.SEVERE, texto, e);
    }
}
