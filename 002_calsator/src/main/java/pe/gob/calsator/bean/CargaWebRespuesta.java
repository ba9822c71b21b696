package pe.gob.calsator.bean;

// PENDIENTE
public class CargaWebRespuesta {
    public CargaWebRespuesta(String codigo, String descripcion, String url, String rutaPc) {}
}
