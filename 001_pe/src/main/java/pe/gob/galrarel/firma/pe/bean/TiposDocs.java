package pe.gob.galrarel.firma.pe.bean;

public class TiposDocs {
	
	// Informe de revision de recopilacion de informacion
	public static final String INFORME_RECOPILACION_INFORMACION = "INFORME_RECOPILACION_INFORMACION";

}
