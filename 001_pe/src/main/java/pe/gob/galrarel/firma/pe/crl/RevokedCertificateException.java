package pe.gob.galrarel.firma.pe.crl;

import java.security.GeneralSecurityException;

// PENDIENTE
public class RevokedCertificateException extends GeneralSecurityException {
    public RevokedCertificateException(String mensaje) { super(mensaje); }
}
