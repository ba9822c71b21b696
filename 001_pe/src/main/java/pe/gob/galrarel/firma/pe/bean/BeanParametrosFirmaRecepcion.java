package pe.gob.galrarel.firma.pe.bean;

// PENDIENTE
public class BeanParametrosFirmaRecepcion {
    public void setTitulo(String v) {}
    public void setExpediente(String v) {}
    public void setFecha_recepcion(String v) {}
    public void setRemite(String v) {}
    public void setEntidad(String v) {}
    public void setSede(String v) {}
    public void setFolio(String v) {}
    public void setObservado(String v) {}
    public void setTexto_1(String v) {}
    public void setTexto_2(String v) {}
    public void setTexto_extra_1(String v) {}
    public void setTexto_extra_2(String v) {}
    public void setTexto_extra_3(String v) {}
    public void setTexto_extra_4(String v) {}
    public void setTexto_extra_5(String v) {}
}
