/*
 * Carries a result's codigo and descripcion, the numOperacion and accion it belongs to, and a
 * detalle of any type, all read and written through getters and setters.
 */
package pe.gob.calsator.bean;

public class Respuesta {
	String codigo; String descripcion;
	/**
	 * Because detalle is typed Object, callers must cast it back to its real type. toString prints
	 * it through the object's own toString, or as null when unset.
	 */
	Object detalle;
	String numOperacion; String accion;
	
	@Override
	public String toString() {
		return "Respuesta [codigo=" + codigo + ", descripcion=" + descripcion + ", detalle=" + detalle
				+ ", numOperacion=" + numOperacion + ", accion=" + accion + "]";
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
	public Object getDetalle() {
		return detalle;
	}
	public void setDetalle(Object detalle) {
		this.detalle = detalle;
	}
	public String getNumOperacion() {
		return numOperacion;
	}
	public void setNumOperacion(String numOperacion) {
		this.numOperacion = numOperacion;
	}
	public String getAccion() {
		return accion;
	}
	public void setAccion(String accion) {
		this.accion = accion;
	}
}
