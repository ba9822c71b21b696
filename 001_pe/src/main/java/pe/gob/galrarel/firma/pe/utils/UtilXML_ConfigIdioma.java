package pe.gob.galrarel.firma.pe.utils;

import java.io.IOException;
import java.util.ArrayList;
import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.SAXException;

// PENDIENTE
public class UtilXML_ConfigIdioma {
    public static ArrayList<String[]> leerXMLTodo() throws SAXException, ParserConfigurationException, IOException { throw new UnsupportedOperationException("PENDIENTE"); }
    public static void editarIdiomaXMLActivo(String idioma) throws SAXException, ParserConfigurationException, IOException { throw new UnsupportedOperationException("PENDIENTE"); }
}
