/*
 * Resolves per-application folders and files under the user's home directory, using a properties
 * file in a fixed hidden folder there that maps each app id to a configuration folder name.
 * registrar_app writes that mapping. setAppId stores the id in the shared SingleFirmaPeruLib
 * instance, so it must run before any getRuta_ method; it then creates the logs and cache folders
 * and starts logging. Every path getter builds on getRuta_configuracion, which reads the
 * properties file again on each call.
 */
package pe.gob.galrarel.firma.pe.bean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import pe.gob.galrarel.firma.pe.single.SingleFirmaPeruLib;
import pe.gob.galrarel.firma.pe.utils.LogFirmaPe;

public class Parametros {

	private final static Logger LOGGER = Logger
			.getLogger("pe.gob.galrarel.firma.pe");

	public static String CONFIG_FILE_XML_NAME = "CONFIG_FIRMA_PERU.xml";
	private static String CONFIG_FILE_IDIOMAS_XML_NAME = "CONFIG_IDIOMA.xml";

	private static String PATH_CONFIG_FOLDER = ".firma-peru-config";
	private static String PATH_CONFIG_FILE = "firmaperulib.properties";

	private static String CACHE_FOLDER_NAME = "cache";
	private static String IMAGES_FOLDER_NAME = "images";
	private static String TEMP_FOLDER_NAME = "temp";
	private static String LOGS_FOLDER_NAME = "logs";
	private static String IDIOMAS_FOLDER_NAME = "idiomas";

	private static String ruta_instalacion = "";

	/**
	 * home and dir are read once, at class load, from the JVM system properties.
	 */
	private static String home = System.getProperty("user.home");
	private static String dir = System.getProperty("user.dir");

	/**
	 * Builds home + mapped folder + separator: folder "app" under home /u gives /u/app/. Returns
	 * null when no app id is set or the properties file has no entry for it.
	 */
	public static String getRuta_configuracion() {

		String rutaConfiguracion = null;
		String appId = SingleFirmaPeruLib.getInstance().appIdName;

		if (appId == null) {
			System.out.println("No se registro el id de la applicacion.");
			return null;
		}

		String pathConfig = getPropertyValue(appId);

		if (pathConfig == null) {
			System.out.println("No existe la configuracion para el appId->"
					+ appId);
			return null;
		}

		rutaConfiguracion = home + File.separator + pathConfig + File.separator;

		return rutaConfiguracion;

	}

	/**
	 * Reads the properties file anew on each call. A missing or unreadable file prints a stack
	 * trace and yields null, the same result as an absent key.
	 */
	public static String getPropertyValue(String key) {

		String value = null;

		String path_folder_config = home + File.separator + PATH_CONFIG_FOLDER;
		String path_file_config = path_folder_config + File.separator
				+ PATH_CONFIG_FILE;

		try (FileInputStream fileIn = new FileInputStream(path_file_config)) {

			Properties configProperty = new Properties();

			configProperty.load(fileIn);

			value = configProperty.getProperty(key);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;

	}

	/**
	 * When getRuta_configuracion returns null, string concatenation gives a relative path such as
	 * "nullcache/" rather than null.
	 */
	public static String getRuta_cache() {
		return Parametros.getRuta_configuracion() + CACHE_FOLDER_NAME
				+ File.separator;
	}

	public static String getRuta_temp() {
		return Parametros.getRuta_configuracion() + TEMP_FOLDER_NAME
				+ File.separator;
	}

	public static String getRuta_idiomas() {
		return Parametros.getRuta_configuracion() + IDIOMAS_FOLDER_NAME
				+ File.separator;
	}

	public static String getRuta_images() {
		return Parametros.getRuta_configuracion() + IMAGES_FOLDER_NAME
				+ File.separator;
	}

	public static String getRuta_logs() {
		return Parametros.getRuta_configuracion() + LOGS_FOLDER_NAME
				+ File.separator;
	}

	public static String getRuta_configXml() {
		return Parametros.getRuta_configuracion() + CONFIG_FILE_XML_NAME;
	}

	public static String getRuta_configXmlIdiomas() {
		return Parametros.getRuta_configuracion() + CONFIG_FILE_IDIOMAS_XML_NAME;
	}
	
	public static String getRuta_instalacion() {
		return ruta_instalacion;
	}

	public static void setAppId(String appId) {

		// Registrat el nombre del appid en una variable global
		SingleFirmaPeruLib.getInstance().appIdName = appId;

		String pathLogs = Parametros.getRuta_logs();
		String pathCache = Parametros.getRuta_cache();

		File folderLogs = new File(pathLogs);
		File folderCache = new File(pathCache);
		// Folders are created only when the app id maps to a configured path, so the relative
		// "null..." paths are never created.
		boolean registrada = Parametros.getRuta_configuracion() != null;

		if (registrada && !folderLogs.exists()) {
			folderLogs.mkdirs();
		}

		if (registrada && !folderCache.exists()) {
			folderCache.mkdirs();
		}

		System.out.println("pathLogs->" + pathLogs + " ->" + folderLogs.exists());
		System.out.println("pathCache->" + pathCache + " ->" + folderCache.exists());

		// Iniciar log de firma
		LogFirmaPe.getSingletonInstance();

		LOGGER.log(Level.INFO, "Se registro la aplicacion ->" + appId);

	}

	/**
	 * Sets only the shared id, without creating folders or starting the log; initLibFirmaLogs can
	 * start the log separately.
	 */
	public static void setAppIdWithOutLogs(String appId) {

		// Registrat el nombre del appid en una variable global
		SingleFirmaPeruLib.getInstance().appIdName = appId;

	}

	public static void initLibFirmaLogs() {

		// Iniciar log de firma
		LogFirmaPe.getSingletonInstance();

		LOGGER.log(Level.INFO, "Se inicio logs de la libreria firma.");

	}

	/**
	 * Creates the hidden config folder if needed, then adds the appId entry or overwrites an
	 * existing one with rutaConfiguracion. An existing file is loaded first, so the entries of
	 * other apps are kept.
	 */
	public static void registrar_app(String appId, String rutaConfiguracion)
			throws Exception {

		String path_folder_config = home + File.separator + PATH_CONFIG_FOLDER;
		String path_file_config = path_folder_config + File.separator
				+ PATH_CONFIG_FILE;

		File folderConfig = new File(path_folder_config);

		if (!folderConfig.exists()) {
			folderConfig.mkdirs();
		}

		Properties configProperty = new Properties();
		File fileConfig = new File(path_file_config);

		if (fileConfig.exists()) {
			FileInputStream fileIn = new FileInputStream(fileConfig);
			configProperty.load(fileIn);

			configProperty.setProperty(appId, rutaConfiguracion);

			// The output stream is opened only after load has read the whole file, because opening
			// it truncates the file.
			FileOutputStream fileOut = new FileOutputStream(fileConfig);
			configProperty.store(fileOut,
					"Properties de la libreria de firma Peru");

			fileIn.close();
			fileOut.close();

		} else {

			OutputStream outputStream = new FileOutputStream(path_file_config);
			Properties properties = new Properties();

			properties.setProperty(appId, rutaConfiguracion);

			properties.store(outputStream, null);
			outputStream.close();
		}

	}

	public static String getHome() {
		return home;
	}

	public static String getDir() {
		return dir;
	}

}
