/*
 * Attaches a FileHandler to the shared library logger on the first getSingletonInstance call made
 * after the configuration path is known; earlier calls return the instance with no file attached.
 * If opening the file fails, iniciado stays false and the next call tries again.
 */
package pe.gob.galrarel.firma.pe.utils;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import pe.gob.galrarel.firma.pe.bean.Parametros;

// Envia, una vez por proceso, el log de la libreria al archivo logs/firma-pe.log de la aplicacion registrada.
public class LogFirmaPe {

    private static final Logger LOGGER = Logger.getLogger("pe.gob.galrarel.firma.pe");
    private static final String NOMBRE_ARCHIVO = "firma-pe.log";
    private static final LogFirmaPe instancia = new LogFirmaPe();

    private boolean iniciado = false;

    private LogFirmaPe() {
    }

    public static LogFirmaPe getSingletonInstance() {
        // Locking on the instance makes the check and the handler setup one step, so concurrent
        // callers cannot attach two handlers.
        synchronized (instancia) {
            if (!instancia.iniciado && Parametros.getRuta_configuracion() != null) {
                instancia.iniciado = instancia.iniciarArchivo();
            }
        }
        return instancia;
    }

    private boolean iniciarArchivo() {
        try {
            File carpeta = new File(Parametros.getRuta_logs());
            carpeta.mkdirs();
            // % is a pattern character for FileHandler, so a literal % in the path is doubled.
            String patron = new File(carpeta, NOMBRE_ARCHIVO).getAbsolutePath().replace("%", "%%");
            // true appends to an existing log file instead of truncating it.
            FileHandler handler = new FileHandler(patron, true);
            handler.setEncoding("UTF-8");
            handler.setFormatter(new SimpleFormatter());
            LOGGER.addHandler(handler);
            LOGGER.log(Level.INFO, "Logs de la libreria en " + carpeta.getAbsolutePath());
            return true;
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, "No se pudo abrir el archivo de logs: " + e.getMessage());
            return false;
        }
    }
}
