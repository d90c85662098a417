package View.Run;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import View.MainPanel;
import View.GuiInfoPanel.GuiProgrammInfoPanel;

import java.awt.Frame;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Main Klasse
 */
public class Main {

	/**
	 * Privater Konstruktor, die Klasse wird nicht instanziiert.
	 */
	private Main() {
	}

	/**
	 * Die Adress Properties werden geladen.
	 *
	 * @return geladene Properties oder null bei einem Fehler
	 */
	private static Properties loadAdressProperties() {
		/**
		 * initialisiert die Adress Properties
		 */
		Properties adress = new Properties();
		try {
			/**
			 * Oeffnet die Verbindung zu der Adress Datei
			 */
			InputStream in = Main.class.getClassLoader().getResourceAsStream(GuiProgrammInfoPanel.COMPANY_ADRESS_FILE);
			if (in == null) {
				throw new IOException(GuiProgrammInfoPanel.COMPANY_ADRESS_FILE + " nicht gefunden");
			}
			/**
			 * Laed die Daten
			 */
			try {
				adress.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			/**
			 * Beim auftretenden Fehler werden die Adress Properties auf null gesetzt
			 */
			adress = null;
		}
		// Returns null when the resource is missing or unreadable; unlike in the info dialog,
		// nothing is logged.
		return adress;
	}

	/**
	 * Suche Inhalt in den Adress Properties anhand des PropertiesKey und keinen Eintrag liefert den Defaultstring zurueck
	 *
	 * @param propertiesKey String
	 * @param defaultString String
	 * @return String
	 */
	private static String getAdressField(String propertiesKey, String defaultString) {
		// Every call reads the resource file again; nothing is cached between lookups.
		Properties adressProperties = loadAdressProperties();
		if (adressProperties != null) {
			if (adressProperties.containsKey(propertiesKey)) {
				String tmp = adressProperties.getProperty(propertiesKey);
				if (tmp.trim().equals("")) {
					return defaultString;
				} else {
					return tmp;
				}
			} else {
				return defaultString;
			}
		} else {
			return defaultString;
		}
	}

	/**
	 * Startet das Programm
	 *
	 * @param args
	 */

	public static void main(String[] args) {


		// If the system look and feel cannot be set, the error is ignored and the default look and
		// feel stays.
		try {
			// Natives Design
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (UnsupportedLookAndFeelException e) {
		} catch (IllegalAccessException e) {
		} catch (InstantiationException e) {
		} catch (ClassNotFoundException e) {
		}
		JFrame frame = new JFrame();
		// Titel setzen
		String title = getAdressField("MainUnitProgramName", "Drulo Control");
		title += (" " + GuiProgrammInfoPanel.PROGRAMM_VERSION);
		frame.setTitle(title);
		MainPanel panel = new MainPanel(frame);
		// Sprachobjekt laden
		LocationTransform.getInstance();
		// Propertyobjekt starten
		ProgramProperties.getInstance();
		// MainPanel als Hauptpanel hinzufuegen
		frame.getContentPane().add(panel);
		// MainBar Panel hinzufuegen
		frame.setJMenuBar(panel.getMenueBar());
		// Fenster in die Mitte
		frame.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width / 2) - (780 / 2), (Toolkit.getDefaultToolkit().getScreenSize().height / 2) - (550 / 2));
		// Fenstergroesse setzen
		frame.setSize(780, 550);
		// Parameter maximized
		frame.setExtendedState(Frame.MAXIMIZED_BOTH);
		// Fenster ausgeben
		frame.setVisible(true);
	}
}
