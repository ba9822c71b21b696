package pe.gob.galrarel.firma.pe.bean;

// PENDIENTE
public class CodigoBarrasInfo {
    public void setBarHeight(int v) {}
    public void setBarWidth(int v) {}
    public void setPosX(float v) {}
    public void setPosY(float v) {}
    public void setData(String v) {}
    public void setDrawingText(boolean v) {}
}
