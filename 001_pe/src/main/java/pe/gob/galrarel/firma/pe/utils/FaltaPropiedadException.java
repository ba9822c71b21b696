package pe.gob.galrarel.firma.pe.utils;

// Texto que no existe en el archivo del idioma cargado (ParametrosIdioma.getPropiedad).
public class FaltaPropiedadException extends Exception {

    private static final long serialVersionUID = 1L;

    public FaltaPropiedadException(String mensaje) {
        super(mensaje);
    }
}
