package View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Model.Properties.ProgramProperties;
import Model.com.NewCon.StandIn;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

/**
 * The items of the menu Drulo, driven through MainPanel against the stand-in device.
 */
public class DruloMenuTest {

	/**
	 * texts of the messages shown
	 */
	private final List<String> messages = new ArrayList<String>();

	/**
	 * Answers each dialog shown: yes, "Neuer Infotext" where a text is asked for.
	 */
	private final Timer answerer = new Timer(100, new ActionListener() {
		/**
		 * Answers the dialogs showing now.
		 *
		 * @param e the timer's event
		 */
		public void actionPerformed(ActionEvent e) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					// Assumes every showing dialog holds a JOptionPane as its first component; any
					// other dialog makes the cast throw on the event thread.
					JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
					if (pane.getWantsInput()) {
						pane.setInputValue("Neuer Infotext");
					} else if (pane.getOptionType() == JOptionPane.DEFAULT_OPTION) {
						// Only plain messages are recorded; input and confirmation dialogs are
						// answered but not counted.
						messages.add(String.valueOf(pane.getMessage()));
					}
					// Setting a value closes the pane; input dialogs get yes too, after their
					// text.
					pane.setValue(Integer.valueOf(JOptionPane.YES_OPTION));
				}
			}
		}
	});

	/**
	 * Clicks the items in the order a user would and reads what the window shows: the stand-in's
	 * values, a changed info text, the clock set, parameters carried over, the history empty
	 * after clearing, and a message for a port that does not exist.
	 */
	@Test
	public void itemsThroughMainPanel() throws Exception {
		StandIn standIn = new StandIn();
		answerer.start();
		try {
			ProgramProperties.getInstance().setProperty(DruloMenu.SERIAL_PORT, standIn.getPort());
			MainPanel panel = new MainPanel(new JFrame());
			JMenu menu = panel.getMenueBar().getMenu(1);
			JTextArea area = (JTextArea) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
			// Positions in the menu, from 1; shown[i] is the text expected from items[i], so both
			// arrays keep the same length and order. The order matters because later items read
			// what earlier ones changed.
			int[] items = {1, 4, 5, 3, 2, 7, 8, 6, 1, 9, 10, 2, 11, 1};
			String[] shown = {"kalibriert am 15.03.2025", "Uhrzeit: ", "Infotext: Neuer Infotext", "Barometer gestoppt: true",
					"2000 Werte, erster 5.89", "Antwort des Drulo: ausgeführt", "Antwort des Drulo: ausgeführt", "Übertragen: Sprache 1",
					"1: Funktion 1.1 Parameter 10", "Antwort des Drulo: ausgeführt", "Antwort des Drulo: ausgeführt",
					"Keine gespeicherten Messungen", "Antwort des Drulo: ausgeführt", "Infotext: Drulo Stand-in"};
			for (int i = 0; i < items.length; i++) {
				String text = click(menu, area, items[i]);
				assertTrue(text, text.contains(shown[i]));
			}
			// A port that does not exist must give exactly one message naming it and remove the
			// property.
			ProgramProperties.getInstance().setProperty(DruloMenu.SERIAL_PORT, "/dev/kein-drulo");
			click(menu, area, 4);
			// The timer records messages on the event thread, so this waits up to 5 s (100 × 50
			// ms).
			for (int wait = 0; wait < 100 && messages.isEmpty(); wait++) {
				Thread.sleep(50);
			}
			assertEquals(1, messages.size());
			assertTrue(messages.get(0), messages.get(0).contains("/dev/kein-drulo"));
			assertFalse(ProgramProperties.getInstance().containsKey(DruloMenu.SERIAL_PORT));
		} finally {
			answerer.stop();
			standIn.stop();
		}
	}

	/**
	 * Clicks an item and waits until it has ended.
	 *
	 * @param menu the menu Drulo
	 * @param area the window's text area
	 * @param item number of the item, from 1
	 * @return what the item wrote
	 */
	private String click(JMenu menu, final JTextArea area, int item) throws Exception {
		final javax.swing.JMenuItem menuItem = menu.getItem(item - 1);
		// Only text written after this point counts, so output of earlier items cannot match.
		final int start = area.getText().length();
		// The click runs on the event thread while this thread polls the text area.
		SwingUtilities.invokeLater(new Runnable() {
			/**
			 * Clicks the item.
			 */
			public void run() {
				menuItem.doClick();
			}
		});
		String end = "> " + menuItem.getText() + " beendet";
		// Waits up to 30 s (600 × 50 ms) for "> item beendet"; on time-out the partial text is
		// returned and the caller's assertion fails.
		for (int wait = 0; wait < 600 && !area.getText().substring(start).contains(end); wait++) {
			Thread.sleep(50);
		}
		return area.getText().substring(start);
	}
}
