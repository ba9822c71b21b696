package pe.gob.galrarel.firma.pe;

import java.io.File;
import java.security.KeyStore;
import java.util.ArrayList;
import pe.gob.galrarel.firma.pe.bean.BeanParametrosFirma;
import pe.gob.galrarel.firma.pe.bean.BeanTsa;

// PENDIENTE
public class CreateNoVisibleSignature {
    public CreateNoVisibleSignature(KeyStore keystore, char[] pin, String alias) {}
    private boolean estado = true;
    private String mensaje;
    public boolean isEstado() { return estado; }
    public void setEstado(boolean estado) { this.estado = estado; }
    public String getMensaje() { return mensaje; }
    public void setMensaje(String mensaje) { this.mensaje = mensaje; }
    public void setExternalSigning(boolean externalSigning) {}
    public void signDetached(File entrada, File salida, ArrayList<BeanTsa> listaTsa, BeanParametrosFirma parametros) { throw new UnsupportedOperationException("PENDIENTE"); }
}
