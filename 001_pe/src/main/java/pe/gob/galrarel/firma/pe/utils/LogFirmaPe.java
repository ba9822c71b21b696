package pe.gob.galrarel.firma.pe.utils;

// PENDIENTE
public class LogFirmaPe {
    public static LogFirmaPe getSingletonInstance() { return null; }
}
