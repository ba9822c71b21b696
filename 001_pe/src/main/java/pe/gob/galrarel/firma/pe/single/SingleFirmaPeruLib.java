package pe.gob.galrarel.firma.pe.single;

// PENDIENTE
public class SingleFirmaPeruLib {
    private static SingleFirmaPeruLib instance = new SingleFirmaPeruLib();
    public String appIdName;
    public static SingleFirmaPeruLib getInstance() { return instance; }
}
