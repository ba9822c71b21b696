/*
 * Signs a fixed PDF with a numbered signature that carries Code 128 barcode settings. On success
 * it renders page 1 of the signed file to a temp PNG and opens it with explorer. main registers
 * the application id and calls createSignature, which builds the bean in getBeanFirmaNumerada,
 * calls CreateSignature.firmarDoc and prints estado and mensaje. createBarcode and createBarcode2
 * write the same digits as Code 128 images, with ZXing and with Barbecue respectively. Exceptions
 * from every step are printed by main's catch.
 */
package pe.gob.galrarel.test;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.Date;

import net.sourceforge.barbecue.Barcode;
import net.sourceforge.barbecue.BarcodeFactory;
import net.sourceforge.barbecue.BarcodeImageHandler;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.tools.imageio.ImageIOUtil;

import pe.gob.galrarel.firma.pe.CreateSignature;
import pe.gob.galrarel.firma.pe.bean.BeanFechaFirmaNumerada;
import pe.gob.galrarel.firma.pe.bean.BeanParametrosFirma;
import pe.gob.galrarel.firma.pe.bean.BeanResultadoFirma;
import pe.gob.galrarel.firma.pe.bean.CodigoBarrasInfo;
import pe.gob.galrarel.firma.pe.bean.Parametros;

public class TestFirma04 {
	
	
	
	
	
	
	public static void main(String[] args) {
		try {
			
			System.out.println("Test de Firma.");
		    
			String appId = "firma.peru.desktop"; //App ID registrado
            Parametros.registrar_app(appId, ".firma-peru-desktop");
            Parametros.setAppId(appId);
			Parametros.getRuta_configuracion();
		    
		    
			// Parametros is set up before createSignature, which is where firmarDoc gets called.
			createSignature();    
			
		}catch(Exception e) {
			e.printStackTrace();
		}

	}

	
	/**
	 * ZXing encodes the digits into a bit matrix requested at 300 x 68 pixels and writes it as
	 * JPEG to a fixed path.
	 */
	private static void createBarcode() throws Exception{
		String path = "C:\\Users\\usuario\\Pictures\\hola.jpg";
		Code128Writer writer = new Code128Writer();
		BitMatrix matrix = writer.encode("42105837",BarcodeFormat.CODE_128,300,68);
		MatrixToImageWriter.writeToPath(matrix,"jpg",Paths.get(path));
	}
	
	/**
	 * Barbecue builds the same Code 128 with bars 60 high and 2 wide and saves it as PNG.
	 */
	private static void createBarcode2() throws Exception{
		String path = "C:\\Users\\usuario\\Pictures\\hola2.png";
		
		Barcode bc = BarcodeFactory.createCode128("42105837");
		bc.setBarHeight(60);
		bc.setBarWidth(2);
		File imgFile = new File(path);
		BarcodeImageHandler.savePNG(bc, imgFile);
		
	}
	
	
	private static void createSignature() throws Exception {
	
		String pdfPath = "C:/Users/usuario/Documents/a.pdf";
		BeanResultadoFirma res =  CreateSignature.firmarDoc(getBeanFirmaNumerada(pdfPath));

		// Rendering needs the signed file's path from the result, so it runs only when estado is
		// true.
		if (res.isEstado()) {
			openImageResult(res);
		}
		System.out.println("estado->" + res.isEstado());
		System.out.println("mensaje->" + res.getMensaje());
	}
	
	private static void openImageResult(BeanResultadoFirma res) throws Exception{
		String pdfPath = res.getRutaPdfFirmado() + File.separator + res.getNombrePdfFirmado();
		String imgPath = openAsImage(pdfPath);
    	executeCmd("explorer", imgPath);
	}
	
	
	private static String openAsImage(String pdfPath) throws Exception {
    	// Page 1 is rendered, and try-with-resources closes the document once the PNG is written
    	// or an exception leaves.
    	try (PDDocument doc = PDDocument.load(new File(pdfPath))) {
			return renderImage(1,doc);
		}
	}
	
	/**
	 * Converts the 1-based page to an index and renders at scale 3, which is 216 dpi against
	 * PDFBox's 72 dpi base. The unrotated buff is what gets written, to a temp name built from the
	 * millisecond time and page number, e.g. <millis>_pdfpage_1.png.
	 */
	public static String renderImage(int page,PDDocument doc)throws Exception {
        int indexPage = page-1;
        float scale = 3;
        PDFRenderer renderer = new PDFRenderer(doc);
        
        BufferedImage buff = renderer.renderImage(indexPage,scale);
        
        
        
        BufferedImage image = getRotatedImage(buff, 0); 
        
        int w = image.getWidth();
        int h = image.getHeight();
        
        
        String tmpdir = System.getProperty("java.io.tmpdir");
        String estampa = String.valueOf(new Date().getTime());
        String pathImagePage = tmpdir + File.separator + estampa + "_pdfpage_" + page + ".png";
        
        ImageIOUtil.writeImage(buff, pathImagePage, 100); //(imagen,ruta,resolucion)
        
        return pathImagePage;
        
    }
	

	
	
	
	/**
	 * Only remainders 90, 180 and 270 rotate. For 180 the canvas keeps its size, and translating
	 * by (width, height) after rotating maps the corner (width, height) back to (0, 0). Other
	 * values, including negatives such as -90, return the image as is.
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
        g.translate(x, y);
        g.rotate(Math.toRadians(rotation));
        g.drawImage(image, 0, 0, null);
        g.dispose();
    	
    	
    	return rotatedImage;
	}
	
	
	/**
	 * Titular-signature bean over its own fixed path, which serves as both source and destination.
	 */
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
	 * Combines a numbered signature with barcode settings. Source and destination share the given
	 * path, and only the first text of the date bean is filled.
	 */
	private static BeanParametrosFirma getBeanFirmaNumerada(String pdfPath) throws Exception{
		BeanParametrosFirma beanParametrosFirma = new BeanParametrosFirma();
		beanParametrosFirma.setNombre_interno_firma("FirmaDigital");
		beanParametrosFirma.setRuta_origen_pdf(pdfPath);
		beanParametrosFirma.setRuta_destino_pdf(pdfPath);
		beanParametrosFirma.setAlias_certificado("APELLIDO PRUEBA Usuario Demo FAU 20000000001 soft");
		beanParametrosFirma.setTipo_firma("FIRMA_NUMERADA");
		
		
		CodigoBarrasInfo codigoBarrasInfo = new CodigoBarrasInfo();
		codigoBarrasInfo.setBarHeight(60);
		codigoBarrasInfo.setBarWidth(2);
		codigoBarrasInfo.setPosX(0);
		codigoBarrasInfo.setPosY(200);
		codigoBarrasInfo.setData("42105837");
		codigoBarrasInfo.setDrawingText(true);
		beanParametrosFirma.setCodigoBarrasInfo(codigoBarrasInfo);
		
		
		
		BeanFechaFirmaNumerada fechaFirmaNumerada = new BeanFechaFirmaNumerada();
		fechaFirmaNumerada.setTexto_1("JESÚS MARÍA");
		beanParametrosFirma.setTipoFirmaLogo(1);
		beanParametrosFirma.setNumeral_firma_numerada("000022-2022-CG/ABCD - RI");
		beanParametrosFirma.setBeanFechaFirmaNumerada(fechaFirmaNumerada);

		return beanParametrosFirma;
	}
	
	
	// Runs the command, waits for it to finish and returns whatever output is already buffered
	public static String executeCmd(String... cmd) throws Exception {
    	Process p = Runtime.getRuntime().exec(cmd);
        p.waitFor();

        InputStream is = p.getInputStream();
        // The buffer is sized by available(), so only output already waiting after waitFor is
        // read; anything not yet buffered is left unread.
        byte b[]=new byte[is.available()];
        is.read(b,0,b.length);
        String s = new String(b);		
    	return s;
    }
}
