/*
 * Mutable holder of fifteen strings, one private field per value with a plain getter and setter
 * and no validation, formatting or other logic; callers fill it through the setters and read it
 * back through the getters.
 */
package pe.gob.galrarel.firma.pe.bean;

// Datos del sello de recepcion (FIRMA_RECEPCION)
public class BeanParametrosFirmaRecepcion {

	/**
	 * Every field starts as an empty string, so a value that was never set reads as text that can
	 * be concatenated without a null check.
	 */
	private String titulo = "";
	private String expediente = "";
	/**
	 * The reception date is kept as already formatted text; nothing here parses it or checks that
	 * it is a date.
	 */
	private String fecha_recepcion = "";
	private String remite = "";
	private String entidad = "";
	private String sede = "";
	/**
	 * Kept as text, so nothing checks that the value is numeric.
	 */
	private String folio = "";
	private String observado = "";
	private String texto_1 = "";
	private String texto_2 = "";
	/**
	 * texto_1, texto_2 and the five texto_extra fields are separate values; setting one never
	 * changes another.
	 */
	private String texto_extra_1 = "";
	private String texto_extra_2 = "";
	private String texto_extra_3 = "";
	private String texto_extra_4 = "";
	private String texto_extra_5 = "";

	public String getTitulo() {
		return titulo;
	}

	/**
	 * Each setter stores its argument as given, including null, which replaces the empty-string
	 * default for that field.
	 */
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getExpediente() {
		return expediente;
	}

	public void setExpediente(String expediente) {
		this.expediente = expediente;
	}

	public String getFecha_recepcion() {
		return fecha_recepcion;
	}

	public void setFecha_recepcion(String fecha_recepcion) {
		this.fecha_recepcion = fecha_recepcion;
	}

	public String getRemite() {
		return remite;
	}

	public void setRemite(String remite) {
		this.remite = remite;
	}

	public String getEntidad() {
		return entidad;
	}

	public void setEntidad(String entidad) {
		this.entidad = entidad;
	}

	public String getSede() {
		return sede;
	}

	public void setSede(String sede) {
		this.sede = sede;
	}

	public String getFolio() {
		return folio;
	}

	public void setFolio(String folio) {
		this.folio = folio;
	}

	public String getObservado() {
		return observado;
	}

	public void setObservado(String observado) {
		this.observado = observado;
	}

	public String getTexto_1() {
		return texto_1;
	}

	public void setTexto_1(String texto_1) {
		this.texto_1 = texto_1;
	}

	public String getTexto_2() {
		return texto_2;
	}

	public void setTexto_2(String texto_2) {
		this.texto_2 = texto_2;
	}

	public String getTexto_extra_1() {
		return texto_extra_1;
	}

	public void setTexto_extra_1(String texto_extra_1) {
		this.texto_extra_1 = texto_extra_1;
	}

	public String getTexto_extra_2() {
		return texto_extra_2;
	}

	public void setTexto_extra_2(String texto_extra_2) {
		this.texto_extra_2 = texto_extra_2;
	}

	public String getTexto_extra_3() {
		return texto_extra_3;
	}

	public void setTexto_extra_3(String texto_extra_3) {
		this.texto_extra_3 = texto_extra_3;
	}

	public String getTexto_extra_4() {
		return texto_extra_4;
	}

	public void setTexto_extra_4(String texto_extra_4) {
		this.texto_extra_4 = texto_extra_4;
	}

	public String getTexto_extra_5() {
		return texto_extra_5;
	}

	public void setTexto_extra_5(String texto_extra_5) {
		this.texto_extra_5 = texto_extra_5;
	}
}
