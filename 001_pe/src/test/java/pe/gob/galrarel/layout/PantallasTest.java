/*
 * Checks that each screen class shows a window. The test starts the class in a child JVM through
 * this class's main, polls the X window tree with xwininfo for the expected text, and kills the
 * child whatever the outcome.
 */
package pe.gob.galrarel.layout;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import pe.gob.galrarel.firma.pe.views.SignView;

/** Each screen opens its window on the display (checked with xwininfo). */
public class PantallasTest {

    /** Started in a JVM of its own: "main" runs a class's main, any other name calls new X().iniciar(). */
    public static void main(String[] args) throws Exception {
        Class<?> clase = Class.forName(args[0]);
        if (clase == SignView.class || clase == Test.class) {
            clase.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        } else {
            // The class needs a no-argument constructor and a public iniciar method.
            clase.getMethod("iniciar").invoke(clase.getDeclaredConstructor().newInstance());
        }
    }

    @ParameterizedTest
    @CsvSource({ "pe.gob.galrarel.layout.Test, \"LISTA CERTIFICADOS\"", "pe.gob.galrarel.layout.Combo, \"creating combo box \"",
        "pe.gob.galrarel.layout.Lista, \"Lista de Certificados\"", "pe.gob.galrarel.firma.pe.views.SignView, 320x250+" })
    void abreSuVentana(String clase, String ventana) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Surefire's class path is used when set, so the child sees the test classes; inheritIO
        // sends its output to the test log.
        Process proceso = new ProcessBuilder(java, "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                PantallasTest.class.getName(), clase).inheritIO().start();
        boolean vista = false;
        try {
            // Up to 100 polls, each followed by a 100 ms sleep, so at least ten seconds before
            // giving up; SignView is matched by its 320x250 geometry rather than by a title.
            for (int i = 0; i < 100 && !vista; i++) {
                Process xwininfo = new ProcessBuilder("xwininfo", "-root", "-tree").start();
                vista = new String(xwininfo.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains(ventana);
                xwininfo.waitFor(5, TimeUnit.SECONDS);
                Thread.sleep(100);
            }
        } finally {
            proceso.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
        }
        assertTrue(vista, "no se mostro la ventana " + ventana + " de " + clase);
    }
}
