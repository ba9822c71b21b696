/*
 * Turns each incoming Mensaje into a Respuesta by choosing an operation from its accion string,
 * calling the matching UtilitarioDesktop method, and mapping the plain string or object it returns
 * to codigo "01" for success or "00" for failure, with a description and an optional detalle
 * payload. INICIALIZAR stores a main directory and a base URL per emisor in UtilitarioDesktop, and
 * most other actions read those values back with the same emisor to build full local paths and
 * download URLs. Relative document paths arrive with "|" or its URL-encoded form "%7C" as the
 * separator and are rewritten to the platform separator first. Batch actions process each item in
 * detalleMasivo and report "01" overall if at least one item succeeds. Every response echoes
 * numOperacion and accion, including when an exception is caught.
 */
package pe.gob.calsator.service;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pe.gob.calsator.bean.CargaWebRespuesta;
import pe.gob.calsator.bean.DatosMaquinaActual;
import pe.gob.calsator.bean.DescargaWebRespuesta;
import pe.gob.calsator.bean.Detalle;
import pe.gob.calsator.bean.Mensaje;
import pe.gob.calsator.bean.Respuesta;
import pe.gob.calsator.bean.VerificaArchivoRespuesta;
import pe.gob.calsator.config.Properties;
import pe.gob.calsator.util.UtilitarioDesktop;

@Service
public class DesktopService {
	
	/**
	 * Spring-injected helper that does the file, network, certificate and signing work, and keeps
	 * the per-emisor main directory and base URL between calls.
	 */
	@Autowired
	UtilitarioDesktop utilitarioDesktop;
	Respuesta respuesta;
	Gson gson;
	private final Logger LOGGER = LoggerFactory.getLogger(getClass());

	public DesktopService() {
		respuesta = new Respuesta();
	}

	/**
	 * Single entry point for every action; only TERMINATE_APP does not return, because it ends the
	 * JVM.
	 */
	public Respuesta processMessage(Mensaje mensaje) {
		// Shadows the field of the same name, so every call builds its own response object.
		Respuesta respuesta = new Respuesta();
		Detalle detalleMensaje = mensaje.getDetalle();
		String appId = mensaje.getEmisor();
		LOGGER.info(mensaje.toString());
		try {
			switch (mensaje.getAccion()) {
			case "INICIALIZAR":
				// Own try block: an initialization failure is reported as "00" here and the
				// response still gets numOperacion and accion set after the switch.
				try {
					this.utilitarioDesktop.setRutaPrincipal(appId, detalleMensaje.getRutaDir());
					this.utilitarioDesktop.setUrlBase(appId,  detalleMensaje.getUrlDoc());
					this.utilitarioDesktop.inicializarInterfaz();
					respuesta.setCodigo("01");
					respuesta.setDescripcion("Acción realizada con éxito.");
					// Double-brace initialization: an anonymous HashMap subclass whose initializer
					// puts the application version, which the caller receives as detalle.
					respuesta.setDetalle(new HashMap<String, String>() {{
						put("version", Properties.getVersionAplicacion());
					}});
				} catch (Exception e) {
					LOGGER.error(e.getMessage(), e);
					respuesta.setCodigo("00");
					respuesta.setDescripcion("Ocurrió un problema, error desconocido.");
				}
				break;
			case "VER_RUTA_PRINCIPAL":
				// Static helper that returns "OK" on success; any other text is passed through as
				// the description.
				String resultado_verRutaPrincipal = UtilitarioDesktop
						.abrirRutaDocsBasico(this.utilitarioDesktop.getRutaPrincipal(appId));
				if (resultado_verRutaPrincipal.equals("OK")) {
					respuesta.setCodigo("01");
					respuesta.setDescripcion("Acción realizada con éxito.");
				} else {
					respuesta.setCodigo("00");
					respuesta.setDescripcion(resultado_verRutaPrincipal);
				}
				break;
			case "VER_DOCUMENTO":
				// Example with separator "\": "exp|sub|a.pdf" or "exp%7Csub%7Ca.pdf" both become
				// "exp\sub\a.pdf". The same rewrite is repeated in each document action below.
				detalleMensaje.setRutaDoc(detalleMensaje.getRutaDoc()
						.replace("%7C", this.utilitarioDesktop.getTiSeparador())
						.replace("|", this.utilitarioDesktop.getTiSeparador()));
				// A complete URL is used as given; otherwise it is appended to the stored base by
				// plain concatenation with no separator added, so base "B/" plus "doc/1" gives
				// "B/doc/1".
				String urlDocVD = (detalleMensaje.isUrlDocCompleta()) ? detalleMensaje.getUrlDoc() : this.utilitarioDesktop.getUrlBase(appId) + detalleMensaje.getUrlDoc();
				// Full local path is the emisor's main directory, one separator, then the
				// rewritten relative path.
				String rutaDocVD = this.utilitarioDesktop.getRutaPrincipal(appId) + this.utilitarioDesktop.getTiSeparador() + detalleMensaje.getRutaDoc();
				String resultado_verDocumento = this.utilitarioDesktop.abrirDocumentoBasico(urlDocVD, rutaDocVD, true,
						detalleMensaje.getListaCabeceraPeticion());
				if (resultado_verDocumento.equals("OK")) {
					respuesta.setCodigo("01");
					respuesta.setDescripcion("Acción realizada con éxito.");
				} else {
					respuesta.setCodigo("00");
					respuesta.setDescripcion(resultado_verDocumento);
				}
				break;
			case "ABRIR_DOCUMENTO_PC":
				detalleMensaje.setRutaDoc(detalleMensaje.getRutaDoc()
						.replace("%7C", this.utilitarioDesktop.getTiSeparador())
						.replace("|", this.utilitarioDesktop.getTiSeparador()));
				String rutaDocAD = this.utilitarioDesktop.getRutaPrincipal(appId) + this.utilitarioDesktop.getTiSeparador() + detalleMensaje.getRutaDoc();
				// Works only on the local copy under the main directory; no URL is built.
				String resultado_abrirDocumentoPC = this.utilitarioDesktop.abrirDocFromPCBasico(rutaDocAD);
				if (resultado_abrirDocumentoPC.equals("OK")) {
					respuesta.setCodigo("01");
					respuesta.setDescripcion("Acción realizada con éxito.");
				} else {
					respuesta.setCodigo("00");
					respuesta.setDescripcion(resultado_abrirDocumentoPC);
				}
				break;
			case "CARGAR_DOCUMENTO":
				detalleMensaje.setRutaDoc(detalleMensaje.getRutaDoc()
						.replace("%7C", this.utilitarioDesktop.getTiSeparador())
						.replace("|", this.utilitarioDesktop.getTiSeparador()));
				String urlDocCD = (detalleMensaje.isUrlDocCompleta()) ? detalleMensaje.getUrlDoc() : this.utilitarioDesktop.getUrlBase(appId) + detalleMensaje.getUrlDoc();
				String rutaDocCD = this.utilitarioDesktop.getRutaPrincipal(appId) + this.utilitarioDesktop.getTiSeparador() + detalleMensaje.getRutaDoc();
				String resultado_cargarDocumento = this.utilitarioDesktop.cargarDocumentoURL(urlDocCD, rutaDocCD,
						detalleMensaje.getListaCabeceraPeticion());
				// Failure is signalled by the "ERROR::" marker anywhere in the result; the marker
				// is stripped and the rest kept as the reason. On success the whole result string
				// goes into the CargaWebRespuesta.
				if (resultado_cargarDocumento.contains("ERROR::")) {
					respuesta.setCodigo("00");
					respuesta.setDescripcion("Acción no realizada, ocurrió un error al cargar el archivo.");
					respuesta.setDetalle(new CargaWebRespuesta("00",
							resultado_cargarDocumento.replace("ERROR::", ""), urlDocCD, rutaDocCD));
				} else {
					respuesta.setCodigo("01");
					respuesta.setDescripcion("Acción realizada con éxito.");
					respuesta.setDetalle(new CargaWebRespuesta("01", resultado_cargarDocumento, urlDocCD, rutaDocCD));
				}
				break;
			case "GENERAR_DOCUMENTO":
				detalleMensaje.setRutaDoc(detalleMensaje.getRutaDoc()
						.replace("%7C", this.utilitarioDesktop.getTiSeparador())
						.replace("|", this.utilitarioDesktop.getTiSeparador()));
				String urlDocGD = (detalleMensaje.isUrlDocCompleta()) ? detalleMensaje.getUrlDoc() : this.utilitarioDesktop.getUrlBase(appId) + detalleMensaje.getUrlDoc();
				String rutaDocGD = this.utilitarioDesktop.getRutaPrincipal(appId) + this.utilitarioDesktop.getTiSeparador() + detalleMensaje.getRutaDoc();
				String resultado_generarDocumento = this.utilitarioDesktop.abrirGeneraDocBasico(urlDocGD, rutaDocGD,
						detalleMensaje.isReemplazaArchivo());
				// On failure the description is fixed and the raw result is returned as detalle
				// instead.
				if (resultado_generarDocumento.equals("OK")) {
					respuesta.setCodigo("01");
					respuesta.setDescripcion("Acción realizada con éxito.");
				} else {
					respuesta.setCodigo("00");
					respuesta.setDescripcion("No se pudo generar el documento.");
					respuesta.setDetalle(resultado_generarDocumento);
				}
				break;
			case "VERIFICAR_EXISTE_DOC":
				detalleMensaje.setRutaDoc(detalleMensaje.getRutaDoc()
						.replace("%7C", this.utilitarioDesktop.getTiSeparador())
						.replace("|", this.utilitarioDesktop.getTiSeparador()));
				String rutaDocVED = this.utilitarioDesktop.getRutaPrincipal(appId) + this.utilitarioDesktop.getTiSeparador() + detalleMensaje.getRutaDoc();
				String resultado_verificaExisteDoc = this.utilitarioDesktop.verificaSiExisteDocBasico(rutaDocVED,
						detalleMensaje.isVerBloqueo());
				// "SI" and "BNO" count as success, "BSI" (locked) and "NO" as failure; any other
				// value is treated as an unknown error.
				switch (resultado_verificaExisteDoc) {
				case "SI":
					respuesta.setCodigo("01");
					respuesta.setDescripcion("El documento existe.");
					break;
				case "BSI":
					respuesta.setCodigo("00");
					respuesta.setDescripcion("El documento existe y está bloqueado.");
					break;
				case "BNO":
					respuesta.setCodigo("01");
					respuesta.setDescripcion("El documento existe y no está bloqueado.");
					break;
				case "NO":
					respuesta.setCodigo("00");
					respuesta.setDescripcion("El documento no existe.");
					break;
				default:
					respuesta.setCodigo("00");
					respuesta.setDescripcion("Ocurrió un problema, error desconocido.");
					break;
				}
				// Built from codigo and descripcion chosen by the switch above, so it must come
				// after it.
				respuesta.setDetalle(new VerificaArchivoRespuesta(respuesta.getCodigo(), respuesta.getDescripcion(),
						rutaDocVED, detalleMensaje.isVerBloqueo()));
				break;
			case "LISTAR_CERTIFICADOS":
				String resultado_obtenerListaCertificados = this.utilitarioDesktop.obtenerListaCertificados();
				// The exact string "ERROR" marks failure; any other value is the certificate list
				// itself and is returned as detalle.
				if (resultado_obtenerListaCertificados.equals("ERROR")) {
					respuesta.setCodigo("00");
					respuesta.setDescripcion("No se pudo obtener la lista de certificados.");
				} else {
					respuesta.setCodigo("01");
					respuesta.setDescripcion("Acción realizada con éxito.");
					respuesta.setDetalle(resultado_obtenerListaCertificados);
				}
				break;
			case "LISTAR_CERTIFICADOS_DETALLADO":
				String resultado_obtenerListaCertificadosDetallado = this.utilitarioDesktop
						.obtenerListaCertificadosDetallado();
				if (resultado_obtenerListaCertificadosDetallado.equals("ERROR")) {
					respuesta.setCodigo("00");
					respuesta.setDescripcion("No se pudo obtener la lista de certificados detallados.");
				} else {
					respuesta.setCodigo("01");
					respuesta.setDescripcion("Acción realizada con éxito.");
					respuesta.setDetalle(resultado_obtenerListaCertificadosDetallado);
				}
				break;
			case "EJECUTAR_FIRMA":
				detalleMensaje.setRutaDoc(detalleMensaje.getRutaDoc()
						.replace("%7C", this.utilitarioDesktop.getTiSeparador())
						.replace("|", this.utilitarioDesktop.getTiSeparador()));
				// Unlike the other actions, the URL is always prefixed with the base, whatever
				// urlDocCompleta says, and both fields are written back into the Detalle because
				// the signing methods receive the whole object.
				detalleMensaje.setUrlDoc(this.utilitarioDesktop.getUrlBase(appId) + detalleMensaje.getUrlDoc());
				detalleMensaje.setRutaDoc(this.utilitarioDesktop.getRutaPrincipal(appId) + this.utilitarioDesktop.getTiSeparador() + detalleMensaje.getRutaDoc());			
				DescargaWebRespuesta descargaWebRespuesta = null;
				// A missing detalleFirma or tipoFirma throws here and is reported as "00" by the
				// outer catch.
				if (detalleMensaje.getDetalleFirma().getTipoFirma().equals("FIRMA_NUMERADA_FIJA_TITULAR_POSICION")) {
					descargaWebRespuesta = this.utilitarioDesktop.firmarDocNumeracionFijaLogoPosicion(detalleMensaje);
				} else {
					descargaWebRespuesta = this.utilitarioDesktop.firmarDocumentoBasico(detalleMensaje);
				}
				if (descargaWebRespuesta.getCodigo().equals("01")) {
					respuesta.setCodigo("01");
					respuesta.setDescripcion("Acción realizada con éxito.");
				} else {
					respuesta.setCodigo("00");
					respuesta.setDescripcion("No se pudo firmar el documento.");
				}
				respuesta.setDetalle(descargaWebRespuesta);
				break;

			case "EJECUTAR_FIRMA_MASIVA":
				// Overall codigo starts at "00" and only flips to "01"; it never goes back.
				// Results 00, 01, 00 give "01"; an empty batch stays "00".
				List<DescargaWebRespuesta> listaDescargaWebRespuesta = new ArrayList<DescargaWebRespuesta>();
				respuesta.setCodigo("00");
				for (Detalle detalle : mensaje.getDetalleMasivo()) {
					detalle.setRutaDoc(detalle.getRutaDoc()
							.replace("%7C", this.utilitarioDesktop.getTiSeparador())
							.replace("|", this.utilitarioDesktop.getTiSeparador()));
					detalle.setUrlDoc(this.utilitarioDesktop.getUrlBase(appId) + detalle.getUrlDoc());
					detalle.setRutaDoc(this.utilitarioDesktop.getRutaPrincipal(appId) + this.utilitarioDesktop.getTiSeparador() + detalle.getRutaDoc());
					// Batch signing always uses the basic signer; the fixed-numbering branch of
					// EJECUTAR_FIRMA is not applied per item.
					DescargaWebRespuesta descargaWebRespuestaTemp = this.utilitarioDesktop.firmarDocumentoBasico(detalle);
					if (descargaWebRespuestaTemp.getCodigo().equals("01")) {
						respuesta.setCodigo("01");
					}
					listaDescargaWebRespuesta.add(descargaWebRespuestaTemp);
				}
				respuesta.setDescripcion(
						(respuesta.getCodigo().equals("01")) ? "Por lo menos un documento fue descargado y firmado, ver el detalle."
								: "Los documentos no fueron descargados, ver el detalle.");
				respuesta.setDetalle(listaDescargaWebRespuesta);
				break;
			case "CARGAR_DOCUMENTO_MASIVO":
				List<CargaWebRespuesta> listaCargaWebRespuesta = new ArrayList<CargaWebRespuesta>();
				respuesta.setCodigo("00");
				for (Detalle detalle : mensaje.getDetalleMasivo()) {
					detalle.setRutaDoc(detalle.getRutaDoc()
							.replace("%7C", this.utilitarioDesktop.getTiSeparador())
							.replace("|", this.utilitarioDesktop.getTiSeparador()));
					String urlDocTemp = (detalle.isUrlDocCompleta()) ? detalle.getUrlDoc() : this.utilitarioDesktop.getUrlBase(appId) + detalle.getUrlDoc();
					String rutaDocTemp = this.utilitarioDesktop.getRutaPrincipal(appId) + this.utilitarioDesktop.getTiSeparador() + detalle.getRutaDoc();
					String resultado_cargarDocumentoTemp = this.utilitarioDesktop.cargarDocumentoURL(urlDocTemp,
							rutaDocTemp, detalle.getListaCabeceraPeticion());
					// Here failure is detected by the text before the first "::", and the reason
					// is the text between the first and second marker: "ERROR::timeout" yields
					// "timeout".
					if (resultado_cargarDocumentoTemp.split("::")[0]
							.equals("ERROR")) {
						listaCargaWebRespuesta
								.add(new CargaWebRespuesta("00", resultado_cargarDocumentoTemp.split("::")[1],
										detalle.getUrlDoc(), detalle.getRutaDoc()));
					} else {
						respuesta.setCodigo("01");
						listaCargaWebRespuesta
								.add(new CargaWebRespuesta("01", resultado_cargarDocumentoTemp, detalle.getUrlDoc(), detalle.getRutaDoc()));
					}
				}
				respuesta.setDescripcion(
						(respuesta.getCodigo().equals("01")) ? "Por lo menos un documento fue cargado, ver el detalle."
								: "Los documentos no fueron cargados, ver el detalle.");
				respuesta.setDetalle(listaCargaWebRespuesta);
				break;
			case "VERIFICAR_EXISTE_DOC_MASIVO":
				List<VerificaArchivoRespuesta> listaVerificaArchivoRespuesta = new ArrayList<VerificaArchivoRespuesta>();
				respuesta.setCodigo("00");
				// Fresh per item so codigo and descripcion never carry over from the previous
				// document.
				Respuesta respuestaTemp;
				for (Detalle detalle : mensaje.getDetalleMasivo()) {
					respuestaTemp = new Respuesta();
					detalle.setRutaDoc(detalle.getRutaDoc()
							.replace("%7C", this.utilitarioDesktop.getTiSeparador())
							.replace("|", this.utilitarioDesktop.getTiSeparador()));
					// The full path, not the relative one, is stored in each item's
					// VerificaArchivoRespuesta.
					String rutaDocTemp = this.utilitarioDesktop.getRutaPrincipal(appId) + this.utilitarioDesktop.getTiSeparador() + detalle.getRutaDoc();
					String resultado_verificaExisteDocTemp = this.utilitarioDesktop
							.verificaSiExisteDocBasico(rutaDocTemp, detalle.isVerBloqueo());
					switch (resultado_verificaExisteDocTemp) {
					case "SI":
						respuestaTemp.setCodigo("01");
						respuestaTemp.setDescripcion("El documento " + detalle.getRutaDoc() + " si existe.");
						break;
					case "BSI":
						respuestaTemp.setCodigo("00");
						respuestaTemp.setDescripcion(
								"El documento " + detalle.getRutaDoc() + " si existe pero está bloqueado.");
						break;
					case "BNO":
						respuestaTemp.setCodigo("01");
						respuestaTemp.setDescripcion(
								"El documento " + detalle.getRutaDoc() + " si existe y no está bloqueado.");
						break;
					case "NO":
						respuestaTemp.setCodigo("00");
						respuestaTemp.setDescripcion("El documento " + detalle.getRutaDoc() + " no existe.");
						break;
					default:
						respuestaTemp.setCodigo("00");
						respuestaTemp.setDescripcion("Ocurrió un problema, error desconocido.");
						break;
					}
					// One document found (SI or BNO) is enough to make the batch "01".
					if (respuestaTemp.getCodigo().equals("01")) {
						respuesta.setCodigo("01");
					}
					listaVerificaArchivoRespuesta.add(new VerificaArchivoRespuesta(respuestaTemp.getCodigo(),
							respuestaTemp.getDescripcion(), rutaDocTemp, detalle.isVerBloqueo()));
				}
				respuesta.setDescripcion(
						(respuesta.getCodigo().equals("01")) ? "Por lo menos un documento existe, ver el detalle."
								: "Los documentos no existen o están bloqueados, ver el detalle.");
				respuesta.setDetalle(listaVerificaArchivoRespuesta);
				break;
			case "CONEXION":
				// A null result is the only failure signal for this action.
				DatosMaquinaActual datosMaquina = this.utilitarioDesktop.obtenerDatosMaquina(appId);
				if (datosMaquina != null) {
					respuesta.setDetalle(datosMaquina);
					respuesta.setCodigo("01");
					respuesta.setDescripcion("Acción realizada con éxito.");
				} else {
					respuesta.setCodigo("00");
					respuesta.setDescripcion("Ocurrió un problema, error desconocido.");
				}
				break;

			case "TERMINATE_APP":
				// Does not return normally: the JVM exits and the caller gets no response.
				closeApplication();
				break;
			// Deliberate no-op; the response carries no codigo or description, only the echoed
			// numOperacion and accion.
			case "CONTINUE_APP":
				break;
			case "VERIFICAR_DIRECTORIO":
				// The directory is checked as given, after separator rewriting, and is not
				// prefixed with the stored main directory.
				detalleMensaje.setRutaDir(detalleMensaje.getRutaDir()
						.replace("%7C", this.utilitarioDesktop.getTiSeparador())
						.replace("|", this.utilitarioDesktop.getTiSeparador()));
				String resultado_verificarDirectorio = this.utilitarioDesktop
						.verificarSiExisteDirectorio(detalleMensaje.getRutaDir());
				if ("SI".equals(resultado_verificarDirectorio)) {
					respuesta.setCodigo("01");
					respuesta.setDescripcion("Acción realizada con éxito.");
				} else {
					respuesta.setCodigo("00");
					respuesta.setDescripcion("Ocurrió un problema al verificar el directorio.");
				}
				break;
			case "ELIMINAR_DOCUMENTO_PC":
				detalleMensaje.setRutaDoc(detalleMensaje.getRutaDoc()
						.replace("%7C", this.utilitarioDesktop.getTiSeparador())
						.replace("|", this.utilitarioDesktop.getTiSeparador()));
				String rutaDocBLQ = this.utilitarioDesktop.getRutaPrincipal(appId) + this.utilitarioDesktop.getTiSeparador() + detalleMensaje.getRutaDoc();
				String resultado_eliminarDocPC = this.utilitarioDesktop.eliminarArchivo(rutaDocBLQ);
				// eliminarArchivo uses "01" rather than "OK" as its success value; any other text
				// becomes the description.
				if (resultado_eliminarDocPC.equals("01")) {
					respuesta.setCodigo("01");
					respuesta.setDescripcion("Acción realizada con éxito.");
				} else {
					respuesta.setCodigo("00");
					respuesta.setDescripcion(resultado_eliminarDocPC);
				}
				break;
			default:
				// Unknown actions go to standard output, not the logger, and the response leaves
				// codigo and description unset.
				System.out.println("opcion no disponible -- " + mensaje.toString());
				break;
			}
			
			// Echoed so the caller can match this response to its request.
			respuesta.setNumOperacion(mensaje.getNumOperacion());
			respuesta.setAccion(mensaje.getAccion());
			LOGGER.info(respuesta.toString());
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			respuesta.setCodigo("00");
			respuesta.setDescripcion("Ocurrió un problema, error desconocido.");
			respuesta.setNumOperacion(mensaje.getNumOperacion());
			respuesta.setAccion(mensaje.getAccion());
		}
		return respuesta;
		
	}

	/**
	 * System.exit ends the JVM and does not return; the catch only runs if exit is refused, for
	 * example by a SecurityException.
	 */
	private void closeApplication() {
		try {
			System.exit(0);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			e.printStackTrace();
		}
	}

}
