/*
 * Receives messages mapped to /chat, hands each one to the injected DesktopService, and broadcasts
 * the returned Respuesta to subscribers of /topic/messages.
 */
package pe.gob.calsator.websocket;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.handler.annotation.MessageMapping;
import org.springframework.messaging.handler.annotation.SendTo;
import org.springframework.stereotype.Controller;

import pe.gob.calsator.bean.Mensaje;
import pe.gob.calsator.bean.Respuesta;
import pe.gob.calsator.service.DesktopService;

@Controller
public class ChatController {

    @Autowired
    DesktopService ds;

    @MessageMapping("/chat")
    @SendTo("/topic/messages")
    public Respuesta send(final Mensaje message)
            throws Exception {
        // If processMessage throws, no reply reaches /topic/messages.
        return ds.processMessage(message);
    }
}
