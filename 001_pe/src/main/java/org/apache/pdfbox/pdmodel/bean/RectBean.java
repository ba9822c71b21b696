/*
 * Pairs a page index with a PDRectangle. RectDocument searches a list of these by page index to
 * get the rectangle for one page.
 */
package org.apache.pdfbox.pdmodel.bean;

import java.io.Serializable;

import org.apache.pdfbox.pdmodel.common.PDRectangle;

public class RectBean implements Serializable {
	int indexPage;
	PDRectangle rect;

	public int getIndexPage() {
		return indexPage;
	}

	public void setIndexPage(int indexPage) {
		this.indexPage = indexPage;
	}

	public PDRectangle getRect() {
		return rect;
	}

	public void setRect(PDRectangle rect) {
		this.rect = rect;
	}

}
