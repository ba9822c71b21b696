package pe.gob.galrarel.firma.pe.utils;

// PENDIENTE
public class OSDetectCore {
    public static boolean isWindows() { throw new UnsupportedOperationException("PENDIENTE"); }
}
