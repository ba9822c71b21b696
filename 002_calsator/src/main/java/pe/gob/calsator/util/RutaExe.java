/*
 * Reads install paths from the Windows registry by reflectively calling private methods of the
 * JDK's Preferences root class: open a key, query one value, close the key. leerFirmaOnpe and
 * leerReFirma each read one machine-wide value. leerRutaFirma tries them in that order and records
 * which one answered in swFirma, which getSwFirma reads back. leerRutaSGD reads a per-user value
 * the same way, and every reader returns null on any failure.
 */
package pe.gob.calsator.util;

import java.lang.reflect.Method;
import java.util.prefs.Preferences;

public class RutaExe {

    /**
     * Passed as both integer arguments to the reflective openKey call in every reader.
     */
    private final int KEY_READ = 131097;

    /**
     * Records which source leerRutaFirma last found: "O" for the first key, "R" for the fallback,
     * null when neither gave a path. It starts as "O", so getSwFirma reports "O" until
     * leerRutaFirma has run.
     */
    private String swFirma = "O";

    public String leerFirmaOnpe() {
        String rutaFirma = null;
        Preferences systemRoot = Preferences.systemRoot();
        // The runtime class of the system root supplies the private registry methods. Where that
        // class does not declare them, getDeclaredMethod throws and the method returns null.
        Class clz = systemRoot.getClass();
        try {
            Class[] params1 = new Class[]{byte[].class, int.class, int.class};
            Method openKey = clz.getDeclaredMethod("openKey", params1);
            openKey.setAccessible(true);

            Class[] params2 = new Class[]{int.class};
            Method closeKey = clz.getDeclaredMethod("closeKey", params2);
            closeKey.setAccessible(true);

            Method winRegQueryValue
                    = clz.getDeclaredMethod("WindowsRegQueryValueEx", int.class, byte[].class);
            winRegQueryValue.setAccessible(true);

            String key = "SOFTWARE\\FirmaONPE";
            int hKey
                    = (Integer) openKey.invoke(
                            systemRoot,
                            toByteEncodedString(key),
                            KEY_READ,
                            KEY_READ);

            byte[] valb
                    = (byte[]) winRegQueryValue.invoke(
                            systemRoot,
                            hKey,
                            toByteEncodedString("exeFirmaOnpe"));

            // The raw bytes are decoded with the default charset. trim then drops the trailing 0
            // terminator, because it strips every char up to U+0020 at either end.
            String vals = (valb != null ? new String(valb).trim() : null);

            closeKey.invoke(Preferences.systemRoot(), hKey);
            rutaFirma = vals;
        } catch (Exception e) {
            rutaFirma = null;
            System.out.println("Error en Leer Firma");
            e.printStackTrace();
        }

        return rutaFirma;
    }

    /**
     * Follows the same steps as leerFirmaOnpe against a different machine-wide key, reading its
     * InstallPath value, and prints the same error text on failure.
     */
    public String leerReFirma() {
        String rutaFirma = null;
        Preferences systemRoot = Preferences.systemRoot();
        Class clz = systemRoot.getClass();
        try {
            Class[] params1 = new Class[]{byte[].class, int.class, int.class};
            Method openKey = clz.getDeclaredMethod("openKey", params1);
            openKey.setAccessible(true);

            Class[] params2 = new Class[]{int.class};
            Method closeKey = clz.getDeclaredMethod("closeKey", params2);
            closeKey.setAccessible(true);

            Method winRegQueryValue
                    = clz.getDeclaredMethod("WindowsRegQueryValueEx", int.class, byte[].class);
            winRegQueryValue.setAccessible(true);

            String key = "SOFTWARE\\ReFirma";
            int hKey
                    = (Integer) openKey.invoke(
                            systemRoot,
                            toByteEncodedString(key),
                            KEY_READ,
                            KEY_READ);

            byte[] valb
                    = (byte[]) winRegQueryValue.invoke(
                            systemRoot,
                            hKey,
                            toByteEncodedString("InstallPath"));

            String vals = (valb != null ? new String(valb).trim() : null);

            closeKey.invoke(Preferences.systemRoot(), hKey);
            rutaFirma = vals;
        } catch (Exception e) {
            rutaFirma = null;
            System.out.println("Error en Leer Firma");
            e.printStackTrace();
        }

        return rutaFirma;
    }

    /**
     * Prefers the first source: leerReFirma is consulted only when leerFirmaOnpe returns null or
     * "". For example, if the first key holds "" and the second holds a path, the result is that
     * path and swFirma becomes "R".
     */
    public String leerRutaFirma() {
        String rutaFirma = null;
        try {
            // Paso 1: Obtenemos la ruta de FIRMA
            rutaFirma = leerFirmaOnpe();
            if (rutaFirma != null && !rutaFirma.equals("")) {
                swFirma = "O";
            } else {
                rutaFirma = leerReFirma();
                if (rutaFirma != null && !rutaFirma.equals("")) {
                    swFirma = "R";
                } else {
                    // Neither source answered, so swFirma is cleared to null rather than keeping a
                    // value from an earlier call.
                    rutaFirma = null;
                    swFirma = null;
                }
            }
        } catch (Exception ex) {
            rutaFirma = null;
        }

        return rutaFirma;
    }

    /**
     * Reads the current user's Personal shell-folder path through the user root rather than the
     * system root. Unlike the other readers, it prints only the stack trace on failure.
     */
    public String leerRutaSGD() {
        String rutaReg = null;
        Preferences userRoot = Preferences.userRoot();
        Class clz = userRoot.getClass();
        try {
            Class[] params1 = new Class[]{byte[].class, int.class, int.class};
            Method openKey = clz.getDeclaredMethod("openKey", params1);
            openKey.setAccessible(true);

            Class[] params2 = new Class[]{int.class};
            Method closeKey = clz.getDeclaredMethod("closeKey", params2);
            closeKey.setAccessible(true);

            Method winRegQueryValue
                    = clz.getDeclaredMethod("WindowsRegQueryValueEx", int.class, byte[].class);
            winRegQueryValue.setAccessible(true);

            String key = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders";
            int hKey
                    = (Integer) openKey.invoke(
                            userRoot,
                            toByteEncodedString(key),
                            KEY_READ,
                            KEY_READ);

            byte[] valb
                    = (byte[]) winRegQueryValue.invoke(
                            userRoot,
                            hKey,
                            toByteEncodedString("Personal"));

            String vals = (valb != null ? new String(valb).trim() : null);

            closeKey.invoke(Preferences.userRoot(), hKey);
            rutaReg = vals;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rutaReg;
    }

    /**
     * Builds the null-terminated byte form the registry methods take by copying each char's low 8
     * bits, so chars above U+00FF lose their high bits. For "Personal" (8 chars) it returns 9
     * bytes, the last being 0.
     */
    private byte[] toByteEncodedString(String valor) {
        byte[] result = new byte[valor.length() + 1];
        for (int i = 0; i < valor.length(); i++) {
            result[i] = (byte) valor.charAt(i);
        }
        result[valor.length()] = 0; // null-terminated
        return result;
    }

    public String getSwFirma() {
        return swFirma;
    }
}
