/*
 * Reads and rewrites the language list in the file at Parametros.getRuta_configXmlIdiomas().
 * leerXMLTodo returns every <idioma> as a name and a normalised active flag; editarIdiomaXMLActivo
 * parses the file, checks that the name exists, sets each <activo> and writes the whole document
 * back through guardar. Each call parses the file again, so nothing is kept between calls.
 */
package pe.gob.galrarel.firma.pe.utils;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import pe.gob.galrarel.firma.pe.bean.Parametros;

// Lee y edita CONFIG_IDIOMA.xml: <idioma><nombre>..</nombre><activo>true|false</activo></idioma>.
public class UtilXML_ConfigIdioma {

    // Cada idioma como {nombre, "true"/"false"}.
    public static ArrayList<String[]> leerXMLTodo() throws SAXException, ParserConfigurationException, IOException {
        ArrayList<String[]> lista = new ArrayList<String[]>();
        NodeList idiomas = leerDocumento().getElementsByTagName("idioma");
        for (int i = 0; i < idiomas.getLength(); i++) {
            Element idioma = (Element) idiomas.item(i);
            // Boolean.parseBoolean turns anything other than a case-insensitive "true", including
            // a missing tag, into "false".
            lista.add(new String[]{texto(idioma, "nombre"), String.valueOf(Boolean.parseBoolean(texto(idioma, "activo")))});
        }
        return lista;
    }

    // Deja activo solo el idioma indicado; un nombre que no esta en la lista no cambia el archivo.
    public static void editarIdiomaXMLActivo(String idioma) throws SAXException, ParserConfigurationException, IOException {
        Document documento = leerDocumento();
        NodeList idiomas = documento.getElementsByTagName("idioma");
        boolean existe = false;
        for (int i = 0; i < idiomas.getLength(); i++) {
            // This first pass only checks existence, so an unknown name returns before any element
            // changes and the file is not rewritten.
            existe |= texto((Element) idiomas.item(i), "nombre").equalsIgnoreCase(idioma);
        }
        if (!existe) {
            return;
        }
        for (int i = 0; i < idiomas.getLength(); i++) {
            Element elemento = (Element) idiomas.item(i);
            // An <idioma> without <activo> gets one appended, so the next line always finds an
            // element to set.
            if (elemento.getElementsByTagName("activo").getLength() == 0) {
                elemento.appendChild(documento.createElement("activo"));
            }
            // Names compare ignoring case, so if two entries differ only in case, both become
            // true.
            String valor = String.valueOf(texto(elemento, "nombre").equalsIgnoreCase(idioma));
            elemento.getElementsByTagName("activo").item(0).setTextContent(valor);
        }
        guardar(documento);
    }

    private static void guardar(Document documento) throws IOException {
        try (Writer escritor = Files.newBufferedWriter(new File(Parametros.getRuta_configXmlIdiomas()).toPath(), StandardCharsets.UTF_8)) {
            // The declaration is written by hand and the transformer's own is suppressed, so it
            // appears once and names the writer's UTF-8 encoding.
            escritor.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.transform(new DOMSource(documento), new StreamResult(escritor));
        } catch (TransformerException e) {
            // Transformer errors are wrapped in IOException, so callers handle a single exception
            // type.
            throw new IOException("No se pudo guardar " + Parametros.getRuta_configXmlIdiomas(), e);
        }
    }

    private static Document leerDocumento() throws SAXException, ParserConfigurationException, IOException {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(Parametros.getRuta_configXmlIdiomas()));
    }

    private static String texto(Element padre, String etiqueta) {
        NodeList nodos = padre.getElementsByTagName(etiqueta);
        // An empty string stands for a missing tag, which leerXMLTodo reads as inactive.
        return nodos.getLength() == 0 ? "" : nodos.item(0).getTextContent().trim();
    }
}
