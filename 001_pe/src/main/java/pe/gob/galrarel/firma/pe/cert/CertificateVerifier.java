package pe.gob.galrarel.firma.pe.cert;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Set;
import org.bouncycastle.cert.ocsp.OCSPException;
import pe.gob.galrarel.firma.pe.crl.RevokedCertificateException;

// PENDIENTE
public class CertificateVerifier {
    public static Boolean[] revisarRevocaciones(X509Certificate certificado, Set<X509Certificate> cadena, Date fecha) throws CertificateVerificationException, RevokedCertificateException, OCSPException, GeneralSecurityException { throw new UnsupportedOperationException("PENDIENTE"); }
}
