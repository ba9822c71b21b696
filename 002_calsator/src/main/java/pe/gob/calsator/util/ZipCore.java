package pe.gob.calsator.util;

// PENDIENTE
public class ZipCore {
    public static void unzipFolder(String zip, String destino) throws java.io.IOException { throw new UnsupportedOperationException("PENDIENTE"); }
}
