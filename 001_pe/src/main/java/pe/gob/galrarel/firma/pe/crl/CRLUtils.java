package pe.gob.galrarel.firma.pe.crl;

import java.security.cert.X509Certificate;

// PENDIENTE
public class CRLUtils {
    public static Boolean[] verificaCertificadoCRLs(X509Certificate certificado) { throw new UnsupportedOperationException("PENDIENTE"); }
}
