package pe.gob.galrarel.firma.pe.bean;

// PENDIENTE
public class BeanTsa {
    private String url;
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
