package View;

import Model.Properties.ProgramProperties;

import View.GuiCreateDatabase.DatabaseReinitializedIf;
import View.GuiCreateDatabase.GuiCreateDatabase;
import View.GuiInfoPanel.GuiProgrammInfoPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Das Hauptpanel des Programms mit seiner Menueleiste; die Ergebnisse erscheinen im Textbereich.
 */
public class MainPanel extends JPanel implements ActionListener, DatabaseReinitializedIf {

	/**
	 * das Hauptfenster
	 */
	private JFrame owner;
	/**
	 * die Menueleiste des Hauptfensters
	 */
	private JMenuBar menueBar;
	/**
	 * Ausgabe der Ergebnisse
	 */
	private JTextArea textOutput;
	/**
	 * Menuepunkt Datei > Datenbank
	 */
	private JMenuItem datenbankItem;
	/**
	 * Menuepunkt Datei > Beenden
	 */
	private JMenuItem beendenItem;
	/**
	 * Menuepunkt Hilfe > Info
	 */
	private JMenuItem infoItem;

	/**
	 * Konstruktor
	 *
	 * @param owner das Hauptfenster
	 */
	public MainPanel(JFrame owner) {
		super(new BorderLayout());
		this.owner = owner;
		textOutput = new JTextArea();
		textOutput.setEditable(false);
		add(new JScrollPane(textOutput), BorderLayout.CENTER);
		menueBar = new JMenuBar();
		JMenu datei = new JMenu("Datei");
		datenbankItem = addMenuItem(datei, "Datenbank");
		beendenItem = addMenuItem(datei, "Beenden");
		menueBar.add(datei);
		// Menue Drulo: Lesen und Programmieren des Geraets ueber den IrDA-Leser
		menueBar.add(new DruloMenu(owner, this));
		JMenu hilfe = new JMenu("Hilfe");
		infoItem = addMenuItem(hilfe, "Info");
		menueBar.add(hilfe);
		// Das Schliessen des Hauptfensters beendet das Programm
		owner.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		owner.addWindowListener(new WindowAdapter() {
			/**
			 * Beendet das Programm beim Schliessen des Fensters
			 *
			 * @param e WindowEvent
			 */
			public void windowClosing(WindowEvent e) {
				beenden();
			}
		});
	}

	/**
	 * Legt einen Menuepunkt an und haengt ihn an das Menue
	 *
	 * @param menu Menue
	 * @param text Text des Menuepunkts
	 * @return Menuepunkt
	 */
	private JMenuItem addMenuItem(JMenu menu, String text) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(this);
		menu.add(item);
		return item;
	}

	/**
	 * Liefert die Menueleiste des Hauptfensters
	 *
	 * @return JMenuBar
	 */
	public JMenuBar getMenueBar() {
		return menueBar;
	}

	/**
	 * Schreibt eine Zeile in den Textbereich
	 *
	 * @param text Zeile
	 */
	public void println(String text) {
		textOutput.append(text + "\n");
	}

	/**
	 * Meldet im Textbereich, dass die Datenbank eingerichtet wurde
	 *
	 * @param source Ausloeser der Meldung
	 */
	public void databaseReinitalisationFinished(Object source) {
		println("Die Datenbank wurde eingerichtet.");
	}

	/**
	 * Speichert die Einstellungen und beendet das Programm
	 */
	private void beenden() {
		try {
			ProgramProperties.getInstance().saveProperties();
		} catch (IOException e) {
			ProgramProperties.getInstance().loggException("MainPanel beenden Methode", e);
		}
		System.exit(0);
	}

	/**
	 * wird das Event fuer die Menuepunkte ausgefuehrt
	 *
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == beendenItem) {
			beenden();
		}
		if (e.getSource() == datenbankItem) {
			// Der Dialog zeigt sich selbst
			new GuiCreateDatabase(owner, true, this);
		}
		if (e.getSource() == infoItem) {
			new GuiProgrammInfoPanel(owner, "Info", true).setVisible(true);
		}
	}
}
