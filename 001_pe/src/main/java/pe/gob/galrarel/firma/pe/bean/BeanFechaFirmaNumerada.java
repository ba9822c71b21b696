package pe.gob.galrarel.firma.pe.bean;

// PENDIENTE
public class BeanFechaFirmaNumerada {
    public void setTexto_1(String t) {}
    public void setTexto_2(String t) {}
    public void setTexto_3(String t) {}
    public void setTexto_4(String t) {}
}
