/*
 * Reads the signature configuration XML at Parametros.getRuta_configXml(), parsing the file again
 * on every call with nothing cached. One method returns the fields of the first <firma> whose
 * tipo_firma matches; the other collects the non-blank <url> of each <tsa>. Both go through texto,
 * which yields the trimmed text of the first matching descendant, or an empty string when there is
 * none.
 */
package pe.gob.galrarel.firma.pe.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import pe.gob.galrarel.firma.pe.bean.BeanTsa;
import pe.gob.galrarel.firma.pe.bean.Parametros;

// Lee CONFIG_FIRMA_PERU.xml: <firma> por tipo de firma y la lista <lista_tsa>.
public class UtilXML_ConfigFirmaPe {

    /**
     * Every key listed here is put in the returned map, with an empty string when its tag is
     * missing, so callers never get null for these keys.
     */
    private static final String[] CAMPOS = {"id", "tipo_firma", "name", "motivo", "imagen", "pos_firma_x", "pos_firma_y",
        "ancho_firma", "alto_firma", "tamano_texto", "numero_letras", "formato_fecha", "sufijo_doc_firmado", "firma_visible"};

    public HashMap<String, String> leerConfigXMLFirmaPorNombre(String tipo_firma) throws SAXException, ParserConfigurationException, IOException {
        NodeList firmas = leerDocumento().getElementsByTagName("firma");
        for (int i = 0; i < firmas.getLength(); i++) {
            Element firma = (Element) firmas.item(i);
            // The match is exact and case-sensitive on the trimmed text; the first matching
            // <firma> is returned and later ones are ignored.
            if (texto(firma, "tipo_firma").equals(tipo_firma)) {
                HashMap<String, String> datos = new HashMap<String, String>();
                for (String campo : CAMPOS) {
                    datos.put(campo, texto(firma, campo));
                }
                return datos;
            }
        }
        throw new IOException("No existe la configuracion del tipo de firma " + tipo_firma + " en " + Parametros.getRuta_configXml());
    }

    public ArrayList<BeanTsa> leerXMLListaTSA() throws SAXException, ParserConfigurationException, IOException {
        ArrayList<BeanTsa> lista = new ArrayList<BeanTsa>();
        NodeList tsas = leerDocumento().getElementsByTagName("tsa");
        for (int i = 0; i < tsas.getLength(); i++) {
            String url = texto((Element) tsas.item(i), "url");
            // A <tsa> without a url, or with a blank one, is skipped.
            if (!url.isEmpty()) {
                BeanTsa tsa = new BeanTsa();
                tsa.setUrl(url);
                lista.add(tsa);
            }
        }
        return lista;
    }

    private static Document leerDocumento() throws SAXException, ParserConfigurationException, IOException {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(Parametros.getRuta_configXml()));
    }

    private static String texto(Element padre, String etiqueta) {
        NodeList nodos = padre.getElementsByTagName(etiqueta);
        // getElementsByTagName searches all descendants, not only direct children.
        return nodos.getLength() == 0 ? "" : nodos.item(0).getTextContent().trim();
    }
}
