/*
 * Stores one certificate's details as ready-to-show values. Subject, issuer, serial number, dates
 * and public key are kept as strings, along with identity fields and the certificate in PEM form.
 * A set of Boolean status flags covers key usage, validity dates, revocation and the revocation
 * list checks. It also keeps a list of further BeanCertificado objects, so one instance can hold
 * others of the same type. The class performs no checks itself; each value is whatever a caller
 * last set.
 */
package pe.gob.galrarel.firma.pe.bean;

import java.util.ArrayList;

public class BeanCertificado {
    private String alias;
    private String sujeto;
    private String emisor;
    private String numeroSerie;
    /**
     * Dates are kept as already formatted strings, so no date comparison happens here. Their
     * format is decided by whoever fills the bean.
     */
    private String fechaEmision;
    private String fechaExpiracion;
    private String clavePublica;
    private String CN;
    private String rucInstitucion;
    private String dni;
    /**
     * Every flag is a Boolean wrapper starting at null, so "never set" differs from false.
     * Unboxing an unset flag into a boolean throws NullPointerException.
     */
    private Boolean autenticacion;
    private Boolean noRepudio;
    private Boolean expirado;
    private Boolean fechaEmisionNoValida;
    private Boolean revocado;
    /**
     * These revocation list flags are kept separately from the certificate's own expirado,
     * revocado and fechaEmisionNoValida flags, and each one is set on its own.
     */
    private Boolean crlExpirada;
    private Boolean crlFechaEmisionNoValida;
    private Boolean crlEmisorPropositoFirmaCrl;
    private Boolean crlFirmaCorrecta;
    /**
     * Each Resumen flag is a separate field from its unsuffixed counterpart. Nothing here keeps
     * the two in step, so a caller must set both.
     */
    private Boolean expiradoResumen;
    private Boolean revocadoResumen;
    private Boolean fechaEmisionNoValidaResumen;
    /**
     * Holds the certificate as PEM text; like the other strings, it starts null.
     */
    private String pemCert;
    private String fechaFirmaTsa;
    /**
     * Package-private and created empty, so entries can be added to a fresh instance straight away
     * through the returned list.
     */
    ArrayList<BeanCertificado> listaBeanCertificado = new ArrayList<BeanCertificado>();

    /**
     * Flag accessors use the "is" prefix but return the Boolean wrapper, so their result can be
     * null.
     */
    public Boolean isCrlExpirada() {
        return crlExpirada;
    }

    public void setCrlExpirada(Boolean crlExpirada) {
        this.crlExpirada = crlExpirada;
    }

    public Boolean isCrlFechaEmisionNoValida() {
        return crlFechaEmisionNoValida;
    }

    public void setCrlFechaEmisionNoValida(Boolean crlFechaEmisionNoValida) {
        this.crlFechaEmisionNoValida = crlFechaEmisionNoValida;
    }

    public Boolean isCrlEmisorPropositoFirmaCrl() {
        return crlEmisorPropositoFirmaCrl;
    }

    public void setCrlEmisorPropositoFirmaCrl(Boolean crlEmisorPropositoFirmaCrl) {
        this.crlEmisorPropositoFirmaCrl = crlEmisorPropositoFirmaCrl;
    }

    public Boolean isCrlFirmaCorrecta() {
        return crlFirmaCorrecta;
    }

    public void setCrlFirmaCorrecta(Boolean crlFirmaCorrecta) {
        this.crlFirmaCorrecta = crlFirmaCorrecta;
    }

    public String getPemCert() {
        return pemCert;
    }

    public void setPemCert(String pemCert) {
        this.pemCert = pemCert;
    }

    public Boolean isExpiradoResumen() {
        return expiradoResumen;
    }

    public void setExpiradoResumen(Boolean expiradoResumen) {
        this.expiradoResumen = expiradoResumen;
    }

    public Boolean isRevocadoResumen() {
        return revocadoResumen;
    }

    public void setRevocadoResumen(Boolean revocadoResumen) {
        this.revocadoResumen = revocadoResumen;
    }

    public Boolean isFechaEmisionNoValidaResumen() {
        return fechaEmisionNoValidaResumen;
    }

    public void setFechaEmisionNoValidaResumen(Boolean fechaEmisionNoValidaResumen) {
        this.fechaEmisionNoValidaResumen = fechaEmisionNoValidaResumen;
    }

    public Boolean isFechaEmisionNoValida() {
        return fechaEmisionNoValida;
    }

    public void setFechaEmisionNoValida(Boolean fechaEmisionNoValida) {
        this.fechaEmisionNoValida = fechaEmisionNoValida;
    }

    public Boolean isExpirado() {
        return expirado;
    }

    public void setExpirado(Boolean expirado) {
        this.expirado = expirado;
    }

    public Boolean isRevocado() {
        return revocado;
    }

    public void setRevocado(Boolean revocado) {
        this.revocado = revocado;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Boolean isAutenticacion() {
        return autenticacion;
    }

    public void setAutenticacion(Boolean autenticacion) {
        this.autenticacion = autenticacion;
    }

    public Boolean isNoRepudio() {
        return noRepudio;
    }

    public void setNoRepudio(Boolean noRepudio) {
        this.noRepudio = noRepudio;
    }

    public String getClavePublica() {
        return clavePublica;
    }

    public void setClavePublica(String clavePublica) {
        this.clavePublica = clavePublica;
    }

    public String getFechaEmision() {
        return fechaEmision;
    }

    public void setFechaEmision(String fechaEmision) {
        this.fechaEmision = fechaEmision;
    }

    public String getFechaExpiracion() {
        return fechaExpiracion;
    }

    public void setFechaExpiracion(String fechaExpiracion) {
        this.fechaExpiracion = fechaExpiracion;
    }

    public String getNumeroSerie() {
        return numeroSerie;
    }

    public void setNumeroSerie(String numeroSerie) {
        this.numeroSerie = numeroSerie;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding to it changes this bean's
     * contents.
     */
    public ArrayList<BeanCertificado> getListaBeanCertificado() {
        return listaBeanCertificado;
    }

    /**
     * Replaces the list outright; passing null makes getListaBeanCertificado return null
     * afterwards.
     */
    public void setListaBeanCertificado(ArrayList<BeanCertificado> listaBeanCertificado) {
        this.listaBeanCertificado = listaBeanCertificado;
    }

    public String getSujeto() {
        return sujeto;
    }

    public void setSujeto(String sujeto) {
        this.sujeto = sujeto;
    }

    public String getEmisor() {
        return emisor;
    }

    public void setEmisor(String emisor) {
        this.emisor = emisor;
    }

    public String getCN() {
        return CN;
    }

    public void setCN(String CN) {
        this.CN = CN;
    }

    public String getFechaFirmaTsa() {
        return fechaFirmaTsa;
    }

    public void setFechaFirmaTsa(String fechaFirmaTsa) {
        this.fechaFirmaTsa = fechaFirmaTsa;
    }

    public String getRucInstitucion() {
        return rucInstitucion;
    }

    public void setRucInstitucion(String rucInstitucion) {
        this.rucInstitucion = rucInstitucion;
    }

    public String getDni() {
        return dni;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }
}
