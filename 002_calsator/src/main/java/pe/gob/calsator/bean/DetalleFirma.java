/*
 * Holds one set of signature options as plain values: text settings, position and size pairs for
 * the signature box, its text and its image, a page choice, a date format, an Integer array of
 * pages and an image string. Almost every value is a String, including coordinates and sizes, so
 * this class does no number parsing or range checking of its own. Fields are package-private, and
 * each accessor pair only reads or assigns its one field.
 */
package pe.gob.calsator.bean;

import java.util.Arrays;

public class DetalleFirma {
	String idioma; String aliasCertificado; 
	String tipoFirma; String sufijo;
	/**
	 * Coordinates and sizes are kept as strings, so blank or non-numeric text is stored here
	 * without complaint.
	 */
	String posX; String posY; String anchoFirma; String altoFirma;
	/**
	 * This position pair and size belong to the text, separate from posX and posY above, so the
	 * text can move without moving the box.
	 */
	String posXTexto; String posYTexto; String tamanioTexto; 
	
	String numeroLetras; String formatoFecha;
	
	/**
	 * A third position pair, kept apart from both the main and the text positions so that each can
	 * be set on its own.
	 */
	String posXImagen; String posYImagen; 
	
	String paginaFirma;
	String tipoFirmaLogo;
	/**
	 * As an Integer array its entries may be null as well as numbers; the getter and setter pass
	 * the same array object, so a change made through either side is visible to both.
	 */
	Integer[] siPages;
	
	String imagenB64;
	String tipoDocumento;
	
	@Override
	public String toString() {
		// siPages goes through Arrays.toString so its entries are printed instead of the array
		// identity; a null array prints as null.
		return "DetalleFirma [idioma=" + idioma + ", aliasCertificado=" + aliasCertificado + ", tipoFirma=" + tipoFirma
				+ ", sufijo=" + sufijo + ", posX=" + posX + ", posY=" + posY + ", anchoFirma=" + anchoFirma
				+ ", altoFirma=" + altoFirma + ", posXTexto=" + posXTexto + ", posYTexto=" + posYTexto
				+ ", tamanioTexto=" + tamanioTexto + ", numeroLetras=" + numeroLetras + ", formatoFecha=" + formatoFecha
				+ ", posXImagen=" + posXImagen + ", posYImagen=" + posYImagen + ", paginaFirma=" + paginaFirma
				+ ", tipoFirmaLogo=" + tipoFirmaLogo + ", siPages=" + Arrays.toString(siPages) + ", imagenB64="
				+ imagenB64 + ", tipoDocumento=" + tipoDocumento + "]";
	}
	
	public String getIdioma() {
		return idioma;
	}
	public void setIdioma(String idioma) {
		this.idioma = idioma;
	}
	public String getAliasCertificado() {
		return aliasCertificado;
	}
	public void setAliasCertificado(String aliasCertificado) {
		this.aliasCertificado = aliasCertificado;
	}
	public String getTipoFirma() {
		return tipoFirma;
	}
	public void setTipoFirma(String tipoFirma) {
		this.tipoFirma = tipoFirma;
	}
	public String getSufijo() {
		return sufijo;
	}
	public void setSufijo(String sufijo) {
		this.sufijo = sufijo;
	}
	public String getPosX() {
		return posX;
	}
	public void setPosX(String posX) {
		this.posX = posX;
	}
	public String getPosY() {
		return posY;
	}
	public void setPosY(String posY) {
		this.posY = posY;
	}
	public String getAnchoFirma() {
		return anchoFirma;
	}
	public void setAnchoFirma(String anchoFirma) {
		this.anchoFirma = anchoFirma;
	}
	public String getAltoFirma() {
		return altoFirma;
	}
	public void setAltoFirma(String altoFirma) {
		this.altoFirma = altoFirma;
	}
	public String getPosXTexto() {
		return posXTexto;
	}
	public void setPosXTexto(String posXTexto) {
		this.posXTexto = posXTexto;
	}
	public String getPosYTexto() {
		return posYTexto;
	}
	public void setPosYTexto(String posYTexto) {
		this.posYTexto = posYTexto;
	}
	public String getTamanioTexto() {
		return tamanioTexto;
	}
	public void setTamanioTexto(String tamanioTexto) {
		this.tamanioTexto = tamanioTexto;
	}
	public String getNumeroLetras() {
		return numeroLetras;
	}
	public void setNumeroLetras(String numeroLetras) {
		this.numeroLetras = numeroLetras;
	}
	public String getFormatoFecha() {
		return formatoFecha;
	}
	public void setFormatoFecha(String formatoFecha) {
		this.formatoFecha = formatoFecha;
	}
	public String getPosXImagen() {
		return posXImagen;
	}
	public void setPosXImagen(String posXImagen) {
		this.posXImagen = posXImagen;
	}
	public String getPosYImagen() {
		return posYImagen;
	}
	public void setPosYImagen(String posYImagen) {
		this.posYImagen = posYImagen;
	}
	public String getPaginaFirma() {
		return paginaFirma;
	}
	public void setPaginaFirma(String paginaFirma) {
		this.paginaFirma = paginaFirma;
	}
	public String getTipoFirmaLogo() {
		return tipoFirmaLogo;
	}
	public void setTipoFirmaLogo(String tipoFirmaLogo) {
		this.tipoFirmaLogo = tipoFirmaLogo;
	}
	/**
	 * Returns the stored array itself, not a copy.
	 */
	public Integer[] getSiPages() {
		return siPages;
	}
	public void setSiPages(Integer[] siPages) {
		this.siPages = siPages;
	}
	public String getImagenB64() {
		return imagenB64;
	}
	public void setImagenB64(String imagenB64) {
		this.imagenB64 = imagenB64;
	}
	public String getTipoDocumento() {
		return tipoDocumento;
	}
	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}
}
