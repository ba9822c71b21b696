package pe.gob.galrarel.firma.pe.utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.SAXException;
import pe.gob.galrarel.firma.pe.bean.BeanTsa;

// PENDIENTE
public class UtilXML_ConfigFirmaPe {
    public HashMap<String, String> leerConfigXMLFirmaPorNombre(String tipo_firma) throws SAXException, ParserConfigurationException, IOException { throw new UnsupportedOperationException("PENDIENTE"); }
    public ArrayList<BeanTsa> leerXMLListaTSA() throws SAXException, ParserConfigurationException, IOException { throw new UnsupportedOperationException("PENDIENTE"); }
}
