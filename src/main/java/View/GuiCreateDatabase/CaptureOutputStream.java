package View.GuiCreateDatabase;

import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JTextArea;

/**
 * Leitet die Ausgaben auf System.out in einen Textbereich um
 */
public class CaptureOutputStream extends OutputStream {

	/**
	 * das ursprüngliche System.out, solange umgeleitet wird
	 */
	private static PrintStream systemOut = null;
	/**
	 * der Textbereich für die Ausgaben
	 */
	private static JTextArea textArea = null;
	/**
	 * TRUE, wenn die Ausgaben auch auf der Konsole erscheinen
	 */
	private static boolean console;

	/**
	 * Startet die Umleitung von System.out
	 * @param toConsole TRUE, wenn die Ausgaben auch auf der Konsole erscheinen sollen
	 */
	public static synchronized void start(boolean toConsole) {
		if (systemOut == null) {
			systemOut = System.out;
		}
		console = toConsole;
		System.setOut(new PrintStream(new CaptureOutputStream(), true));
	}

	/**
	 * Setzt den Textbereich für die Ausgaben
	 * @param area Textbereich
	 */
	public static void setJTextArea(JTextArea area) {
		textArea = area;
	}

	/**
	 * Beendet die Umleitung und gibt System.out zurück; darf mehrfach aufgerufen werden
	 */
	public static synchronized void stop() {
		if (systemOut != null) {
			System.setOut(systemOut);
			systemOut = null;
		}
	}

	/**
	 * Schreibt ein Byte
	 * @param b Byte
	 */
	@Override
	public void write(int b) {
		write(new byte[] {(byte) b}, 0, 1);
	}

	/**
	 * Schreibt die Bytes in den Textbereich und, wenn gewünscht, auf die Konsole
	 * @param b Bytes
	 * @param off Anfang
	 * @param len Länge
	 */
	@Override
	public synchronized void write(byte[] b, int off, int len) {
		PrintStream out = systemOut;
		if (console && out != null) {
			out.write(b, off, len);
		}
		if (textArea != null) {
			textArea.append(new String(b, off, len));
		}
	}
}
