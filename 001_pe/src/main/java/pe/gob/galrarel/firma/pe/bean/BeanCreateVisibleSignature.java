/*
 * Gathers the settings for drawing a visible signature. These cover the reason text, text size and
 * letter count, date format, signature size and position, image placement, the page to sign, and
 * the layout of a numbered signature with its numeral and date. Most numeric and text fields have
 * starting values. The nested objects, the image file and the two page lists stay null until set.
 * The class only stores values and computes nothing from them.
 */
package pe.gob.galrarel.firma.pe.bean;

import java.io.File;
import java.util.ArrayList;

public class BeanCreateVisibleSignature {
	/**
	 * String settings start as empty strings rather than null, so reading them yields null only if
	 * a caller explicitly sets null.
	 */
	private String idFirma = "";
	private String tipoFirmaXML = "";
	private int tipoFirmaLogo = 1;
	private String motivo_firma = "";
	/**
	 * Text defaults are size 4 and 40 letters; they stay in force whenever a caller does not
	 * override them.
	 */
	private float tamano_texto = 4;
	private int numero_letras = 40;
	private String formato_fecha = "";
	private String tipo_firma = "";
	private String tipo_documento = "";
	/**
	 * This field and the two nested objects below start null, so callers must set them, or check
	 * for null, before reading their contents.
	 */
	private CodigoBarrasInfo codigoBarrasInfo;
	/**
	 * Numbered-signature defaults are the numeral text "NUMERAL", a date text size of 13 and a
	 * numeral text size of 14.
	 */
	private String numeral_firma_numerada = "NUMERAL";
	private float tamano_texto_fecha_firma_numerada = 13;
	private float tamano_texto_numeral_firma_numerada = 14;
	/**
	 * Internal signature name, which defaults to "FirmaDigital".
	 */
	private String nombre_interno_firma = "FirmaDigital";
	private BeanFechaFirmaNumerada beanFechaFirmaNumerada;
	private BeanParametrosFirmaRecepcion beanParametrosFirmaRecepcion;

	/**
	 * Text position; like every float here that has no initializer, it is 0 until set.
	 */
	private float pos_x_texto;
	private float pos_y_texto;

	/**
	 * Offsets for the numbered signature's text, both explicitly starting at 0.
	 */
	private float pos_x_texto_firma_numerada = 0;
	private float pos_y_texto_firma_numerada = 0;

	// Posicion del numeral y la fecha en la pagina (origen arriba a la izquierda); negativa: dentro del recuadro de la firma
	private float pos_x_firma_numerada = -1;
	private float pos_y_firma_numerada = -1;
	/**
	 * True by default, so the logo is shown with a numbered signature unless turned off.
	 */
	private boolean firma_numerada_muestra_logo = true;

	/**
	 * Signature box size and position; these four floats start at 0 until their setters are
	 * called.
	 */
	private float ancho_firma;
	private float alto_firma;
	private float posicion_firma_x;
	private float posicion_firma_y;
	/**
	 * Image offsets, also 0 until set.
	 */
	private float pos_x_imagen;
	private float pos_y_imagen;

	/**
	 * Page to sign, starting at 0 until set.
	 */
	private int pagina_firma = 0;
	private String nombre_idioma = "";
	/**
	 * Image file for the signature; null until set.
	 */
	private File imageFile;
	/**
	 * Both page lists start as null rather than empty, so a reader must handle null before
	 * iterating. The getters return the stored lists themselves.
	 */
	private ArrayList<Integer> noPages;
	private ArrayList<Integer> siPages;

	public void setIdFirma(String idFirma) {
		this.idFirma = idFirma;
	}

	public void setTipoFirmaXML(String tipoFirmaXML) {
		this.tipoFirmaXML = tipoFirmaXML;
	}

	public int getTipoFirmaLogo() {
		return tipoFirmaLogo;
	}

	public void setTipoFirmaLogo(int tipoFirmaLogo) {
		this.tipoFirmaLogo = tipoFirmaLogo;
	}

	public String getMotivo_firma() {
		return motivo_firma;
	}

	public void setMotivo_firma(String motivo_firma) {
		this.motivo_firma = motivo_firma;
	}

	public float getTamano_texto() {
		return tamano_texto;
	}

	public void setTamano_texto(float tamano_texto) {
		this.tamano_texto = tamano_texto;
	}

	public int getNumero_letras() {
		return numero_letras;
	}

	public void setNumero_letras(int numero_letras) {
		this.numero_letras = numero_letras;
	}

	public String getFormato_fecha() {
		return formato_fecha;
	}

	public void setFormato_fecha(String formato_fecha) {
		this.formato_fecha = formato_fecha;
	}

	public String getTipo_firma() {
		return tipo_firma;
	}

	public void setTipo_firma(String tipo_firma) {
		this.tipo_firma = tipo_firma;
	}

	public void setTipo_documento(String tipo_documento) {
		this.tipo_documento = tipo_documento;
	}

	public CodigoBarrasInfo getCodigoBarrasInfo() {
		return codigoBarrasInfo;
	}

	public void setCodigoBarrasInfo(CodigoBarrasInfo codigoBarrasInfo) {
		this.codigoBarrasInfo = codigoBarrasInfo;
	}

	public String getNumeral_firma_numerada() {
		return numeral_firma_numerada;
	}

	public void setNumeral_firma_numerada(String numeral_firma_numerada) {
		this.numeral_firma_numerada = numeral_firma_numerada;
	}

	public float getTamano_texto_fecha_firma_numerada() {
		return tamano_texto_fecha_firma_numerada;
	}

	public void setTamano_texto_fecha_firma_numerada(float tamano_texto_fecha_firma_numerada) {
		this.tamano_texto_fecha_firma_numerada = tamano_texto_fecha_firma_numerada;
	}

	public float getTamano_texto_numeral_firma_numerada() {
		return tamano_texto_numeral_firma_numerada;
	}

	public void setTamano_texto_numeral_firma_numerada(float tamano_texto_numeral_firma_numerada) {
		this.tamano_texto_numeral_firma_numerada = tamano_texto_numeral_firma_numerada;
	}

	public String getNombre_interno_firma() {
		return nombre_interno_firma;
	}

	public void setNombre_interno_firma(String nombre_interno_firma) {
		this.nombre_interno_firma = nombre_interno_firma;
	}

	public BeanFechaFirmaNumerada getBeanFechaFirmaNumerada() {
		return beanFechaFirmaNumerada;
	}

	public void setBeanFechaFirmaNumerada(BeanFechaFirmaNumerada beanFechaFirmaNumerada) {
		this.beanFechaFirmaNumerada = beanFechaFirmaNumerada;
	}

	public BeanParametrosFirmaRecepcion getBeanParametrosFirmaRecepcion() {
		return beanParametrosFirmaRecepcion;
	}

	public void setBeanParametrosFirmaRecepcion(BeanParametrosFirmaRecepcion beanParametrosFirmaRecepcion) {
		this.beanParametrosFirmaRecepcion = beanParametrosFirmaRecepcion;
	}

	public float getPos_x_texto() {
		return pos_x_texto;
	}

	public void setPos_x_texto(float pos_x_texto) {
		this.pos_x_texto = pos_x_texto;
	}

	public float getPos_y_texto() {
		return pos_y_texto;
	}

	public void setPos_y_texto(float pos_y_texto) {
		this.pos_y_texto = pos_y_texto;
	}

	public float getPos_x_firma_numerada() {
		return pos_x_firma_numerada;
	}

	public void setPos_x_firma_numerada(float pos_x_firma_numerada) {
		this.pos_x_firma_numerada = pos_x_firma_numerada;
	}

	public float getPos_y_firma_numerada() {
		return pos_y_firma_numerada;
	}

	public void setPos_y_firma_numerada(float pos_y_firma_numerada) {
		this.pos_y_firma_numerada = pos_y_firma_numerada;
	}

	public float getPos_x_texto_firma_numerada() {
		return pos_x_texto_firma_numerada;
	}

	public void setPos_x_texto_firma_numerada(float pos_x_texto_firma_numerada) {
		this.pos_x_texto_firma_numerada = pos_x_texto_firma_numerada;
	}

	public float getPos_y_texto_firma_numerada() {
		return pos_y_texto_firma_numerada;
	}

	public void setPos_y_texto_firma_numerada(float pos_y_texto_firma_numerada) {
		this.pos_y_texto_firma_numerada = pos_y_texto_firma_numerada;
	}

	public void setAncho_firma(float ancho_firma) {
		this.ancho_firma = ancho_firma;
	}

	public void setAlto_firma(float alto_firma) {
		this.alto_firma = alto_firma;
	}

	public void setPosicion_firma_x(float posicion_firma_x) {
		this.posicion_firma_x = posicion_firma_x;
	}

	public void setPosicion_firma_y(float posicion_firma_y) {
		this.posicion_firma_y = posicion_firma_y;
	}

	public float getPos_x_imagen() {
		return pos_x_imagen;
	}

	public void setPos_x_imagen(float pos_x_imagen) {
		this.pos_x_imagen = pos_x_imagen;
	}

	public float getPos_y_imagen() {
		return pos_y_imagen;
	}

	public void setPos_y_imagen(float pos_y_imagen) {
		this.pos_y_imagen = pos_y_imagen;
	}

	public boolean isFirma_numerada_muestra_logo() {
		return firma_numerada_muestra_logo;
	}

	public void setFirma_numerada_muestra_logo(boolean firma_numerada_muestra_logo) {
		this.firma_numerada_muestra_logo = firma_numerada_muestra_logo;
	}

	public int getPagina_firma() {
		return pagina_firma;
	}

	public void setPagina_firma(int pagina_firma) {
		this.pagina_firma = pagina_firma;
	}

	public void setNombre_idioma(String nombre_idioma) {
		this.nombre_idioma = nombre_idioma;
	}

	public File getImageFile() {
		return imageFile;
	}

	public void setImageFile(File imageFile) {
		this.imageFile = imageFile;
	}

	public ArrayList<Integer> getNoPages() {
		return noPages;
	}

	public void setNoPages(ArrayList<Integer> noPages) {
		this.noPages = noPages;
	}

	public ArrayList<Integer> getSiPages() {
		return siPages;
	}

	public void setSiPages(ArrayList<Integer> siPages) {
		this.siPages = siPages;
	}
}
