/*
 * True when os.name contains "win" in any case; an unset os.name gives false.
 */
package pe.gob.galrarel.firma.pe.utils;

import java.util.Locale;

public class OSDetectCore {

    public static boolean isWindows() {
        return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).contains("win");
    }
}
