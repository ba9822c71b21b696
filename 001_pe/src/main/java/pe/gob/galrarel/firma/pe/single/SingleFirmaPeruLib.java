package pe.gob.galrarel.firma.pe.single;

// Guarda el id de la aplicacion registrada (Parametros.setAppId) para todo el proceso.
public class SingleFirmaPeruLib {

    private static final SingleFirmaPeruLib instance = new SingleFirmaPeruLib();

    public String appIdName;

    private SingleFirmaPeruLib() {
    }

    public static SingleFirmaPeruLib getInstance() {
        return instance;
    }
}
