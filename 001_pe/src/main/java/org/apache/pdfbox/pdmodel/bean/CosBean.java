/*
 * Pairs a page index with a COSDocument so the two travel together as one serializable value.
 * CosDocument searches a list of these by page index to find the document for a page.
 */
package org.apache.pdfbox.pdmodel.bean;

import java.io.Serializable;

import org.apache.pdfbox.cos.COSDocument;

public class CosBean implements Serializable {
	int indexPage;
	COSDocument cosDocument;

	public CosBean() {
	}

	public CosBean(int indexPage, COSDocument cosDocument) {
		this.indexPage = indexPage;
		this.cosDocument = cosDocument;
	}

	public int getIndexPage() {
		return indexPage;
	}

	public void setIndexPage(int indexPage) {
		this.indexPage = indexPage;
	}

	public COSDocument getCosDocument() {
		return cosDocument;
	}

	public void setCosDocument(COSDocument cosDocument) {
		this.cosDocument = cosDocument;
	}

}
