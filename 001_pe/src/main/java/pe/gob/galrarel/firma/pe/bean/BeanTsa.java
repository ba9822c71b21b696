package pe.gob.galrarel.firma.pe.bean;

// Autoridad de sellado de tiempo (RFC 3161) listada en CONFIG_FIRMA_PERU.xml.
public class BeanTsa {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
