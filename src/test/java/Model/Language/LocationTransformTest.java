package Model.Language;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Die Textsuche in der Sprachdatei
 */
public class LocationTransformTest {

	/**
	 * Ein Schluessel der Sprachdatei liefert ihren Text, ein fehlender den Defaulttext
	 */
	@Test
	public void textOrDefault() {
		LocationTransform texte = LocationTransform.getInstance();
		assertEquals("Telefon:", texte.getLangKey("GuiProgrammInfoPanelPhone"));
		assertEquals("Telefon:", texte.getLangValue("GuiProgrammInfoPanelPhone", "x"));
		assertEquals("Zeile 1\nZeile 2", texte.getLangValue("FehlenderSchluessel", "Zeile 1\nZeile 2"));
		assertEquals("<html>Zeile 1<br>Zeile 2</html>", texte.getLangValueAsHTML("FehlenderSchluessel", "Zeile 1\nZeile 2"));
	}
}
