package View;

import Model.Properties.ProgramProperties;
import Model.Utilitie.AlertParameter;
import Model.Utilitie.MessparameterInfoTexte;
import Model.com.Drulo.Connection.DruloMeasuredParameterList;
import Model.com.Drulo.Connection.DruloMeasuredParameterListEKM;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM;
import Model.com.Drulo.Connection.DruloSystemInfo;
import Model.com.NewCon.DruloCommandSetTwoInterface;
import Model.com.NewCon.DruloSerialConnection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Das Menue Drulo des Hauptfensters: jeder Menuepunkt oeffnet die serielle Verbindung zum
 * IrDA-Leser, fuehrt seine Befehle in einem eigenen Thread aus, schreibt die Ergebnisse in den
 * Textbereich und schliesst die Verbindung.
 */
public class DruloMenu extends JMenu implements ActionListener {

	/**
	 * Schluessel der seriellen Schnittstelle in den Einstellungen
	 */
	public static final String SERIAL_PORT = "SerialPort";
	/**
	 * Texte der Menuepunkte
	 */
	private static final String[] ITEMS = {"Geräteinformationen lesen", "Messungen auslesen", "Aktuelle Messwerte", "Uhrzeit stellen",
			"Infotext schreiben", "Einstellungen übertragen", "Alarmzähler zurücksetzen", "Messparameterliste löschen",
			"Messung abbrechen und löschen", "Messwertspeicher löschen", "Drulo zurücksetzen"};

	/**
	 * haelt die Menuepunkte nacheinander, solange einer die Schnittstelle offen hat
	 */
	private final Object portLock = new Object();
	/**
	 * das Hauptfenster
	 */
	private JFrame owner;
	/**
	 * das Hauptpanel mit dem Textbereich
	 */
	private MainPanel mainPanel;
	/**
	 * die von Geraeteinformationen lesen gelesenen Einstellungen
	 */
	private DruloSystemInfo systemInfo;
	/**
	 * die gelesene Sprache
	 */
	private int language;
	/**
	 * die gelesene Messparameterliste
	 */
	private DruloMeasuredParameterList parameterList;
	/**
	 * die gelesene EKM-Parameterliste
	 */
	private DruloMeasuredParameterListEKM parameterListEKM;
	/**
	 * die gelesenen Alarmparameter
	 */
	private AlertParameter alertParameter;
	/**
	 * die gelesenen Messparameter-Infotexte
	 */
	private MessparameterInfoTexte infoTexte;

	/**
	 * Konstruktor
	 *
	 * @param owner das Hauptfenster
	 * @param mainPanel das Hauptpanel mit dem Textbereich
	 */
	public DruloMenu(JFrame owner, MainPanel mainPanel) {
		super("Drulo");
		this.owner = owner;
		this.mainPanel = mainPanel;
		for (int i = 0; i < ITEMS.length; i++) {
			JMenuItem item = new JMenuItem(ITEMS[i]);
			// Action commands are the 1-based positions in ITEMS, and execute switches on these
			// numbers. Reordering ITEMS changes which command a menu item runs.
			item.setActionCommand(String.valueOf(i + 1));
			item.addActionListener(this);
			add(item);
		}
	}

	/**
	 * Fragt bei den loeschenden Menuepunkten nach und fuehrt den Menuepunkt in einem eigenen
	 * Thread aus.
	 *
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		final int item = Integer.parseInt(e.getActionCommand());
		final String text = ITEMS[item - 1];
		// Items 7 and up reset or delete data on the device, so they run only after the user
		// answers Yes.
		if (item >= 7 && JOptionPane.showConfirmDialog(owner, text + "?", "Drulo", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		// Called on the event thread before the worker starts, because it may show an input
		// dialog.
		final String port = getPort();
		if (port == null) {
			return;
		}
		new Thread() {
			/**
			 * Oeffnet die Verbindung, fuehrt den Menuepunkt aus und schliesst sie; ein weiterer
			 * Menuepunkt wartet, bis der laufende die Schnittstelle geschlossen hat.
			 */
			public void run() {
				println("> " + text);
				// Only one worker at a time holds the serial port. A second menu item waits here
				// after its start line has already been printed.
				synchronized (portLock) {
					DruloSerialConnection connection = null;
					try {
						connection = new DruloSerialConnection(port);
						execute(item, connection.getCommandSet());
					} catch (Exception ex) {
						ProgramProperties.getInstance().loggException("DruloMenu " + text, ex);
						// A null connection means the constructor failed, so the stored port is
						// taken as the cause and removed.
						if (connection == null) {
							// die Schnittstelle laesst sich nicht oeffnen: beim naechsten Mal neu erfragen
							ProgramProperties.getInstance().remove(SERIAL_PORT);
							showMessage(text + ":\n" + ex.getMessage() + "\nDie Schnittstelle wird beim nächsten Mal neu erfragt.");
						} else {
							showMessage(text + ":\n" + ex.getMessage());
						}
					} finally {
						// The port is closed even after a failed command, so the next menu item
						// can open it.
						if (connection != null) {
							connection.close();
						}
					}
				}
				println("> " + text + " beendet");
			}
		}.start();
	}

	/**
	 * Gibt die serielle Schnittstelle aus den Einstellungen; wo keine eingetragen ist, wird sie
	 * erfragt und gespeichert.
	 *
	 * @return Name der Schnittstelle oder null beim Abbruch
	 */
	private String getPort() {
		ProgramProperties properties = ProgramProperties.getInstance();
		if (!properties.containsKey(SERIAL_PORT)) {
			String port = JOptionPane.showInputDialog(owner, "Serielle Schnittstelle des IrDA-Lesers:", "/dev/ttyUSB0");
			if (port == null || port.trim().length() == 0) {
				return null;
			}
			properties.setProperty(SERIAL_PORT, port.trim());
			try {
				properties.saveProperties();
			} catch (IOException e) {
				properties.loggException("DruloMenu getPort Methode", e);
			}
		}
		return properties.getProperty(SERIAL_PORT, null);
	}

	/**
	 * Fuehrt die Befehle eines Menuepunkts aus.
	 *
	 * @param item Nummer des Menuepunkts, ab 1
	 * @param drulo der Befehlssatz
	 * @throws Exception DruloException, SerialConnectionException oder DruloCheckSumException
	 */
	private void execute(int item, DruloCommandSetTwoInterface drulo) throws Exception {
		switch (item) {
		case 1:
			println("Leserversion: " + drulo.getReaderVersion());
			DruloSystemInfo info = drulo.getDruloInfo();
			println(String.valueOf(info));
			int druloLanguage = drulo.getLanguage();
			println("Sprache: " + druloLanguage);
			println("Uhrzeit: " + drulo.getDruloTime());
			println("Infotext: " + drulo.getInfoText());
			println(String.valueOf(drulo.getMeasuredParameter()));
			DruloMeasuredParameterList list = drulo.getMeasuredParameterList();
			println(String.valueOf(list));
			DruloMeasuredParameterListEKM listEKM = drulo.getEkmMeasuredParameterList();
			println(String.valueOf(listEKM));
			AlertParameter alert = drulo.getAlertParameter(0);
			println(String.valueOf(alert));
			MessparameterInfoTexte texte = drulo.getMessParameterInfoTexte();
			println(String.valueOf(texte));
			String[] measurementTexts = drulo.getMeasurementInfoText();
			// getMeasurementInfoText may give null. Entries that are only blanks are not printed.
			for (int i = 0; measurementTexts != null && i < measurementTexts.length; i++) {
				if (measurementTexts[i].trim().length() > 0) {
					println("Messungs-Infotext " + i + ": " + measurementTexts[i].trim());
				}
			}
			// The fields are set only after every read above has succeeded. A read that throws
			// leaves the set from an earlier run in place for item 6.
			systemInfo = info;
			language = druloLanguage;
			parameterList = list;
			parameterListEKM = listEKM;
			alertParameter = alert;
			infoTexte = texte;
			break;
		case 2:
			// The measuring range from the device info is passed on to convert the raw memory
			// values.
			int range = drulo.getDruloInfo().getMeasuringRange();
			HashMap<Integer, Object> history = drulo.getMeasuredInfo();
			int running = 0;
			if (history == null) {
				println("Keine gespeicherten Messungen");
			} else {
				for (Integer place : history.keySet()) {
					Object record = history.get(place);
					println("Messung " + place + ": " + record);
					if (record instanceof DruloMeasuredStoreInfo) {
						printValues(drulo.getMeasurement(((DruloMeasuredStoreInfo) record).getStartPointerAddress(),
								((DruloMeasuredStoreInfo) record).getEndPointerAddress(), range));
					} else {
						printValues(drulo.getMeasurement(((DruloMeasuredStoreInfoEKM) record).getStartPointerAddress(),
								((DruloMeasuredStoreInfoEKM) record).getEndPointerAddress(), range));
					}
					// The running measurement is taken to sit in a free place right after a stored
					// one, in a ring of 40. Example: records at 0 to 5 give 6, and a record at 39
					// wraps to 0. With several gaps, the last one met in the map's iteration order
					// wins. With no history, place 0 is read.
					if (!history.containsKey((place + 1) % 40)) {
						running = (place + 1) % 40;
					}
				}
			}
			DruloMeasuredStoreInfo actual = drulo.getActualMeasuredInfo(running);
			DruloMeasuredStoreInfoEKM actualEKM = drulo.getActualMeasuredInfoEKM(running);
			// The ZKM record is preferred, and the EKM record is used only when there is no ZKM
			// record.
			println("Laufende Messung: " + (actual != null ? actual : actualEKM != null ? actualEKM : "keine"));
			break;
		case 3:
			int bereich = drulo.getDruloInfo().getMeasuringRange();
			println(String.valueOf(drulo.getMeasurementRealtimeData(bereich)));
			println(String.valueOf(drulo.getActualMeasuredValue(bereich)));
			println("Testmessung: " + drulo.getTestMeasurement(bereich));
			// The barometer is started before its values are read and stopped afterwards.
			println("Barometer gestartet: " + drulo.startBarometerMeasuring());
			println(String.valueOf(drulo.actualBarometerValues()));
			println(String.valueOf(drulo.getBarometerMeasurement()));
			println("Barometer gestoppt: " + drulo.stopBarometerMeasuring());
			break;
		case 4:
			drulo.setDruloTime(new Date());
			println("Uhrzeit: " + drulo.getDruloTime());
			break;
		case 5:
			// ask blocks this worker until the dialog closes. Cancel gives null, and then nothing
			// is written.
			String text = ask("Infotext:", drulo.getInfoText());
			if (text != null) {
				drulo.setInfoText(text);
				println("Infotext: " + drulo.getInfoText());
			}
			break;
		case 6:
			// Transfers only what item 1 read, which may have come from another device. systemInfo
			// stays null until item 1 has completed once.
			if (systemInfo == null) {
				showMessage("Zuerst die Einstellungen mit \"" + ITEMS[0] + "\" von einem Drulo lesen.");
				break;
			}
			drulo.setLanguage(language);
			drulo.setDruloParameter(systemInfo.getSystemParameter());
			drulo.setMeasuredParameterList(parameterList);
			drulo.setEkmMeasuredParameterList(parameterListEKM);
			drulo.setAlertParameter(alertParameter);
			drulo.setMessParameterInfoTexte(infoTexte);
			println("Übertragen: Sprache " + language + ", Systemwerte, Messparameterliste, EKM-Parameter, Alarmparameter, Messparameter-Infotexte");
			break;
		case 7:
			printAnswer(drulo.resetAlertCounter());
			break;
		case 8:
			printAnswer(drulo.deleteMeasuredParameterList());
			break;
		case 9:
			printAnswer(drulo.stopAndDeleteMeasurement());
			break;
		case 10:
			printAnswer(drulo.clearMeasurementBuffer());
			break;
		// The default branch covers item 11, the reset to factory settings.
		default:
			printAnswer(drulo.resetDrulo());
		}
	}

	/**
	 * Schreibt die Antwort des Drulo auf einen loeschenden Befehl.
	 *
	 * @param done true, wo das Drulo ihn ausgefuehrt hat
	 */
	private void printAnswer(boolean done) {
		println("Antwort des Drulo: " + (done ? "ausgeführt" : "nicht ausgeführt"));
	}

	/**
	 * Schreibt Anzahl, ersten und letzten Wert einer Messung.
	 *
	 * @param values die Messwerte
	 */
	private void printValues(float[] values) {
		println("  " + values.length + " Werte" + (values.length > 0 ? ", erster " + values[0] + ", letzter " + values[values.length - 1] : ""));
	}

	/**
	 * Schreibt eine Zeile in den Textbereich.
	 *
	 * @param text Zeile
	 */
	private void println(final String text) {
		// Called from the worker thread. The text area is touched only through invokeLater, which
		// keeps the lines in their order.
		SwingUtilities.invokeLater(new Runnable() {
			/**
			 * Schreibt die Zeile.
			 */
			public void run() {
				mainPanel.println(text);
			}
		});
	}

	/**
	 * Zeigt eine Meldung.
	 *
	 * @param text Meldung
	 */
	private void showMessage(final String text) {
		SwingUtilities.invokeLater(new Runnable() {
			/**
			 * Zeigt die Meldung.
			 */
			public void run() {
				JOptionPane.showMessageDialog(owner, text, "Drulo", JOptionPane.WARNING_MESSAGE);
			}
		});
	}

	/**
	 * Fragt im Event-Thread nach einem Text.
	 *
	 * @param question Frage
	 * @param initial angebotener Text
	 * @return Text oder null beim Abbruch
	 * @throws Exception wenn der Dialog nicht gezeigt werden kann
	 */
	private String ask(final String question, final String initial) throws Exception {
		final String[] answer = new String[1];
		// invokeAndWait is used because the worker needs the answer before it goes on. This call
		// must not be made from the event thread itself.
		SwingUtilities.invokeAndWait(new Runnable() {
			/**
			 * Zeigt die Frage.
			 */
			public void run() {
				answer[0] = JOptionPane.showInputDialog(owner, question, initial);
			}
		});
		return answer[0];
	}
}
