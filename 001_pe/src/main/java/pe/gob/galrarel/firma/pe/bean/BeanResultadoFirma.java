/*
 * Carries the outcome of a signing run: names and paths of the input PDF and the signed PDF, a
 * message, a success flag and a detail error text. All fields start as null, except the boolean,
 * which starts as false.
 */
package pe.gob.galrarel.firma.pe.bean;

public class BeanResultadoFirma {

	private String nombrePdf;
	private String rutaPdf;
	private String nombrePdfFirmado;
	private String rutaPdfFirmado;
	
	private String mensaje;
	/**
	 * A result whose setEstado is never called reads as false.
	 */
	private boolean estado;

	private String errorDetMsg;

	
	public String getNombrePdf() {
		return nombrePdf;
	}

	public void setNombrePdf(String nombrePdf) {
		this.nombrePdf = nombrePdf;
	}

	public String getRutaPdf() {
		return rutaPdf;
	}

	public void setRutaPdf(String rutaPdf) {
		this.rutaPdf = rutaPdf;
	}

	public String getNombrePdfFirmado() {
		return nombrePdfFirmado;
	}

	public void setNombrePdfFirmado(String nombrePdfFirmado) {
		this.nombrePdfFirmado = nombrePdfFirmado;
	}

	public String getRutaPdfFirmado() {
		return rutaPdfFirmado;
	}

	public void setRutaPdfFirmado(String rutaPdfFirmado) {
		this.rutaPdfFirmado = rutaPdfFirmado;
	}

	public String getMensaje() {
		return mensaje;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}

	public boolean isEstado() {
		return estado;
	}

	public void setEstado(boolean estado) {
		this.estado = estado;
	}

	public String getErrorDetMsg() {
		return errorDetMsg;
	}

	public void setErrorDetMsg(String errorDetMsg) {
		this.errorDetMsg = errorDetMsg;
	}
		
}
