/*
 * Serializable response that pairs a cache URL with base64-encoded text. Both fields are
 * package-private and null until their setters run.
 */
package pe.gob.galrarel.firma.pe.bean;

import java.io.Serializable;

public class ResponseFileBean implements Serializable {

	String urlCache;

	String base64Encode;

	public ResponseFileBean() {
	}

	public String getUrlCache() {
		return urlCache;
	}

	public void setUrlCache(String urlCache) {
		this.urlCache = urlCache;
	}

	public String getBase64Encode() {
		return base64Encode;
	}

	public void setBase64Encode(String base64Encode) {
		this.base64Encode = base64Encode;
	}
}
