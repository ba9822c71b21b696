package pe.gob.galrarel.firma.pe.utils;

// PENDIENTE
public class ParametrosIdioma {
    public static void cargarIdioma(String nombreIdioma) { throw new UnsupportedOperationException("PENDIENTE"); }
    public static String getPropiedad(String clave) throws FaltaPropiedadException { throw new UnsupportedOperationException("PENDIENTE"); }
}
