package pe.gob.galrarel.firma.pe.cert;

import java.security.GeneralSecurityException;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bouncycastle.cert.ocsp.OCSPException;

import pe.gob.galrarel.firma.pe.crl.CRLUtils;
import pe.gob.galrarel.firma.pe.crl.RevokedCertificateException;

// Revision de un certificado contra las CRLs de sus puntos de distribucion, a una fecha dada.
public class CertificateVerifier {

    private static final Logger LOGGER = Logger.getLogger("pe.gob.galrarel.firma.pe");

    // [0] revocado, [1] CRL expirada a la fecha (nextUpdate anterior), [2] CRL aun no vigente (thisUpdate posterior),
    // [3] firma de la CRL verificada con la llave del emisor, [4] el uso de llave del emisor permite firmar CRLs.
    // El emisor se busca en la cadena por su sujeto (un certificado autofirmado es su propio emisor).
    public static Boolean[] revisarRevocaciones(X509Certificate certificado, Set<X509Certificate> cadena, Date fecha) throws CertificateVerificationException, RevokedCertificateException, OCSPException, GeneralSecurityException {
        X509Certificate emisor = null;
        if (certificado.getIssuerX500Principal().equals(certificado.getSubjectX500Principal())) {
            emisor = certificado;
        } else if (cadena != null) {
            for (X509Certificate c : cadena) {
                if (c.getSubjectX500Principal().equals(certificado.getIssuerX500Principal())) {
                    emisor = c;
                }
            }
        }
        if (emisor == null) {
            throw new CertificateVerificationException("No se encontro el emisor de " + certificado.getSubjectX500Principal());
        }
        List<X509CRL> crls = CRLUtils.obtenerCRLs(certificado);
        if (crls.isEmpty()) {
            throw new CertificateVerificationException("No se pudo obtener la CRL de " + certificado.getSubjectX500Principal());
        }
        boolean expirada = false, noVigente = false, firmaCorrecta = true;
        for (X509CRL crl : crls) {
            X509CRLEntry entrada = crl.getRevokedCertificate(certificado);
            if (entrada != null && !entrada.getRevocationDate().after(fecha)) {
                throw new RevokedCertificateException("Certificado revocado el " + entrada.getRevocationDate() + ": " + certificado.getSubjectX500Principal());
            }
            expirada |= crl.getNextUpdate() != null && crl.getNextUpdate().before(fecha);
            noVigente |= crl.getThisUpdate().after(fecha);
            try {
                crl.verify(emisor.getPublicKey());
            } catch (GeneralSecurityException e) {
                LOGGER.log(Level.WARNING, "Firma de la CRL no valida: " + e.getMessage());
                firmaCorrecta = false;
            }
        }
        // Sin extension de uso de llave no hay restriccion (RFC 5280).
        boolean firmaCrl = emisor.getKeyUsage() == null || emisor.getKeyUsage()[6];
        return new Boolean[] { false, expirada, noVigente, firmaCorrecta, firmaCrl };
    }
}
