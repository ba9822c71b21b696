package pe.gob.galrarel.firma.pe;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.security.KeyStore;
import java.util.ArrayList;
import pe.gob.galrarel.firma.pe.bean.*;

// PENDIENTE
public class CreateVisibleSignature extends BeanCreateVisibleSignature {
    public CreateVisibleSignature(KeyStore keystore, char[] pin, String alias) {}
    private boolean estado = true;
    private String mensaje;
    public boolean isEstado() { return estado; }
    public void setEstado(boolean estado) { this.estado = estado; }
    public String getMensaje() { return mensaje; }
    public void setMensaje(String mensaje) { this.mensaje = mensaje; }
    public void setExternalSigning(boolean externalSigning) {}
    public String getErrorDetMsg() { return null; }
    public void setIdFirma(String v) {}
    public void setTipoFirmaXML(String v) {}
    public void setTipoFirmaLogo(int v) {}
    public void setMotivo_firma(String v) {}
    public void setTamano_texto(float v) {}
    public void setNumero_letras(int v) {}
    public void setFormato_fecha(String v) {}
    public void setTipo_firma(String v) {}
    public void setTipo_documento(String v) {}
    public void setCodigoBarrasInfo(CodigoBarrasInfo v) {}
    public void setNumeral_firma_numerada(String v) {}
    public void setTamano_texto_fecha_firma_numerada(float v) {}
    public void setTamano_texto_numeral_firma_numerada(float v) {}
    public void setNombre_interno_firma(String v) {}
    public void setBeanFechaFirmaNumerada(BeanFechaFirmaNumerada v) {}
    public void setBeanParametrosFirmaRecepcion(BeanParametrosFirmaRecepcion v) {}
    public void setPos_x_texto(float v) {}
    public void setPos_y_texto(float v) {}
    public void setPos_x_firma_numerada(float v) {}
    public void setPos_y_firma_numerada(float v) {}
    public void setPos_x_texto_firma_numerada(float v) {}
    public void setPos_y_texto_firma_numerada(float v) {}
    public void setAncho_firma(float v) {}
    public void setAlto_firma(float v) {}
    public void setPosicion_firma_x(float v) {}
    public void setPosicion_firma_y(float v) {}
    public void setPos_x_imagen(float v) {}
    public void setPos_y_imagen(float v) {}
    public void setFirma_numerada_muestra_logo(boolean v) {}
    public void setPagina_firma(int v) {}
    public void setNombre_idioma(String v) {}
    public void setImageFile(File v) {}
    public void setNoPages(ArrayList<Integer> v) {}
    public void setSiPages(ArrayList<Integer> v) {}
    public void signPDF(File entrada, File salida, Rectangle2D humanRect, ArrayList<BeanTsa> listaTsa, String fieldName) { throw new UnsupportedOperationException("PENDIENTE"); }
}
