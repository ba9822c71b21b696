/*
 * Mutable settings for one barcode: the data to encode, bar height, bar width, whether its text is
 * drawn, and an X/Y position, all read and written through plain getters and setters.
 */
package pe.gob.galrarel.firma.pe.bean;

// Codigo de barras Code 128 que acompana a la firma numerada
public class CodigoBarrasInfo {

	/**
	 * Unlike the other fields, data has no default and stays null until set.
	 */
	private String data;
	private int barHeight = 60;
	private int barWidth = 2;
	private boolean drawingText = true;
	/**
	 * The position starts at 0,0.
	 */
	private float posX = 0;
	private float posY = 0;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getBarHeight() {
		return barHeight;
	}

	public void setBarHeight(int barHeight) {
		this.barHeight = barHeight;
	}

	public int getBarWidth() {
		return barWidth;
	}

	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
	}

	public boolean isDrawingText() {
		return drawingText;
	}

	public void setDrawingText(boolean drawingText) {
		this.drawingText = drawingText;
	}

	public float getPosX() {
		return posX;
	}

	public void setPosX(float posX) {
		this.posX = posX;
	}

	public float getPosY() {
		return posY;
	}

	public void setPosY(float posY) {
		this.posY = posY;
	}
}
