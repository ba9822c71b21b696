package pe.gob.galrarel.firma.pe.utils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Lectura de los nombres (DN) tal como los imprime el JDK con getSubjectDN()/getIssuerDN():
// "C=PE, SERIALNUMBER=PNOPE-12345678, CN=APELLIDO Nombre FAU 20000000001 soft" (valores con coma van entre comillas;
// el numero de serie puede salir como SERIALNUMBER=, OID.2.5.4.5= o 2.5.4.5=).
public class UtilsCertificado {

    private static final Pattern ATRIBUTO = Pattern.compile("(?:^|[,+])\\s*([\\w.]+)\\s*=\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|(?:[^,+\\\\]|\\\\.)*)");
    private static final Pattern RUC = Pattern.compile("\\b(?:FAU|FIR)\\s*(\\d{11})(?!\\d)");
    private static final Pattern DNI = Pattern.compile("(?<!\\d)(\\d{8})(?!\\d)");

    // Valor del CN del emisor; null si no tiene.
    public String parseaCNEmisor(String emisor) {
        return atributos(emisor).get("CN");
    }

    // Regla: rucInstitucion = el numero de 11 digitos que sigue a "FAU" o "FIR" en el CN;
    // dni = el numero de 8 digitos del atributo SERIALNUMBER (OID 2.5.4.5), p. ej. "PNOPE-12345678" o "DNI-12345678".
    // Lo que no se encuentre queda null.
    public HashMap<String, String> parseaSujeto(String sujeto) {
        HashMap<String, String> atributos = atributos(sujeto);
        HashMap<String, String> datos = new HashMap<>();
        datos.put("rucInstitucion", buscar(RUC, atributos.get("CN")));
        datos.put("dni", buscar(DNI, atributos.get("SERIALNUMBER")));
        return datos;
    }

    private static HashMap<String, String> atributos(String dn) {
        HashMap<String, String> atributos = new HashMap<>();
        Matcher m = ATRIBUTO.matcher(dn == null ? "" : dn);
        while (m.find()) {
            String clave = m.group(1).toUpperCase().replaceFirst("^OID\\.", "");
            String valor = m.group(2).trim();
            if (valor.length() > 1 && valor.startsWith("\"") && valor.endsWith("\"")) {
                valor = valor.substring(1, valor.length() - 1);
            }
            atributos.put("2.5.4.5".equals(clave) ? "SERIALNUMBER" : clave, valor.replaceAll("\\\\(.)", "$1"));
        }
        return atributos;
    }

    private static String buscar(Pattern patron, String texto) {
        Matcher m = patron.matcher(texto == null ? "" : texto);
        return m.find() ? m.group(1) : null;
    }
}
