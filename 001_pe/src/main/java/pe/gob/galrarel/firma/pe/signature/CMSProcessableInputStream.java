package pe.gob.galrarel.firma.pe.signature;

import java.io.IOException;
import java.io.OutputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.cms.CMSTypedData;

// PENDIENTE
public class CMSProcessableInputStream implements CMSTypedData {
    public ASN1ObjectIdentifier getContentType() { throw new UnsupportedOperationException("PENDIENTE"); }
    public void write(OutputStream out) throws IOException { throw new UnsupportedOperationException("PENDIENTE"); }
    public Object getContent() { throw new UnsupportedOperationException("PENDIENTE"); }
}
