/*
 * Bundles fifteen text fields for one reception, from titulo and expediente through textoExtra5,
 * as a plain bean. The implicit no-argument constructor leaves every field null until its setter
 * runs, and toString prints all fifteen in declaration order. Nothing here checks, converts or
 * relates one field to another.
 */
package pe.gob.calsator.bean;

public class DetalleFirmaRecepcion {
	/**
	 * These fields have no access modifier, so classes in pe.gob.calsator.bean can read and write
	 * them directly and bypass the setters.
	 */
	String titulo; String expediente; String fechaRecepcion; String remitente;
	/**
	 * fechaRecepcion, folio and observado are plain Strings as well. Nothing here parses or
	 * formats a date, a number or a flag, so whatever text the caller sets is kept and printed
	 * unchanged.
	 */
	String entidad; String sede; String folio; String observado;
	/**
	 * textoObs1, textoObs2 and textoExtra1 to textoExtra5 are independent numbered slots, so
	 * setting a later one does not need or affect an earlier one.
	 */
	String textoObs1; String textoObs2;
	String textoExtra1; String textoExtra2; String textoExtra3; String textoExtra4; String textoExtra5;
	
	@Override
	public String toString() {
		// String concatenation turns any unset field into the text null here, so an empty bean
		// prints every field as null rather than failing.
		return "DetalleFirmaRecepcion [titulo=" + titulo + ", expediente=" + expediente + ", fechaRecepcion=" + fechaRecepcion
				+ ", remitente=" + remitente + ", entidad=" + entidad + ", sede=" + sede
				+ ", folio=" + folio + ", observado=" + observado + ", textoObs1=" + textoObs1
				+ ", textoObs2=" + textoObs2 + ", textoExtra1=" + textoExtra1 + ", textoExtra2=" + textoExtra2
				+ ", textoExtra3=" + textoExtra3 + ", textoExtra4=" + textoExtra4 + ", textoExtra5=" + textoExtra5 + "]";
	}
	
	public String getTitulo() {
		return titulo;
	}
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
	public String getExpediente() {
		return expediente;
	}
	public void setExpediente(String expediente) {
		this.expediente = expediente;
	}
	public String getFechaRecepcion() {
		return fechaRecepcion;
	}
	public void setFechaRecepcion(String fechaRecepcion) {
		this.fechaRecepcion = fechaRecepcion;
	}
	public String getRemitente() {
		return remitente;
	}
	public void setRemitente(String remitente) {
		this.remitente = remitente;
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
	public String getTextoObs1() {
		return textoObs1;
	}
	public void setTextoObs1(String textoObs1) {
		this.textoObs1 = textoObs1;
	}
	public String getTextoObs2() {
		return textoObs2;
	}
	public void setTextoObs2(String textoObs2) {
		this.textoObs2 = textoObs2;
	}
	public String getTextoExtra1() {
		return textoExtra1;
	}
	public void setTextoExtra1(String textoExtra1) {
		this.textoExtra1 = textoExtra1;
	}
	public String getTextoExtra2() {
		return textoExtra2;
	}
	public void setTextoExtra2(String textoExtra2) {
		this.textoExtra2 = textoExtra2;
	}
	public String getTextoExtra3() {
		return textoExtra3;
	}
	public void setTextoExtra3(String textoExtra3) {
		this.textoExtra3 = textoExtra3;
	}
	public String getTextoExtra4() {
		return textoExtra4;
	}
	public void setTextoExtra4(String textoExtra4) {
		this.textoExtra4 = textoExtra4;
	}
	public String getTextoExtra5() {
		return textoExtra5;
	}
	public void setTextoExtra5(String textoExtra5) {
		this.textoExtra5 = textoExtra5;
	}
}
