/*
 * Keeps the application version that Spring injects in a static field, and uses it to decide
 * whether the config folder must be rebuilt from a zip. inicializarConfigFirmaPeru compares the
 * version file with that field and runs ZipCore.unzipFolder when they differ or the file is
 * absent. It then registers the app with Parametros. It must run after Spring has called the
 * setter; otherwise the field is null, the comparison fails and extraction always runs.
 */
package pe.gob.calsator.config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

import pe.gob.calsator.util.Constantes;
import pe.gob.calsator.util.ZipCore;
import pe.gob.galrarel.firma.pe.bean.Parametros;

@Component
@Configuration
public class Properties {
	
	public static String versionAplicacion;		
	
	private static final Logger LOGGER = LoggerFactory.getLogger(Properties.class);
	
	public static String getVersionAplicacion() {
		return versionAplicacion;
	}
	
	@Value("${version-aplicacion}")
	public void setVersionAplicacion(String versionAplicacion) {
		Properties.versionAplicacion = versionAplicacion;
	}
	
	public static void inicializarConfigFirmaPeru() {
		try {
			if (Files.isRegularFile(Paths.get(Constantes.RUTA_FILE_VERSION_CONFIG))) {
				// The file's raw contents, untrimmed, are compared ignoring case.
				String version = new String(Files.readAllBytes(Paths.get(Constantes.RUTA_FILE_VERSION_CONFIG)));
				if (!version.equalsIgnoreCase(versionAplicacion)) {
					ZipCore.unzipFolder(Constantes.RUTA_ZIP_FP_CONFIG, Constantes.RUTA_FOLDER_CFP_ABSOLUTA);
					LOGGER.info("Se ha actualizado la carpeta config versión " + versionAplicacion);

				} else {
					LOGGER.info("La versión de los archivos de configuración es la versión actual.");
				}

			} else {
				ZipCore.unzipFolder(Constantes.RUTA_ZIP_FP_CONFIG, Constantes.RUTA_FOLDER_CFP_ABSOLUTA);
				LOGGER.info("Se ha creado la carpeta config.");
			}
			// Runs whether or not extraction happened, as long as nothing threw.
			Parametros.registrar_app("clienteFirmaPeru", Constantes.RUTA_FOLDER_CFP_RELATIVA + File.separator + "config");
			Parametros.setAppId("clienteFirmaPeru");

		} catch (Exception e) {
			// Any failure is logged and swallowed, so registration is skipped and callers get no
			// signal.
			LOGGER.error(e.getMessage(), e);
		}
	}

}
