/*
 * Serializable request holding only a cache URL. The URL is package-private and null until set.
 */
package pe.gob.galrarel.firma.pe.bean;

import java.io.Serializable;

public class RequestFileBean implements Serializable{

	String urlCache;

	public RequestFileBean() {
	}

	public String getUrlCache() {
		return urlCache;
	}

	public void setUrlCache(String urlCache) {
		this.urlCache = urlCache;
	}

}
