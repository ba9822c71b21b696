/*
 * Loads one language file into a static Properties and serves its texts by key. cargarIdioma
 * resolves the name (the active entry of CONFIG_IDIOMA.xml when none is given), reads the file
 * completely and only then swaps it in; getPropiedad reads whatever set was loaded last, so before
 * any load every lookup throws.
 */
package pe.gob.galrarel.firma.pe.utils;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import pe.gob.galrarel.firma.pe.bean.Idiomas;
import pe.gob.galrarel.firma.pe.bean.Parametros;

// Textos del idioma cargado, leidos de idiomas/<NOMBRE>.properties (UTF-8).
public class ParametrosIdioma {

    private static final Logger LOGGER = Logger.getLogger("pe.gob.galrarel.firma.pe");

    /**
     * volatile and replaced whole, so readers see either the old set or the complete new one,
     * never a partly loaded one.
     */
    private static volatile Properties propiedades = new Properties();

    // Nombre vacio o null: el idioma activo de CONFIG_IDIOMA.xml.
    public static void cargarIdioma(String nombreIdioma) throws SAXException, ParserConfigurationException, IOException {
        String nombre = nombreIdioma;
        if (nombre == null || nombre.trim().isEmpty()) {
            nombre = idiomaActivo();
        }
        // Trimmed and upper-cased, so " es " opens ES.properties.
        nombre = nombre.trim().toUpperCase(Locale.ROOT);
        Properties nuevas = new Properties();
        try (Reader lector = Files.newBufferedReader(Paths.get(Parametros.getRuta_idiomas(), nombre + ".properties"), StandardCharsets.UTF_8)) {
            nuevas.load(lector);
        }
        // If opening or reading the file fails, the exception leaves the previous texts in place.
        propiedades = nuevas;
        LOGGER.log(Level.INFO, "Idioma cargado: " + nombre);
    }

    public static String getPropiedad(String clave) throws FaltaPropiedadException {
        String valor = clave == null ? null : propiedades.getProperty(clave);
        if (valor == null) {
            throw new FaltaPropiedadException("No existe el texto " + clave + " en el idioma cargado.");
        }
        return valor;
    }

    private static String idiomaActivo() throws SAXException, ParserConfigurationException, IOException {
        for (String[] idioma : UtilXML_ConfigIdioma.leerXMLTodo()) {
            // The first entry marked active wins; with none active, the fallback below is used.
            if (Boolean.parseBoolean(idioma[1])) {
                return idioma[0];
            }
        }
        LOGGER.log(Level.WARNING, "No hay idioma activo en CONFIG_IDIOMA.xml, se usa " + Idiomas.ESPANOL);
        return Idiomas.ESPANOL;
    }
}
