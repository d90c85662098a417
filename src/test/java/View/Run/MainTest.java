/*
 * Starts the program through a class loader that hides the address file, then checks that the main
 * window shows its default title and that the Info dialog still opens with content; every window
 * is disposed at the end.
 */
package View.Run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import View.GuiInfoPanel.GuiProgrammInfoPanel;

import java.awt.Frame;
import java.awt.Window;
import java.net.URL;
import java.net.URLClassLoader;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Der Start des Programms, wo die Adressdatei fehlt
 */
public class MainTest {

	/**
	 * Ohne Adressdatei oeffnet das Programm sein Fenster mit dem Standardtitel und Hilfe > Info
	 * den Info-Dialog mit seinem Inhalt
	 */
	@Test
	public void startsWithoutAdressFile() throws Exception {
		URL classes = Main.class.getProtectionDomain().getCodeSource().getLocation();
		// With the platform loader as parent, classes under Main's code source are loaded anew by
		// this loader rather than taken from the test's own loader.
		ClassLoader loader = new URLClassLoader(new URL[] {classes}, ClassLoader.getSystemClassLoader().getParent()) {
			/**
			 * Die Adressdatei fehlt.
			 */
			public URL getResource(String name) {
				return name.equals(GuiProgrammInfoPanel.COMPANY_ADRESS_FILE) ? null : super.getResource(name);
			}
		};
		// Main is reached by reflection because the freshly loaded class differs from the Main
		// this test was compiled against.
		loader.loadClass("View.Run.Main").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		JFrame frame = null;
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing() && f instanceof JFrame && f.getTitle().startsWith("Drulo")) {
				frame = (JFrame) f;
			}
		}
		assertNotNull(frame);
		assertEquals("Drulo Control 3.0.4.52", frame.getTitle());
		final JMenuItem info = frame.getJMenuBar().getMenu(2).getItem(0);
		SwingUtilities.invokeLater(new Runnable() {
			/**
			 * Klickt Hilfe > Info.
			 */
			public void run() {
				info.doClick();
			}
		});
		JDialog shown = null;
		// Polls up to 100 times 50 ms, about five seconds, because the click runs later on the
		// event thread.
		for (int wait = 0; wait < 100 && shown == null; wait++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog && "Info".equals(((JDialog) w).getTitle())) {
					shown = (JDialog) w;
				}
			}
		}
		assertNotNull(shown);
		assertTrue(shown.getContentPane().getComponentCount() > 0);
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
	}
}
