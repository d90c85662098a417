package Model.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.junit.Test;

/**
 * Die Programmeinstellungen im Verzeichnis ExampleCo
 */
public class ProgramPropertiesTest {

	/**
	 * Gespeicherte Einstellungen stehen in der Datei und werden wieder geladen
	 */
	@Test
	public void saveAndLoad() throws Exception {
		ProgramProperties.getInstance().setProperty("TestSchluessel", "Wert ä");
		ProgramProperties.getInstance().saveProperties();
		Properties loaded = new Properties();
		InputStream in = new FileInputStream(ProgramProperties.getPropertiesFile());
		loaded.load(in);
		in.close();
		assertEquals("Wert ä", loaded.getProperty("TestSchluessel"));
		assertTrue(ProgramProperties.getPropertiesFile().getPath().endsWith("ExampleCo/DruloControl.properties"));
	}
}
