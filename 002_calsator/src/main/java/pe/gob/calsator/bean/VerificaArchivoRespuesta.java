/*
 * Holds the result of checking a file: a code, a description, the file path, a flag, and a size
 * string worked out from the path when the object is built.
 */
package pe.gob.calsator.bean;

import pe.gob.calsator.util.UtilitarioDesktop;

public class VerificaArchivoRespuesta {
	private String codigo;
	private String descripcion;
	private String rutaDoc;
	private boolean verBloqueo;
	private String fileSizeInMb;
	
	@Override
	public String toString() {
		return "VerificaArchivoRespuesta [codigo=" + codigo + ", descripcion=" + descripcion + ", rutaDoc=" + rutaDoc
				+ ", verBloqueo=" + verBloqueo + "]";
	}
	
	public VerificaArchivoRespuesta(String codigo, String descripcion, String rutaDoc, boolean verBloqueo) {
		super();
		this.codigo = codigo;
		this.descripcion = descripcion;
		this.rutaDoc = rutaDoc;
		this.verBloqueo = verBloqueo;
		// The size is read once here through UtilitarioDesktop.getFileSizeInMb; setting rutaDoc
		// later does not update it.
		this.fileSizeInMb = UtilitarioDesktop.getFileSizeInMb(rutaDoc);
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
	public String getRutaDoc() {
		return rutaDoc;
	}
	public void setRutaDoc(String rutaDoc) {
		this.rutaDoc = rutaDoc;
	}
	public boolean isVerBloqueo() {
		return verBloqueo;
	}
	public void setVerBloqueo(boolean verBloqueo) {
		this.verBloqueo = verBloqueo;
	}

	/**
	 * This accessor pair reads and writes the fileSizeInMb field, which toString leaves out.
	 */
	public String getFileSizeInKb() {
		return fileSizeInMb;
	}

	public void setFileSizeInKb(String fileSizeInKb) {
		this.fileSizeInMb = fileSizeInKb;
	}
}
