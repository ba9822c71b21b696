/*
 * Holds the values for a numbered signature: a numeral with its own size, four place-and-date text
 * lines sharing one size, and a single X/Y position. Every field is a String, sizes and
 * coordinates included, and each accessor pair only reads or assigns its field without checks.
 */
package pe.gob.calsator.bean;

public class DetalleFirmaNumerada {
	String numeral; String tamanioLugarFecha; String tamanioNumeral; 
	/**
	 * Four separate line fields instead of a list fix the number of lines at four; an unused line
	 * simply stays null.
	 */
	String lugarFechaTexto1; String lugarFechaTexto2; String lugarFechaTexto3; String lugarFechaTexto4; 
	/**
	 * A single position pair covers the whole block, unlike DetalleFirma, which keeps separate
	 * pairs for its text and its image.
	 */
	String posX; 
	String posY;
	
	@Override
	public String toString() {
		return "DetalleFirmaNumerada [numeral=" + numeral + ", tamanioLugarFecha=" + tamanioLugarFecha
				+ ", tamanioNumeral=" + tamanioNumeral + ", lugarFechaTexto1=" + lugarFechaTexto1
				+ ", lugarFechaTexto2=" + lugarFechaTexto2 + ", lugarFechaTexto3=" + lugarFechaTexto3
				+ ", lugarFechaTexto4=" + lugarFechaTexto4 + ", posX=" + posX + ", posY=" + posY + "]";
	}
	
	public String getNumeral() {
		return numeral;
	}
	public void setNumeral(String numeral) {
		this.numeral = numeral;
	}
	public String getTamanioLugarFecha() {
		return tamanioLugarFecha;
	}
	public void setTamanioLugarFecha(String tamanioLugarFecha) {
		this.tamanioLugarFecha = tamanioLugarFecha;
	}
	public String getTamanioNumeral() {
		return tamanioNumeral;
	}
	public void setTamanioNumeral(String tamanioNumeral) {
		this.tamanioNumeral = tamanioNumeral;
	}
	public String getLugarFechaTexto1() {
		return lugarFechaTexto1;
	}
	public void setLugarFechaTexto1(String lugarFechaTexto1) {
		this.lugarFechaTexto1 = lugarFechaTexto1;
	}
	public String getLugarFechaTexto2() {
		return lugarFechaTexto2;
	}
	public void setLugarFechaTexto2(String lugarFechaTexto2) {
		this.lugarFechaTexto2 = lugarFechaTexto2;
	}
	public String getLugarFechaTexto3() {
		return lugarFechaTexto3;
	}
	public void setLugarFechaTexto3(String lugarFechaTexto3) {
		this.lugarFechaTexto3 = lugarFechaTexto3;
	}
	public String getLugarFechaTexto4() {
		return lugarFechaTexto4;
	}
	public void setLugarFechaTexto4(String lugarFechaTexto4) {
		this.lugarFechaTexto4 = lugarFechaTexto4;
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
}
