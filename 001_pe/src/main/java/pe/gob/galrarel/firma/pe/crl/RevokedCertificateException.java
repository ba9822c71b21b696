package pe.gob.galrarel.firma.pe.crl;

import java.security.GeneralSecurityException;

// El certificado figura en la CRL de su emisor.
public class RevokedCertificateException extends GeneralSecurityException {
    /**
     * Extends GeneralSecurityException, so callers that catch that type also catch a revocation.
     */
    public RevokedCertificateException(String mensaje) { super(mensaje); }
}
