/*
 * Names and deletes temporary image files: a random UUID name with the given extension, and a
 * delete that logs instead of throwing.
 */
package pe.gob.galrarel.firma.pe.utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UtilsImagen {

    private static final Logger LOGGER = Logger.getLogger("pe.gob.galrarel.firma.pe");

    public static String generaNombreImagenAleatorio(String extension) {
        return UUID.randomUUID().toString() + "." + extension;
    }

    public static void eliminarImagen(String ruta) {
        try {
            // A file that does not exist is not an error; only I/O failures are logged.
            Files.deleteIfExists(Paths.get(ruta));
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, "No se pudo eliminar la imagen " + ruta + ": " + e.getMessage());
        }
    }
}
