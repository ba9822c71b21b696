/*
 * Holds the string locations for one document, three boolean switches, optional DetalleFirma,
 * DetalleFirmaNumerada and DetalleFirmaRecepcion objects, and a list of CabeceraPeticion entries.
 * Fields are package-private, so classes in this package can use them without the accessors. Each
 * setter stores the given reference as is.
 */
package pe.gob.calsator.bean;

import java.util.ArrayList;
import java.util.List;

public class Detalle {
	String urlDoc; boolean urlDocCompleta; String rutaDoc; String rutaDir; 
	boolean reemplazaArchivo; boolean verBloqueo;
	
	/**
	 * The three nested detail objects start null and stay null until their setters run, so
	 * dereferencing one before that throws a NullPointerException.
	 */
	DetalleFirma detalleFirma;
	DetalleFirmaNumerada detalleFirmaNumerada;
	DetalleFirmaRecepcion detalleFirmaRecepcion;
	/**
	 * Starts as an empty ArrayList, so the getter returns a usable list on a fresh instance; only
	 * setListaCabeceraPeticion can replace it, and it accepts null too.
	 */
	List<CabeceraPeticion> listaCabeceraPeticion = new ArrayList<CabeceraPeticion>();
	
	@Override
	public String toString() {
		// The CabeceraPeticion list is left out of this text.
		return "Detalle [urlDoc=" + urlDoc + ", urlDocCompleta=" + urlDocCompleta + ", rutaDoc=" + rutaDoc
				+ ", rutaDir=" + rutaDir + ", reemplazaArchivo=" + reemplazaArchivo + ", verBloqueo=" + verBloqueo
				+ ", detalleFirma=" + detalleFirma + ", detalleFirmaNumerada=" + detalleFirmaNumerada
				+ ", detalleFirmaRecepcion=" + detalleFirmaRecepcion + "]";
	}
	
	public String getUrlDoc() {
		return urlDoc;
	}
	public void setUrlDoc(String urlDoc) {
		this.urlDoc = urlDoc;
	}
	public boolean isUrlDocCompleta() {
		return urlDocCompleta;
	}
	public void setUrlDocCompleta(boolean urlDocCompleta) {
		this.urlDocCompleta = urlDocCompleta;
	}
	public String getRutaDoc() {
		return rutaDoc;
	}
	public void setRutaDoc(String rutaDoc) {
		this.rutaDoc = rutaDoc;
	}
	public String getRutaDir() {
		return rutaDir;
	}
	public void setRutaDir(String rutaDir) {
		this.rutaDir = rutaDir;
	}
	public boolean isReemplazaArchivo() {
		return reemplazaArchivo;
	}
	public void setReemplazaArchivo(boolean reemplazaArchivo) {
		this.reemplazaArchivo = reemplazaArchivo;
	}
	public boolean isVerBloqueo() {
		return verBloqueo;
	}
	public void setVerBloqueo(boolean verBloqueo) {
		this.verBloqueo = verBloqueo;
	}
	public DetalleFirma getDetalleFirma() {
		return detalleFirma;
	}
	public void setDetalleFirma(DetalleFirma detalleFirma) {
		this.detalleFirma = detalleFirma;
	}
	public DetalleFirmaNumerada getDetalleFirmaNumerada() {
		return detalleFirmaNumerada;
	}
	public void setDetalleFirmaNumerada(DetalleFirmaNumerada detalleFirmaNumerada) {
		this.detalleFirmaNumerada = detalleFirmaNumerada;
	}
	public DetalleFirmaRecepcion getDetalleFirmaRecepcion() {
		return detalleFirmaRecepcion;
	}
	public void setDetalleFirmaRecepcion(DetalleFirmaRecepcion detalleFirmaRecepcion) {
		this.detalleFirmaRecepcion = detalleFirmaRecepcion;
	}
	public List<CabeceraPeticion> getListaCabeceraPeticion() {
		return listaCabeceraPeticion;
	}
	/**
	 * Keeps the caller's list object itself, so later changes the caller makes to that list also
	 * show up here.
	 */
	public void setListaCabeceraPeticion(List<CabeceraPeticion> listaCabeceraPeticion) {
		this.listaCabeceraPeticion = listaCabeceraPeticion;
	}
}
