package pe.gob.galrarel.firma.verificador;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import pe.gob.galrarel.firma.pe.bean.BeanParametrosPaginaPDF;

// PENDIENTE
public class ShowSignature {
    public HashMap<Integer, BeanParametrosPaginaPDF> obtieneParametrosPDf(String rutaPDF) throws IOException { throw new UnsupportedOperationException("PENDIENTE"); }
    public ArrayList<float[]> listaParametrosVB(String[] argumentos) throws IOException { throw new UnsupportedOperationException("PENDIENTE"); }
}
