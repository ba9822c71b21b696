package pe.gob.calsator.bean;

import java.util.List;

// PENDIENTE
public class Mensaje {
    String numOperacion; String emisor; String accion; Detalle detalle; List<Detalle> detalleMasivo;
    public String getNumOperacion() { return numOperacion; }
    public String getEmisor() { return emisor; }
    public String getAccion() { return accion; }
    public Detalle getDetalle() { return detalle; }
    public List<Detalle> getDetalleMasivo() { return detalleMasivo; }
}
