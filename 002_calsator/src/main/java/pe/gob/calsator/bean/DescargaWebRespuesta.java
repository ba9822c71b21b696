/*
 * Carries five string values, all filled by the constructor and then read or replaced one at a
 * time through paired getters and setters. There is no no-argument constructor, so every instance
 * starts with a value given for each field, even if that value is null.
 */
package pe.gob.calsator.bean;

public class DescargaWebRespuesta {
	private String codigo;
	private String descripcion;
	private String url;
	private String rutaPc;
	private String rutaPcDocFirmado;
	
	
	public DescargaWebRespuesta(String codigo, String descripcion, String url, String rutaPc,
			String rutaPcDocFirmado) {
		super();
		this.codigo = codigo;
		this.descripcion = descripcion;
		this.url = url;
		this.rutaPc = rutaPc;
		this.rutaPcDocFirmado = rutaPcDocFirmado;
	}
	
	@Override
	public String toString() {
		// Lists every field in declaration order; a null field prints as the text null instead of
		// causing an error.
		return "DescargaWebRespuesta [codigo=" + codigo + ", descripcion=" + descripcion + ", url=" + url + ", rutaPc="
				+ rutaPc + ", rutaPcDocFirmado=" + rutaPcDocFirmado + "]";
	}
	
	public String getCodigo() {
		return codigo;
	}
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getRutaPc() {
		return rutaPc;
	}
	public void setRutaPc(String rutaPc) {
		this.rutaPc = rutaPc;
	}
	public String getRutaPcDocFirmado() {
		return rutaPcDocFirmado;
	}
	public void setRutaPcDocFirmado(String rutaPcDocFirmado) {
		this.rutaPcDocFirmado = rutaPcDocFirmado;
	}

}
