package View;

import Model.Pfade;
import Model.Properties.ProgramProperties;
import Model.Utilitie.ChangeDb.ChangeDatabase;

import View.GuiCreateDatabase.CreateDatabase;

import interfaces.ChangeFilePathInterface;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Assistent zur Sicherung und Wiederherstellung der Daten. Eine Sicherung ist eine Zip-Datei mit dem
 * Inhalt des Programmverzeichnisses ExampleCo: dem Abzug der Datenbank (mysqldump), der Einstellungsdatei
 * und der Programmversion.
 */
public class GuiBackupDialog extends JDialog implements ActionListener {

	/**
	 * Name des Eintrags mit der Programmversion in der Zip-Datei
	 */
	public final static String VERSION_ENTRY = "ProgrammVersion";

	/**
	 * das zu sichernde Schema
	 */
	private String schema;
	/**
	 * Datenbankbenutzer (root)
	 */
	private String user;
	/**
	 * Passwort des Datenbankbenutzers
	 */
	private String password;
	/**
	 * Programmversion, die eine Sicherung tragen muss
	 */
	private String programVersion;
	/**
	 * merkt sich das zuletzt gewählte Verzeichnis
	 */
	private ChangeFilePathInterface choosenPath;
	/**
	 * die zu schreibende Sicherung
	 */
	private File backupFile = null;
	/**
	 * die wiederherzustellende Sicherung
	 */
	private File restoreFile = null;
	/**
	 * wechselt zwischen den Seiten Information, Backup und Restore
	 */
	private CardLayout cards = new CardLayout();
	/**
	 * die Seiten
	 */
	private JPanel pages;
	/**
	 * Texte der Seiten und gewählte Dateien
	 */
	private JLabel infoLabel, backupText, restoreText, backupFileLabel, restoreFileLabel;
	/**
	 * Schaltflächen
	 */
	private JButton backupButton, restoreButton, abbrechenButton, startBackupButton, startRestoreButton,
			backupZurueckButton, restoreZurueckButton, backupFileButton, restoreFileButton;
	/**
	 * Meldungen und Titel der Meldungen
	 */
	private String msgOverwriteFiles, msgSetBackupName, msgBackupErstellt, msgChooseBackupname, info, attention,
			msgQuestionAzaProperties, msgRestoreFinish, messageBox3Unzip;

	/**
	 * Konstruktor
	 * @param owner übergeordneter Dialog
	 * @param modal modal
	 * @param schema das zu sichernde Schema
	 * @param user Datenbankbenutzer (root)
	 * @param password Passwort
	 * @param programVersion Programmversion
	 */
	public GuiBackupDialog(JDialog owner, boolean modal, String schema, String user, String password, String programVersion) {
		super(owner, "Backup / Restore", modal);
		this.schema = schema;
		this.user = user;
		this.password = password;
		this.programVersion = programVersion;
		// Button and page texts stay empty until the setters below fill them.
		backupButton = newButton("");
		restoreButton = newButton("");
		JPanel navigation = new JPanel(new GridLayout(0, 1, 5, 5));
		navigation.add(backupButton);
		navigation.add(restoreButton);
		JPanel left = new JPanel(new BorderLayout());
		left.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		left.add(navigation, BorderLayout.NORTH);
		pages = new JPanel(cards);
		infoLabel = new JLabel();
		JPanel infoPage = new JPanel(new BorderLayout());
		infoPage.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		infoPage.add(infoLabel, BorderLayout.NORTH);
		pages.add(infoPage, "info");
		backupText = new JLabel();
		backupFileLabel = new JLabel("-----");
		backupFileButton = newButton("...");
		startBackupButton = newButton("");
		backupZurueckButton = newButton("");
		pages.add(page(backupText, backupFileButton, backupFileLabel, startBackupButton, backupZurueckButton), "backup");
		restoreText = new JLabel();
		restoreFileLabel = new JLabel("-----");
		restoreFileButton = newButton("...");
		startRestoreButton = newButton("");
		restoreZurueckButton = newButton("");
		pages.add(page(restoreText, restoreFileButton, restoreFileLabel, startRestoreButton, restoreZurueckButton), "restore");
		abbrechenButton = newButton("");
		JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		south.add(abbrechenButton);
		this.getContentPane().add(left, BorderLayout.WEST);
		this.getContentPane().add(pages, BorderLayout.CENTER);
		this.getContentPane().add(south, BorderLayout.SOUTH);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Legt eine Schaltfläche an
	 * @param text Text
	 * @return Schaltfläche
	 */
	private JButton newButton(String text) {
		JButton button = new JButton(text);
		button.addActionListener(this);
		return button;
	}

	/**
	 * Legt eine Seite mit Text, Dateiauswahl, Start- und Zurück-Schaltfläche an
	 * @param text Text der Seite
	 * @param fileButton Schaltfläche '...'
	 * @param fileLabel gewählte Datei
	 * @param startButton Startschaltfläche
	 * @param backButton Zurück-Schaltfläche
	 * @return Seite
	 */
	private JPanel page(JLabel text, JButton fileButton, JLabel fileLabel, JButton startButton, JButton backButton) {
		JPanel file = new JPanel(new FlowLayout(FlowLayout.LEFT));
		file.add(fileButton);
		file.add(fileLabel);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(startButton);
		buttons.add(backButton);
		JPanel page = new JPanel(new BorderLayout());
		page.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		page.add(text, BorderLayout.NORTH);
		page.add(file, BorderLayout.CENTER);
		page.add(buttons, BorderLayout.SOUTH);
		return page;
	}

	/**
	 * Zeigt den Dialog
	 */
	public void showDialog() {
		this.pack();
		this.setLocationRelativeTo(getOwner());
		this.setVisible(true);
	}

	/**
	 * Ereignissmethode der Schaltflächen
	 * @param e ActionEvent
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == abbrechenButton) {
			this.dispose();
		}
		if (source == backupButton) {
			cards.show(pages, "backup");
		}
		if (source == restoreButton) {
			cards.show(pages, "restore");
		}
		if (source == backupZurueckButton || source == restoreZurueckButton) {
			cards.show(pages, "info");
		}
		if (source == backupFileButton) {
			File file = chooseFile(true);
			if (file != null) {
				// The check is case-sensitive. "sicherung" becomes "sicherung.zip", and
				// "sicherung.ZIP" becomes "sicherung.ZIP.zip".
				if (! file.getName().endsWith(".zip")) {
					file = new File(file.getPath() + ".zip");
				}
				backupFile = file;
				backupFileLabel.setText(file.getPath());
			}
		}
		if (source == restoreFileButton) {
			File file = chooseFile(false);
			if (file != null) {
				restoreFile = file;
				restoreFileLabel.setText(file.getPath());
			}
		}
		// Errors from backup or restore are logged and shown. Any work done before the failure
		// stays in place.
		try {
			if (source == startBackupButton) {
				backup();
			}
			if (source == startRestoreButton) {
				restore();
			}
		} catch (Exception ex) {
			ProgramProperties.getInstance().loggException("GuiBackupDialog actionPerformed Methode", ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), attention, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Lässt eine Zip-Datei wählen; das Verzeichnis wird über ChangeFilePathInterface gemerkt
	 * @param save TRUE für einen Speichern-Dialog
	 * @return gewählte Datei oder null
	 */
	private File chooseFile(boolean save) {
		// setChoosenPath must have been called before either file button is used.
		JFileChooser jfc = new JFileChooser(choosenPath.getFileChooserPath());
		jfc.setFileFilter(new FileNameExtensionFilter("Zip", "zip"));
		int c = save ? jfc.showSaveDialog(this) : jfc.showOpenDialog(this);
		if (c != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		choosenPath.setFileChooserPath(jfc.getCurrentDirectory().getPath());
		return jfc.getSelectedFile();
	}

	/**
	 * Sichert die Datenbank mit mysqldump in das Programmverzeichnis und dieses als Zip-Datei am gewählten Ort
	 * @throws IOException
	 * @throws InterruptedException
	 */
	private void backup() throws IOException, InterruptedException {
		if (backupFile == null) {
			JOptionPane.showMessageDialog(this, msgSetBackupName, attention, JOptionPane.WARNING_MESSAGE);
			return;
		}
		// getbackupPfad names a file in this folder. The dump is written there first, and then
		// every file of the folder is zipped.
		File folder = new File(Pfade.getInstance().getbackupVerzeichniss());
		folder.mkdirs();
		if (! ChangeDatabase.runClient(Pfade.getInstance().getsqlServerPfad(), "mysqldump", user, password,
				new String[] {"--result-file=" + Pfade.getInstance().getbackupPfad(), schema}, null)) {
			// If mysqldump fails, no zip file is created.
			throw new IOException("mysqldump: Die Datenbank " + schema + " konnte nicht gesichert werden.");
		}
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(backupFile));
		try {
			// The version entry comes first. restore refuses an archive that lacks it or carries
			// another version.
			zip.putNextEntry(new ZipEntry(VERSION_ENTRY));
			zip.write(programVersion.getBytes("UTF-8"));
			// Only plain files are taken, and subdirectories are skipped.
			File[] files = folder.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					// Entries carry only the file name, so restore writes them back flat into the
					// folder.
					zip.putNextEntry(new ZipEntry(files[i].getName()));
					zip.write(Files.readAllBytes(files[i].toPath()));
				}
			}
		} finally {
			zip.close();
		}
		JOptionPane.showMessageDialog(this, msgBackupErstellt, info, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Stellt eine Sicherung derselben Programmversion wieder her: entpackt sie in das Programmverzeichnis,
	 * legt das Schema mit createDb.sql neu an und spielt den Abzug mit mysql ein
	 * @throws IOException
	 * @throws InterruptedException
	 * @throws SQLException
	 * @throws ClassNotFoundException
	 */
	private void restore() throws IOException, InterruptedException, SQLException, ClassNotFoundException {
		if (restoreFile == null) {
			JOptionPane.showMessageDialog(this, msgChooseBackupname, attention, JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (JOptionPane.showConfirmDialog(this, msgOverwriteFiles, attention, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.OK_OPTION) {
			return;
		}
		File folder = new File(Pfade.getInstance().getbackupVerzeichniss());
		boolean properties;
		ZipFile zip = new ZipFile(restoreFile);
		try {
			ZipEntry version = zip.getEntry(VERSION_ENTRY);
			// Only the first line of the entry is compared, and it must equal programVersion
			// exactly.
			if (version == null || ! programVersion.equals(new BufferedReader(new InputStreamReader(zip.getInputStream(version), "UTF-8")).readLine())) {
				JOptionPane.showMessageDialog(this, messageBox3Unzip, attention, JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Asked before extraction, because the answer decides whether the settings file in the
			// folder is overwritten.
			properties = JOptionPane.showConfirmDialog(this, msgQuestionAzaProperties, attention, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
			folder.mkdirs();
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				String name = entries.nextElement().getName();
				/* nur Dateien im Programmverzeichnis selbst */
				if (! new File(folder, name).getCanonicalFile().getParentFile().equals(folder.getCanonicalFile())) {
					// A name such as "../x" or "a/b" has another parent and aborts the restore.
					// Files copied before that entry stay overwritten.
					throw new IOException("Der Eintrag " + name + " liegt außerhalb von " + folder.getPath() + ".");
				}
				// The version entry is never written to disk, and the settings file only when the
				// user agreed.
				if (! name.equals(VERSION_ENTRY) && (properties || ! name.equals(ProgramProperties.PROPERTIES_FILE))) {
					// Existing files are replaced, including the current dump at getbackupPfad.
					Files.copy(zip.getInputStream(zip.getEntry(name)), new File(folder, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		} finally {
			zip.close();
		}
		// The extracted settings are loaded into the running instance so that they take effect
		// without a restart.
		if (properties) {
			/* die Einstellungen der Sicherung übernehmen */
			InputStream in = new FileInputStream(ProgramProperties.getPropertiesFile());
			try {
				ProgramProperties.getInstance().load(in);
			} finally {
				in.close();
			}
		}
		// The schema is created again from the script before mysql loads the dump, because the
		// mysql call names the schema and needs it to exist.
		new CreateDatabase().setupDB(new File(Pfade.getInstance().getdbScriptPfad()), user, password, "mysql");
		if (! ChangeDatabase.runClient(Pfade.getInstance().getsqlServerPfad(), "mysql", user, password,
				new String[] {schema}, new File(Pfade.getInstance().getbackupPfad()))) {
			throw new IOException("mysql: Die Datenbank " + schema + " konnte nicht wiederhergestellt werden.");
		}
		JOptionPane.showMessageDialog(this, msgRestoreFinish, info, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Setzt das Objekt, das sich das gewählte Verzeichnis merkt
	 * @param choosenPath ChangeFilePathInterface
	 */
	public void setChoosenPath(ChangeFilePathInterface choosenPath) {
		this.choosenPath = choosenPath;
	}

	/**
	 * Setzt den Text der Schaltfläche Schließen
	 * @param text Text
	 */
	public void setAbbrechenButton(String text) {
		abbrechenButton.setText(text);
	}

	/**
	 * Setzt den Text der Seite Backup
	 * @param text Text
	 */
	public void setbackuptext(String text) {
		backupText.setText(text);
	}

	/**
	 * Setzt den Text der Schaltfläche Backup
	 * @param text Text
	 */
	public void setBackupButton(String text) {
		backupButton.setText(text);
	}

	/**
	 * Setzt den Text der Schaltfläche, die die Sicherung startet
	 * @param text Text
	 */
	public void setStartBackupButton(String text) {
		startBackupButton.setText(text);
	}

	/**
	 * Setzt den Text der Zurück-Schaltfläche der Seite Backup
	 * @param text Text
	 */
	public void setBackupZurueckButton(String text) {
		backupZurueckButton.setText(text);
	}

	/**
	 * Setzt den Text der Seite Restore
	 * @param text Text
	 */
	public void setRestoretext(String text) {
		restoreText.setText(text);
	}

	/**
	 * Setzt den Text der Schaltfläche Restore
	 * @param text Text
	 */
	public void setRestoreButton(String text) {
		restoreButton.setText(text);
	}

	/**
	 * Setzt den Text der Schaltfläche, die die Wiederherstellung startet
	 * @param text Text
	 */
	public void setStartRestoreButton(String text) {
		startRestoreButton.setText(text);
	}

	/**
	 * Setzt den Text der Zurück-Schaltfläche der Seite Restore
	 * @param text Text
	 */
	public void setRestoreZurueckButton(String text) {
		restoreZurueckButton.setText(text);
	}

	/**
	 * Setzt die Warnung, dass die Daten im Programmverzeichnis ersetzt werden
	 * @param text Meldung
	 */
	public void setmsgOverwriteFiles(String text) {
		msgOverwriteFiles = text;
	}

	/**
	 * Setzt die Meldung, dass zuerst der Speicherort der Sicherung zu wählen ist
	 * @param text Meldung
	 */
	public void setmsgSetBackupName(String text) {
		msgSetBackupName = text;
	}

	/**
	 * Setzt die Meldung, dass die Sicherung erstellt wurde
	 * @param text Meldung
	 */
	public void setmsgBackupErstellt(String text) {
		msgBackupErstellt = text;
	}

	/**
	 * Setzt die Meldung, dass zuerst eine Sicherung zu wählen ist
	 * @param text Meldung
	 */
	public void setmsgChooseBackupname(String text) {
		msgChooseBackupname = text;
	}

	/**
	 * Setzt den Text der Informationsseite
	 * @param text Text
	 */
	public void setInfoLabel(String text) {
		infoLabel.setText(text);
	}

	/**
	 * Setzt den Titel der Hinweise
	 * @param text Titel
	 */
	public void setinfo(String text) {
		info = text;
	}

	/**
	 * Setzt den Titel der Warnungen und Fehler
	 * @param text Titel
	 */
	public void setattention(String text) {
		attention = text;
	}

	/**
	 * Setzt die Frage, ob die Einstellungsdatei durch die der Sicherung ersetzt werden soll
	 * @param text Frage
	 */
	public void setMsgQuestionAzaProperties(String text) {
		msgQuestionAzaProperties = text;
	}

	/**
	 * Setzt die Meldung, dass die Wiederherstellung beendet ist
	 * @param text Meldung
	 */
	public void setmsgRestoreFinish(String text) {
		msgRestoreFinish = text;
	}

	/**
	 * Setzt die Meldung, dass die Sicherung von einer anderen Programmversion stammt
	 * @param text Meldung
	 */
	public void setMessageBox3Unzip(String text) {
		messageBox3Unzip = text;
	}
}
