/*
 * Collects the results of verifying the signatures in one PDF: the file name, the verification
 * time as text, an overall result string, two messages and one BeanDatosFirma per signature. The
 * two messages start empty, and the other text fields start as null.
 */
package pe.gob.galrarel.firma.pe.bean;

import java.util.ArrayList;

public class BeanVerificacionFirmas {
	
	/**
	 * Kept apart from listaBeanDatosFirma, so this count does not follow additions to the list.
	 * Both must be updated together.
	 */
	private int numeroFirmas = 0;

	private String nombrePDF;

	private String fechaHoraVerificacion;

	private String resultadoFirmas;
	
	private String mensajeGeneral="";
	
	private String mensajeEstadoArchivo="";

	/**
	 * Starts as an empty list, so the getter never returns null unless
	 * setListaBeanDatosFirma(null) is called. The getter hands out this same instance, not a copy.
	 */
	ArrayList<BeanDatosFirma> listaBeanDatosFirma = new ArrayList<BeanDatosFirma>();

	public int getNumeroFirmas() {
		return numeroFirmas;
	}

	public void setNumeroFirmas(int numeroFirmas) {
		this.numeroFirmas = numeroFirmas;
	}

	public String getNombrePDF() {
		return nombrePDF;
	}

	public void setNombrePDF(String nombrePDF) {
		this.nombrePDF = nombrePDF;
	}

	public String getFechaHoraVerificacion() {
		return fechaHoraVerificacion;
	}

	public void setFechaHoraVerificacion(String fechaHoraVerificacion) {
		this.fechaHoraVerificacion = fechaHoraVerificacion;
	}

	public String getResultadoFirmas() {
		return resultadoFirmas;
	}

	public void setResultadoFirmas(String resultadoFirmas) {
		this.resultadoFirmas = resultadoFirmas;
	}

	public ArrayList<BeanDatosFirma> getListaBeanDatosFirma() {
		return listaBeanDatosFirma;
	}

	public void setListaBeanDatosFirma(
			ArrayList<BeanDatosFirma> listaBeanDatosFirma) {
		this.listaBeanDatosFirma = listaBeanDatosFirma;
	}

	public String getMensajeGeneral() {
		return mensajeGeneral;
	}

	public void setMensajeGeneral(String mensajeGeneral) {
		this.mensajeGeneral = mensajeGeneral;
	}

	public String getMensajeEstadoArchivo() {
		return mensajeEstadoArchivo;
	}

	public void setMensajeEstadoArchivo(String mensajeEstadoArchivo) {
		this.mensajeEstadoArchivo = mensajeEstadoArchivo;
	}
	
	

}
