package View.GuiInfoPanel;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;

import org.junit.Test;

/**
 * Der Info-Dialog zeigt die Werte der Adressdatei
 */
public class GuiProgrammInfoPanelTest {

	/**
	 * Sammelt die Texte aller Labels
	 *
	 * @param container Container
	 * @param texte gesammelte Texte
	 */
	private static void collect(Container container, StringBuffer texte) {
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof JLabel) {
				// Each text is followed by '|', so an empty label shows as "||", as between
				// company and address lines.
				texte.append(((JLabel) components[i]).getText()).append('|');
			}
			if (components[i] instanceof Container) {
				// A JLabel is also a Container, so labels are searched too.
				collect((Container) components[i], texte);
			}
		}
	}

	/**
	 * Version, Firma, Adresse, Telefon und Internet aus der Adressdatei
	 */
	@Test
	public void showsAdress() {
		GuiProgrammInfoPanel dialog = new GuiProgrammInfoPanel(null, "Info", false);
		StringBuffer texte = new StringBuffer();
		collect(dialog.getContentPane(), texte);
		dialog.dispose();
		String all = texte.toString();
		// The expected values come from the address file on the class path.
		assertTrue(all, all.contains("Programmversion:|3.0.4.52|Firma:|ExampleCo GmbH||Beispielstrasse 1||12345 Beispielstadt|"));
		assertTrue(all, all.contains("|Telefon:|+49 123 456789|Internet: |www.example.com|"));
	}
}
