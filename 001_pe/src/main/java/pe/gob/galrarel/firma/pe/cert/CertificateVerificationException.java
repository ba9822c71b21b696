package pe.gob.galrarel.firma.pe.cert;

import java.security.GeneralSecurityException;

// No se pudo revisar el certificado: falta su emisor o su CRL.
public class CertificateVerificationException extends GeneralSecurityException {
    public CertificateVerificationException(String mensaje) { super(mensaje); }
}
