package pe.gob.galrarel.firma.pe.signature;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.cms.CMSTypedData;

/**
 * Contenido a firmar en CMS: los bytes del PDF cubiertos por el /ByteRange de la firma,
 * leidos una sola vez del flujo que entrega PDFBox.
 */
public class CMSProcessableInputStream implements CMSTypedData {

    private final InputStream contenido;

    public CMSProcessableInputStream(InputStream contenido) {
        this.contenido = contenido;
    }

    @Override
    public ASN1ObjectIdentifier getContentType() {
        return CMSObjectIdentifiers.data;
    }

    @Override
    public void write(OutputStream out) throws IOException {
        try (InputStream entrada = contenido) {
            entrada.transferTo(out);
        }
    }

    @Override
    public Object getContent() {
        return contenido;
    }
}
