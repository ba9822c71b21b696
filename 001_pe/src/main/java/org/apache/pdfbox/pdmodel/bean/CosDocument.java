/*
 * Holds a list of CosBean entries and looks up the COSDocument stored for a given page index.
 */
package org.apache.pdfbox.pdmodel.bean;

import java.io.Serializable;
import java.util.List;

import org.apache.pdfbox.cos.COSDocument;

public class CosDocument implements Serializable {
	List<CosBean> listCosDoc;

	public List<CosBean> getListCosDoc() {
		return listCosDoc;
	}

	public void setListCosDoc(List<CosBean> listCosDoc) {
		this.listCosDoc = listCosDoc;
	}

	/**
	 * Scans every entry without stopping early, so when several entries share the page index the
	 * last match wins. Returns null when no entry matches. The list must be set before calling.
	 */
	public COSDocument getCosDocFromIndexPage(int indexPage) {
		COSDocument cosDocument = null;
		for (int i = 0; i < listCosDoc.size(); i++) {

			CosBean item = listCosDoc.get(i);
			if (item.indexPage == indexPage) {
				cosDocument = item.getCosDocument();
			}

		}

		return cosDocument;
	}

}
