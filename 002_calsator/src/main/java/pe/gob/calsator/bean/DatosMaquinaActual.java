/*
 * Groups five strings that are passed together and all set by the one constructor. The fields are
 * public and non-final, so any holder can read or overwrite them directly.
 */
package pe.gob.calsator.bean;

public class DatosMaquinaActual {
	public String nombrePC;
	public String usuPC;
	public String ipPC;
	public String swFirma;
	public String rutaPrincipal;
	
	public DatosMaquinaActual(String nombrePC, String usuPC, String ipPC, String swFirma, String rutaPrincipal) {
		super();
		this.nombrePC = nombrePC;
		this.usuPC = usuPC;
		this.ipPC = ipPC;
		this.swFirma = swFirma;
		this.rutaPrincipal = rutaPrincipal;
	}

	@Override
	public String toString() {
		return "DatosMaquinaActual [nombrePC=" + nombrePC + ", usuPC=" + usuPC + ", ipPC=" + ipPC + ", swFirma="
				+ swFirma + ", rutaPrincipal=" + rutaPrincipal + "]";
	}

}
