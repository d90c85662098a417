package Model.Properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Properties;

/**
 * Die Programmeinstellungen. Sie werden aus der Datei DruloControl.properties im Verzeichnis
 * ExampleCo des Benutzerverzeichnisses geladen und dort gespeichert; Fehler werden in die
 * Datei DruloControl.log im selben Verzeichnis geschrieben.
 */
public class ProgramProperties extends Properties {

	/**
	 * Name des Programmverzeichnisses im Benutzerverzeichnis
	 */
	public final static String PROGRAM_FOLDER = "ExampleCo";

	/**
	 * Name der Einstellungsdatei
	 */
	public final static String PROPERTIES_FILE = "DruloControl.properties";

	/**
	 * Name der Logdatei
	 */
	public final static String LOG_FILE = "DruloControl.log";

	/**
	 * die einzige Instanz
	 */
	private static ProgramProperties instance = null;

	/**
	 * Privater Konstruktor, laedt die gespeicherten Einstellungen.
	 */
	private ProgramProperties() {
		File file = getPropertiesFile();
		if (file.exists()) {
			try {
				InputStream in = new FileInputStream(file);
				try {
					load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				loggException("ProgramProperties ProgramProperties Methode", e);
			}
		}
	}

	/**
	 * Liefert die Instanz der Programmeinstellungen
	 *
	 * @return ProgramProperties
	 */
	public static synchronized ProgramProperties getInstance() {
		if (instance == null) {
			instance = new ProgramProperties();
		}
		return instance;
	}

	/**
	 * Liefert das Programmverzeichnis ExampleCo im Benutzerverzeichnis
	 *
	 * @return Verzeichnis
	 */
	public static File getProgramFolder() {
		return new File(System.getProperty("user.home"), PROGRAM_FOLDER);
	}

	/**
	 * Liefert die Einstellungsdatei
	 *
	 * @return Datei
	 */
	public static File getPropertiesFile() {
		return new File(getProgramFolder(), PROPERTIES_FILE);
	}

	/**
	 * Speichert die Einstellungen in der Einstellungsdatei
	 *
	 * @throws IOException
	 */
	public synchronized void saveProperties() throws IOException {
		getProgramFolder().mkdirs();
		OutputStream out = new FileOutputStream(getPropertiesFile());
		try {
			store(out, "Drulo Control");
		} finally {
			out.close();
		}
	}

	/**
	 * Schreibt die Zeit, den Ort und den Stacktrace eines Fehlers in die Logdatei
	 *
	 * @param where Ort des Fehlers
	 * @param e Fehler
	 */
	public void loggException(String where, Exception e) {
		getProgramFolder().mkdirs();
		try {
			PrintWriter writer = new PrintWriter(new FileWriter(new File(getProgramFolder(), LOG_FILE), true));
			writer.println(new Date() + " " + where);
			e.printStackTrace(writer);
			writer.close();
		} catch (IOException e1) {
			e.printStackTrace();
		}
	}
}
