package pe.gob.calsator.bean;

// PENDIENTE
public class DetalleFirmaRecepcion {
    public String getTitulo() { return null; }
    public String getExpediente() { return null; }
    public String getFechaRecepcion() { return null; }
    public String getRemitente() { return null; }
    public String getEntidad() { return null; }
    public String getSede() { return null; }
    public String getFolio() { return null; }
    public String getObservado() { return null; }
    public String getTextoObs1() { return null; }
    public String getTextoObs2() { return null; }
    public String getTextoExtra1() { return null; }
    public String getTextoExtra2() { return null; }
    public String getTextoExtra3() { return null; }
    public String getTextoExtra4() { return null; }
    public String getTextoExtra5() { return null; }
}
