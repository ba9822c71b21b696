/*
 * Holds signature settings as text, with one string per setting: identifier, type, name, reason,
 * image, position, size, text size, letter count, date format, signed-file suffix and visibility.
 * Every field starts as an empty string, so getters return empty text rather than null unless a
 * caller sets null. Numeric settings such as position and text size stay as strings here.
 * BeanCreateVisibleSignature holds their counterparts as float or int, so moving values between
 * the two classes requires parsing.
 */
package pe.gob.galrarel.firma.pe.bean;

public class BeanFirmaXML {
	/**
	 * Fields are package-private, so classes in this package can read and write them without going
	 * through the accessors.
	 */
	String id = "";
	String tipo_firma = "";
	String name = "";
	String motivo = "";
	String imagen = "";
	String pos_firma_x = "";
	String pos_firma_y = "";
	String ancho_firma = "";
	String alto_firma = "";
	String tamano_texto = "";
	String numero_letras = "";
	String formato_fecha = "";
	/**
	 * Suffix for the signed document, empty by default.
	 */
	String sufijo_doc_firmado = "";
	String firma_visible = "";
	/**
	 * textoMotivo is kept apart from motivo. Nothing here links the two, so each must be set on
	 * its own.
	 */
	String textoMotivo = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTipo_firma() {
		return tipo_firma;
	}

	public void setTipo_firma(String tipo_firma) {
		this.tipo_firma = tipo_firma;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	public String getImagen() {
		return imagen;
	}

	public void setImagen(String imagen) {
		this.imagen = imagen;
	}

	public String getPos_firma_x() {
		return pos_firma_x;
	}

	public void setPos_firma_x(String pos_firma_x) {
		this.pos_firma_x = pos_firma_x;
	}

	public String getPos_firma_y() {
		return pos_firma_y;
	}

	public void setPos_firma_y(String pos_firma_y) {
		this.pos_firma_y = pos_firma_y;
	}

	public String getAncho_firma() {
		return ancho_firma;
	}

	public void setAncho_firma(String ancho_firma) {
		this.ancho_firma = ancho_firma;
	}

	public String getAlto_firma() {
		return alto_firma;
	}

	public void setAlto_firma(String alto_firma) {
		this.alto_firma = alto_firma;
	}

	public String getTamano_texto() {
		return tamano_texto;
	}

	public void setTamano_texto(String tamano_texto) {
		this.tamano_texto = tamano_texto;
	}

	public String getNumero_letras() {
		return numero_letras;
	}

	public void setNumero_letras(String numero_letras) {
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

	public String getFirma_visible() {
		return firma_visible;
	}

	public void setFirma_visible(String firma_visible) {
		this.firma_visible = firma_visible;
	}

	public String getTextoMotivo() {
		return textoMotivo;
	}

	public void setTextoMotivo(String textoMotivo) {
		this.textoMotivo = textoMotivo;
	}
}
