/*
 * Runs each driver's main against the PDF path written into it, after installing the default key
 * store identity and a fresh config copy as app firma.peru.desktop, and expects the signed output
 * to hold exactly one valid signature. Outside Windows the C: paths are plain relative names under
 * the working directory, which is why the whole C: tree is deleted at the end.
 */
package pe.gob.galrarel.test;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import pe.gob.galrarel.firma.pe.PruebasUtil;

/** The drivers sign the PDF at their fixed path (relative to the working directory here) under app firma.peru.desktop. */
public class DriversFirmaTest {

    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "pe.gob.galrarel.test.TestFirma01 | C:\\Users\\usuario\\Documents\\horizontal.pdf | C:\\Users\\usuario\\Documents\\horizontal-firmado.pdf",
        "pe.gob.galrarel.test.TestFirma02 | C:\\Users\\usuario\\Documents\\resolucion 2.pdf | C:\\Users\\usuario\\Documents\\resolucion 2-firmado.pdf",
        "pe.gob.galrarel.test.TestFirma03 | C:\\Users\\usuario2\\Documents\\RAZON_3935.pdf | C:\\Users\\usuario2\\Documents\\RAZON_3935-firmado.pdf",
        "pe.gob.galrarel.test.TestFirma04 | C:/Users/usuario/Documents/a.pdf | C:/Users/usuario/Documents/a-firmado.pdf" })
    void firmaElPdfDeSuRuta(Class<?> driver, String pdf, String firmado) throws Exception {
        PruebasUtil.identidadPorDefecto();
        PruebasUtil.prepararApp("firma.peru.desktop", ".firma-peru-desktop");
        try {
            // A landscape page, 842 by 595; getAbsoluteFile gives the file a parent folder that
            // crearPdf can create.
            PruebasUtil.crearPdf(new File(pdf).getAbsoluteFile(), 1, 842, 595, 0);
            driver.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
            assertEquals(1, PruebasUtil.verificarFirmas(new File(firmado)));
        } finally {
            new File(pdf).delete();
            new File(firmado).delete();
            PruebasUtil.borrar(Path.of("C:"));
        }
    }
}
