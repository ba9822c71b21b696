/*
 * Holds numOperacion, emisor and accion together with a single Detalle and a list of Detalle, all
 * through getters and setters, with a toString that prints everything.
 */
package pe.gob.calsator.bean;

import java.util.List;

public class Mensaje {
	String numOperacion; String emisor; String accion;
	Detalle detalle;
	/**
	 * setDetalleMasivo keeps the caller's list object itself and getDetalleMasivo hands back that
	 * same object, so later changes to the list show up here.
	 */
	List<Detalle> detalleMasivo;
	
	@Override
	public String toString() {
		// Printing detalleMasivo calls toString on each Detalle it holds, and a null list prints
		// as null.
		return "Mensaje [numOperacion=" + numOperacion + ", emisor=" + emisor + ", accion=" + accion + ", detalle="
				+ detalle + ", detalleMasivo=" + detalleMasivo + "]";
	}
	
	public String getNumOperacion() {
		return numOperacion;
	}
	public void setNumOperacion(String numOperacion) {
		this.numOperacion = numOperacion;
	}
	public String getEmisor() {
		return emisor;
	}
	public void setEmisor(String emisor) {
		this.emisor = emisor;
	}
	public String getAccion() {
		return accion;
	}
	public void setAccion(String accion) {
		this.accion = accion;
	}
	public Detalle getDetalle() {
		return detalle;
	}
	public void setDetalle(Detalle detalle) {
		this.detalle = detalle;
	}
	public List<Detalle> getDetalleMasivo() {
		return detalleMasivo;
	}
	public void setDetalleMasivo(List<Detalle> detalleMasivo) {
		this.detalleMasivo = detalleMasivo;
	}
}
