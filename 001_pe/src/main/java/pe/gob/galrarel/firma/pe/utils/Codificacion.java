package pe.gob.galrarel.firma.pe.utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

public class Codificacion {

    // Decodifica el texto base64 (se ignoran saltos de linea) y lo escribe en el archivo indicado.
    public static void decodeFileToBase64Binary(String base64, String ruta) throws IOException {
        byte[] contenido = Base64.getMimeDecoder().decode(base64);
        Files.write(Paths.get(ruta), contenido);
    }
}
