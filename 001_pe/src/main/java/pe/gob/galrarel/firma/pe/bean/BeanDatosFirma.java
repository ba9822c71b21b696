/*
 * Holds the result of checking one signature. It stores the name, status, status description,
 * time, type and hash algorithm as strings. It also holds two BeanCertificado objects, one for the
 * signer's certificate and one for the time-stamp authority's. It stores values only and does not
 * derive the status from the certificates.
 */
package pe.gob.galrarel.firma.pe.bean;

public class BeanDatosFirma {

	private String nombreFirma;
	private String estadoFirma;
	private String estadoFirmaDescripcion;
	private String fechaHoraFirma;
	private String tipoFirma;
	private String algoritmoHash;
	/**
	 * These are two separate certificate beans, one for the signer and one for the time-stamp
	 * authority. Either is null until set.
	 */
	private BeanCertificado beanCertificado;
	private BeanCertificado beanTSA;
	/**
	 * This is the only field that starts as an empty string; all the others start null.
	 */
	private String observacion = "";

	public BeanCertificado getBeanTSA() {
		return beanTSA;
	}

	public void setBeanTSA(BeanCertificado beanTSA) {
		this.beanTSA = beanTSA;
	}

	public String getEstadoFirmaDescripcion() {
		return estadoFirmaDescripcion;
	}
	public void setEstadoFirmaDescripcion(String estadoFirmaDescripcion) {
		this.estadoFirmaDescripcion = estadoFirmaDescripcion;
	}

	public String getAlgoritmoHash() {
		return algoritmoHash;
	}
	public void setAlgoritmoHash(String algoritmoHash) {
		this.algoritmoHash = algoritmoHash;
	}

	public String getFechaHoraFirma() {
		return fechaHoraFirma;
	}
	public void setFechaHoraFirma(String fechaHoraFirma) {
		this.fechaHoraFirma = fechaHoraFirma;
	}

	public String getNombreFirma() {
		return nombreFirma;
	}

	public void setNombreFirma(String nombreFirma) {
		this.nombreFirma = nombreFirma;
	}

	public String getTipoFirma() {
		return tipoFirma;
	}

	public void setTipoFirma(String tipoFirma) {
		this.tipoFirma = tipoFirma;
	}

	public String getEstadoFirma() {
		return estadoFirma;
	}

	public void setEstadoFirma(String estadoFirma) {
		this.estadoFirma = estadoFirma;
	}

	public BeanCertificado getBeanCertificado() {
		return beanCertificado;
	}

	public void setBeanCertificado(BeanCertificado beanCertificado) {
		this.beanCertificado = beanCertificado;
	}

	public String getObservacion() {
		return observacion;
	}

	public void setObservacion(String observacion) {
		this.observacion = observacion;
	}

}
