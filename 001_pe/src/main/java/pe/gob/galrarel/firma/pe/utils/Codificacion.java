package pe.gob.galrarel.firma.pe.utils;

// PENDIENTE
public class Codificacion {
    public static void decodeFileToBase64Binary(String base64, String ruta) { throw new UnsupportedOperationException("PENDIENTE"); }
}
