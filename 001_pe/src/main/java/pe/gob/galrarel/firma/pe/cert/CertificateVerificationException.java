package pe.gob.galrarel.firma.pe.cert;

import java.security.GeneralSecurityException;

// PENDIENTE
public class CertificateVerificationException extends GeneralSecurityException {
    public CertificateVerificationException(String mensaje) { super(mensaje); }
}
