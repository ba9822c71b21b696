/*
 * Carries the outcome of checking a certificate revocation list. It holds the previous and next
 * update dates as strings, plus Boolean flags for revocation, expiry, early issue, a correct
 * signature, the issuer's signing purpose and the download. It only stores values; whoever fills
 * it sets each flag through its setter.
 */
package pe.gob.galrarel.firma.pe.bean;

public class BeanCRL {
	String fecha_anterior_actualizacion;
	String fecha_proxima_actualizacion;
	/**
	 * These flags are Boolean wrappers, so an unset flag reads as null, which is distinct from
	 * false. Unboxing an unset flag into a boolean throws NullPointerException.
	 */
	Boolean revocacion;
	Boolean crl_expirado;
	Boolean crl_emision_adelantada;
	Boolean crl_bien_firmada;
	Boolean emisor_proposito_firma_crl;
	/**
	 * This is the only flag with an initial value: it is true until a setter changes it.
	 */
	Boolean crl_descarga = true;

	public String getFecha_anterior_actualizacion() {
		return fecha_anterior_actualizacion;
	}

	public void setFecha_anterior_actualizacion(
			String fecha_anterior_actualizacion) {
		this.fecha_anterior_actualizacion = fecha_anterior_actualizacion;
	}

	public String getFecha_proxima_actualizacion() {
		return fecha_proxima_actualizacion;
	}

	public void setFecha_proxima_actualizacion(String fecha_proxima_actualizacion) {
		this.fecha_proxima_actualizacion = fecha_proxima_actualizacion;
	}

	public Boolean getRevocacion() {
		return revocacion;
	}

	public void setRevocacion(Boolean revocacion) {
		this.revocacion = revocacion;
	}

	public Boolean getCrl_expirado() {
		return crl_expirado;
	}

	public void setCrl_expirado(Boolean crl_expirado) {
		this.crl_expirado = crl_expirado;
	}

	public Boolean getCrl_emision_adelantada() {
		return crl_emision_adelantada;
	}

	public void setCrl_emision_adelantada(Boolean crl_emision_adelantada) {
		this.crl_emision_adelantada = crl_emision_adelantada;
	}

	public Boolean getCrl_bien_firmada() {
		return crl_bien_firmada;
	}

	public void setCrl_bien_firmada(Boolean crl_bien_firmada) {
		this.crl_bien_firmada = crl_bien_firmada;
	}

	public Boolean getEmisor_proposito_firma_crl() {
		return emisor_proposito_firma_crl;
	}

	public void setEmisor_proposito_firma_crl(Boolean emisor_proposito_firma_crl) {
		this.emisor_proposito_firma_crl = emisor_proposito_firma_crl;
	}

	public Boolean getCrl_descarga() {
		return crl_descarga;
	}

	public void setCrl_descarga(Boolean crl_descarga) {
		this.crl_descarga = crl_descarga;
	}

}
