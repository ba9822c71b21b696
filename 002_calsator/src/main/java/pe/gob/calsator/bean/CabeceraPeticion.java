/*
 * Holds one pair of text values, clave and valor, with getters, setters and a toString that prints
 * both.
 */
package pe.gob.calsator.bean;

public class CabeceraPeticion {
	String clave; String valor;
	
	@Override
	public String toString() {
		return "CabeceraPeticion [clave=" + clave + ", valor=" + valor + "]";
	}
	
	public String getClave() {
		return clave;
	}
	public void setClave(String clave) {
		this.clave = clave;
	}
	public String getValor() {
		return valor;
	}
	public void setValor(String valor) {
		this.valor = valor;
	}
}
