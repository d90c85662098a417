package Model.Language;

import Model.Properties.ProgramProperties;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Die Texte des Programms. Sie werden aus der Sprachdatei Language_de.properties geladen.
 */
public class LocationTransform {

	/**
	 * Pfad zur Sprachdatei
	 */
	public final static String LANGUAGE_FILE = "Model/Language/Language_de.properties";

	/**
	 * die einzige Instanz
	 */
	private static LocationTransform instance = null;

	/**
	 * die geladenen Texte
	 */
	private Properties texte = new Properties();

	/**
	 * Privater Konstruktor, laedt die Sprachdatei.
	 */
	private LocationTransform() {
		try {
			InputStream in = getClass().getClassLoader().getResourceAsStream(LANGUAGE_FILE);
			try {
				texte.load(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			ProgramProperties.getInstance().loggException("LocationTransform LocationTransform Methode", e);
		}
	}

	/**
	 * Liefert die Instanz der Programmtexte
	 *
	 * @return LocationTransform
	 */
	public static synchronized LocationTransform getInstance() {
		if (instance == null) {
			instance = new LocationTransform();
		}
		return instance;
	}

	/**
	 * Liefert den Text zum Schluessel, oder den Schluessel selbst, wenn die Sprachdatei keinen hat
	 *
	 * @param key Schluessel
	 * @return Text
	 */
	public String getLangKey(String key) {
		return texte.getProperty(key, key);
	}

	/**
	 * Liefert den Text zum Schluessel, oder den Defaulttext, wenn die Sprachdatei keinen hat
	 *
	 * @param key Schluessel
	 * @param defaultValue Defaulttext
	 * @return Text
	 */
	public String getLangValue(String key, String defaultValue) {
		return texte.getProperty(key, defaultValue);
	}

	/**
	 * Liefert den Text zum Schluessel als HTML fuer ein JLabel; die Zeilenumbrueche bleiben erhalten
	 *
	 * @param key Schluessel
	 * @param defaultValue Defaulttext
	 * @return Text als HTML
	 */
	public String getLangValueAsHTML(String key, String defaultValue) {
		return "<html>" + getLangValue(key, defaultValue).replace("\n", "<br>") + "</html>";
	}
}
