package pe.gob.calsator.bean;

// PENDIENTE
public class CabeceraPeticion {
    String clave; String valor;
    public String getClave() { return clave; }
    public String getValor() { return valor; }
}
