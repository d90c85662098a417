package View.Utillitis;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Ein kleines Fenster mit einer Meldung und einem laufenden Fortschrittsbalken
 */
public class ProcessingBar extends Thread {

	/**
	 * das Fenster
	 */
	private JDialog window;
	/**
	 * TRUE, sobald das Fenster geschlossen wurde; es wird danach nicht mehr gezeigt
	 */
	private boolean stopped;

	/**
	 * Konstruktor
	 * @param message Meldung
	 */
	public ProcessingBar(String message) {
		window = new JDialog();
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		panel.add(new JLabel(message), BorderLayout.NORTH);
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		panel.add(bar, BorderLayout.CENTER);
		window.getContentPane().add(panel);
		window.setAlwaysOnTop(true);
		window.pack();
		window.setLocationRelativeTo(null);
	}

	/**
	 * Zeigt das Fenster
	 */
	@Override
	public synchronized void run() {
		if (! stopped) {
			window.setVisible(true);
		}
	}

	/**
	 * Schließt das Fenster
	 */
	public synchronized void stopProcessingBar() {
		stopped = true;
		window.dispose();
	}
}
