package pe.gob.galrarel.firma.pe.bean;

import java.io.File;
import java.util.ArrayList;

public class BeanCreateVisibleSignature {
	private String idFirma = "";
	private String tipoFirmaXML = "";
	private int tipoFirmaLogo = 1;
	private String motivo_firma = "";
	private float tamano_texto = 4;
	private int numero_letras = 40;
	private String formato_fecha = "";
	private String tipo_firma = "";
	private String numeral_firma_numerada = "NUMERAL";
	private float tamano_texto_fecha_firma_numerada = 13;
	private float tamano_texto_numeral_firma_numerada = 14;
	private String nombre_interno_firma = "FirmaDigital";
	private BeanFechaFirmaNumerada beanFechaFirmaNumerada;
	private BeanParametrosFirmaRecepcion beanParametrosFirmaRecepcion;

	private float pos_x_texto;
	private float pos_y_texto;

	private float pos_x_texto_firma_numerada = 0;
	private float pos_y_texto_firma_numerada = 0;

	private int pagina_firma = 0;
	private String nombre_idioma = "";
	private File imageFile;
	private ArrayList<Integer> noPages;
	private ArrayList<Integer> siPages;
}
