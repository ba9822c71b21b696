/*
 * Finds the CRL distribution point URIs in a certificate, fetches one CRL per URI and reports
 * whether the certificate appears in any of them. Both public methods go through obtenerCRL, which
 * first reads a file named by the SHA-256 of the URL under Parametros.getRuta_cache() and
 * otherwise downloads; the cache is used only when Parametros.getRuta_configuracion() is set. A
 * failure at any step is logged on the shared library logger and skipped, so callers get fewer
 * CRLs rather than an exception.
 */
package pe.gob.galrarel.firma.pe.crl;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;

import pe.gob.galrarel.firma.pe.bean.Parametros;

// CRLs de los puntos de distribucion (URLs http o file) de un certificado, guardadas en la carpeta cache/ de la aplicacion.
public class CRLUtils {

    private static final Logger LOGGER = Logger.getLogger("pe.gob.galrarel.firma.pe");

    // [0]: el certificado figura en alguna de sus CRLs. Sin punto de distribucion o sin CRL disponible: no revocado.
    public static Boolean[] verificaCertificadoCRLs(X509Certificate certificado) {
        boolean revocado = false;
        // One CRL listing the certificate is enough, and |= keeps true once set; with an empty CRL
        // list the loop never runs and the result is false.
        for (X509CRL crl : obtenerCRLs(certificado)) {
            revocado |= crl.isRevoked(certificado);
        }
        return new Boolean[] { revocado };
    }

    // Las CRLs que se pudieron obtener (lista vacia si ninguna).
    public static List<X509CRL> obtenerCRLs(X509Certificate certificado) {
        List<X509CRL> crls = new ArrayList<>();
        List<String> urls = obtenerUrlsCRL(certificado);
        if (urls.isEmpty()) {
            LOGGER.log(Level.INFO, "El certificado no tiene puntos de distribucion de CRL: " + certificado.getSubjectX500Principal());
        }
        // URLs are tried in extension order; a null from obtenerCRL (no usable cache and a failed
        // download) is dropped, so the list can be shorter than the URL count.
        for (String url : urls) {
            X509CRL crl = obtenerCRL(url);
            if (crl != null) {
                crls.add(crl);
            }
        }
        return crls;
    }

    private static List<String> obtenerUrlsCRL(X509Certificate certificado) {
        List<String> urls = new ArrayList<>();
        // getExtensionValue returns the value still wrapped in a DER OCTET STRING, which
        // parseExtensionValue unwraps before CRLDistPoint reads it.
        byte[] extension = certificado.getExtensionValue(Extension.cRLDistributionPoints.getId());
        if (extension == null) {
            return urls;
        }
        try {
            CRLDistPoint puntos = CRLDistPoint.getInstance(JcaX509ExtensionUtils.parseExtensionValue(extension));
            for (DistributionPoint punto : puntos.getDistributionPoints()) {
                DistributionPointName nombre = punto.getDistributionPoint();
                // Only full-name distribution points are read; a point named relative to the CRL
                // issuer is skipped.
                if (nombre != null && nombre.getType() == DistributionPointName.FULL_NAME) {
                    for (GeneralName gn : GeneralNames.getInstance(nombre.getName()).getNames()) {
                        // Only URI general names are kept; directory names and other forms are
                        // ignored.
                        if (gn.getTagNo() == GeneralName.uniformResourceIdentifier) {
                            urls.add(DERIA5String.getInstance(gn.getName()).getString());
                        }
                    }
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            // A malformed extension is logged and the URLs collected before the failure are still
            // returned.
            LOGGER.log(Level.WARNING, "No se pudo leer los puntos de distribucion de CRL: " + e.getMessage());
        }
        return urls;
    }

    // Usa la copia de cache mientras no pase su nextUpdate; si no, descarga y guarda. Si la descarga falla, la copia vieja.
    private static X509CRL obtenerCRL(String url) {
        File cache = archivoCache(url);
        X509CRL guardada = null;
        if (cache != null && cache.isFile()) {
            try {
                guardada = leerCRL(Files.readAllBytes(cache.toPath()));
                // The cached copy is reused only while its nextUpdate lies in the future; one
                // without nextUpdate is downloaded again, but stays in guardada as the fallback.
                if (guardada.getNextUpdate() != null && guardada.getNextUpdate().after(new Date())) {
                    return guardada;
                }
            } catch (IOException | GeneralSecurityException e) {
                LOGGER.log(Level.WARNING, "CRL en cache no legible " + cache + ": " + e.getMessage());
            }
        }
        try {
            URLConnection conexion = new URL(url).openConnection();
            conexion.setConnectTimeout(10000);
            conexion.setReadTimeout(30000);
            byte[] bytes;
            try (InputStream in = conexion.getInputStream()) {
                bytes = in.readAllBytes();
            }
            // The bytes are parsed before the cache is written, so a response that is not a CRL
            // never replaces the file.
            X509CRL crl = leerCRL(bytes);
            if (cache != null) {
                // mkdirs creates the cache folder on first use, and Files.write replaces any
                // previous file for this URL.
                cache.getParentFile().mkdirs();
                Files.write(cache.toPath(), bytes);
            }
            return crl;
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            // On any failure the cached CRL is returned even if it has expired, or null when there
            // was no cache file or it could not be parsed.
            LOGGER.log(Level.WARNING, "No se pudo descargar la CRL " + url + ": " + e);
            return guardada;
        }
    }

    private static X509CRL leerCRL(byte[] bytes) throws GeneralSecurityException {
        return (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(new ByteArrayInputStream(bytes));
    }

    private static File archivoCache(String url) {
        // Without a configuration path there is no cache location, so null turns off both reading
        // and writing the cache.
        if (Parametros.getRuta_configuracion() == null) {
            return null;
        }
        try {
            byte[] resumen = MessageDigest.getInstance("SHA-256").digest(url.getBytes(StandardCharsets.UTF_8));
            // The name is the SHA-256 of the URL as 64 hex digits plus .crl; %064x pads with
            // leading zeros, so a digest starting with a zero byte still gives 64 characters.
            return new File(Parametros.getRuta_cache(), String.format("%064x", new BigInteger(1, resumen)) + ".crl");
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
