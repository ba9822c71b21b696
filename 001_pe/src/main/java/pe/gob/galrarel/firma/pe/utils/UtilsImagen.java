package pe.gob.galrarel.firma.pe.utils;

// PENDIENTE
public class UtilsImagen {
    public static String generaNombreImagenAleatorio(String extension) { throw new UnsupportedOperationException("PENDIENTE"); }
    public static void eliminarImagen(String ruta) { throw new UnsupportedOperationException("PENDIENTE"); }
}
