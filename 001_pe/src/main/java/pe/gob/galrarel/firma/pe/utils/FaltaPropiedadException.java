package pe.gob.galrarel.firma.pe.utils;

// PENDIENTE
public class FaltaPropiedadException extends Exception {
    public FaltaPropiedadException(String mensaje) { super(mensaje); }
}
