/*
 * Language-name constants. Each value is the same text as its field name, so compare with equals.
 */
package pe.gob.galrarel.firma.pe.bean;

public class Idiomas {
	
	public static final String ESPANOL = "ESPANOL";
	public static final String INGLES = "INGLES";
	public static final String FRANCES = "FRANCES";
	public static final String ALEMAN = "ALEMAN";

}
