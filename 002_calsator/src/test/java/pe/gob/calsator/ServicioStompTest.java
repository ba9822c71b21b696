/*
 * Checks the chat endpoint end to end over a real WebSocket on the random port Spring Boot
 * assigns. A STOMP client subscribes to /topic/messages and gathers each reply in a queue, then
 * sends two messages to /app/chat and polls for each reply in turn. The first message initializes
 * with a temporary folder and gets code "01" and the version. The second uses an unknown action
 * and gets no code, though its number and action are echoed back.
 */
package pe.gob.calsator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Type;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.messaging.converter.MappingJackson2MessageConverter;
import org.springframework.messaging.simp.stomp.StompFrameHandler;
import org.springframework.messaging.simp.stomp.StompHeaders;
import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.messaging.simp.stomp.StompSessionHandlerAdapter;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.messaging.WebSocketStompClient;

import pe.gob.calsator.bean.Detalle;
import pe.gob.calsator.bean.Mensaje;
import pe.gob.calsator.bean.Respuesta;
import pe.gob.calsator.config.Properties;

/* Una página web: se conecta por STOMP, envía a /app/chat y lee la respuesta en /topic/messages */
@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT)
class ServicioStompTest {

    @LocalServerPort
    int puerto;

    @Test
    void respondePorStomp(@TempDir Path carpeta) throws Exception {
        // Jackson conversion on the client turns the outgoing Mensaje into JSON and each incoming
        // frame back into a Respuesta.
        WebSocketStompClient cliente = new WebSocketStompClient(new StandardWebSocketClient());
        cliente.setMessageConverter(new MappingJackson2MessageConverter());
        // The future is bounded to ten seconds, so a server that never completes the handshake
        // fails the test instead of hanging it.
        StompSession sesion = cliente.connectAsync("ws://127.0.0.1:" + puerto + "/ws", new StompSessionHandlerAdapter() {
        }).get(10, TimeUnit.SECONDS);
        // Frames arrive on a client thread, and the blocking queue hands them over to the test
        // thread.
        BlockingQueue<Respuesta> respuestas = new LinkedBlockingQueue<>();
        // The subscription is made before any send, so no reply published to the topic is missed.
        sesion.subscribe("/topic/messages", new StompFrameHandler() {
            public Type getPayloadType(StompHeaders cabeceras) {
                return Respuesta.class;
            }

            public void handleFrame(StompHeaders cabeceras, Object respuesta) {
                respuestas.add((Respuesta) respuesta);
            }
        });
        Mensaje mensaje = new Mensaje();
        mensaje.setNumOperacion("1");
        mensaje.setEmisor("WEB");
        mensaje.setAccion("INICIALIZAR");
        mensaje.setDetalle(new Detalle());
        mensaje.getDetalle().setRutaDir(carpeta.toString());
        mensaje.getDetalle().setUrlDoc("http://127.0.0.1/");
        sesion.send("/app/chat", mensaje);
        // poll returns null after ten seconds without a reply, and the next line then fails with a
        // NullPointerException.
        Respuesta r = respuestas.poll(10, TimeUnit.SECONDS);
        assertEquals("01", r.getCodigo());
        assertEquals("1", r.getNumOperacion());
        assertEquals("INICIALIZAR", r.getAccion());
        // The detail comes back as a generic map, so the version is read by its key.
        assertEquals(Properties.getVersionAplicacion(), ((Map<?, ?>) r.getDetalle()).get("version"));
        assertFalse(Properties.getVersionAplicacion().contains("@"));

        // The same message object is reused, with only its number and action changed.
        mensaje.setNumOperacion("2");
        mensaje.setAccion("NO_EXISTE");
        sesion.send("/app/chat", mensaje);
        r = respuestas.poll(10, TimeUnit.SECONDS);
        // An unknown action still gets a reply, with no code but with the sender's number and
        // action echoed.
        assertNull(r.getCodigo());
        assertEquals("2", r.getNumOperacion());
        assertEquals("NO_EXISTE", r.getAccion());
        sesion.disconnect();
    }
}
