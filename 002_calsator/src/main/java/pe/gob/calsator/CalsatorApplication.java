/*
 * Starts a Spring Boot application with AWT allowed, then shows a system tray icon and runs a
 * configuration initializer. main runs the Spring context first, then crearIcon, then
 * Properties.inicializarConfigFirmaPeru, in that order on the main thread. The tray menu opens an
 * about dialog, opens the log folder, or exits the JVM.
 */
package pe.gob.calsator;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;

import pe.gob.calsator.config.Properties;
import pe.gob.calsator.util.Constantes;
import pe.gob.calsator.util.UtilitarioDesktop;

@SpringBootApplication
public class CalsatorApplication {

	public static void main(String[] args) {
		SpringApplicationBuilder builder = new SpringApplicationBuilder(CalsatorApplication.class);
		// The tray icon and dialogs need a non-headless AWT environment
		builder.headless(false);
	
		// The tray icon is created only after run returns, so it appears once the Spring context
		// has started.
		builder.run(args);
			
		crearIcon();
		Properties.inicializarConfigFirmaPeru();	
	}
	
	public static void crearIcon() {
		// Without tray support, no icon or menu is built and the application keeps running with
		// only this console message.
		if (!SystemTray.isSupported()) {
			System.out.println(Constantes.MSJ_SYSTEMTRAY_NO_SOPORTADO);
			return;
		}
		
		URL url = Thread.currentThread().getContextClassLoader().getResource(Constantes.RUTA_ICONO_16);
		final Image image = Toolkit.getDefaultToolkit().getImage(url);
		
		// This image is used only in the about dialog, while the RUTA_ICONO_16 image is the one
		// shown in the tray.
		URL urlInfo = Thread.currentThread().getContextClassLoader().getResource(Constantes.RUTA_ICONO_32);
		final Image imageInfo = Toolkit.getDefaultToolkit().getImage(urlInfo);
		
		PopupMenu popup = new PopupMenu();
		TrayIcon trayIcon = new TrayIcon(image, Constantes.TITULO_APP, popup);
		
		final SystemTray tray = SystemTray.getSystemTray();
		
		MenuItem infoItem = new MenuItem("Acerca de");
		infoItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(null, Constantes.MSJ_ACERCA_DE, "Acerca de", JOptionPane.INFORMATION_MESSAGE, new ImageIcon(imageInfo));
			}
		});
		popup.add(infoItem);
		
		MenuItem logItem = new MenuItem("Ver Logs");
		logItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				UtilitarioDesktop.abrirRutaDocsBasico(Constantes.RUTA_LOGS);
			}
		});
		popup.add(logItem);
		
		MenuItem exitItem = new MenuItem("Salir");
		exitItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Exiting the JVM also runs shutdown hooks, such as the one Spring Boot registers
				// to close its context.
				System.exit(0);
			}
		});
		popup.add(exitItem);
		
		trayIcon.setPopupMenu(popup);
	    
		try {
			tray.add(trayIcon);
		} catch (AWTException e) {
			// A failed add is only printed, and execution still continues to the notification
			// below.
			e.printStackTrace();
		}
		trayIcon.displayMessage(Constantes.TITULO_APP, Constantes.MSJ_SYSTEMTRAY_EJECUTADO, TrayIcon.MessageType.INFO);
	}
}
