/*
 * Shared base for service tests that call DesktopService directly, with no socket involved. It
 * starts one local HTTP server for the whole class, and tests place bodies in contenido by path to
 * choose what the server serves. Before each test it sends INICIALIZAR with a fresh temporary
 * folder and the server's URL. enviar builds the JSON the way the web page writes it, and
 * iniciarConfig points the configuration constants at the test's user.home before loading them.
 */
package pe.gob.calsator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import pe.gob.calsator.bean.Mensaje;
import pe.gob.calsator.bean.Respuesta;
import pe.gob.calsator.config.Properties;
import pe.gob.calsator.service.DesktopService;
import pe.gob.calsator.util.Constantes;

/* El servicio tal como lo arma la aplicación, un servidor web de prueba y la carpeta principal del emisor */
@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT)
abstract class ServicioTestBase {

    static HttpServer servidor;
    static String url;
    /* ruta -> cuerpo que el servidor responde con 200 (las demás rutas responden 500 "fallo del servidor") */
    static final Map<String, byte[]> contenido = new ConcurrentHashMap<>();
    /**
     * Headers and bodies are stored by path, so a later request to the same path overwrites the
     * earlier one.
     */
    static final Map<String, Headers> cabecerasVistas = new ConcurrentHashMap<>();
    static final Map<String, byte[]> cuerposRecibidos = new ConcurrentHashMap<>();

    @Autowired
    DesktopService servicio;
    @Autowired
    ObjectMapper mapper;
    @TempDir
    Path carpeta;

    @BeforeAll
    static void iniciarServidor() throws Exception {
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        servidor.createContext("/", ex -> {
            String ruta = ex.getRequestURI().getPath();
            cabecerasVistas.put(ruta, ex.getRequestHeaders());
            cuerposRecibidos.put(ruta, ex.getRequestBody().readAllBytes());
            // A path with no entry gets the text "fallo del servidor" with status 500, which lets
            // tests exercise download failures.
            byte[] cuerpo = contenido.getOrDefault(ruta, "fallo del servidor".getBytes());
            // Every response is labelled application/pdf, whatever its status.
            ex.getResponseHeaders().add("Content-Type", "application/pdf");
            ex.sendResponseHeaders(contenido.containsKey(ruta) ? 200 : 500, cuerpo.length);
            ex.getResponseBody().write(cuerpo);
            ex.close();
        });
        servidor.start();
        url = "http://127.0.0.1:" + servidor.getAddress().getPort();
    }

    @AfterAll
    static void detenerServidor() {
        servidor.stop(0);
    }

    @BeforeEach
    void inicializar() throws Exception {
        // Runs before every test, so each one starts initialized against its own temporary folder
        // and this server.
        Respuesta r = enviar("INICIALIZAR", "{'rutaDir':'" + carpeta + "','urlDoc':'" + url + "'}");
        assertEquals("01", r.getCodigo());
    }

    /* Como lo envía la página web: detalle {...} o detalleMasivo [...], con comillas simples */
    Respuesta enviar(String accion, String detalle) throws Exception {
        // Single quotes are swapped for double quotes before parsing, so a value containing an
        // apostrophe would break the JSON.
        String json = "{'numOperacion':'7','emisor':'PRUEBA','accion':'" + accion + "','"
                + (detalle.startsWith("[") ? "detalleMasivo" : "detalle") + "':" + detalle + "}";
        // Goes straight to processMessage and skips the STOMP layer that ServicioStompTest covers.
        return servicio.processMessage(mapper.readValue(json.replace('\'', '"'), Mensaje.class));
    }

    /* Arranque del servicio: config.zip construido por Maven, carpeta .clienteFirmaPeru bajo el user.home de la prueba */
    static Path iniciarConfig() {
        String home = System.getProperty("user.home");
        // The constants must be set before inicializarConfigFirmaPeru, which reads them.
        Constantes.RUTA_ZIP_FP_CONFIG = new File("target/config.zip").getAbsolutePath();
        Constantes.RUTA_FOLDER_CFP_ABSOLUTA = home + File.separator + ".clienteFirmaPeru";
        Constantes.RUTA_FILE_VERSION_CONFIG = Path.of(home, ".clienteFirmaPeru", "config", "version.config").toString();
        Properties.inicializarConfigFirmaPeru();
        // Returns the config folder under the .clienteFirmaPeru folder so tests can inspect what
        // initialization wrote there.
        return Path.of(Constantes.RUTA_FOLDER_CFP_ABSOLUTA, "config");
    }
}
