/*
 * Holds shared message text and file-system paths as static fields, each evaluated once when the
 * class is first loaded. The two title strings call Properties.getVersionAplicacion() at that
 * moment, so that call has to succeed before any field here can be read. Home-based paths join
 * user.home with the platform separator: with user.home set to /home/u, RUTA_LOGS is
 * /home/u/.clienteFirmaPeru/server/logs.
 */
package pe.gob.calsator.util;

import java.io.File;

import pe.gob.calsator.config.Properties;

public class Constantes {

    public static String MSJ_SYSTEMTRAY_NO_SOPORTADO = "SystemTray no está soportado.";
    public static String MSJ_SYSTEMTRAY_EJECUTADO = "El componente Cliente Firma Perú se está ejecutando, puede verificar a través del ícono en la bandeja.";
    public static String RUTA_ICONO_16 = "images/icono16.png";
    public static String RUTA_ICONO_32 = "images/icono32.png";

    public static String TITULO_APP = "Cliente Firma Perú versión " + Properties.getVersionAplicacion();
    public static String MSJ_ACERCA_DE = "Cliente Firma Perú versión " + Properties.getVersionAplicacion() + "\n© Contraloría General de la República del Perú";

    public static String RUTA_LOGS = System.getProperty("user.home") + File.separator + ".clienteFirmaPeru" + File.separator + "server" + File.separator + "logs";

    /**
     * Based on user.dir, so the archive is looked for in the process's working directory, unlike
     * the home-based paths below.
     */
    public static String RUTA_ZIP_FP_CONFIG = System.getProperty("user.dir") + File.separator + "config.zip";
    public static String RUTA_FOLDER_CFP_ABSOLUTA = System.getProperty("user.home") + File.separator + ".clienteFirmaPeru";
    public static String RUTA_FOLDER_CFP_RELATIVA = ".clienteFirmaPeru";
    public static String RUTA_FILE_VERSION_CONFIG = System.getProperty("user.home") + File.separator + ".clienteFirmaPeru" + File.separator + "config" + File.separator + "version.config";
}
