/*
 * Extracts every entry of a zip file into a destination folder, one entry at a time in the order
 * the archive lists them.
 */
package pe.gob.calsator.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipCore {

    /* Descomprime el zip en la carpeta destino: crea las carpetas y reemplaza los archivos existentes */
    public static void unzipFolder(String zip, String destino) throws IOException {
        // The path is made absolute and normalized first so that the startsWith check below
        // compares paths of the same form.
        Path carpeta = Paths.get(destino).toAbsolutePath().normalize();
        Files.createDirectories(carpeta);
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entradas = zipFile.entries();
            while (entradas.hasMoreElements()) {
                ZipEntry entrada = entradas.nextElement();
                Path ruta = carpeta.resolve(entrada.getName()).normalize();
                // An entry name such as ../x resolves above carpeta and makes this throw. That
                // stops the extraction, but entries already written stay on disk.
                if (!ruta.startsWith(carpeta)) {
                    throw new IOException("Entrada fuera de la carpeta destino: " + entrada.getName());
                }
                if (entrada.isDirectory()) {
                    Files.createDirectories(ruta);
                } else {
                    // A zip file need not contain entries for folders, so each file's parent
                    // folders are created here.
                    Files.createDirectories(ruta.getParent());
                    try (InputStream in = zipFile.getInputStream(entrada)) {
                        Files.copy(in, ruta, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }
}
