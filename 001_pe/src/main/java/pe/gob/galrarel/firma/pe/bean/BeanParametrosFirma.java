/*
 * Holds every setting for one PDF signing run: source and destination paths, the certificate
 * alias, the signature kind, the visible box geometry and text sizes, the logo given either as a
 * file name or as base64 text, the page lists, the layout of a numbered signature, and optional
 * nested beans for reception data, timestamp authorities and a barcode. The class has no logic of
 * its own. Each setter stores its argument without any check, so a field keeps its declared
 * default until a caller replaces it. Whatever reads this bean must handle those defaults: nulls,
 * empty strings and -1 values.
 */
package pe.gob.galrarel.firma.pe.bean;

import java.util.ArrayList;

public class BeanParametrosFirma {

	/**
	 * Starts at 0, and setPagina_firma accepts any int, including negatives, with no range check.
	 */
	private int pagina_firma = 0;

	// Idioma del informe que se envia desde la fuente externa
	private String nombreIdioma = "";

	// Nombre interno del campo de firma
	private String nombre_interno_firma = "FirmaDigital";

	// Ruta ORIGINAL del PDF que se va a firmar
	private String ruta_origen_pdf = null;

	/**
	 * These three start as null, unlike the empty-string defaults of the nearby text fields, so
	 * reading one before its setter runs gives null rather than empty text.
	 */
	private String ruta_destino_pdf = null;
	private String directorio_origen_pdf = null;
	private String alias_certificado = null;
	/**
	 * The empty default equals none of the TiposDeFirma constants, so passing it unchanged to
	 * TiposDeFirma.dimensionLogoTipoFirma returns {0, 0}.
	 */
	private String tipo_firma = "";
	
	private String nuevo_motivo_firma = "";

	/**
	 * The logo offset defaults to 0, while the signature position pos_x/pos_y starts at -1.
	 */
	private float pos_x_imagen = 0f;
	private float pos_y_imagen = 0f;
	
	// Nombre con extension
	// Nombre del archivo de imagen del logo que se va incluir en la firma
	private String imagen = null;
	
	// Imagen codificada en base64
	private String imagenB64 = null;
	
	/**
	 * Kept separately from imagenB64. Setting the base64 text does not change this flag, so the
	 * caller must keep the two in step.
	 */
	private boolean estadoImagenB64 = false;
	
	private String nombreImagenB64=null;

	/**
	 * Starts at -1 rather than 0, so an origin explicitly set to 0 can be told apart from the
	 * initial value.
	 */
	private float pos_x = -1;
	private float pos_y = -1;

	/**
	 * Width and height start at -1f, the same way as the position.
	 */
	private float ancho_firma = -1f;
	private float alto_firma = -1f;

	/**
	 * Like the geometry, the text size and letter count start at -1, and the date format starts
	 * empty.
	 */
	private float tamano_texto = -1f;
	private int numero_letras = -1;
	private String formato_fecha = "";

	private String sufijo_doc_firmado = "";

	/**
	 * Signatures are visible unless setFirma_visible(false) is called.
	 */
	private boolean firma_visible = true;

	private float pos_x_texto = 0f;
	private float pos_y_texto = 0f;

	/**
	 * Null until setBeanFechaFirmaNumerada is called, and the getter returns that null as it is.
	 */
	private BeanFechaFirmaNumerada beanFechaFirmaNumerada;
	/**
	 * Starts with the literal text "NUMERAL" instead of being empty, so a getter call before any
	 * setter returns that word.
	 */
	private String numeral_firma_numerada ="NUMERAL";
	
	/**
	 * These default to 12f and 15f and are independent of tamano_texto, which starts at -1.
	 */
	private float tamano_texto_fecha_firma_numerada = 12f;
	private float tamano_texto_numeral_firma_numerada = 15f;
	
	private float pos_x_texto_firma_numerada = 0f;
	private float pos_y_texto_firma_numerada = 0f;	
	
	
	private BeanParametrosFirmaRecepcion beanParametrosFirmaRecepcion;
	
	

	/**
	 * Starts at 1. No constants for its values appear here, and the setter takes any int.
	 */
	private int tipoFirmaLogo = 1;

	// Array on las paginas donde se debe colocar firmas ( VISIBLES )
	private ArrayList<Integer> noPages;
	/**
	 * siPages starts as an empty list while noPages stays null, so getNoPages returns null until
	 * setNoPages is called.
	 */
	private ArrayList<Integer> siPages = new ArrayList<Integer>();

    /**
     * Both are public, so they can be changed directly as well as through setIdFirma and
     * setTipoFirmaXML.
     */
    public String idFirma = "";
    public String tipoFirmaXML = "";
    
    /**
     * Starts at -1, the same sentinel style as pos_x and pos_y.
     */
    private float pos_x_firma_numerada = -1;
    private float pos_y_firma_numerada = -1;

    /**
     * The numbered signature shows the logo unless this flag is set to false.
     */
    private boolean firma_numerada_muestra_logo = true;

    // Lista de TSA para firma con sello de tiempo
    ArrayList<BeanTsa> listaTsa;
    
    private String tipo_documento = "";
    
    /**
     * Package-private and null by default, like listaTsa above it. Classes in the same package can
     * assign either field without the setter.
     */
    CodigoBarrasInfo codigoBarrasInfo = null;
    
	public boolean isFirma_numerada_muestra_logo() {
		return firma_numerada_muestra_logo;
	}

	public void setFirma_numerada_muestra_logo(boolean firma_numerada_muestra_logo) {
		this.firma_numerada_muestra_logo = firma_numerada_muestra_logo;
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

	/**
	 * Returns the stored list itself, not a copy, so adding to the result changes this bean.
	 */
	public ArrayList<Integer> getNoPages() {
		return noPages;
	}

	public void setNoPages(ArrayList<Integer> noPages) {
		this.noPages = noPages;
	}
	
	/**
	 * Returns the live list. Calling setSiPages(null) replaces the empty default, and later
	 * callers of this getter then receive null.
	 */
	public ArrayList<Integer> getSiPages() {
		return siPages;
	}

	public void setSiPages(ArrayList<Integer> siPages) {
		this.siPages = siPages;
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

	public float getTamano_texto_fecha_firma_numerada() {
		return tamano_texto_fecha_firma_numerada;
	}

	public void setTamano_texto_fecha_firma_numerada(
			float tamano_texto_fecha_firma_numerada) {
		this.tamano_texto_fecha_firma_numerada = tamano_texto_fecha_firma_numerada;
	}

	public float getTamano_texto_numeral_firma_numerada() {
		return tamano_texto_numeral_firma_numerada;
	}

	public void setTamano_texto_numeral_firma_numerada(
			float tamano_texto_numeral_firma_numerada) {
		this.tamano_texto_numeral_firma_numerada = tamano_texto_numeral_firma_numerada;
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

	public int getTipoFirmaLogo() {
		return tipoFirmaLogo;
	}

	public void setTipoFirmaLogo(int tipoFirmaLogo) {
		this.tipoFirmaLogo = tipoFirmaLogo;
	}

	public int getPagina_firma() {
		return pagina_firma;
	}

	public void setPagina_firma(int pagina_firma) {
		this.pagina_firma = pagina_firma;
	}

	public String getNombreIdioma() {
		return nombreIdioma;
	}

	public void setNombreIdioma(String nombreIdioma) {
		this.nombreIdioma = nombreIdioma;
	}

	public BeanFechaFirmaNumerada getBeanFechaFirmaNumerada() {
		return beanFechaFirmaNumerada;
	}

	public void setBeanFechaFirmaNumerada(
			BeanFechaFirmaNumerada beanFechaFirmaNumerada) {
		this.beanFechaFirmaNumerada = beanFechaFirmaNumerada;
	}

	public String getNombre_interno_firma() {
		return nombre_interno_firma;
	}

	public void setNombre_interno_firma(String nombre_interno_firma) {
		this.nombre_interno_firma = nombre_interno_firma;
	}

	public String getDirectorio_origen_pdf() {
		return directorio_origen_pdf;
	}

	public void setDirectorio_origen_pdf(String directorio_origen_pdf) {
		this.directorio_origen_pdf = directorio_origen_pdf;
	}

	public String getRuta_destino_pdf() {
		return ruta_destino_pdf;
	}

	public void setRuta_destino_pdf(String ruta_destino_pdf) {
		this.ruta_destino_pdf = ruta_destino_pdf;
	}

	public String getRuta_origen_pdf() {
		return ruta_origen_pdf;
	}

	public void setRuta_origen_pdf(String ruta_origen_pdf) {
		this.ruta_origen_pdf = ruta_origen_pdf;
	}

	public String getAlias_certificado() {
		return alias_certificado;
	}

	public void setAlias_certificado(String alias_certificado) {
		this.alias_certificado = alias_certificado;
	}

	public String getTipo_firma() {
		return tipo_firma;
	}

	public void setTipo_firma(String tipo_firma) {
		this.tipo_firma = tipo_firma;
	}

	public String getNuevo_motivo_firma() {
		return nuevo_motivo_firma;
	}

	public void setNuevo_motivo_firma(String nuevo_motivo_firma) {
		this.nuevo_motivo_firma = nuevo_motivo_firma;
	}

	public String getImagen() {
		return imagen;
	}

	public void setImagen(String imagen) {
		this.imagen = imagen;
	}

	public String getImagenB64() {
		return imagenB64;
	}

	public void setImagenB64(String imagenB64) {
		this.imagenB64 = imagenB64;
	}

	public float getPos_x() {
		return pos_x;
	}

	public void setPos_x(float pos_x) {
		this.pos_x = pos_x;
	}

	public float getPos_y() {
		return pos_y;
	}

	public void setPos_y(float pos_y) {
		this.pos_y = pos_y;
	}

	public float getAncho_firma() {
		return ancho_firma;
	}

	public void setAncho_firma(float ancho_firma) {
		this.ancho_firma = ancho_firma;
	}

	public float getAlto_firma() {
		return alto_firma;
	}

	public void setAlto_firma(float alto_firma) {
		this.alto_firma = alto_firma;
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

	public String getSufijo_doc_firmado() {
		return sufijo_doc_firmado;
	}

	public void setSufijo_doc_firmado(String sufijo_doc_firmado) {
		this.sufijo_doc_firmado = sufijo_doc_firmado;
	}

	public boolean isFirma_visible() {
		return firma_visible;
	}

	public void setFirma_visible(boolean firma_visible) {
		this.firma_visible = firma_visible;
	}

	public String getNumeral_firma_numerada() {
		return numeral_firma_numerada;
	}

	public void setNumeral_firma_numerada(String numeral_firma_numerada) {
		this.numeral_firma_numerada = numeral_firma_numerada;
	}

	public BeanParametrosFirmaRecepcion getBeanParametrosFirmaRecepcion() {
		return beanParametrosFirmaRecepcion;
	}

	public void setBeanParametrosFirmaRecepcion(
			BeanParametrosFirmaRecepcion beanParametrosFirmaRecepcion) {
		this.beanParametrosFirmaRecepcion = beanParametrosFirmaRecepcion;
	}

	public String getIdFirma() {
		return idFirma;
	}

	public void setIdFirma(String idFirma) {
		this.idFirma = idFirma;
	}

	public String getTipoFirmaXML() {
		return tipoFirmaXML;
	}

	public void setTipoFirmaXML(String tipoFirmaXML) {
		this.tipoFirmaXML = tipoFirmaXML;
	}

	public boolean isEstadoImagenB64() {
		return estadoImagenB64;
	}

	public void setEstadoImagenB64(boolean estadoImagenB64) {
		this.estadoImagenB64 = estadoImagenB64;
	}

	public String getNombreImagenB64() {
		return nombreImagenB64;
	}

	public void setNombreImagenB64(String nombreImagenB64) {
		this.nombreImagenB64 = nombreImagenB64;
	}

	/**
	 * Returns null until setListaTsa is called, because listaTsa has no initializer.
	 */
	public ArrayList<BeanTsa> getListaTsa() {
		return listaTsa;
	}

	public void setListaTsa(ArrayList<BeanTsa> listaTsa) {
		this.listaTsa = listaTsa;
	}

	public String getTipo_documento() {
		return tipo_documento;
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
}
