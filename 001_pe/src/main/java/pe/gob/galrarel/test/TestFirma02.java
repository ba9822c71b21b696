/*
 * Runs a manual signing test that records an application id in Parametros, fills a
 * BeanParametrosFirma with PDF paths, certificate alias, signature type, position and page, and
 * passes it to CreateSignature.firmarDoc. The Parametros calls come before the bean is built and
 * signed. The result's state and message are printed, and any exception is printed with its stack
 * trace instead of being rethrown.
 */
package pe.gob.galrarel.test;

import java.util.ArrayList;

import pe.gob.galrarel.firma.pe.CreateSignature;
import pe.gob.galrarel.firma.pe.bean.BeanParametrosFirma;
import pe.gob.galrarel.firma.pe.bean.BeanResultadoFirma;
import pe.gob.galrarel.firma.pe.bean.Parametros;

public class TestFirma02 {
	
	public static void main(String[] args) {
		try {
			System.out.println("Test de Firma.");
			
			String appId = "firma.peru.desktop"; //App ID registrado
            Parametros.registrar_app(appId, ".firma-peru-desktop");
            Parametros.setAppId(appId);
			Parametros.getRuta_configuracion();
		
			String miCertificado = "APELLIDO PRUEBA Usuario Demo FAU 20000000001 soft";
			String rutaOrigenPDF = "C:\\Users\\usuario\\Documents\\resolucion 2.pdf";
			String rutaDestinoPDF = "C:\\Users\\usuario\\Documents\\resolucion 2.pdf";
			String tipoFirma = "VISTO_BUENO";
			boolean firmarTodasPaginas = true;
			float pos_x = -1f ;
		    float pos_y = -1f;
			int paginaFirma = 1;
			BeanParametrosFirma beanParametrosFirma = new BeanParametrosFirma();
			beanParametrosFirma.setRuta_origen_pdf(rutaOrigenPDF);
			beanParametrosFirma.setRuta_destino_pdf(rutaDestinoPDF);
			beanParametrosFirma.setAlias_certificado(miCertificado);
			beanParametrosFirma.setTipo_firma(tipoFirma);
			beanParametrosFirma.setPos_x(pos_x);
			beanParametrosFirma.setPos_y(pos_y);
			// The page is counted from 1 here but stored from 0, so paginaFirma 1 becomes index 0.
			int indicePagina = paginaFirma - 1; //Pagina Inicial es 0
			beanParametrosFirma.setPagina_firma(indicePagina);
			String idFirma = "";
			String tipoFirmaXml = "";
			beanParametrosFirma.setIdFirma(idFirma);
	        beanParametrosFirma.setTipoFirmaXML(tipoFirmaXml);
            // The list stays empty when it is handed to setSiPages.
            ArrayList<Integer> lista = new ArrayList<>();
            int tipoFirmaLogo = 1;
           
            // With tipoFirma "VISTO_BUENO" and an empty tipoFirmaXml, none of the three checks
            // matches, so the image and text offsets are not set.
            if(tipoFirma.equals("FIRMA_RECEPCION") ||
            		tipoFirma.equals("FIRMA_NOTIFICACION") 
            		|| beanParametrosFirma.getTipoFirmaXML().equals("RECEPCION") ) {   		
	            beanParametrosFirma.setPos_x_imagen(0f);
		        beanParametrosFirma.setPos_y_imagen(-65.0f);
		        beanParametrosFirma.setPos_x_texto(-90f);
		        beanParametrosFirma.setPos_y_texto(-28.0f);
            }

            if(firmarTodasPaginas) {
            	tipoFirmaLogo = 2;
            }
            else {
            	tipoFirmaLogo = 2;
            }
            
            
            
            beanParametrosFirma.setTipoFirmaLogo(tipoFirmaLogo);
            beanParametrosFirma.setSiPages(lista);
            
			// The outcome comes back in the BeanResultadoFirma, whose state and message are
			// printed next.
			BeanResultadoFirma res =  CreateSignature.firmarDoc(beanParametrosFirma);
			System.out.println("estado->" + res.isEstado());
			System.out.println("mensaje->" + res.getMensaje());
		}catch(Exception e) {
			e.printStackTrace();
		}

	}

}
