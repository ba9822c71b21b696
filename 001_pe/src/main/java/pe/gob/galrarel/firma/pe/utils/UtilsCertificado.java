package pe.gob.galrarel.firma.pe.utils;

import java.util.HashMap;

// PENDIENTE
public class UtilsCertificado {
    public String parseaCNEmisor(String emisor) { throw new UnsupportedOperationException("PENDIENTE"); }
    public HashMap<String, String> parseaSujeto(String sujeto) { throw new UnsupportedOperationException("PENDIENTE"); }
}
