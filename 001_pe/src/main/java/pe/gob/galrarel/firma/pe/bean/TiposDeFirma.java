/*
 * Names the four signature kinds as strings, each equal to its field name, and maps each kind to
 * fixed logo dimensions.
 */
package pe.gob.galrarel.firma.pe.bean;

public class TiposDeFirma {
	
	public static final String ESTANDAR = "ESTANDAR";
	public static final String VISTO = "VISTO";
	public static final String NUMERADA = "NUMERADA";
	public static final String RECEPCION = "RECEPCION";
	
	// Devuelve ancho y alto del logo segun el tipo de firma
	public static int[] dimensionLogoTipoFirma(final String tipoFirma){
		
		int dim[] = new int[2];
		
		// A null tipoFirma throws NullPointerException here. Any other unmatched value skips both
		// branches and returns {0, 0}.
		if( tipoFirma.equals(ESTANDAR) || tipoFirma.equals(NUMERADA) || tipoFirma.equals(VISTO) ){
			dim[0] = 168;
			dim[1] = 84;
		}else if(tipoFirma.equals(RECEPCION)){
			dim[0] = 282;
			dim[1] = 101;
		}
		
		return dim;
	}

}
