/*
 * Mutable holder of four text lines with plain getters and setters; each line starts as an empty
 * string, so a getter returns null only after its setter was given null.
 */
package pe.gob.galrarel.firma.pe.bean;

// Lineas de lugar y fecha que acompanan a la firma numerada
public class BeanFechaFirmaNumerada {

	/**
	 * Values are stored exactly as given; nothing here trims, validates or formats them.
	 */
	private String texto_1 = "";
	private String texto_2 = "";
	private String texto_3 = "";
	private String texto_4 = "";

	public String getTexto_1() {
		return texto_1;
	}

	public void setTexto_1(String texto_1) {
		this.texto_1 = texto_1;
	}

	public String getTexto_2() {
		return texto_2;
	}

	public void setTexto_2(String texto_2) {
		this.texto_2 = texto_2;
	}

	public String getTexto_3() {
		return texto_3;
	}

	public void setTexto_3(String texto_3) {
		this.texto_3 = texto_3;
	}

	public String getTexto_4() {
		return texto_4;
	}

	public void setTexto_4(String texto_4) {
		this.texto_4 = texto_4;
	}
}
