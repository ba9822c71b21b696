/*
 * Holds the list of RectBean entries and finds the entry for a given page.
 */
package org.apache.pdfbox.pdmodel.bean;

import java.io.Serializable;
import java.util.List;

public class RectDocument implements Serializable {
	List<RectBean> listRectDoc;
	
	

	public List<RectBean> getListRectDoc() {
		return listRectDoc;
	}

	public void setListRectDoc(List<RectBean> listRectDoc) {
		this.listRectDoc = listRectDoc;
	}

	/**
	 * Stops at the first entry whose page index matches, so with duplicates the earliest wins.
	 * Returns null when none match, and the list must be set first.
	 */
	public RectBean getRectBeanFromIndexPage(int indexPage) {
		RectBean rectBean = null;
		for (int i = 0; i < listRectDoc.size(); i++) {

			RectBean item = listRectDoc.get(i);
			if (item.getIndexPage() == indexPage) {
				rectBean = item;
				break;
			}

		}

		return rectBean;
	}

}
