/*
 * Signs a PDF with a titular signature and, when signing succeeds, renders page 1 of the signed
 * file to a PNG in the temp directory and opens it with explorer. main registers the application
 * id, builds the bean with getBeanNormal from the static pdfPath and alias, and calls
 * CreateSignature.firmarDoc. On success, openImageResult chains openAsImage, renderImage and
 * executeCmd. Exceptions from any of these steps reach main's catch and are printed.
 */
package pe.gob.galrarel.test;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.util.Date;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.tools.imageio.ImageIOUtil;

import pe.gob.galrarel.firma.pe.CreateSignature;
import pe.gob.galrarel.firma.pe.bean.BeanFechaFirmaNumerada;
import pe.gob.galrarel.firma.pe.bean.BeanParametrosFirma;
import pe.gob.galrarel.firma.pe.bean.BeanResultadoFirma;
import pe.gob.galrarel.firma.pe.bean.Parametros;

public class TestFirma03 {

	static String  pdfPath = "C:\\Users\\usuario2\\Documents\\RAZON_3935.pdf";
	static String alias = "APELLIDO PRUEBA Usuario Demo FAU 20000000001 soft";
	
	
	
	
	public static void main(String[] args) {
		try {
			
			System.out.println("Test de Firma.");
		    
			String appId = "firma.peru.desktop"; //App ID registrado
            Parametros.registrar_app(appId, ".firma-peru-desktop");
            Parametros.setAppId(appId);
			Parametros.getRuta_configuracion();
		    
		    
				
		    BeanResultadoFirma res =  CreateSignature.firmarDoc(getBeanNormal(pdfPath));

		    // The signed file's location comes from the result, so rendering is attempted only
		    // when estado is true.
		    if (res.isEstado()) {
		    	openImageResult(res);
		    }
			System.out.println("estado->" + res.isEstado());
			System.out.println("mensaje->" + res.getMensaje());
		}catch(Exception e) {
			e.printStackTrace();
		}

	}

	
	
	private static void openImageResult(BeanResultadoFirma res) throws Exception{
		String pdfPath = res.getRutaPdfFirmado() + File.separator + res.getNombrePdfFirmado();
		String imgPath = openAsImage(pdfPath);
    	executeCmd("explorer", imgPath);
	}
	
	
	private static String openAsImage(String pdfPath) throws Exception {
    	// try-with-resources closes the document after renderImage has written the PNG, and also
    	// when rendering throws.
    	try (PDDocument doc = PDDocument.load(new File(pdfPath))) {
			return renderImage(1,doc);
		}
	}
	
	/**
	 * Takes a 1-based page number. Scale 3 renders at three times PDFBox's 72 dpi base, so a 595 x
	 * 842 point page gives a 1785 x 2526 pixel image. The file name joins the temp directory, the
	 * current time in milliseconds and the page number, so calls made in different milliseconds
	 * write different files, e.g. <millis>_pdfpage_1.png.
	 */
	public static String renderImage(int page,PDDocument doc)throws Exception {
        int indexPage = page-1;
        float scale = 3;
        PDFRenderer renderer = new PDFRenderer(doc);
        
        BufferedImage buff = renderer.renderImage(indexPage,scale);
        
        
        
        // Rotation 0 falls to the default case and returns buff itself.
        BufferedImage image = getRotatedImage(buff, 0); 
        
        int w = image.getWidth();
        int h = image.getHeight();
        
        
        String tmpdir = System.getProperty("java.io.tmpdir");
        String estampa = String.valueOf(new Date().getTime());
        String pathImagePage = tmpdir + File.separator + estampa + "_pdfpage_" + page + ".png";
        
        // The image format follows the .png extension of the path.
        ImageIOUtil.writeImage(buff, pathImagePage, 100); //(imagen,ruta,resolucion)
        
        return pathImagePage;
        
    }
	
	
	/**
	 * Rotates by a quarter-turn multiple: rotation % 360 must be 90, 180 or 270. Any other value,
	 * such as 0, 45, or -90 (whose remainder stays negative), returns the input unchanged. For 90
	 * and 270 the canvas swaps sides, so a 100 x 50 image gives 50 x 100. The new image is
	 * TYPE_INT_RGB, so any alpha is dropped.
	 */
	public static BufferedImage getRotatedImage(BufferedImage image, int rotation) {
    	int width = image.getWidth();
        int height = image.getHeight();
        double x = 0, y = 0;
        BufferedImage rotatedImage = null;
    	switch(rotation % 360) {
        case 90:
            x = height;
            rotatedImage = new BufferedImage(height, width, 
              BufferedImage.TYPE_INT_RGB);
            break;
        case 180:
            x = width;
            y = height;
            rotatedImage = new BufferedImage(width, height, 
              BufferedImage.TYPE_INT_RGB);
            break;
        case 270:
            y = width;
            rotatedImage = new BufferedImage(height, width, 
              BufferedImage.TYPE_INT_RGB);
            break;
        default:
           return image;
        }
    	Graphics2D g = (Graphics2D)rotatedImage.getGraphics();
        // Points are rotated first and then shifted. For 90 degrees, the corner (100, 50) of a 100
        // x 50 image rotates to (-50, 100), and the shift by x = 50 moves it to (0, 100), inside
        // the canvas.
        g.translate(x, y);
        g.rotate(Math.toRadians(rotation));
        g.drawImage(image, 0, 0, null);
        g.dispose();
    	
    	
    	return rotatedImage;
	}
	
	
	private static BeanParametrosFirma getBeanFirmaNormal() {
		BeanParametrosFirma beanParametrosFirma = new BeanParametrosFirma();
		String pdfPath = "C:/Users/usuario/Documents/a.pdf";
		beanParametrosFirma.setNombre_interno_firma("FirmaDigital");
		beanParametrosFirma.setRuta_origen_pdf(pdfPath);
		beanParametrosFirma.setRuta_destino_pdf(pdfPath);
		beanParametrosFirma.setAlias_certificado("APELLIDO PRUEBA Usuario Demo FAU 20000000001 soft");
		beanParametrosFirma.setTipo_firma("FIRMA_TITULAR");
		return beanParametrosFirma;
	}
	

	
	/**
	 * Builds a FIRMA_NUMERADA bean over the given path; the document type is set only when
	 * esInfoRecopilacion is true.
	 */
	private static BeanParametrosFirma getBeanFirmaNumerada(String pdfPath,boolean esInfoRecopilacion) throws Exception{
		BeanParametrosFirma beanParametrosFirma = new BeanParametrosFirma();
		beanParametrosFirma.setNombre_interno_firma("FirmaDigital");
		beanParametrosFirma.setRuta_origen_pdf(pdfPath);
		beanParametrosFirma.setRuta_destino_pdf(pdfPath);
		beanParametrosFirma.setAlias_certificado(alias);
		beanParametrosFirma.setTipo_firma("FIRMA_NUMERADA");
		if(esInfoRecopilacion) {
			beanParametrosFirma.setTipo_documento("INFORME_RECOPILACION_INFORMACION");
		}
		
		
		
		BeanFechaFirmaNumerada fechaFirmaNumerada = new BeanFechaFirmaNumerada();
		fechaFirmaNumerada.setTexto_1("JESÚS MARÍA");
		beanParametrosFirma.setTipoFirmaLogo(1);
		beanParametrosFirma.setNumeral_firma_numerada("000022-2022-CG/ABCD - RI");
		beanParametrosFirma.setBeanFechaFirmaNumerada(fechaFirmaNumerada);
		
		return beanParametrosFirma;
	}
	
	
	private static BeanParametrosFirma getBeanNormal(String pdfPath) throws Exception {
		BeanParametrosFirma beanParametrosFirma = new BeanParametrosFirma();
		beanParametrosFirma.setNombre_interno_firma("FirmaDigital");
		beanParametrosFirma.setRuta_origen_pdf(pdfPath);
		beanParametrosFirma.setRuta_destino_pdf(pdfPath);
		beanParametrosFirma.setAlias_certificado(alias);
		beanParametrosFirma.setTipo_firma("FIRMA_TITULAR");
		return beanParametrosFirma;
		
		
		
		
	}
	
	// Runs the command, waits for it to finish and returns whatever output is already buffered
	public static String executeCmd(String... cmd) throws Exception {
    	Process p = Runtime.getRuntime().exec(cmd);
        p.waitFor();

        InputStream is = p.getInputStream();
        // available() counts only bytes readable without blocking, so this reads just the output
        // already buffered after exit, decoded with the platform default charset.
        byte b[]=new byte[is.available()];
        is.read(b,0,b.length);
        String s = new String(b);		
    	return s;
    }
	
}
