/*
 * Tests the language configuration against a private copy of the app config. Before each test the
 * config folder is copied afresh to user.home/pruebaIdioma/config and registered as app
 * pruebaIdioma, so a test that rewrites CONFIG_IDIOMA.xml or CONFIG_FIRMA_PERU.xml leaves the
 * shipped files to the next one. The tests switch the active language, load each language's texts
 * by name, check that an unregistered app creates no folders, and read signature settings by type
 * and the TSA list.
 */
package pe.gob.galrarel.firma.pe.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pe.gob.galrarel.firma.pe.CreateSignature;
import pe.gob.galrarel.firma.pe.PruebasUtil;
import pe.gob.galrarel.firma.pe.bean.Idiomas;
import pe.gob.galrarel.firma.pe.bean.Parametros;

class IdiomaConfigTest {

    /**
     * Keys that every language must define with non-empty text.
     */
    private static final String[] CLAVES = {"MOTIVO_FIRMA_TITULAR", "MOTIVO_FIRMA_POR_ENCARGO", "MOTIVO_FIRMA_NOTIFICACION",
        "MOTIVO_VISTO_BUENO", "MOTIVO_FIRMA_NUMERADA", "MOTIVO_FIRMA_RECEPCION", "ETIQUETA_FIRMADO_POR", "ETIQUETA_MOTIVO",
        "ETIQUETA_FECHA", "ETIQUETA_EXPEDIENTE", "ETIQUETA_FECHA_RECEPCION", "ETIQUETA_REMITE", "ETIQUETA_ENTIDAD",
        "ETIQUETA_SEDE", "ETIQUETA_FOLIO", "ETIQUETA_OBSERVADO"};

    /**
     * Config folder returned by prepararApp, where the XML files under test live.
     */
    private String config;

    @BeforeEach
    void preparar() throws Exception {
        config = PruebasUtil.prepararApp("pruebaIdioma", "pruebaIdioma/config");
    }

    /**
     * Renders leerListaIdiomas as name=flag pairs in list order, e.g. "ESPANOL=true INGLES=false
     * FRANCES=false ALEMAN=false" for the shipped file.
     */
    private static String activos() throws Exception {
        StringBuilder texto = new StringBuilder();
        for (String[] idioma : CreateSignature.leerListaIdiomas()) {
            texto.append(idioma[0]).append('=').append(idioma[1]).append(' ');
        }
        return texto.toString().trim();
    }

    @Test
    void cambiaIdiomaActivoYCargaSusTextos() throws Exception {
        assertEquals("ESPANOL=true INGLES=false FRANCES=false ALEMAN=false", activos());
        // An empty name loads the active language, Spanish here; null does the same further down,
        // after English becomes active.
        ParametrosIdioma.cargarIdioma("");
        assertEquals("Firmado digitalmente por:", ParametrosIdioma.getPropiedad("ETIQUETA_FIRMADO_POR"));

        CreateSignature.actualizarIdiomaActivo(Idiomas.INGLES);
        assertEquals("ESPANOL=false INGLES=true FRANCES=false ALEMAN=false", activos());
        ParametrosIdioma.cargarIdioma(null);
        assertEquals("Date:", ParametrosIdioma.getPropiedad("ETIQUETA_FECHA"));

        Path xml = Path.of(config, "CONFIG_IDIOMA.xml");
        byte[] antes = Files.readAllBytes(xml);
        // An unknown language must leave the XML unchanged, byte for byte.
        CreateSignature.actualizarIdiomaActivo("KLINGON");
        assertArrayEquals(antes, Files.readAllBytes(xml));
    }

    @Test
    void appSinRegistrarNoCreaCarpetas() {
        Parametros.setAppId("sinRegistrar");
        assertFalse(new File(Parametros.getRuta_logs()).exists());
        assertFalse(new File(Parametros.getRuta_cache()).exists());
        // Parametros keeps the active app id in static state, so it is set back to the registered
        // app.
        Parametros.setAppId("pruebaIdioma");
    }

    @Test
    void idiomaPorNombreTieneTodosLosTextos() throws Exception {
        for (String nombre : new String[]{Idiomas.ESPANOL, Idiomas.INGLES, Idiomas.FRANCES, Idiomas.ALEMAN}) {
            ParametrosIdioma.cargarIdioma(nombre);
            for (String clave : CLAVES) {
                assertTrue(!ParametrosIdioma.getPropiedad(clave).isEmpty(), nombre + " " + clave);
            }
        }
        ParametrosIdioma.cargarIdioma(Idiomas.FRANCES);
        assertEquals("Motif :", ParametrosIdioma.getPropiedad("ETIQUETA_MOTIVO"));
        // Unknown keys and unknown languages fail differently: FaltaPropiedadException from the
        // lookup, IOException from loading.
        assertThrows(FaltaPropiedadException.class, () -> ParametrosIdioma.getPropiedad("NO_EXISTE"));
        assertThrows(IOException.class, () -> ParametrosIdioma.cargarIdioma("KLINGON"));
    }

    @Test
    void leeConfiguracionPorTipoYListaTsa() throws Exception {
        UtilXML_ConfigFirmaPe util = new UtilXML_ConfigFirmaPe();
        HashMap<String, String> vb = util.leerConfigXMLFirmaPorNombre("VISTO_BUENO");
        assertEquals("VISTO_BUENO", vb.get("tipo_firma"));
        assertEquals("MOTIVO_VISTO_BUENO", vb.get("motivo"));
        assertEquals(140f, Float.parseFloat(vb.get("ancho_firma")));
        assertEquals("true", vb.get("firma_visible"));
        // The VISTO_BUENO entry has exactly 14 fields, and its imagen names a file in the copied
        // images folder.
        assertEquals(14, vb.size());
        assertTrue(Files.isRegularFile(Path.of(config, "images", vb.get("imagen"))));
        assertThrows(IOException.class, () -> util.leerConfigXMLFirmaPorNombre("DESCONOCIDA"));
        assertTrue(util.leerXMLListaTSA().isEmpty());

        Path xml = Path.of(config, "CONFIG_FIRMA_PERU.xml");
        // The regex accepts an empty lista_tsa element with any whitespace inside; the injected
        // URL has spaces around it, and the same reader is expected to return it trimmed from a
        // new read of the file.
        Files.writeString(xml, Files.readString(xml).replaceFirst("<lista_tsa>\\s*</lista_tsa>",
                "<lista_tsa><tsa><url> http://127.0.0.1:1/tsa </url></tsa></lista_tsa>"));
        assertEquals("http://127.0.0.1:1/tsa", util.leerXMLListaTSA().get(0).getUrl());
    }
}
