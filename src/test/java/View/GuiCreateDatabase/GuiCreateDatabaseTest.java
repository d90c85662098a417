package View.GuiCreateDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Utilitie.ChangeDb.ChangeDatabase;

import View.GuiBackupDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Die Aufgaben des Datenbankdialogs auf dem MySQL-Server dieses Rechners; das Passwort von root
 * steht in der Umgebungsvariablen DRULO_DB_ROOT_PASSWORD
 */
public class GuiCreateDatabaseTest implements DatabaseReinitializedIf {

	/** Passwort des Administrators */
	private static final String PW = System.getenv("DRULO_DB_ROOT_PASSWORD");
	/** die Zeilen, die database() anlegt */
	private static final String ROWS = "ä ö ü,Größe";
	/** der geöffnete Dialog */
	private GuiCreateDatabase dialog;
	/** TRUE, wenn der Dialog das Ende der Initialisierung gemeldet hat */
	private volatile boolean initialized;

	/** Einstellungen: UTF-8-Umstellung erledigt, MySQL-Programme in /usr/bin */
	@Before
	public void setUp() {
		// Marks the UTF-8 conversion as done so opening the dialog does not ask for it;
		// utf8Conversion sets it back to false.
		ProgramProperties.getInstance().setProperty("Utf8DatabaseInitalization", "true");
		ProgramProperties.getInstance().setProperty("MySQLServerPath", "/usr/bin");
	}

	/** schließt alle Fenster */
	@After
	public void tearDown() throws Exception {
		// Disposes on the event thread and waits, so the next test's waitFor cannot find windows
		// of this one.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows()) {
					w.dispose();
				}
			}
		});
	}

	/** @see DatabaseReinitializedIf */
	public void databaseReinitalisationFinished(Object source) {
		// Called by the dialog; initialized is volatile because the test thread polls it.
		initialized = true;
	}

	/** Fehlt die Datenbank, meldet der Dialog das, nimmt root entgegen und richtet sie ein */
	@Test
	public void setUpWithoutDatabase() throws Exception {
		// Removes database and user so the dialog reports the database as missing.
		sql("DROP DATABASE IF EXISTS drulo", "DROP USER IF EXISTS 'exampledbuser'@'localhost'");
		open();
		answer(LocationTransform.getInstance().getLangValue("GuiMessageInitDb1", "?"), 0);
		enterRoot();
		waitForInit();
		assertTrue(new ChangeDatabase(dialog).isDatabaseInit("exampledbuser", "DB_PASSWORD", "drulo"));
		assertTrue(((JTextArea) waitFor(JTextArea.class, null)).getText().contains("CREATE TABLE messung"));
	}

	/** Besteht die Datenbank, fragt Initialisieren erst und richtet sie dann leer ein */
	@Test
	public void setUpWithDatabase() throws Exception {
		database("utf8");
		open();
		click("User");
		enterRoot();
		click("initDatabase");
		answer("all data in the database will be deleted", 0);
		waitForInit();
		assertEquals("0", query("SELECT COUNT(*) FROM drulo.messung"));
		assertTrue(new ChangeDatabase(dialog).isDatabaseInit("exampledbuser", "DB_PASSWORD", "drulo"));
	}

	/** Aktualisieren führt die Update-Scripte erneut ohne Fehler aus, mehrere in der Reihenfolge ihrer Namen und mit Semikolons in Zeichenketten */
	@Test
	public void update() throws Exception {
		database("utf8");
		// Scripts go to a separate folder, beside a copy of the real dbversion.sql.
		File update = new File("target/arbeitsordner/dbscript/update");
		update.mkdirs();
		Files.copy(new File("dbscript/update/dbversion.sql").toPath(), new File(update, "dbversion.sql").toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Written out of order: "1;2;3;4;5" only results if they run in name order. Script 1
		// creates the table, the others append.
		for (int k : new int[] {3, 5, 1, 4, 2}) {
			String script = k == 1 ? "DROP TABLE IF EXISTS reihenfolge;\nCREATE TABLE reihenfolge (schritte VARCHAR(40));\nINSERT INTO reihenfolge VALUES ('1');\n"
					: "UPDATE reihenfolge SET schritte = CONCAT(schritte, ';" + k + "');\n";
			Files.write(new File(update, "update0" + k + ".sql").toPath(), script.getBytes("UTF-8"));
		}
		String workingFolder = System.getProperty("user.dir");
		// The dialog is expected to read dbscript/update below user.dir; the finally block
		// restores it for later tests.
		System.setProperty("user.dir", new File("target/arbeitsordner").getAbsolutePath());
		try {
			open();
			click("updateDatabase");
			JTextArea text = (JTextArea) waitFor(JTextArea.class, null);
			// Waits up to 60 s (600 × 100 ms).
			for (int i = 0; i < 600 && ! text.getText().contains("end Database update"); i++) {
				Thread.sleep(100);
			}
			assertTrue(text.getText(), text.getText().contains("end Database update"));
		} finally {
			System.setProperty("user.dir", workingFolder);
		}
		// The version comes from the copied dbversion.sql.
		assertEquals("3.0.4.52", query("SELECT version FROM drulo.dbversion"));
		assertEquals("1;2;3;4;5", query("SELECT schritte FROM drulo.reihenfolge"));
	}

	/** Eine latin1-Datenbank wird mit ihren Zeilen auf UTF-8 umgestellt */
	@Test
	public void utf8Conversion() throws Exception {
		database("latin1");
		// Set after setUp so that opening the dialog offers the conversion.
		ProgramProperties.getInstance().setProperty("Utf8DatabaseInitalization", "false");
		open();
		answer(LocationTransform.getInstance().getLangValue("GuiMessageUtf8Change1", "?"), 0);
		enterRoot();
		answer(LocationTransform.getInstance().getLangValue("GuiMessageUtf8Change6", "?"), 0);
		// The server reports utf8 as utf8mb3.
		assertEquals("utf8mb3", query("SELECT CHARACTER_SET_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = 'drulo' AND COLUMN_NAME = 'bemerkung'"));
		// The umlauts must survive the conversion unchanged.
		assertEquals(ROWS, rows());
	}

	/** Backup schreibt eine Zip-Datei, Restore bringt die geänderten Zeilen zurück */
	@Test
	public void backupAndRestore() throws Exception {
		database("utf8");
		File zip = new File("target/drulo-backup.zip");
		// Deleted first so exists() proves this run wrote it.
		zip.delete();
		openAssistant();
		click("Backup");
		// The first click without a location must prompt for one.
		click("Start Backup");
		answer("Bitte wählen Sie zuerst den Speicherort", 0);
		choose(zip);
		click("Start Backup");
		answer("Eine Sicherung der Daten wurde erstellt", 0);
		assertTrue(zip.exists());
		// Rows are changed after the backup, so the final check proves the restore.
		sql("UPDATE drulo.messung SET bemerkung = 'geändert'");
		click("Zurück");
		click("Restore");
		click("Start Restore");
		answer("Bitte wählen Sie zuerst eine Backupdatei", 0);
		choose(zip);
		click("Start Restore");
		answer("werden gelöscht", 0);
		answer("Programmeinstellungen", 1);
		answer("Restore beendet", 0);
		assertEquals(ROWS, rows());
	}

	/** Die Sicherung einer anderen Programmversion wird abgelehnt */
	@Test
	public void otherVersionRefused() throws Exception {
		database("utf8");
		File zip = new File("target/other-version.zip");
		// A zip holding only a version entry with another version; the unchanged rows show the
		// refusal left the data as it was.
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry(GuiBackupDialog.VERSION_ENTRY));
		out.write("2.0.0.0".getBytes("UTF-8"));
		out.close();
		openAssistant();
		click("Restore");
		choose(zip);
		click("Start Restore");
		answer("werden gelöscht", 0);
		answer("unterschiedlicher Programm-Versionen", 0);
		assertEquals(ROWS, rows());
	}

	/** Öffnet den Dialog im Event-Thread */
	private void open() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog = new GuiCreateDatabase((Frame) null, false, GuiCreateDatabaseTest.this);
			}
		});
	}

	/** Öffnet den Dialog und mit root den Backup-Assistenten */
	private void openAssistant() throws Exception {
		open();
		click("User");
		enterRoot();
		click("Backup / Restore");
	}

	/** Gibt root und sein Passwort in den Benutzerdialog ein */
	private void enterRoot() throws Exception {
		// Texts are set directly, without key events.
		Container user = (Container) waitFor(GuiGetRootUser.class, null);
		((JTextField) find(user, JTextField.class, null)).setText("root");
		((JPasswordField) find(user, JPasswordField.class, null)).setText(PW);
		click("OK");
	}

	/** Wählt eine Datei im Dateidialog des Assistenten */
	private void choose(final File file) throws Exception {
		click("...");
		final JFileChooser chooser = (JFileChooser) waitFor(JFileChooser.class, null);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				chooser.setSelectedFile(file.getAbsoluteFile());
				chooser.approveSelection();
			}
		});
		// The label showing the path confirms the assistant took the file.
		waitFor(JLabel.class, file.getAbsolutePath());
	}

	/** Wartet auf die Meldung der Initialisierung */
	private void waitForInit() throws Exception {
		for (int i = 0; i < 600 && ! initialized; i++) {
			Thread.sleep(100);
		}
		assertTrue(initialized);
	}

	/** Klickt die Schaltfläche mit dem Text, sobald sie sichtbar und aktiv ist */
	private void click(String text) throws Exception {
		final AbstractButton button = (AbstractButton) waitFor(JButton.class, text);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/** Beantwortet die Meldung, die den Text enthält, mit der Schaltfläche index */
	private void answer(String text, int index) throws Exception {
		final JOptionPane pane = (JOptionPane) waitFor(JOptionPane.class, text);
		// With custom options the pane needs the option object itself. Without them the index is
		// passed as an Integer, so 0 is YES_OPTION or OK_OPTION.
		final Object value = pane.getOptions() == null ? Integer.valueOf(index) : pane.getOptions()[index];
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				pane.setValue(value);
			}
		});
	}

	/** Wartet bis zu 60 s auf eine sichtbare Komponente der Klasse mit dem Text */
	private static Component waitFor(Class<?> type, String text) throws Exception {
		// Up to 60 s (600 × 100 ms); each window is checked itself and then its children.
		for (int i = 0; i < 600; i++) {
			for (Window w : Window.getWindows()) {
				Component c = matches(w, type, text) ? w : find(w, type, text);
				if (c != null) {
					return c;
				}
			}
			Thread.sleep(100);
		}
		fail(type.getSimpleName() + " " + text + " erscheint nicht");
		// Never reached, since fail throws.
		return null;
	}

	/** Sucht eine sichtbare Komponente der Klasse mit dem Text */
	private static Component find(Container root, Class<?> type, String text) {
		for (Component c : root.getComponents()) {
			if (matches(c, type, text)) {
				return c;
			}
			Component found = c instanceof Container ? find((Container) c, type, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Prüft Klasse, Sichtbarkeit und Text (Meldungen: enthält den Text) einer Komponente */
	private static boolean matches(Component c, Class<?> type, String text) {
		// Disabled components do not match, so clicks wait until a button is active.
		if (! type.isInstance(c) || ! c.isShowing() || ! c.isEnabled()) {
			return false;
		}
		if (c instanceof JOptionPane) {
			// Option panes match when their message contains the text; text must not be null here.
			return String.valueOf(((JOptionPane) c).getMessage()).contains(text);
		}
		// Buttons and labels need the exact text; null text matches any component of the type, and
		// other types match only then.
		String t = c instanceof AbstractButton ? ((AbstractButton) c).getText() : c instanceof JLabel ? ((JLabel) c).getText() : null;
		return text == null || text.equals(t);
	}

	/** Legt drulo im Zeichensatz mit den Scripten und zwei Zeilen mit Umlauten an */
	private static void database(String charset) throws Exception {
		// The database is created with the charset before the scripts run, so tables that name no
		// charset take it.
		sql("DROP DATABASE IF EXISTS drulo", "CREATE DATABASE drulo CHARACTER SET " + charset);
		CreateDatabase db = new CreateDatabase();
		db.setupDB(new File("dbscript/createTables.sql"), "root", PW, "drulo");
		db.setupDB(new File("dbscript/setKeys.sql"), "root", PW, "mysql");
		db.setupDB(new File("dbscript/update/dbversion.sql"), "exampledbuser", "DB_PASSWORD", "drulo");
		sql("INSERT INTO drulo.messung (seriennummer, zeitpunkt, druck, bemerkung) VALUES ('1', NOW(), 1, 'ä ö ü'), ('2', NOW(), 2, 'Größe')");
	}

	/** Führt Anweisungen als root aus */
	private static void sql(String... statements) throws Exception {
		Connection con = ChangeDatabase.getConnection("root", PW, "");
		for (String s : statements) {
			con.createStatement().execute(s);
		}
		con.close();
	}

	/** Liefert den ersten Wert einer Abfrage als root */
	private static String query(String query) throws Exception {
		Connection con = ChangeDatabase.getConnection("root", PW, "");
		ResultSet rs = con.createStatement().executeQuery(query);
		// null when the query gives no row.
		String value = rs.next() ? rs.getString(1) : null;
		con.close();
		return value;
	}

	/** Liefert die Bemerkungen der Messungen */
	private static String rows() throws Exception {
		// GROUP_CONCAT joins with commas in id order, the form of ROWS.
		return query("SELECT GROUP_CONCAT(bemerkung ORDER BY id) FROM drulo.messung");
	}
}
