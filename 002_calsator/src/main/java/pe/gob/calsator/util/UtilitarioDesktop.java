/*
 * Downloads documents over HTTP to local paths, signs PDFs through the static CreateSignature
 * calls, uploads local files by POST, and opens files or folders with the desktop shell, while a
 * small Swing window with a progress bar shows during transfers and signing. inicializarInterfaz
 * must run first: it creates the window, the bar and the Gson instance that the signing, transfer
 * and certificate methods rely on. Transfers share the pbIncremento field, which the download or
 * upload method sets before its copy loop and which grabarDocumento reads. Two maps keyed by appId
 * hold a base URL and a working folder and must be filled by their setters before their getters
 * are called. Most methods report through strings, such as "OK" or a message, or through
 * DescargaWebRespuesta codes "01" for success and "00" for failure.
 */
package pe.gob.calsator.util;

import com.google.gson.Gson;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import pe.gob.calsator.bean.CabeceraPeticion;
import pe.gob.calsator.bean.DatosMaquinaActual;
import pe.gob.calsator.bean.DescargaWebRespuesta;
import pe.gob.calsator.bean.Detalle;
import pe.gob.calsator.config.Properties;
import pe.gob.galrarel.firma.pe.CreateSignature;
import pe.gob.galrarel.firma.pe.bean.BeanCertificado;
import pe.gob.galrarel.firma.pe.bean.BeanFechaFirmaNumerada;
import pe.gob.galrarel.firma.pe.bean.BeanParametrosFirma;
import pe.gob.galrarel.firma.pe.bean.BeanParametrosFirmaRecepcion;
import pe.gob.galrarel.firma.pe.bean.BeanParametrosPaginaPDF;
import pe.gob.galrarel.firma.pe.bean.BeanResultadoFirma;

@Component
public class UtilitarioDesktop {

    /**
     * Window that holds the progress bar. It stays null until inicializarInterfaz runs, so
     * mostrarInterfazCargando and cerrarInterfazCargando throw a NullPointerException if they are
     * called earlier.
     */
    private JFrame frmMain;
    private JPanel panel;
    /**
     * Starts as "O" and only changes through setSwFirma; obtenerDatosMaquina copies it into
     * DatosMaquinaActual.
     */
    private String swFirma = "O";
    private String rutaFirma = null;

    /**
     * Progress percent added per byte transferred. bajarDocumentoURL, bajarGeneraDocURL and
     * cargarDocumentoURL set it before copying, and grabarDocumento reads it, so it must be set
     * before that copy starts. For a 200000-byte body it is 100/200000 = 0.0005, so the bar reads
     * 50 after 100000 bytes. For 4096 bytes or fewer, or an unknown length of -1, it stays 1, and
     * the raw byte count is passed to the bar.
     */
    private double pbIncremento = 1;
    private JProgressBar progressBar;

    /**
     * One base URL per appId, created on the first setUrlBase call; getUrlBase throws a
     * NullPointerException while this is still null.
     */
    private Map<String, String> urlBaseMap = null;
    /**
     * Platform file separator, used to build the working folders in setRutaPrincipal and the
     * signed-file path in the two-pass signing method.
     */
    private String tiSeparador = System.getProperty("file.separator");
    /**
     * One working root folder per appId, created on the first setRutaPrincipal call;
     * getRutaPrincipal and obtenerDatosMaquina depend on it being set.
     */
    private Map<String, String> rutaPrincipalMap = null;

    private CreateSignature createSignature;
    /**
     * Supplies the stored root folder that setRutaPrincipal reads for the "SGD" appId when no path
     * is passed.
     */
    private RutaExe rutaExe = new RutaExe();

    /**
     * Assigned only in inicializarInterfaz; the two certificate-list methods serialize with it.
     */
    private Gson gson;

    private static final Logger LOGGER = LoggerFactory.getLogger(UtilitarioDesktop.class);

    /**
     * Divides the byte length by 1024 twice and returns the double as text, so 1572864 bytes gives
     * "1.5". File.length returns 0 for a missing file, which gives "0.0". The empty string comes
     * back only if an exception is thrown.
     */
    public static String getFileSizeInMb(String rutaDoc) {
        String size = "";
        try {
            File file = new File(rutaDoc);
            long fileSizeInBytes = file.length();

            double fileSizeInKB = (double) fileSizeInBytes / 1024;

            double fileSizeInMB = fileSizeInKB / 1024;
            return fileSizeInMB + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Must be called once before any method that shows progress or lists certificates. It uses the
     * look and feel named "Windows" if that one is installed and otherwise keeps the current one.
     * Each look-and-feel failure is logged through java.util.logging, and the window setup still
     * continues.
     */
    public void inicializarInterfaz() {
        gson = new Gson();
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Windows".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger
                    .getLogger(JFrame.class.getName())
                    .log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger
                    .getLogger(JFrame.class.getName())
                    .log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger
                    .getLogger(JFrame.class.getName())
                    .log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger
                    .getLogger(JFrame.class.getName())
                    .log(Level.SEVERE, null, ex);
        }

        // The 0–100 range matches the percentages that setProgress receives; string painting shows
        // the percent on the bar.
        progressBar = new JProgressBar(0, 100);
        progressBar.setEnabled(true);
        progressBar.setStringPainted(true);

        // The title carries the version read from Properties through getVersionAplicacion.
        frmMain = new JFrame("Cliente Firma Perú v" + getVersionAplicacion());
        frmMain.setPreferredSize(new Dimension(400, 90));
        frmMain.setMinimumSize(new Dimension(400, 90));
        frmMain.getContentPane().setLayout(new BorderLayout());

        // Places the window at the right screen edge, 140 pixels above the bottom. On a 1920x1080
        // screen with a 400-pixel-wide frame it goes to (1520, 940). mostrarInterfazCargando
        // repeats this each time it shows the window.
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        frmMain.setLocation(dim.width - frmMain.getWidth(), dim.height - 140);

        frmMain.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/icono32.png")));

        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(progressBar);
        frmMain.getContentPane().add(panel, BorderLayout.CENTER);
        progressBar.setLayout(new BorderLayout());
        progressBar.setPreferredSize(new Dimension(380, 30));

        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // Closing the window only hides it, so later calls to mostrarInterfazCargando can show the
        // same frame again. The frame starts hidden, and pack sizes it to its preferred 400x90.
        frmMain.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        frmMain.setResizable(false);
        frmMain.setVisible(false);
        frmMain.pack();

    }

    /**
     * Downloads the document, turns any relative position into page points, builds the signature
     * parameters and signs. It returns "01" with the signed file's path, or "00" with a reason.
     * Because the finally block returns descargaWebRespuesta, a failed download and any exception
     * also end in a "00" response and never propagate.
     */
    public DescargaWebRespuesta firmarDocumentoBasico(Detalle detalle) {
        String retVal = "OK";
        BeanParametrosFirma beanParametrosFirma = null;
        BeanResultadoFirma beanResultadoFirma = null;
        DescargaWebRespuesta descargaWebRespuesta = null;

        try {
            // Passing true deletes an existing local copy first. If that copy cannot be opened for
            // writing, the returned text is "Documento utilizado por otro proceso" and becomes the
            // "00" message.
            retVal = bajarDocumentoURL(detalle.getUrlDoc(), detalle.getRutaDoc(), true, detalle.getListaCabeceraPeticion());
            if (retVal.equals("OK")) {
                File f = new File(detalle.getRutaDoc());
                if (f.exists()) {


                    // Runs only when X, Y and page are all given. X and Y are fractions of the
                    // page, and the page is 1-based, so "2" reads key 1 of the page map. On an
                    // unrotated 595x842 page, X "0.25" and Y "0.25" become 148.75 and 210.5. With
                    // rotation 90 or 270, width and height swap, so X becomes 210.5. The converted
                    // values are written back into detalle. A page number missing from the map
                    // makes get return null, which ends in the catch.
                    if ((detalle.getDetalleFirma().getPosX() != null) && (detalle.getDetalleFirma().getPosY() != null) && (detalle.getDetalleFirma().getPaginaFirma() != null)) {
                        HashMap<Integer, BeanParametrosPaginaPDF> datosPDF = CreateSignature.obtieneparametrosPDF(detalle.getRutaDoc());
                        float rotacion = datosPDF.get(Integer.parseInt(detalle.getDetalleFirma().getPaginaFirma()) - 1).getRotacion();
                        float anchoPagina, altoPagina;
                        if (rotacion % 180 != 0) {
                            altoPagina = datosPDF.get(Integer.parseInt(detalle.getDetalleFirma().getPaginaFirma()) - 1).getAncho_pagina();
                            anchoPagina = datosPDF.get(Integer.parseInt(detalle.getDetalleFirma().getPaginaFirma()) - 1).getAlto_pagina();
                        } else {
                            anchoPagina = datosPDF.get(Integer.parseInt(detalle.getDetalleFirma().getPaginaFirma()) - 1).getAncho_pagina();
                            altoPagina = datosPDF.get(Integer.parseInt(detalle.getDetalleFirma().getPaginaFirma()) - 1).getAlto_pagina();
                        }
                        Double x = anchoPagina * Double.parseDouble(detalle.getDetalleFirma().getPosX());
                        Double y = altoPagina * Double.parseDouble(detalle.getDetalleFirma().getPosY());
                        detalle.getDetalleFirma().setPosX(x.toString());
                        detalle.getDetalleFirma().setPosY(y.toString());
                        detalle.getDetalleFirma().setPaginaFirma((Integer.parseInt(detalle.getDetalleFirma().getPaginaFirma()) - 1) + "");
                    }
                    beanParametrosFirma = configurarParametrosFirma(detalle);
                    // The window shows a fixed 50 while the library signs; cerrarInterfazCargando
                    // hides it afterwards, and the catch hides it again if signing throws.
                    mostrarInterfazCargando();
                    setProgress(50);
                    beanResultadoFirma = CreateSignature.firmarDoc(beanParametrosFirma);
                    cerrarInterfazCargando();

                    if (beanResultadoFirma.isEstado()) {
                        // The signed file's full path is the library's output folder plus
                        // separator plus output name; the original downloaded path is reported
                        // alongside it.
                        descargaWebRespuesta = new DescargaWebRespuesta("01", "El archivo " + detalle.getRutaDoc() + " fue firmado correctamente.", detalle.getUrlDoc(), detalle.getRutaDoc(), beanResultadoFirma.getRutaPdfFirmado() + System.getProperty("file.separator") + beanResultadoFirma.getNombrePdfFirmado());
                        return descargaWebRespuesta;
                    } else {
                        descargaWebRespuesta = new DescargaWebRespuesta("00", beanResultadoFirma.getMensaje(), detalle.getUrlDoc(), detalle.getRutaDoc(), null);
                        return descargaWebRespuesta;
                    }
                } else {
                    descargaWebRespuesta = new DescargaWebRespuesta("00", "El archivo " + detalle.getRutaDoc() + " no pudo ser descargado y/o firmado.", detalle.getUrlDoc(), detalle.getRutaDoc(), null);
                    return descargaWebRespuesta;
                }
            } else {
                descargaWebRespuesta = new DescargaWebRespuesta("00", retVal, detalle.getUrlDoc(), detalle.getRutaDoc(), null);
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            descargaWebRespuesta = new DescargaWebRespuesta("00", e.getMessage(), detalle.getUrlDoc(), detalle.getRutaDoc(), null);
            cerrarInterfazCargando();
        } finally {
            return descargaWebRespuesta;
        }
    }

    /**
     * Signs in two passes. The first pass puts a numbered signature on page 0 without a logo. The
     * second pass puts a titular signature, at the requested position, on the file produced by the
     * first. A failure in either pass yields "00" with that pass's message, and the finally return
     * also turns exceptions into "00".
     */
    public DescargaWebRespuesta firmarDocNumeracionFijaLogoPosicion(Detalle detalle) {
        String retVal = "OK";
        BeanParametrosFirma beanParametrosFirma = null;
        BeanResultadoFirma beanResultadoFirma = null;
        BeanResultadoFirma beanResultadoFirmaTitular = null;
        DescargaWebRespuesta descargaWebRespuesta = null;

        try {
            retVal = bajarDocumentoURL(detalle.getUrlDoc(), detalle.getRutaDoc(), true, detalle.getListaCabeceraPeticion());
            if (retVal.equals("OK")) {
                File f = new File(detalle.getRutaDoc());
                if (f.exists()) {
                    // Forcing the type makes configurarParametrosFirma take its numbered branch,
                    // which reads getDetalleFirmaNumerada, so detalle must carry that part.
                    detalle.getDetalleFirma().setTipoFirma("FIRMA_NUMERADA");
                    beanParametrosFirma = configurarParametrosFirma(detalle);
                    beanParametrosFirma.setFirma_numerada_muestra_logo(false);
                    // Overrides the page that configurarParametrosFirma copied, which at this
                    // point is still the raw 1-based value, because the relative conversion only
                    // happens before the second pass.
                    beanParametrosFirma.setPagina_firma(0);
                    mostrarInterfazCargando();
                    setProgress(50);
                    beanResultadoFirma = CreateSignature.firmarDoc(beanParametrosFirma);
                    cerrarInterfazCargando();
                    if (beanResultadoFirma.isEstado()) {
                        beanParametrosFirma = null;
                        detalle.getDetalleFirma().setTipoFirma("FIRMA_TITULAR");

                        // The page size is read from detalle's path before it is switched to the
                        // first pass's output, so the original downloaded PDF decides the page
                        // dimensions.
                        if ((detalle.getDetalleFirma().getPosX() != null) && (detalle.getDetalleFirma().getPosY() != null) && (detalle.getDetalleFirma().getPaginaFirma() != null)) {
                            HashMap<Integer, BeanParametrosPaginaPDF> datosPDF = CreateSignature.obtieneparametrosPDF(detalle.getRutaDoc());
                            float rotacion = datosPDF.get(Integer.parseInt(detalle.getDetalleFirma().getPaginaFirma()) - 1).getRotacion();
                            float anchoPagina, altoPagina;
                            if (rotacion % 180 != 0) {
                                altoPagina = datosPDF.get(Integer.parseInt(detalle.getDetalleFirma().getPaginaFirma()) - 1).getAncho_pagina();
                                anchoPagina = datosPDF.get(Integer.parseInt(detalle.getDetalleFirma().getPaginaFirma()) - 1).getAlto_pagina();
                            } else {
                                anchoPagina = datosPDF.get(Integer.parseInt(detalle.getDetalleFirma().getPaginaFirma()) - 1).getAncho_pagina();
                                altoPagina = datosPDF.get(Integer.parseInt(detalle.getDetalleFirma().getPaginaFirma()) - 1).getAlto_pagina();
                            }
                            Double x = anchoPagina * Double.parseDouble(detalle.getDetalleFirma().getPosX());
                            Double y = altoPagina * Double.parseDouble(detalle.getDetalleFirma().getPosY());
                            detalle.getDetalleFirma().setPosX(x.toString());
                            detalle.getDetalleFirma().setPosY(y.toString());
                            detalle.getDetalleFirma().setPaginaFirma((Integer.parseInt(detalle.getDetalleFirma().getPaginaFirma()) - 1) + "");
                        }
                        // Points detalle at the first pass's output, so the second pass signs on
                        // top of the numbered signature; the response messages below report this
                        // new path.
                        detalle.setRutaDoc(beanResultadoFirma.getRutaPdfFirmado() + getTiSeparador() + beanResultadoFirma.getNombrePdfFirmado());
                        beanParametrosFirma = configurarParametrosFirma(detalle);
                        mostrarInterfazCargando();
                        setProgress(50);
                        beanResultadoFirmaTitular = CreateSignature.firmarDoc(beanParametrosFirma);
                        cerrarInterfazCargando();
                        if (beanResultadoFirmaTitular.isEstado()) {
                            descargaWebRespuesta = new DescargaWebRespuesta("01", "El archivo " + detalle.getRutaDoc() + " fue firmado correctamente.", detalle.getUrlDoc(), detalle.getRutaDoc(), beanResultadoFirmaTitular.getRutaPdfFirmado() + System.getProperty("file.separator") + beanResultadoFirmaTitular.getNombrePdfFirmado());
                            return descargaWebRespuesta;
                        } else {
                            descargaWebRespuesta = new DescargaWebRespuesta("00", beanResultadoFirmaTitular.getMensaje(), detalle.getUrlDoc(), detalle.getRutaDoc(), null);
                            return descargaWebRespuesta;
                        }
                    } else {
                        descargaWebRespuesta = new DescargaWebRespuesta("00", beanResultadoFirma.getMensaje(), detalle.getUrlDoc(), detalle.getRutaDoc(), null);
                        return descargaWebRespuesta;
                    }
                } else {
                    descargaWebRespuesta = new DescargaWebRespuesta("00", "El archivo " + detalle.getRutaDoc() + " no pudo ser descargado y/o firmado.", detalle.getUrlDoc(), detalle.getRutaDoc(), null);
                    return descargaWebRespuesta;
                }
            } else {
                descargaWebRespuesta = new DescargaWebRespuesta("00", retVal, detalle.getUrlDoc(), detalle.getRutaDoc(), null);
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            descargaWebRespuesta = new DescargaWebRespuesta("00", e.getMessage(), detalle.getUrlDoc(), detalle.getRutaDoc(), null);
            cerrarInterfazCargando();
        } finally {
            return descargaWebRespuesta;
        }
    }

    /**
     * Downloads every document first, then signs them all in one library call and returns the
     * signed paths in the order the library returns them. The loop stops at the first failed
     * download, and the method then returns null with the reason printed to standard output.
     * Exceptions also give null. Positions are passed to configurarParametrosFirma as given,
     * without the page-relative scaling of the single-document methods. An empty list still
     * reaches the batch call with an empty parameter list.
     */
    public List<String> firmarDocumentosMasivo(List<Detalle> listaDetalle) {
        String retVal = "OK";
        ArrayList<BeanParametrosFirma> listaBeanParametrosFirma = new ArrayList<BeanParametrosFirma>();
        List<String> listaResultadoFirma = null;
        List<BeanResultadoFirma> listaBeanResultadoFirma = null;
        try {
            for (Detalle detalle : listaDetalle) {
                // Each download shows and hides the progress window on its own before the batch
                // signing shows it again.
                retVal = bajarDocumentoURL(detalle.getUrlDoc(), detalle.getRutaDoc(), true, detalle.getListaCabeceraPeticion());
                if (!retVal.equals("OK")) {
                    break;
                }
                listaBeanParametrosFirma.add(configurarParametrosFirma(detalle));
            }
            if (retVal.equals("OK")) {
                mostrarInterfazCargando();
                setProgress(50);
                listaBeanResultadoFirma = CreateSignature.firmarDocMasivoLista(listaBeanParametrosFirma);
                cerrarInterfazCargando();

                listaResultadoFirma = new ArrayList<String>();

                for (BeanResultadoFirma brf : listaBeanResultadoFirma) {
                    listaResultadoFirma.add(brf.getRutaPdfFirmado() + File.separator + brf.getNombrePdfFirmado());
                }
            } else {
                retVal = "Ocurrió un problema al descargar el archivo | " + retVal;
                System.out.println(retVal);
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            retVal = e.getMessage();
            cerrarInterfazCargando();
        } finally {
            return listaResultadoFirma;
        }
    }

    /**
     * Asks the library for certificates with the "NO_REPUDIO" filter and returns them as a JSON
     * array. It returns "ERROR" on any exception, including a null gson when inicializarInterfaz
     * was never called.
     */
    public String obtenerListaCertificados() {
        String rpta = "";
        try {
            List<BeanCertificado> lista = CreateSignature.obtenerCertificados("NO_REPUDIO");
            rpta = gson.toJson(lista);
            return rpta;
        } catch (Exception e) {
            rpta = "ERROR";
            LOGGER.error(e.getMessage(), e);
            return rpta;
        }
    }

    /**
     * Same JSON contract as obtenerListaCertificados, but it uses the library's detailed
     * certificate listing and applies no filter argument.
     */
    public String obtenerListaCertificadosDetallado() {
        String rpta = "";
        try {
            List<BeanCertificado> list = CreateSignature.obtenerDatosListaCertificados();
            rpta = gson.toJson(list);
            return rpta;
        } catch (Exception e) {
            rpta = "ERROR";
            LOGGER.error(e.getMessage(), e);
            return rpta;
        }
    }

    /**
     * Downloads the document and opens it with the system's default application. A download result
     * other than "OK" is returned unchanged. With borrarArchivo false and an existing file,
     * bajarDocumentoURL returns "OK" without downloading, so the local copy is opened as it is.
     */
    public String abrirDocumentoBasico(String urlDoc, String rutaDoc, boolean borrarArchivo, List<CabeceraPeticion> listaCabeceraPeticion) {
        String retVal = "OK";
        try {
            retVal = bajarDocumentoURL(urlDoc, rutaDoc, borrarArchivo, listaCabeceraPeticion);
            if (retVal.equals("OK")) {
                File f = new File(rutaDoc);
                if (f.exists()) {
                    if (Desktop.isDesktopSupported()) {
                        try {
                            Desktop.getDesktop().open(f);
                            retVal = "OK";
                        } catch (IOException e) {
                            // An IOException from Desktop.open falls back to Explorer, which
                            // selects the file. The result stays "OK" whatever abrirDocsExplorer
                            // returns.
                            abrirDocsExplorer(rutaDoc);
                            retVal = "OK";
                        } catch (Exception e) {
                            retVal = "Archivo no soportado";
                            LOGGER.error(e.getMessage(), e);
                        }
                    } else {
                        retVal = "Opcion no soportada";
                    }
                } else {
                    retVal = "El archivo " + rutaDoc + " No Existe";
                }
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            retVal = "ERROR";
        } finally {
            return retVal;
        }
    }

    /**
     * Opens an existing local file with its default application, without downloading. There is no
     * Explorer fallback here, so an IOException becomes "Archivo No Soportado".
     */
    public String abrirDocFromPCBasico(String rutaDoc) {
        String retVal = "OK";
        try {
            File f = new File(rutaDoc);
            if (f.exists()) {
                if (Desktop.isDesktopSupported()) {
                    try {
                        Desktop.getDesktop().open(f);
                        retVal = "OK";
                    } catch (IOException e) {
                        retVal = "Archivo No Soportado";
                        LOGGER.warn(e.getMessage(), e);
                    } catch (Exception e) {
                        retVal = "ERROR";
                        LOGGER.error(e.getMessage(), e);
                    }
                } else {
                    retVal = "Opcion no Soportado";
                }
            } else {
                retVal = "El archivo " + rutaDoc + " No Existe";
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            retVal = "ERROR";
        } finally {
            return retVal;
        }

    }

    /**
     * Uploads the local file as the raw POST body. It returns the first line of a 200 response, or
     * "ERROR::" plus the error body or exception message. If the file does not exist, no request
     * is sent and "ERROR::ERROR" comes back, although cerrarInterfazCargando still runs.
     */
    public String cargarDocumentoURL(String urlDoc, String rutaDoc, List<CabeceraPeticion> listaCabeceraPeticion) {
        String vret = "ERROR::ERROR";

        File fileDoc = new File(rutaDoc);
        boolean inLeerDoc = fileDoc.exists();

        if (inLeerDoc) {
            mostrarInterfazCargando();
            setProgress(0);
            HttpURLConnection httpConn = null;
            OutputStream os = null;
            InputStream inFile = null;
            URL url = null;
            try {
                url = new URL(urlDoc);
                httpConn = (HttpURLConnection) url.openConnection();
                httpConn.setUseCaches(false);
                httpConn.setDefaultUseCaches(false);

                // Progress is scaled by the file size, so a 10000-byte file adds 0.01 per byte and
                // the bar shows 50 after 5000 bytes. The int cast limits this to files below 2
                // GiB.
                int contentLength = (int) fileDoc.length();
                if (contentLength > 4096) {
                    pbIncremento = 100.0 / contentLength;
                } else {
                    pbIncremento = 1;
                }

                httpConn.setDoOutput(true);

                httpConn.setRequestMethod("POST");
                httpConn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/105.0.0.0 Safari/537.36");
                httpConn.setRequestProperty("App-Name", "clientefirmaperu");
                httpConn.setRequestProperty("Content-type", "application/octet-stream");
                httpConn.setRequestProperty("fileName", fileDoc.getName());
                // Caller headers are set after the defaults, and setRequestProperty replaces an
                // existing value, so a caller entry with the same key overrides a default header.
                // A null list throws here and ends in the catch.
                for (int i = 0; i < listaCabeceraPeticion.size(); i++) {
                    CabeceraPeticion item = listaCabeceraPeticion.get(i);
                    httpConn.setRequestProperty(item.getClave(), item.getValor());
                }

                os = httpConn.getOutputStream();
                inFile = new FileInputStream(fileDoc);

                // Copies 63 bytes per read and queues a bar update per chunk, so a 1 MiB file
                // posts about 16645 updates to the event thread.
                byte[] buffer = new byte[63];
                int totalCap = 0;
                int length;

                while ((length = inFile.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                    totalCap += length;
                    setProgress((int) (totalCap * pbIncremento));
                }

                // The body must be complete before getResponseCode sends the request and reads the
                // answer; the finally block closes the streams again for the paths that throw
                // before this point.
                os.flush();
                os.close();
                inFile.close();

                int responseCode = httpConn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    // Only the first line of a successful body is returned; an empty body makes
                    // readLine return null, and that null is the result.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
                    String response = reader.readLine();
                    vret = response;
                } else {
                    // Error-body lines are joined without separators. If the server sends no error
                    // body, getErrorStream returns null, the reader constructor throws, and the
                    // catch yields "ERROR::" plus the message.
                    BufferedReader br = new BufferedReader(new InputStreamReader(httpConn.getErrorStream()));
                    String line;
                    vret = "";
                    while ((line = br.readLine()) != null) {
                        vret += line;
                    }
                    vret = "ERROR::" + vret;
                    LOGGER.error(vret);
                }
            } catch (Exception e) {
                vret = "ERROR::" + e.getMessage();
                LOGGER.error(e.getMessage(), e);
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                    if (inFile != null) {
                        inFile.close();
                    }
                } catch (IOException e) {
                    LOGGER.error(e.getMessage(), e);
                }
                if (httpConn != null) {
                    httpConn.disconnect();
                }
            }
        }
        cerrarInterfazCargando();

        return vret;
    }

    /**
     * Same flow as abrirDocumentoBasico, but it downloads through bajarGeneraDocURL, which sends
     * no caller headers, and has no Explorer fallback. With remplazaArchivo false, an existing
     * local file is opened without downloading.
     */
    public String abrirGeneraDocBasico(String urlDoc, String rutaDoc, boolean remplazaArchivo) {
        String retVal = "OK";
        try {
            retVal = bajarGeneraDocURL(urlDoc, rutaDoc, remplazaArchivo);
            if (retVal.equals("OK")) {
                File f = new File(rutaDoc);
                if (f.exists()) {
                    if (Desktop.isDesktopSupported()) {
                        try {
                            Desktop.getDesktop().open(f);
                            retVal = "OK";
                        } catch (IOException e) {
                            retVal = "Archivo No Soportado";
                            LOGGER.warn(e.getMessage(), e);
                        } catch (Exception e) {
                            retVal = "ERROR";
                            LOGGER.error(e.getMessage(), e);
                        }
                    } else {
                        retVal = "Opcion no Soportado";
                    }
                } else {
                    retVal = "El archivo " + rutaDoc + " No Existe";
                }
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            retVal = "ERROR";

        } finally {
            return retVal;
        }

    }

    /**
     * Returns "NO" when the path does not exist and "SI" when it does. With verBloqueo, it tries
     * to open the file in append mode, which writes nothing: "BNO" means the open worked, and
     * "BSI" means it threw, for example because the file is read-only or held by another process.
     */
    public String verificaSiExisteDocBasico(String rutaDoc, boolean verBloqueo) {
        String vret = "NO";
        File fileDoc = new File(rutaDoc);
        if (fileDoc.exists()) {
            vret = "SI";
            if (verBloqueo) {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(fileDoc, true);
                    fos.close();
                    vret = "BNO";
                } catch (IOException e) {
                    vret = "BSI";
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            LOGGER.error(e.getMessage(), e);
                        }
                    }
                }
            }
        }

        return vret;
    }

    /*Seleccionar un directorio*/
    public String getDirectorioBasico() {
        String vdir = "";
        JFileChooser fileChooser = new JFileChooser();

        fileChooser.setCurrentDirectory(new File(System.getProperty("user.home")));
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setApproveButtonText("Aceptar");
        // Passing the chooser as its own parent gives the dialog no owning window. The call blocks
        // until the user answers, and cancelling leaves the empty string as the result.
        int result = fileChooser.showOpenDialog(fileChooser);
        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            vdir = selectedFile.getAbsolutePath();
        }

        return vdir;
    }

    /*Abrir la ruta indicada*/
    public static String abrirRutaDocsBasico(String pRuta) {
        // Static, so it works without the Swing window. It returns "NO_OK" when desktop actions
        // are unsupported or when a non-IO exception occurs, and "Archivo No Soportado" on
        // IOException.
        String retVal = "NO_OK";
        if (Desktop.isDesktopSupported()) {
            try {
                Desktop.getDesktop().open(new File(pRuta));
                retVal = "OK";
            } catch (IOException e) {
                retVal = "Archivo No Soportado";
                LOGGER.warn(e.getMessage(), e);
            } catch (Exception e) {
                LOGGER.error(e.getMessage(), e);
            }

        }
        return retVal;
    }

    /**
     * Starts explorer.exe with "/select," plus the path, so Explorer opens the containing folder
     * with the item highlighted. "OK" means only that the process started. Desktop support is the
     * only check before the start, and a failed start gives "Archivo No Soportado".
     */
    public String abrirDocsExplorer(String pRuta) {
        String retVal = "NO_OK";

        if (Desktop.isDesktopSupported()) {
            try {
                new ProcessBuilder("explorer.exe", "/select," + pRuta).start();
                retVal = "OK";
            } catch (Exception e) {
                LOGGER.error(e.getMessage(), e);
                retVal = "Archivo No Soportado";
            }
        }
        return retVal;
    }

    /**
     * Downloads urlDoc into rutaDoc without caller headers and returns "OK" on success. On a
     * non-200 answer it returns the error body text. An exception, or a failure reading a text
     * reply, gives "ERROR". An existing file is deleted first when remplazaArchivo is true, and is
     * kept, with "OK" returned, when it is false.
     */
    public String bajarGeneraDocURL(String urlDoc, String rutaDoc, boolean remplazaArchivo) {
        boolean grabaDoc = false;
        String vret = "OK";
        File fileDoc = new File(rutaDoc);
        if (fileDoc.exists()) {
            if (remplazaArchivo) {
                FileOutputStream fos = null;
                try {
                    // Opening the existing file for append is a lock probe: if it throws, the file
                    // stays, no request is made, and the lock message is returned.
                    fos = new FileOutputStream(fileDoc, true);
                    fos.close();
                    grabaDoc = true;
                    fileDoc.delete();
                } catch (IOException e) {
                    grabaDoc = false;
                    vret = "Documento utilizado por otro proceso";
                    LOGGER.warn(e.getMessage(), e);
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            LOGGER.error(e.getMessage(), e);
                        }
                    }
                }
            } else {
                grabaDoc = false;
            }
        } else {
            grabaDoc = true;
        }
        if (grabaDoc) {
            InputStream in = null;
            HttpURLConnection urlConn = null;
            URL url = null;
            mostrarInterfazCargando();
            setProgress(0);//Inicia progresBar
            try {
                // Only spaces are percent-encoded; any other character in the URL goes through as
                // given.
                url = new URL(urlDoc.replace(" ", "%20"));
                urlConn = (HttpURLConnection) url.openConnection();
                urlConn.setUseCaches(false);
                urlConn.setDefaultUseCaches(false);
                urlConn.setDoOutput(false);
                urlConn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/105.0.0.0 Safari/537.36");
                urlConn.setRequestProperty("App-Name", "clientefirmaperu");
                urlConn.connect();

                int responseCode = urlConn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String contentType = urlConn.getContentType();
                    int contentLength = urlConn.getContentLength();
                    if (contentLength > 4096) {
                        pbIncremento = 100.0 / contentLength;
                    } else {
                        pbIncremento = 1;
                    }
                    // A content type containing "application/std" is read as text into vret, so
                    // the method does not return "OK" and callers treat the reply as a failure
                    // message. A missing content type makes indexOf throw a NullPointerException,
                    // which gives "ERROR".
                    int compara = contentType.indexOf("application/std");
                    if (compara >= 0) {
                        BufferedReader rd = null;
                        vret = "";
                        try {
                            rd = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));

                            String line;
                            while ((line = rd.readLine()) != null) {
                                vret += line;
                            }
                            rd.close();
                        } catch (IOException e) {
                            vret = "ERROR";
                            LOGGER.error(e.getMessage(), e);
                        } finally {
                            if (rd != null) {
                                try {
                                    rd.close();
                                } catch (IOException e) {
                                    LOGGER.error(e.getMessage(), e);
                                }
                            }
                        }
                    }

                    in = urlConn.getInputStream();
                    // grabarDocumento rethrows copy errors, so an interrupted body ends in the
                    // catch below as "ERROR".
                    grabarDocumento(in, rutaDoc);
                } else {
                    BufferedReader br = new BufferedReader(new InputStreamReader(urlConn.getErrorStream()));

                    String line;
                    vret = "";
                    while ((line = br.readLine()) != null) {
                        vret += line;
                    }
                    br.close();
                    LOGGER.error(vret);
                }
            } catch (Exception e) {
                vret = "ERROR";
                LOGGER.error(e.getMessage(), e);
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    LOGGER.error(e.getMessage(), e);
                }
                if (urlConn != null) {
                    urlConn.disconnect();
                }
            }
        }
        cerrarInterfazCargando();
        return vret;
    }

    /**
     * Main download path for signing and opening. It removes an existing copy when borrarArchivo
     * is true, or keeps it and returns "OK" without a request when false. It then GETs the URL
     * with default and caller headers and writes a 200 body to rutaDoc through grabarDocumento. A
     * non-200 answer returns the error body, which may be empty, and other failures return
     * "ERROR". Every path returns a value other than "OK" on failure, and callers rely on that
     * comparison.
     */
    public String bajarDocumentoURL(String urlDoc, String rutaDoc, boolean borrarArchivo, List<CabeceraPeticion> listaCabeceraPeticion) {
        boolean grabaDoc = false;

        String vret = "OK";

        File fileDoc = new File(rutaDoc);

        if (fileDoc.exists()) {
            if (borrarArchivo) {
                FileOutputStream fos = null;
                try {
                    // Same append-open lock probe as in bajarGeneraDocURL; an existing file that
                    // cannot be opened for writing yields "Documento utilizado por otro proceso"
                    // with no request made.
                    fos = new FileOutputStream(fileDoc, true);
                    fos.close();
                    grabaDoc = true;
                    fileDoc.delete();
                } catch (IOException e) {
                    grabaDoc = false;
                    vret = "Documento utilizado por otro proceso";
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            LOGGER.error(e.getMessage(), e);
                        }
                    }
                }
            } else {
                grabaDoc = false;
            }
        } else {
            grabaDoc = true;
        }

        if (grabaDoc) {
            // Reset before the request so a value left by an earlier transfer cannot scale this
            // one's progress.
            pbIncremento = 1;
            InputStream in = null;
            HttpURLConnection urlConn = null;
            URL url = null;

            mostrarInterfazCargando();
            setProgress(0);//Inicia progresBar
            try {
                url = new URL(urlDoc.replace(" ", "%20"));
                urlConn = (HttpURLConnection) url.openConnection();
                urlConn.setUseCaches(false);
                urlConn.setDefaultUseCaches(false);
                urlConn.setDoOutput(false);
                urlConn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/105.0.0.0 Safari/537.36");
                urlConn.setRequestProperty("App-Name", "clientefirmaperu");
                // Caller headers are applied after the defaults and can replace them; a null list
                // throws here and the result is "ERROR".
                for (int i = 0; i < listaCabeceraPeticion.size(); i++) {
                    CabeceraPeticion item = listaCabeceraPeticion.get(i);
                    urlConn.setRequestProperty(item.getClave(), item.getValor());
                }
                urlConn.connect();

                int responseCode = urlConn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String contentType = urlConn.getContentType();
                    int contentLength = urlConn.getContentLength();
                    if (contentLength > 4096) {
                        pbIncremento = 100.0 / contentLength;
                    } else {
                        pbIncremento = 1;
                    }
                    int compara = contentType.indexOf("application/std");
                    if (compara >= 0) {
                        BufferedReader rd = null;
                        vret = "";
                        try {
                            rd = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));

                            String line;
                            while ((line = rd.readLine()) != null) {
                                vret += line;
                            }
                            rd.close();
                        } catch (IOException e) {
                            // Unlike bajarGeneraDocURL, a read failure on a text reply returns the
                            // exception message rather than "ERROR".
                            vret = e.getMessage();
                            LOGGER.error(e.getMessage(), e);
                        } finally {
                            if (rd != null) {
                                try {
                                    rd.close();
                                } catch (IOException e) {
                                    LOGGER.error(e.getMessage(), e);
                                }
                            }
                        }
                    }

                    in = urlConn.getInputStream();
                    grabarDocumento(in, rutaDoc);
                } else {
                    // A non-200 reply with no error body makes getErrorStream return null, the
                    // reader constructor throws, and the result becomes "ERROR".
                    BufferedReader br = new BufferedReader(new InputStreamReader(urlConn.getErrorStream()));

                    String line;
                    vret = "";
                    while ((line = br.readLine()) != null) {
                        vret += line;
                    }
                    br.close();
                    LOGGER.error(vret);
                }
            } catch (Exception e) {
                vret = "ERROR";
                LOGGER.error(e.getMessage(), e);
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    LOGGER.error(e.getMessage(), e);
                }
                if (urlConn != null) {
                    urlConn.disconnect();
                }
            }
        }

        cerrarInterfazCargando();

        return vret;
    }

    /**
     * Creates or truncates rutaDoc and copies the stream into it 63 bytes at a time. Each chunk
     * updates the bar with bytes copied times pbIncremento, so with a length of 8192 the factor is
     * about 0.0122 and 4096 bytes show 50. A copy error is logged and rethrown so the caller's
     * catch decides the result. The input stream is left open for the caller to close.
     */
    public void grabarDocumento(InputStream in, String rutaDoc) throws IOException {
        byte[] buffer = new byte[63];
        int length;
        int totalCap = 0;
        FileOutputStream fos = new FileOutputStream(rutaDoc);
        try {
            while ((length = in.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
                totalCap += length;
                setProgress((int) (totalCap * pbIncremento));
            }
            fos.flush();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw e;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                LOGGER.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Queues the change on the Swing event thread, so it may be called from any thread and updates
     * apply in posting order. progressBar must already exist, or the queued task fails on the
     * event thread.
     */
    public void setProgress(final int progress) {
        SwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                        progressBar.setValue(progress);
                    }
                });
    }

    public String getJavaVersion() {
        return System.getProperty("java.specification.version");
    }

    /**
     * Creates the folder named after the current calendar year and a TEMP folder under the root,
     * then deletes the entries directly inside TEMP. File.delete does not remove non-empty
     * subfolders and does not throw for them. If TEMP cannot be created, listFiles returns null,
     * the loop throws, and the result is false.
     */
    public boolean verificaConfiguracion(String pRutaSgd, String tiSeparador) {
        boolean retval = false;
        try {
            Calendar cal = Calendar.getInstance();
            String year = String.valueOf(cal.get(Calendar.YEAR));
            File dir = new File(pRutaSgd + tiSeparador + year);
            dir.mkdirs();
            dir = new File(pRutaSgd + tiSeparador + "TEMP");
            dir.mkdirs();
            for (File file : dir.listFiles()) {
                try {
                    file.delete();
                } catch (Exception e) {
                    LOGGER.error(e.getMessage(), e);
                }
            }
            retval = true;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }

        return retval;
    }

    /**
     * Fetches the URL into destino with 5-second connect and read timeouts, no progress window and
     * no caller headers. It returns true only after a 200 body has been copied completely; any
     * other status skips the copy and returns false. Exceptions are logged and also give false.
     */
    public boolean descargaArchivoToFile(String url, File destino) {
        boolean rpta = false;
        try {
            HttpURLConnection urlConn = null;

            InputStream in = null;

            URL urlAux = new URL(url.replace(" ", "%20"));
            urlConn = (HttpURLConnection) urlAux.openConnection();
            urlConn.setUseCaches(false);
            urlConn.setConnectTimeout(5000);
            urlConn.setReadTimeout(5000);
            urlConn.setDefaultUseCaches(false);
            urlConn.setDoOutput(false);
            urlConn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/105.0.0.0 Safari/537.36");
            urlConn.setRequestProperty("App-Name", "clientefirmaperu");
            urlConn.connect();

            int responseCode = urlConn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                in = urlConn.getInputStream();
                byte[] buffer = new byte[63];
                int length;
                FileOutputStream fos = new FileOutputStream(destino);

                try {
                    while ((length = in.read(buffer)) != -1) {
                        fos.write(buffer, 0, length);
                    }

                    fos.flush();
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception e) {
                        LOGGER.error(e.getMessage(), e);
                    }
                    in.close();
                    rpta = true;
                } catch (Exception e) {
                    LOGGER.error(e.getMessage(), e);
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception e) {
                        LOGGER.error(e.getMessage(), e);
                    }
                }
            }
            urlConn.disconnect();
            return rpta;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return rpta;
        }
    }

    /**
     * Keeps one base URL per appId; a later call for the same appId replaces the earlier one.
     */
    public void setUrlBase(String appId, String urlBase) {
        if (urlBaseMap == null) {
            urlBaseMap = new HashMap<String, String>();
        }
        urlBaseMap.remove(appId);
        urlBaseMap.put(appId, urlBase);

    }

    /**
     * Returns null for an appId that was never set.
     */
    public String getUrlBase(String appId) {
        return urlBaseMap.get(appId);
    }

    /**
     * A non-blank path is stored as given. A blank or null path falls back to a default: for
     * "SGD", the path from RutaExe, or user.home if that is null, plus "TDOCUMENTOS"; for any
     * other appId, user.home plus TDOCUMENTOS plus the appId. With user.home "/home/u" and appId
     * "XYZ", the stored root is "/home/u/TDOCUMENTOS/XYZ". A null appId with a blank path throws
     * at the equals call.
     */
    public void setRutaPrincipal(String appId, String vrutaEmi) {
        if (rutaPrincipalMap == null) {
            rutaPrincipalMap = new HashMap<String, String>();
        }

        if (vrutaEmi != null && vrutaEmi.trim().length() > 0) {
            rutaPrincipalMap.remove(appId);
            rutaPrincipalMap.put(appId, vrutaEmi);
        } else {
            if (appId.equals("SGD")) {
                vrutaEmi = rutaExe.leerRutaSGD();
                if (vrutaEmi == null) {
                    vrutaEmi = System.getProperty("user.home");
                }
                rutaPrincipalMap.remove(appId);
                rutaPrincipalMap.put(appId, vrutaEmi + tiSeparador + "TDOCUMENTOS");
            } else {
                vrutaEmi = System.getProperty("user.home");
                rutaPrincipalMap.remove(appId);
                rutaPrincipalMap.put(appId, vrutaEmi + tiSeparador + "TDOCUMENTOS" + tiSeparador + appId);
            }
        }
        // Runs for every stored root, so the year and TEMP folders exist, and TEMP is emptied,
        // each time a root is set.
        verificaConfiguracion(rutaPrincipalMap.get(appId), tiSeparador);
    }

    /**
     * Returns "SI" only for an existing directory; a regular file, a missing path, null or blank
     * text give "NO".
     */
    public String verificarSiExisteDirectorio(String rutaDir) {
        String retval = "NO";
        try {
            if (rutaDir != null && rutaDir.trim().length() > 0) {
                retval = new File(rutaDir).isDirectory() ? "SI" : "NO";
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
        return retval;
    }

    /**
     * Returns null for an unknown appId, but throws a NullPointerException if setRutaPrincipal has
     * never run.
     */
    public String getRutaPrincipal(String appId) {
        return rutaPrincipalMap.get(appId);
    }

    public String getTiSeparador() {
        return tiSeparador;
    }

    public String getSwFirma() {
        return swFirma;
    }

    public void setSwFirma(String swFirma) {
        this.swFirma = swFirma;
    }

    /**
     * Returns "error" instead of throwing when the local host name cannot be resolved.
     */
    public String getHostName() {
        String rpta = "";
        try {
            InetAddress thisIp = InetAddress.getLocalHost();
            rpta = thisIp.getHostName();
        } catch (Exception e) {
            rpta = "error";
            LOGGER.error(e.getMessage(), e);
        }
        return rpta;
    }

    public String getUserCurrent() {
        String rpta = "";
        try {
            rpta = System.getProperty("user.name");
        } catch (Exception e) {
            rpta = "error";
            LOGGER.error(e.getMessage(), e);
        }
        return rpta;
    }

    /**
     * Returns the address that InetAddress.getLocalHost resolves, or "error" on failure.
     */
    public String getLocalIPAddress() {
        String rpta = "";
        try {
            InetAddress thisIp = InetAddress.getLocalHost();
            rpta = thisIp.getHostAddress();
        } catch (Exception e) {
            rpta = "error";
            LOGGER.error(e.getMessage(), e);
        }
        return rpta;
    }

    /**
     * Bundles host name, user, address, swFirma and the appId's root folder. If no root was ever
     * set, getRutaPrincipal throws, the exception is logged and null is returned.
     */
    public DatosMaquinaActual obtenerDatosMaquina(String appId) {
        DatosMaquinaActual datosMaquina = null;
        try {
            datosMaquina = new DatosMaquinaActual(getHostName(), getUserCurrent(), getLocalIPAddress(), getSwFirma(), getRutaPrincipal(appId));
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
        return datosMaquina;
    }

    public String getVersionAplicacion() {
        return Properties.getVersionAplicacion();
    }

    /**
     * Copies each non-null text field of the signing details into a fresh BeanParametrosFirma,
     * parsing numbers as it goes; null fields keep the bean's own defaults. Then it branches on
     * the signature type: numbered and reception types add their own sub-objects, titular and
     * approval types set only the name, and any other value leaves the type unset. getTipoFirma
     * must be non-null.
     */
    public BeanParametrosFirma configurarParametrosFirma(Detalle detalle) {
        BeanParametrosFirma beanParametrosFirma = new BeanParametrosFirma();
        try {
            beanParametrosFirma.setRuta_origen_pdf(detalle.getRutaDoc());
            beanParametrosFirma.setAlias_certificado(detalle.getDetalleFirma().getAliasCertificado());
            if (detalle.getDetalleFirma().getIdioma() != null) {
                beanParametrosFirma.setNombreIdioma(detalle.getDetalleFirma().getIdioma());
            }
            if (detalle.getDetalleFirma().getPosX() != null) {
                beanParametrosFirma.setPos_x(Float.parseFloat(detalle.getDetalleFirma().getPosX()));
            }
            if (detalle.getDetalleFirma().getPosY() != null) {
                beanParametrosFirma.setPos_y(Float.parseFloat(detalle.getDetalleFirma().getPosY()));
            }
            if (detalle.getDetalleFirma().getAnchoFirma() != null) {
                beanParametrosFirma.setAncho_firma(Float.parseFloat(detalle.getDetalleFirma().getAnchoFirma()));
            }
            if (detalle.getDetalleFirma().getAltoFirma() != null) {
                beanParametrosFirma.setAlto_firma(Float.parseFloat(detalle.getDetalleFirma().getAltoFirma()));
            }
            if (detalle.getDetalleFirma().getPosXTexto() != null) {
                beanParametrosFirma.setPos_x_texto(Float.parseFloat(detalle.getDetalleFirma().getPosXTexto()));
            }
            if (detalle.getDetalleFirma().getPosYTexto() != null) {
                beanParametrosFirma.setPos_y_texto(Float.parseFloat(detalle.getDetalleFirma().getPosYTexto()));
            }
            if (detalle.getDetalleFirma().getTamanioTexto() != null) {
                beanParametrosFirma.setTamano_texto(Float.parseFloat(detalle.getDetalleFirma().getTamanioTexto()));
            }
            if (detalle.getDetalleFirma().getNumeroLetras() != null) {
                beanParametrosFirma.setNumero_letras(Integer.parseInt(detalle.getDetalleFirma().getNumeroLetras()));
            }
            if (detalle.getDetalleFirma().getFormatoFecha() != null) {
                beanParametrosFirma.setFormato_fecha(detalle.getDetalleFirma().getFormatoFecha());
            }
            if (detalle.getDetalleFirma().getPosXImagen() != null) {
                beanParametrosFirma.setPos_x_imagen(Float.parseFloat(detalle.getDetalleFirma().getPosXImagen()));
            }
            if (detalle.getDetalleFirma().getPosYImagen() != null) {
                beanParametrosFirma.setPos_y_imagen(Float.parseFloat(detalle.getDetalleFirma().getPosYImagen()));
            }
            if (detalle.getDetalleFirma().getSufijo() != null) {
                beanParametrosFirma.setSufijo_doc_firmado(detalle.getDetalleFirma().getSufijo());
            }
            if (detalle.getDetalleFirma().getPaginaFirma() != null) {
                // The page is copied as parsed, so callers that converted it earlier pass a
                // 0-based value and the bulk path passes the caller's number unchanged.
                beanParametrosFirma.setPagina_firma(Integer.parseInt(detalle.getDetalleFirma().getPaginaFirma()));
            }
            if (detalle.getDetalleFirma().getTipoFirmaLogo() != null) {
                beanParametrosFirma.setTipoFirmaLogo(Integer.parseInt(detalle.getDetalleFirma().getTipoFirmaLogo()));
            }
            if (detalle.getDetalleFirma().getSiPages() != null) {
                // The page array is copied into a new ArrayList, so the bean's list does not share
                // storage with the Detalle array.
                beanParametrosFirma.setSiPages(new ArrayList<Integer>(Arrays.asList(detalle.getDetalleFirma().getSiPages())));
            }
            if (detalle.getDetalleFirma().getImagenB64() != null) {
                beanParametrosFirma.setImagenB64(detalle.getDetalleFirma().getImagenB64());
            }
            if (detalle.getDetalleFirma().getTipoDocumento() != null) {
                beanParametrosFirma.setTipo_documento(detalle.getDetalleFirma().getTipoDocumento());
            }
            if (detalle.getDetalleFirma().getTipoFirma().equals("FIRMA_NUMERADA")) {
                beanParametrosFirma.setTipo_firma("FIRMA_NUMERADA");
                // This branch requires getDetalleFirmaNumerada to be non-null; a missing part
                // throws and is rethrown below.
                if (detalle.getDetalleFirmaNumerada().getNumeral() != null) {
                    beanParametrosFirma.setNumeral_firma_numerada(detalle.getDetalleFirmaNumerada().getNumeral());
                }
                if (detalle.getDetalleFirmaNumerada().getTamanioLugarFecha() != null) {
                    beanParametrosFirma.setTamano_texto_fecha_firma_numerada(Integer.parseInt(detalle.getDetalleFirmaNumerada().getTamanioLugarFecha()));
                }
                if (detalle.getDetalleFirmaNumerada().getTamanioNumeral() != null) {
                    beanParametrosFirma.setTamano_texto_numeral_firma_numerada(Integer.parseInt(detalle.getDetalleFirmaNumerada().getTamanioNumeral()));
                }
                // A date bean is always attached for numbered signatures, even when all four texts
                // are null.
                BeanFechaFirmaNumerada beanFechaFirmaNumerada = new BeanFechaFirmaNumerada();
                if (detalle.getDetalleFirmaNumerada().getLugarFechaTexto1() != null) {
                    beanFechaFirmaNumerada.setTexto_1(detalle.getDetalleFirmaNumerada().getLugarFechaTexto1());
                }
                if (detalle.getDetalleFirmaNumerada().getLugarFechaTexto2() != null) {
                    beanFechaFirmaNumerada.setTexto_2(detalle.getDetalleFirmaNumerada().getLugarFechaTexto2());
                }
                if (detalle.getDetalleFirmaNumerada().getLugarFechaTexto3() != null) {
                    beanFechaFirmaNumerada.setTexto_3(detalle.getDetalleFirmaNumerada().getLugarFechaTexto3());
                }
                if (detalle.getDetalleFirmaNumerada().getLugarFechaTexto4() != null) {
                    beanFechaFirmaNumerada.setTexto_4(detalle.getDetalleFirmaNumerada().getLugarFechaTexto4());
                }
                beanParametrosFirma.setBeanFechaFirmaNumerada(beanFechaFirmaNumerada);
                if (detalle.getDetalleFirmaNumerada().getPosX() != null) {
                    beanParametrosFirma.setPos_x_texto_firma_numerada(Float.parseFloat(detalle.getDetalleFirmaNumerada().getPosX()));
                }
                if (detalle.getDetalleFirmaNumerada().getPosY() != null) {
                    beanParametrosFirma.setPos_y_texto_firma_numerada(Float.parseFloat(detalle.getDetalleFirmaNumerada().getPosY()));
                }
            } else if (detalle.getDetalleFirma().getTipoFirma().equals("VISTO_BUENO")) {
                beanParametrosFirma.setTipo_firma("VISTO_BUENO");
            } else if (detalle.getDetalleFirma().getTipoFirma().equals("FIRMA_TITULAR")) {
                beanParametrosFirma.setTipo_firma("FIRMA_TITULAR");
            } else if (detalle.getDetalleFirma().getTipoFirma().equals("FIRMA_RECEPCION")) {
                beanParametrosFirma.setTipo_firma("FIRMA_RECEPCION");
                // This branch requires getDetalleFirmaRecepcion to be non-null; each non-null
                // field is copied into a new reception bean, which is then attached to the
                // parameters.
                BeanParametrosFirmaRecepcion beanParametrosFirmaRecepcion = new BeanParametrosFirmaRecepcion();
                if (detalle.getDetalleFirmaRecepcion().getTitulo() != null) {
                    beanParametrosFirmaRecepcion.setTitulo(detalle.getDetalleFirmaRecepcion().getTitulo());
                }
                if (detalle.getDetalleFirmaRecepcion().getExpediente() != null) {
                    beanParametrosFirmaRecepcion.setExpediente(detalle.getDetalleFirmaRecepcion().getExpediente());
                }
                if (detalle.getDetalleFirmaRecepcion().getFechaRecepcion() != null) {
                    beanParametrosFirmaRecepcion.setFecha_recepcion(detalle.getDetalleFirmaRecepcion().getFechaRecepcion());
                }
                if (detalle.getDetalleFirmaRecepcion().getRemitente() != null) {
                    beanParametrosFirmaRecepcion.setRemite(detalle.getDetalleFirmaRecepcion().getRemitente());
                }
                if (detalle.getDetalleFirmaRecepcion().getEntidad() != null) {
                    beanParametrosFirmaRecepcion.setEntidad(detalle.getDetalleFirmaRecepcion().getEntidad());
                }
                if (detalle.getDetalleFirmaRecepcion().getSede() != null) {
                    beanParametrosFirmaRecepcion.setSede(detalle.getDetalleFirmaRecepcion().getSede());
                }
                if (detalle.getDetalleFirmaRecepcion().getFolio() != null) {
                    beanParametrosFirmaRecepcion.setFolio(detalle.getDetalleFirmaRecepcion().getFolio());
                }
                if (detalle.getDetalleFirmaRecepcion().getObservado() != null) {
                    beanParametrosFirmaRecepcion.setObservado(detalle.getDetalleFirmaRecepcion().getObservado());
                }
                if (detalle.getDetalleFirmaRecepcion().getTextoObs1() != null) {
                    beanParametrosFirmaRecepcion.setTexto_1(detalle.getDetalleFirmaRecepcion().getTextoObs1());
                }
                if (detalle.getDetalleFirmaRecepcion().getTextoObs2() != null) {
                    beanParametrosFirmaRecepcion.setTexto_2(detalle.getDetalleFirmaRecepcion().getTextoObs2());
                }
                if (detalle.getDetalleFirmaRecepcion().getTextoExtra1() != null) {
                    beanParametrosFirmaRecepcion.setTexto_extra_1(detalle.getDetalleFirmaRecepcion().getTextoExtra1());
                }
                if (detalle.getDetalleFirmaRecepcion().getTextoExtra2() != null) {
                    beanParametrosFirmaRecepcion.setTexto_extra_2(detalle.getDetalleFirmaRecepcion().getTextoExtra2());
                }
                if (detalle.getDetalleFirmaRecepcion().getTextoExtra3() != null) {
                    beanParametrosFirmaRecepcion.setTexto_extra_3(detalle.getDetalleFirmaRecepcion().getTextoExtra3());
                }
                if (detalle.getDetalleFirmaRecepcion().getTextoExtra4() != null) {
                    beanParametrosFirmaRecepcion.setTexto_extra_4(detalle.getDetalleFirmaRecepcion().getTextoExtra4());
                }
                if (detalle.getDetalleFirmaRecepcion().getTextoExtra5() != null) {
                    beanParametrosFirmaRecepcion.setTexto_extra_5(detalle.getDetalleFirmaRecepcion().getTextoExtra5());
                }
                beanParametrosFirma.setBeanParametrosFirmaRecepcion(beanParametrosFirmaRecepcion);
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            // Rethrows after logging, so a bad number or a missing part reaches the calling
            // signing method, whose catch turns it into a "00" response or a null list.
            throw e;
        }
        return beanParametrosFirma;
    }

    /**
     * Returns "01" after deleting a regular file. The append-open probe runs first, so a file that
     * cannot be opened for writing is reported with the open-or-locked message without a delete
     * attempt. A directory or missing path gives the not-found message with the path appended.
     */
    public String eliminarArchivo(String rutaArchivo) {
        String vret = "00";
        File file = new File(rutaArchivo);

        if (file.exists() && file.isFile()) {
            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(file, true);
                fos.close();

                if (file.delete()) {
                    vret = "01";
                } else {
                    vret = "No se pudo eliminar el archivo, verifique que no se encuentre abierto o bloqueado.";
                }
            } catch (IOException e) {
                vret = "No se pudo eliminar el archivo, verifique que no se encuentre abierto o bloqueado.";
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        LOGGER.error(e.getMessage(), e);
                    }
                }
            }

        } else {
            vret = "No se pudo encontrar el archivo, verifique la ruta " + rutaArchivo;
        }

        return vret;
    }

    /**
     * Repositions the window at the bottom-right and brings it in front of other windows. Clearing
     * always-on-top before setting it makes each call switch the flag from off to on, even if it
     * was already set. A synthetic Alt press and release follows; if a Robot cannot be created,
     * the exception is logged and the window stays shown.
     */
    public void mostrarInterfazCargando() {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        frmMain.setLocation(dim.width - frmMain.getWidth(), dim.height - 140);

        frmMain.setAlwaysOnTop(false);
        frmMain.setAlwaysOnTop(true);
        frmMain.setFocusable(true);
        frmMain.setVisible(true);
        try {
            Robot robot = createRobot();
            robot.keyPress(KeyEvent.VK_ALT);
            robot.keyRelease(KeyEvent.VK_ALT);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }

    }

    /**
     * Posts 100, hides the window, then posts 0. The posts run in order on the event thread, so
     * the bar is back at 0 the next time the window is shown. Calling this while the window is
     * already hidden has no further effect.
     */
    public void cerrarInterfazCargando() {

        setProgress(100);
        frmMain.setVisible(false);
        setProgress(0);
    }

    /**
     * With auto-wait-for-idle set, the Robot waits for the event queue to be processed after each
     * generated event, so the Alt press is handled before the release is sent.
     */
    public static Robot createRobot() throws Exception {
        Robot robot = new Robot();
        robot.setAutoWaitForIdle(true);
        return robot;
    }
}
