package pe.gob.galrarel.firma.pe.bean;

public class BeanParametrosPaginaPDF {

	// Ancho hoja A4 595
	private float ancho_pagina;
	
	// Alto hoja A4 842
	private float alto_pagina;
	
	// Numero de pagina
	private int pagina;
	
	// Rotacion de la pagina: Parte izquierda es 0, parte inferior es 90
	private float rotacion;
	
	
	
	///////////////////////////////////////////////
	//            SETTER  GETTER                 //
	///////////////////////////////////////////////
	
	
	public float getAncho_pagina() {
		return ancho_pagina;
	}

	public void setAncho_pagina(float ancho_pagina) {
		this.ancho_pagina = ancho_pagina;
	}

	public float getAlto_pagina() {
		return alto_pagina;
	}

	public void setAlto_pagina(float alto_pagina) {
		this.alto_pagina = alto_pagina;
	}

	public int getPagina() {
		return pagina;
	}

	public void setPagina(int pagina) {
		this.pagina = pagina;
	}

	public float getRotacion() {
		return rotacion;
	}

	public void setRotacion(float rotacion) {
		this.rotacion = rotacion;
	}

	
	
}
