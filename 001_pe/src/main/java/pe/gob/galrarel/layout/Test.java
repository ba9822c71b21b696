/*
 * Program entry point that creates a Lista2 and calls its iniciar method.
 */
package pe.gob.galrarel.layout;

public class Test {
    public static void main(String[] args) {
        Lista2 lista = new Lista2();
        lista.iniciar();
    }
}
