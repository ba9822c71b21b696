/*
 * Carries four text values, codigo, descripcion, url and rutaPc. The constructor sets all four
 * together, the setters can change each one later, and toString lists all four.
 */
package pe.gob.calsator.bean;

public class CargaWebRespuesta {
	private String codigo;
	private String descripcion;
	private String url;
	private String rutaPc;
	
	/**
	 * This is the only constructor, so every instance starts with all four values given. There is
	 * no no-argument constructor, and each argument is stored as passed, nulls included.
	 */
	public CargaWebRespuesta(String codigo, String descripcion, String url, String rutaPc) {
		super();
		this.codigo = codigo;
		this.descripcion = descripcion;
		this.url = url;
		this.rutaPc = rutaPc;
	}
	
	@Override
	public String toString() {
		return "CargaWebRespuesta [codigo=" + codigo + ", descripcion=" + descripcion + ", url=" + url + ", rutaPc="
				+ rutaPc + "]";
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
}
