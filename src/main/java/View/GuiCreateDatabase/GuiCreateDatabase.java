/*
 * Provides a dialog for choosing a database administrator account and running the SQL scripts in
 * the working directory's dbscript folder. It also applies the update scripts, records the folder
 * holding mysqldump.exe, and opens a backup/restore assistant. Building the dialog starts a
 * background thread that checks whether the schema is initialized: if not, it asks for an account
 * and triggers initialization; otherwise it may convert a latin1 schema through ChangeDatabase,
 * which reports back through the fire* callbacks. The admin account is shared state, written only
 * by SubWindowStatesDatabase when the account dialog closes and read by the button handlers and
 * startup checks. Those checks poll volatile flags that the listener clears or that expire after
 * 20 seconds, and script runs use new threads with console output captured into the text area.
 */
package View.GuiCreateDatabase;

import Model.Language.LocationTransform;
import Model.Pfade;
import Model.Properties.ProgramProperties;
import Model.Utilitie.ChangeDb.ChangeDatabase;
import Model.Utilitie.ChangeDb.ChangeDbErrorInterface;

import View.GuiBackupDialog;
import View.GuiInfoPanel.GuiProgrammInfoPanel;
import View.Utillitis.ProcessingBar;

import interfaces.ChangeFilePathInterface;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * Dialog zum einspielen der Script für die Datenbankinitialisierung
 */

public class GuiCreateDatabase extends JDialog implements ActionListener, ChangeFilePathInterface, ChangeDbErrorInterface {

	/**
	 * x-Größe des Frame
	 */
	private int sizex = 610;
	/**
	 * y-Größe des Frame
	 */
	private int sizey = 420;
	
	/**
	 * Ausgabe der aktuellen Prozessmeldungen
	 */
	private JTextArea textOutput;
	/**
	 * Schaltfläche um die Eingabe des Datenbankusers (root)
	 */
	private JButton userAccountButton;
	
	/**
	 * Schaltfläche um die Datenbank Initialisierung zu starten
	 */
	private JButton startInitDatabaseButton;
	/**
	 * Schließt den Dialog
	 */
	private JButton closeFrameButton;
	
	/**
	 * Schaltfläche um die Datenbank zu aktualisieren
	 */
	private JButton updateButton;
	
	/**
	 * Schaltfläche um einen Back-/Restor-Prozess zu starten
	 */
	private JButton backupButton;
	
	/**
	 * das linke Panel des Dialogs
	 */
	private JPanel leftPanel;
	/**
	 * das untere rechte Panel des Dialogs
	 */
	private JPanel rightPanelSouth;
	/**
	 * das obere rechte Panel des Dialogs
	 */
	private JPanel rightPanelNorth;
	/**
	 * der eingegebene Datenbankbenutzer
	 */
	private volatile UserAccount userAccount = null;
	/**
	 * ein WindowListener für die Subframes
	 */
	private SubWindowStatesDatabase winListen = null;
	/**
	 * Schalfläche um den Verzeichnispfad zum MySqlServer.exe einzugeben
	 */
	private JButton dbServerButton;
	/**
	 * Ausgabelabel für den Verzeichnispfad zum MySqlServer.exe
	 */
	private JLabel serverPathLable;
	/**
	 * wartet auf die Eingabe des Datenbankusers für die UTF-8-Umstellung
	 */
	private volatile boolean utf8UpdateFlag;
	/**
	 * Fortschrittsanzeige
	 */
	private ProcessingBar processBar;
	/**
	 * wartet auf die Eingabe des Datenbankusers für die Initialisierung
	 */
	private volatile boolean isDbInit;
	
	/**
	 * Rückmeldung, wenn die Datenbankinitialisierung beendet ist
	 */
	private DatabaseReinitializedIf initalizationEndEvent;

    /**
     * Stores the completion callback before jbInit, which needs it during the init run; any
     * exception from building the dialog is logged and swallowed, so the dialog may be left partly
     * built.
     */
    public GuiCreateDatabase(DatabaseReinitializedIf initalizationEndEvent) throws HeadlessException {
        super();
        try {
        	this.initalizationEndEvent = initalizationEndEvent;
			jbInit();
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiCreateDatabase GuiCreateDatabase Methode", e);
		}
    }

    /**
     * Because jbInit ends with setVisible(true), a modal dialog built through this constructor
     * returns to its caller only after the dialog is closed; the background check thread is
     * started before that call, so it still runs.
     */
    public GuiCreateDatabase(Frame owner, boolean modal, DatabaseReinitializedIf initalizationEndEvent) {
        super(owner, modal);
        try {
        	this.initalizationEndEvent = initalizationEndEvent;
			jbInit();
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiCreateDatabase GuiCreateDatabase Methode", e);
		}
    }

    /**
     * Same as the other constructors, but also sets the title, which jbInit then replaces with the
     * localized title.
     */
    public GuiCreateDatabase(Frame owner, String title, boolean modal,  DatabaseReinitializedIf initalizationEndEvent) throws HeadlessException {
        super(owner, title, modal);
        try {
        	this.initalizationEndEvent = initalizationEndEvent;
			jbInit();
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiCreateDatabase GuiCreateDatabase Methode", e);
		}
    }

	/**
	 * Diese Methode erzeugt den Inhalt
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		/* Titel */
		this.setTitle(LocationTransform.getInstance().getLangValue("GuiCreateDatabaseFrameTitel", "Titel"));
		/* Frame-Listene initialisieren */
		winListen = new SubWindowStatesDatabase();
		/* Linkes Panel */
		leftPanel = new JPanel(new GridBagLayout());
		// Titled border around the statement output; the key is looked up through
		// LocationTransform with the given English fallback.
		TitledBorder tb;
		tb = BorderFactory.createTitledBorder(LocationTransform.getInstance().getLangValue("GuiCreateDatabaseLeftBorder", "Statemens"));
		leftPanel.setBorder(tb);
		// REMAINDER for gridwidth puts every component added with these constraints on its own
		// row, and BOTH with weightx 1 lets it stretch across the panel.
		GridBagConstraints gridCon = new GridBagConstraints();
		gridCon.insets = new Insets(5,5,5,5);
		gridCon.weightx = 1;
		gridCon.gridheight = 1;
		gridCon.gridwidth = GridBagConstraints.REMAINDER;
		gridCon.fill = GridBagConstraints.BOTH;
		// The 20 rows by 38 columns set the text area's preferred size, which pack() later uses to
		// size the whole dialog.
		textOutput = new JTextArea(20,38);
		textOutput.setEditable(false);
		textOutput.setFont(new Font("Arial", Font.PLAIN, 12));
		JScrollPane scroll = new JScrollPane();
		scroll.setViewportView(textOutput);
		leftPanel.add(scroll, gridCon);
		
		/* Rechtes Panel North */
		rightPanelNorth = new JPanel(new GridBagLayout());
		// Each button text and tooltip comes from the language file, falling back to the second
		// argument when the key is missing.
		String userAccountButtonText = LocationTransform.getInstance().getLangValue("GuiCreateDatabaseUserButton", "User");
		userAccountButton = new JButton(userAccountButtonText);
		String userToolTipText = LocationTransform.getInstance().getLangValue("GuiCreateDatabaseToolTipUserButton", "entering of the data base user (root)");
		userAccountButton.setToolTipText(userToolTipText);
		
		String initDatabaseButtonText = LocationTransform.getInstance().getLangValue("GuiCreateDatabaseInitDatabaseButton", "initDatabase");
		startInitDatabaseButton = new JButton(initDatabaseButtonText);
		String initDBToolTipText = LocationTransform.getInstance().getLangValue("GuiCreateDatabaseToolTipInitDatabaseButton", "run the database initializiation");
		startInitDatabaseButton.setToolTipText(initDBToolTipText);
		
		String updateDatabaseButtonText = LocationTransform.getInstance().getLangValue("GuiCreateDatabaseUpdateButton", "updateDatabase");
		updateButton = new JButton(updateDatabaseButtonText);
		String updateDBToolTipText = LocationTransform.getInstance().getLangValue("GuiCreateDatabaseToolTipUpdateButton", "update database");
		updateButton.setToolTipText(updateDBToolTipText);
		
		String backupButtonText = LocationTransform.getInstance().getLangValue("GuiCreateDatabaseBackupButton", "Backup / Restore");
		backupButton = new JButton(backupButtonText);
		String backupButtonToolTipText = LocationTransform.getInstance().getLangValue("GuiCreateDatabaseToolTipBackupButton", "start Backup and Restor assistant");
		backupButton.setToolTipText(backupButtonToolTipText);
		
		
		// One constraints object is reused for all four buttons; GridBagLayout copies the
		// constraints on add, so changing the fields afterwards does not affect components already
		// added.
		GridBagConstraints gridBagConNorth = new GridBagConstraints();
		gridBagConNorth.insets = new Insets(10,15,10,15);
		gridBagConNorth.weightx = 1;
		gridBagConNorth.gridheight = 1;
		gridBagConNorth.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConNorth.fill = GridBagConstraints.BOTH;
		rightPanelNorth.add(userAccountButton, gridBagConNorth);
		
		// From the second button on, only the bottom inset grows from 10 to 15; the other fields
		// are reassigned to the same values.
		gridBagConNorth.insets = new Insets(10,15,15,15);
		gridBagConNorth.weightx = 1;
		gridBagConNorth.gridheight = 1;
		gridBagConNorth.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConNorth.fill = GridBagConstraints.BOTH;
		rightPanelNorth.add(backupButton, gridBagConNorth);
		
		gridBagConNorth.insets = new Insets(10,15,15,15);
		gridBagConNorth.weightx = 1;
		gridBagConNorth.gridheight = 1;
		gridBagConNorth.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConNorth.fill = GridBagConstraints.BOTH;
		rightPanelNorth.add(startInitDatabaseButton, gridBagConNorth);
		
		gridBagConNorth.insets = new Insets(10,15,15,15);
		gridBagConNorth.weightx = 1;
		gridBagConNorth.gridheight = 1;
		gridBagConNorth.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConNorth.fill = GridBagConstraints.BOTH;
		rightPanelNorth.add(updateButton, gridBagConNorth);
		/* Rechtes Panel South */
		rightPanelSouth = new JPanel(new GridBagLayout());
		String closeButtonText = LocationTransform.getInstance().getLangValue("GuiCreateDatabaseCloseButton", "Schließen");
		closeFrameButton = new JButton(closeButtonText);
		GridBagConstraints gridBagConSouth = new GridBagConstraints();
		// The 50-pixel top inset pushes the close button down, away from the action buttons above
		// it.
		gridBagConSouth.insets = new Insets(50,15,3,15);
		gridBagConSouth.weightx = 1;
		gridBagConSouth.gridheight = 1;
		gridBagConSouth.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConSouth.fill = GridBagConstraints.BOTH;
		rightPanelSouth.add(closeFrameButton, gridBagConSouth);	
		
		JPanel serverPathPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		String serverButtonText = LocationTransform.getInstance().getLangValue("GuiCreateDatabaseServerPath", "Serverpfad:");
		dbServerButton = new JButton(serverButtonText);
		dbServerButton.setMargin(new Insets(0,10,0,10));
		// This placeholder is always replaced below, by either the stored server path or a dash
		// line.
		serverPathLable = new JLabel("nicht gesetzt");
		serverPathPanel.add(dbServerButton);
		serverPathPanel.add(serverPathLable);
		
		// The centered FlowLayout keeps the combined panel at its preferred size instead of
		// stretching it to the content pane.
		this.getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER));
		JPanel mainPanelNorth = new JPanel(new BorderLayout());
		mainPanelNorth.add(leftPanel, BorderLayout.WEST);
		JPanel mainPanelEast = new JPanel(new BorderLayout());
		mainPanelEast.add(rightPanelNorth, BorderLayout.NORTH);
		mainPanelEast.add(rightPanelSouth, BorderLayout.SOUTH);
		mainPanelNorth.add(mainPanelEast, BorderLayout.EAST);
		// The server path row sits under both the output panel and the button column.
		mainPanelNorth.add(serverPathPanel, BorderLayout.SOUTH);
		this.getContentPane().add(mainPanelNorth);
		

		
		// All six buttons share this dialog as listener; actionPerformed tells them apart by event
		// source.
		closeFrameButton.addActionListener(this);
		startInitDatabaseButton.addActionListener(this);
		userAccountButton.addActionListener(this);
		updateButton.addActionListener(this);
		backupButton.addActionListener(this);
		dbServerButton.addActionListener(this);
		
		// The update button depends only on whether the update folder exists, not on whether it
		// holds any scripts.
		if (checkIfUpdateExist()) {
			updateButton.setEnabled(true);		
		} else {
			updateButton.setEnabled(false);
		}
		
		// Init and backup stay disabled until SubWindowStatesDatabase receives an account from the
		// account dialog and enables them.
		startInitDatabaseButton.setEnabled(false);
		backupButton.setEnabled(false);
		String path = "";
		// A missing key and a blank value both show the dash line, so the label never shows an
		// empty string.
		if (ProgramProperties.getInstance().containsKey("MySQLServerPath")) {
			path = ProgramProperties.getInstance().getProperty("MySQLServerPath", "");
			if (path == null || path.trim().equals("")) {
				serverPathLable.setText("-----");
			} else {
				serverPathLable.setText(path);
			}
		} else {
			serverPathLable.setText("-----");
		}
		
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The location below is computed from sizex and sizey, before pack() resizes the dialog to
		// its preferred size.
		this.setSize(sizex, sizey);
		this.setResizable(false);
		/* Frame Mitte */
		this.setLocation(	(Toolkit.getDefaultToolkit().getScreenSize().width  / 2) - (sizex / 2) , 
							(Toolkit.getDefaultToolkit().getScreenSize().height / 2) - (sizey / 2));
		
		// The startup check runs on its own thread because it busy-waits for the account dialog
		// and may show message boxes; waiting 250 ms first gives setVisible time to be reached.
		Runnable run = new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(250);
				} catch (@SuppressWarnings("unused") InterruptedException e) {
					/* nothing to do */
				}
				checkIfDatabaseInit();
			}
		};
		Thread t = new Thread(run);
		t.start();
		// pack() replaces the fixed size set above with the layout's preferred size.
		this.pack();
		this.setVisible(true);
	}

	/**
	 * Ereignissmethode Action
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		/* Beenden */
		if (e.getSource() == closeFrameButton) {
			// Dispose only closes this dialog; any script thread already started keeps running.
			this.dispose();
		}
		/* Start Initalisierung */
		if (e.getSource() == startInitDatabaseButton && userAccount != null) {
			// Initialization needs a chosen account; with userAccount null, a click on the start
			// button does nothing.
			Runnable run = new Runnable() {
				@Override
				public void run() {
					// Close and start are disabled while scripts run, so a second run cannot begin
					// in parallel from the same dialog.
					closeFrameButton.setEnabled(false);
					startInitDatabaseButton.setEnabled(false);
					// Output capture is started and tied to textOutput before the area is cleared,
					// so the progress lines printed below appear in it; it is stopped again on
					// every exit path.
					CaptureOutputStream.start(true);
					CaptureOutputStream.setJTextArea(textOutput);
					textOutput.setText("");
					CreateDatabase db = new CreateDatabase();
					/* Pfad zu den Scripten */
					String pathToScript = System.getProperty("user.dir");
					System.out.println(pathToScript);
					try {
						// The existence test uses the admin account entered in the account dialog.
						boolean database = db.testIfDatabaseExist(userAccount.getDatabaseUser(), userAccount.getDatabaseUserPassword());
						
						if (database) {
							// Running the scripts on an existing database deletes its data, so the
							// user must confirm; choosing cancel or closing the box leaves the
							// database untouched.
							if (shouldProceedIfDatabaseExist()) {
								System.out.println("check Database: ");
								System.out.println("Test if Database exist: " + database);
								System.out.println("Test if Database user exist: " + db.testIfDatabaseUserExist(userAccount.getDatabaseUser(), userAccount.getDatabaseUserPassword()) + "\n");
								
								// Order matters: createDb runs against mysql and must create the
								// schema before createTables runs against drulo; setKeys runs last
								// against mysql.
								db.setupDB(new File(pathToScript + "/dbscript/createDb.sql"), userAccount.getDatabaseUser(), userAccount.getDatabaseUserPassword(),"mysql");
								db.setupDB(new File(pathToScript + "/dbscript/createTables.sql"), userAccount.getDatabaseUser(), userAccount.getDatabaseUserPassword(),"drulo");
								db.setupDB(new File(pathToScript + "/dbscript/setKeys.sql"), userAccount.getDatabaseUser(), userAccount.getDatabaseUserPassword(),"mysql");
								// Update scripts run after the base scripts in name order, using
								// the fixed application account instead of the admin account.
								String[] updateFiles = getUpdateFileNames();
								if (updateFiles != null) {
									for (int c = 0; c < updateFiles.length; c++) {
										db.setupDB(new File(pathToScript + "/dbscript/update/" + updateFiles[c]), "exampledbuser", "DB_PASSWORD", "drulo");
									}
								}
								textOutput.append("####################################\n");
								textOutput.append("end Database initalization\n");
								closeFrameButton.setEnabled(true);
								// The callback is told only after all scripts ran without
								// exception.
								if(initalizationEndEvent != null) {
									initalizationEndEvent.databaseReinitalisationFinished(this);
								}
							} else {
								textOutput.append("####################################\n");
								textOutput.append("Database initalization aborted\n");
								closeFrameButton.setEnabled(true);
							}
						} else {
							System.out.println("check Database: ");
							System.out.println("Test if Database exist: " + database);
							System.out.println("Test if Database user exist: " + db.testIfDatabaseUserExist(userAccount.getDatabaseUser(), userAccount.getDatabaseUserPassword()) + "\n");
							
							db.setupDB(new File(pathToScript + "/dbscript/createDb.sql"), userAccount.getDatabaseUser(), userAccount.getDatabaseUserPassword(),"mysql");
							db.setupDB(new File(pathToScript + "/dbscript/createTables.sql"), userAccount.getDatabaseUser(), userAccount.getDatabaseUserPassword(),"drulo");
							db.setupDB(new File(pathToScript + "/dbscript/setKeys.sql"), userAccount.getDatabaseUser(), userAccount.getDatabaseUserPassword(),"mysql");
							String[] updateFiles = getUpdateFileNames();
							if (updateFiles != null) {
								for (int c = 0; c < updateFiles.length; c++) {
									db.setupDB(new File(pathToScript + "/dbscript/update/" + updateFiles[c]), "exampledbuser", "DB_PASSWORD", "drulo");
								}
							}
							textOutput.append("####################################\n");
							textOutput.append("end Database initalization\n");
							closeFrameButton.setEnabled(true);
							if(initalizationEndEvent != null) {
								initalizationEndEvent.databaseReinitalisationFinished(this);
							}
						}	
					} catch (SQLException e1) {
						CaptureOutputStream.stop();
						startInitDatabaseButton.setEnabled(true);
						closeFrameButton.setEnabled(true);
						showErrorPane(e1,"GuiCreateDatabaseDatabaseFailMessage", "GuiCreateDatabaseDatabaseFailFrameText");
						ProgramProperties.getInstance().loggException("GuiCreateDatabase actionPerformed Methode",e1);
					} catch (IOException e1) {
						CaptureOutputStream.stop();
						startInitDatabaseButton.setEnabled(true);
						closeFrameButton.setEnabled(true);
						showErrorPane(e1,"GuiCreateDatabaseIOFailMessage", "GuiCreateDatabaseIOFailFrameText");
						ProgramProperties.getInstance().loggException("GuiCreateDatabase actionPerformed Methode",e1);
					} catch (ClassNotFoundException e1) {
						CaptureOutputStream.stop();
						startInitDatabaseButton.setEnabled(true);
						closeFrameButton.setEnabled(true);
						showErrorPane(e1,"GuiCreateDatabaseDatabaseDriverFailMessage", "GuiCreateDatabaseDatabaseDriverFailFrameText");
						ProgramProperties.getInstance().loggException("GuiCreateDatabase actionPerformed Methode",e1);
					}
					// These steps run after both success and failure, so after a finished run the
					// start button is enabled again for another run.
					CaptureOutputStream.stop();
					startInitDatabaseButton.setEnabled(true);
					closeFrameButton.setEnabled(true);				
					
				}
			};
			Thread t = new Thread(run);
			t.start();
		}
		/* Datenbankbenutzer festlegen */
		if (e.getSource() == userAccountButton) {
			// The account dialog receives the current account, which may be null; the chosen
			// account comes back only through SubWindowStatesDatabase.windowClosed, not as a
			// return value.
			GuiGetRootUser guiDbUser = new GuiGetRootUser(this,true,userAccount);
			guiDbUser.addWindowListener(this.getWinListen());
		}
		/* Aktualisieren */
		if (e.getSource() == updateButton) {
			// Update runs on its own thread like initialization, but does not need the admin
			// account and leaves the start button alone.
			Runnable run = new Runnable() {
				@Override
				public void run() {
					closeFrameButton.setEnabled(false);
					
					CaptureOutputStream.start(true);
					CaptureOutputStream.setJTextArea(textOutput);
					textOutput.setText("");
					CreateDatabase db = new CreateDatabase();
					/* Pfad zu den Scripten */
					String pathToScript = System.getProperty("user.dir");
					System.out.println(pathToScript);
					try {
						// If the database does not exist for the application account, no script
						// runs and only the working directory line is printed.
						boolean database = db.testIfDatabaseExist("exampledbuser", "DB_PASSWORD");
						
						if (database) {
							System.out.println("check Database: ");
							System.out.println("Test if Database exist: " + database);
							
							String[] updateFiles = getUpdateFileNames();
							if (updateFiles != null) {
								for (int c = 0; c < updateFiles.length; c++) {
									db.setupDB(new File(pathToScript + "/dbscript/update/" + updateFiles[c]), "exampledbuser", "DB_PASSWORD", "drulo");
								}
							}
							
							textOutput.append("####################################\n");
							textOutput.append("end Database update\n");
							closeFrameButton.setEnabled(true);
						}	
					} catch (SQLException e1) {
						CaptureOutputStream.stop();
						closeFrameButton.setEnabled(true);
						showErrorPane(e1,"GuiCreateDatabaseDatabaseFailMessage", "GuiCreateDatabaseDatabaseFailFrameText");
						ProgramProperties.getInstance().loggException("GuiCreateDatabase actionPerformed Methode",e1);
					} catch (IOException e1) {
						CaptureOutputStream.stop();
						closeFrameButton.setEnabled(true);
						showErrorPane(e1,"GuiCreateDatabaseIOFailMessage", "GuiCreateDatabaseIOFailFrameText");
						ProgramProperties.getInstance().loggException("GuiCreateDatabase actionPerformed Methode",e1);
					} catch (ClassNotFoundException e1) {
						CaptureOutputStream.stop();
						closeFrameButton.setEnabled(true);
						showErrorPane(e1,"GuiCreateDatabaseDatabaseDriverFailMessage", "GuiCreateDatabaseDatabaseDriverFailFrameText");
						ProgramProperties.getInstance().loggException("GuiCreateDatabase actionPerformed Methode",e1);
					}
					CaptureOutputStream.stop();
					closeFrameButton.setEnabled(true);
				}
			};
			Thread t = new Thread(run);
			t.start();
		}
		if (e.getSource() == dbServerButton) {
			/* Dialog zur Auswahl eines Dateiverzeichnis öffnen */
			JFileChooser jfc = new JFileChooser("C:");
			FilenameFileFilter filter = new FilenameFileFilter("mysqldump.exe","MySql Dump");
			jfc.setAcceptAllFileFilterUsed(false);
			jfc.setMultiSelectionEnabled(false);
			jfc.setFileFilter(filter);
			int c = jfc.showOpenDialog(this);
		    if (c == JFileChooser.APPROVE_OPTION) {
		    	// The directory is stored, not the file: picking C:\mysql\bin\mysqldump.exe stores
		    	// C:\mysql\bin, which is what the backup and UTF-8 steps read as MySQLServerPath.
		    	String path = jfc.getCurrentDirectory().toString();
		    	if (path != null && ! path.trim().equals("")) {
		    		ProgramProperties.getInstance().setProperty("MySQLServerPath", path);
		    		this.serverPathLable.setText(path);
		    		try {
						// The property is saved at once so the path survives a restart; a save
						// failure is only logged and the label still shows the new path.
						ProgramProperties.getInstance().saveProperties();
					} catch (IOException e1) {
						ProgramProperties.getInstance().loggException("GuiCreateDatabase actionPerformed Methode",e1);
					}
		    	}
		    }
		}
		// Backup needs an account with non-blank user and password and a stored server path; if
		// any is missing the click does nothing and shows no message.
		if (e.getSource() == backupButton && userAccount != null && 
				! userAccount.getDatabaseUser().trim().equals("") && ! userAccount.getDatabaseUserPassword().trim().equals("")) {
			String user = userAccount.getDatabaseUser().trim();
			String pw = userAccount.getDatabaseUserPassword().trim();
			String mySqlServerPath = "";
			if (ProgramProperties.getInstance().containsKey("MySQLServerPath")) {
				mySqlServerPath = ProgramProperties.getInstance().getProperty("MySQLServerPath", "");
				
				if (mySqlServerPath != null && ! mySqlServerPath.trim().equals("")) {
					
					// Pfade is a shared singleton, so these paths are set just before the
					// assistant is created and overwrite any earlier values.
					Pfade.getInstance().setsqlServerPfad(mySqlServerPath);
					/* Pfad zum Datenbank-Script createDb.sql */
					Pfade.getInstance().setdbScriptPfad(System.getProperty("user.dir") + File.separator + "dbscript" + File.separator + "createDb.sql");
					/* Pfad zur Backup.sql im Benutzerverzeichnis */
					Pfade.getInstance().setbackupPfad(System.getProperty("user.home") + File.separator + ProgramProperties.PROGRAM_FOLDER + File.separator + "Backup.sql");
					/* Backup-Verzeichnis im Benutzerverzeichnis */
					Pfade.getInstance().setbackupVerzeichniss(System.getProperty("user.home") + File.separator + ProgramProperties.PROGRAM_FOLDER + File.separator);
					// The assistant works on the drulo schema with the trimmed admin credentials
					// and the program version, which it uses to refuse restores made by another
					// version.
					GuiBackupDialog guiBackupDialog = new GuiBackupDialog(this, true, "drulo", user, pw, GuiProgrammInfoPanel.PROGRAMM_VERSION);
					guiBackupDialog.setAbbrechenButton(LocationTransform.getInstance().getLangValue("GuiCreDatabBackupCloseButton","Schließen"));
					guiBackupDialog.setbackuptext(LocationTransform.getInstance().getLangValueAsHTML("GuiCreDatabBackupBackupText",
					"Durch betätigen der Schaltfläche '...' ist es Ihnen möglich den \n" +
					"Speicherort der Sicherungsdatei zu bestimmen. Anschließend können \n" + 
					"Sie die Sicherung durch betätigen der unternen Schaltfläche starten.") );
					guiBackupDialog.setBackupButton(LocationTransform.getInstance().getLangValue("GuiCreDatabBackupBackupButton","Backup"));
					guiBackupDialog.setStartBackupButton(LocationTransform.getInstance().getLangValue("GuiCreDatabBackupStartBackupButton","Start Backup"));
					guiBackupDialog.setBackupZurueckButton(LocationTransform.getInstance().getLangValue("GuiCreDatabBackupBackButton","Zurück"));
					guiBackupDialog.setRestoretext(LocationTransform.getInstance().getLangValueAsHTML("GuiCreDatabBackupRestText",
							"Durch betätigen der Schaltfläche '...' ist es Ihnen möglich den Speicherort \n" +
							"der Sicherungsdatei aus zu wählen. Anschließend können Sie die \nWiederherstellung der Daten durch betätigen der unternen Schaltfläche \nstarten."));
					guiBackupDialog.setRestoreButton(LocationTransform.getInstance().getLangValue("GuiCreDatabBackupRestButton","Restore"));
					guiBackupDialog.setStartRestoreButton(LocationTransform.getInstance().getLangValue("GuiCreDatabBackupStartRestButton","Start Restore"));
					guiBackupDialog.setRestoreZurueckButton(LocationTransform.getInstance().getLangValue("GuiCreDatabBackupBackButton","Zurück"));
					String mOverwriteFiles = "Achtung ! \nAlle relevanten Daten im Verzeichnis ExampleCo werden gelöscht.";
					String mSetBZName = "Bitte wählen Sie zuerst den Speicherort der Backupdatei aus!";
					String mBackupErstellt = "Eine Sicherung der Daten wurde erstellt und gespeichert.";
					String mChooseBackupname = "Bitte wählen Sie zuerst eine Backupdatei aus.";
					// Each message is localized first; the German strings above are only the
					// fallbacks when a key is missing.
					guiBackupDialog.setmsgOverwriteFiles(LocationTransform.getInstance().getLangValue("GuiCreDatabBackupMsgOverwriteFiles",mOverwriteFiles));
					guiBackupDialog.setmsgSetBackupName(LocationTransform.getInstance().getLangValue("GuiCreDatabBackupMsgSetBackupName",mSetBZName));
					guiBackupDialog.setmsgBackupErstellt(LocationTransform.getInstance().getLangValue("GuiCreDatabBackupMsgBackupErstellt",mBackupErstellt));
					guiBackupDialog.setmsgChooseBackupname(LocationTransform.getInstance().getLangValue("GuiCreDatabBackupMsgChooseBackupname",mChooseBackupname));

					guiBackupDialog.setInfoLabel(LocationTransform.getInstance().getLangValueAsHTML("GuiCreDatabBackupInfoText",
							"Bitte betätigen Sie in der linken Navigationsleiste eine Schaltfläche. Durch die \n" +
							"Betätigung einer der Schaltfläche, gelangen Sie in die entsprechende \n" +
							"Funktion dieses Assistenten. Zum Verlassen dieses Dialogs betätigen Sie bitte \n" +
							"die rechte Schaltfläche."));
					guiBackupDialog.setinfo(LocationTransform.getInstance().getLangValue("GuiCreDatabBackupInfoTitel","Information"));
					guiBackupDialog.setattention(LocationTransform.getInstance().getLangValue("GuiCreDatabBackupErrorTitel","Achtung !"));
					guiBackupDialog.setMsgQuestionAzaProperties(LocationTransform.getInstance().getLangValue("GuiCreDatabBackupQuestionAzaProperties",
							"Achtung!\n Möchten Sie die Datei mit den Programmeinstellungen durch \n" +
							"die des Backups ersetzen?"));
					guiBackupDialog.setmsgRestoreFinish(LocationTransform.getInstance().getLangValue("GuiCreDatabBackupInfoRestoreBeendet","Restore beendet !"));
					guiBackupDialog.setMessageBox3Unzip(LocationTransform.getInstance().getLangValue("GuiCreDatabBackupErrorProgramVersions",
					"Restore konnte aufgrund unterschiedlicher Programm-Versionen \n" +
					"nicht durchgeführt werden !"));
					// This dialog implements ChangeFilePathInterface, so the assistant reads and
					// stores its last folder through getFileChooserPath and setFileChooserPath.
					guiBackupDialog.setChoosenPath(this);
					// The assistant is created as modal with this dialog as owner.
					guiBackupDialog.showDialog();
				}
			}		}
	}
	
	/**
	 * (non-Javadoc)
	 * @see interfaces.ChangeFilePathInterface#setFileChooserPath(java.lang.String)
	 */
	public void setFileChooserPath(String path) {
		// A blank path is ignored and a null path throws NullPointerException; the value is set in
		// ProgramProperties but not saved here.
		if (! path.trim().equals("")) {
			ProgramProperties.getInstance().setProperty("BackupPath", path);
		}
	}

	/**
	 * Liefert den Pfad für einen Diralog
	 */
	public String getFileChooserPath() {
		// Falls back to the user's home folder when no backup path was stored yet.
		return ProgramProperties.getInstance().getProperty("BackupPath", System.getProperty("user.home"));
	}
	
	/**
	 * Prüft, ob noch Aktualisierungsscripte auszuführen sind
	 * @return TRUE, wenn noch Aktualisierungsscripte vorhanden sind
	 */
	private boolean checkIfUpdateExist() {
		// Only the folder's existence counts, so an empty update folder still returns true.
		boolean flag = false;
		String pathToScript = System.getProperty("user.dir");
		File updatePath = new File(pathToScript + "/dbscript/update/");
		if (updatePath.exists()) {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Liest alle Scriptnamen, die noch für eine Aktualisierung in Frage kommen
	 * @return Scriptnamen
	 */
	private String[] getUpdateFileNames() {
		/* Pfad zu den Scripten */
		String pathToScript = System.getProperty("user.dir");
		String[] updateFileNames = null;
		if (checkIfUpdateExist()) {
			File updatePath = new File(pathToScript + "/dbscript/update/");
			// File.list returns every entry, subfolders included, and null if the folder cannot be
			// read.
			updateFileNames = updatePath.list();
			/* die Scripte in der Reihenfolge ihrer Namen ausführen */
			if (updateFileNames != null) {
				// The sort is plain string order, so 10_x.sql runs before 2_x.sql; script names
				// need equal-width numbers to run in the intended sequence.
				Arrays.sort(updateFileNames);
			}
		}
		return updateFileNames;
	}
	
	/**
	 * Fragt nach, ob wirklich auf eine bestehend Datenbank der Initialisierungsprozess ausgeführt werden soll
	 * @return TRUE, wenn das Skript gestartet werden darf, sonst FALSE
	 */
	private boolean shouldProceedIfDatabaseExist() {
		// Returns true only when the first button is pressed.
		boolean flag = false;
		String newDbText = LocationTransform.getInstance().getLangValue("OkButton", "OK");
		String cancelText = LocationTransform.getInstance().getLangValue("ChancelButton", "Chancel");
		String message = LocationTransform.getInstance().getLangValue("GuiCreateDatabaseProceedWarningText", "Attention!\n" +
				"It exists already a database for the program DruLo in MySQL;\n" +
				"if you press >Ok<, all data in the database will be deleted.");
		String frameTitel = LocationTransform.getInstance().getLangValue("GuiCreateDatabaseProceedFrameText", "Warning!");

		Object[] buttons = { newDbText, cancelText };
		// With custom buttons the result is the pressed button's index; index 0 equals YES_OPTION,
		// while cancel gives 1 and closing the box gives CLOSED_OPTION, both false.
		int result = JOptionPane.showOptionDialog(null,
				   								message,
				   								frameTitel,
				   								JOptionPane.DEFAULT_OPTION,
				   								JOptionPane.WARNING_MESSAGE,
				   								null,
				   								buttons,
				   								buttons[0]);
		if (result == JOptionPane.YES_OPTION) {
			flag = true;
		}

		return flag;
	}
	
	/**
	 * zeigt einen Dialog, in dem eine Fehlermeldung angezeigt wird
	 * @param e Exceation-Messagetext
	 * @param strMessage Messagetext in der Language-Datei
	 * @param strFrame Title des Dialogs in der Language-Datei
	 */
	private void showErrorPane(Exception e, String strMessage, String strFrame) {
		/* Ausgabetext zum Dialog */
		String applicationMessage = LocationTransform.getInstance().getLangValue(strMessage, "Message Text are Empty.");
		/* Titel des Dialogs */
		String titel = LocationTransform.getInstance().getLangValue(strFrame, "Attention!");
		/* Fehlernachricht auslesen */
		if (String.valueOf(e.getMessage()).indexOf("\n") > 0) {
			JOptionPane.showMessageDialog(	null,
            								applicationMessage + "\n\n" + 
            								e.getMessage().substring(0, e.getMessage().indexOf("\n")) + "\n\n",
            								titel,
            								JOptionPane.ERROR_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(	null,
											applicationMessage + "\n\n" + 
											e.getMessage() + "\n\n",
											titel,
											JOptionPane.ERROR_MESSAGE);
		}
	}	
	
	/**
	 * Frame-Listener
	 */
	private class SubWindowStatesDatabase extends WindowAdapter {
		/**
		 * Listener für das Schließen eines Frames
		 */
		@Override
		public void windowClosed(WindowEvent evt) {
			// Only closings of the account dialog are handled; other windows registered with this
			// listener are ignored.
			if (evt.getSource() instanceof GuiGetRootUser) {
				// setEnabled and requestFocus act on the enclosing dialog, giving it back input
				// and focus once the account dialog is gone.
				setEnabled(true);
				requestFocus();
				// A null account leaves the previous userAccount and button states as they were.
				if (((GuiGetRootUser)evt.getSource()).getUserAccount() != null) {
					UserAccount account = ((GuiGetRootUser)evt.getSource()).getUserAccount();
					// Both branches store the new account and enable init and backup; an equal
					// account changes nothing.
					if (userAccount == null) {
						userAccount = account;
						startInitDatabaseButton.setEnabled(true);
						backupButton.setEnabled(true);
					} else if (! userAccount.equals(account)) {
						userAccount = account;
						startInitDatabaseButton.setEnabled(true);
						backupButton.setEnabled(true);
					}
				}
				// Clearing both flags ends whichever busy-wait loop in the startup checks is
				// waiting for this dialog.
				utf8UpdateFlag = false;
				isDbInit = false;
			}
		}
	}
	
	/**
	 * Liefert den aktuellen Frame-Listener
	 * @return Frame-Listener
	 */
	public SubWindowStatesDatabase getWinListen() {
		// Every account dialog opened from this class registers this listener, so the chosen
		// account always flows through windowClosed.
		return winListen;
	}
	
	/**
	 * Gibt einen Dialog aus
	 * @param messageText
	 * @param messageTitle
	 * @param messageType
	 */
	private void showMessage(String messageText, String messageTitle, int messageType) {
		/* Ausgabetext zum Dialog */
		String applicationMessage = LocationTransform.getInstance().getLangValue(messageText, "Message text are empty.");
		/* Titel des Dialogs */
		String titel = LocationTransform.getInstance().getLangValue(messageTitle, "Attention!");
		// Both keys are looked up in the language file, with English fallbacks for the text and
		// the title.
		JOptionPane.showMessageDialog(null, applicationMessage, titel, messageType);
	}
	
	/**
	 * Hinweis auf eine Datenbankinitialisierung
	 */
	public void checkIfDatabaseInit() {
		// This dialog is passed as the error callback, so ChangeDatabase failures arrive in the
		// fire* methods.
		ChangeDatabase db = new ChangeDatabase(this);
		// The schema is checked with the fixed application account; only when that check fails is
		// the admin account needed.
		if (! db.isDatabaseInit("exampledbuser", "DB_PASSWORD", "drulo")) {
			isDbInit = true;
			GregorianCalendar gcal = new GregorianCalendar();
			showMessage("GuiMessageInitDb1", "GuiFrameInitDb1", JOptionPane.INFORMATION_MESSAGE);
			GuiGetRootUser guiDbUser = new GuiGetRootUser(this,true,userAccount);
			guiDbUser.addWindowListener(getWinListen());
			// start comes from gcal, which was created before the message box, so the 20-second
			// window also counts time spent reading it; the loop spins until the listener clears
			// isDbInit or 20000 ms pass.
			long start = gcal.getTimeInMillis();
			while (isDbInit) {
				GregorianCalendar gcal2 = new GregorianCalendar();
				long end = gcal2.getTimeInMillis();
				if (end - start > 20000) {
					isDbInit = false;
				}			
			}
			if (userAccount != null) {
				// Closing only when both fields are blank means an account with just one blank
				// field still proceeds to initialization.
				if (userAccount.getDatabaseUser().trim().equals("") && userAccount.getDatabaseUserPassword().trim().equals("")) {
					showMessage("GuiMessageInitDb2", "GuiFrameInitDb2", JOptionPane.ERROR_MESSAGE);
					this.dispose();
				} else {
					// A synthetic event from the start button reuses the initialization thread;
					// userAccount is non-null here, so that branch runs.
					this.actionPerformed(new ActionEvent(startInitDatabaseButton, 0, ""));
					// The UTF-8 flag is set as soon as the init thread starts, since fresh scripts
					// need no later charset conversion; it is not saved here.
					ProgramProperties.getInstance().setProperty("Utf8DatabaseInitalization", "true");
				}
			} else {
				// Without an account the dialog closes, leaving the database uninitialized.
				showMessage("GuiMessageInitDb2", "GuiFrameInitDb2", JOptionPane.ERROR_MESSAGE);
				this.dispose();
			}
		} else {
			// Only an already initialized database goes on to the charset check.
			checkUtf8ConformableDatabase();
		}
	}
	
	/**
	 * Überprüft, ob eine Datenbank UTF-8 konform ist
	 */
	private void checkUtf8ConformableDatabase() {
		// The whole check is skipped once the property holds the text true, which
		// fireChangeDbCompleted stores after a finished conversion.
		if (! ProgramProperties.getInstance().getProperty("Utf8DatabaseInitalization", "").equals("true")) {
			utf8UpdateFlag = true;
			GregorianCalendar gcal = new GregorianCalendar();
			showMessage("GuiMessageUtf8Change1", "GuiFrameUtf8Change1", JOptionPane.INFORMATION_MESSAGE);
			GuiGetRootUser guiDbUser = new GuiGetRootUser(this,true,userAccount);
			guiDbUser.addWindowListener(getWinListen());
			// As in checkIfDatabaseInit, the wait ends when the listener clears the flag or 20
			// seconds after gcal was created.
			long start = gcal.getTimeInMillis();
			while (utf8UpdateFlag) {
				GregorianCalendar gcal2 = new GregorianCalendar();
				long end = gcal2.getTimeInMillis();
				if (end - start > 20000) {
					utf8UpdateFlag = false;
				}			
			}
			// Without a usable admin account the conversion cannot run, and the whole program
			// exits instead of just closing the dialog.
			if (userAccount == null) {
				showMessage("GuiMessageUtf8Change2", "GuiFrameUtf8Change2", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			} else if (userAccount.getDatabaseUser().trim().equals("") || userAccount.getDatabaseUserPassword().trim().equals("")) {
				showMessage("GuiMessageUtf8Change2", "GuiFrameUtf8Change2", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}
			// If no server path is stored, the folder chooser is opened through a synthetic event,
			// which reuses the dbServerButton branch that saves the path.
			if(ProgramProperties.getInstance().getProperty("MySQLServerPath", "").equals("")){
			   showMessage("GuiMessageUtf8Change3", "GuiFrameUtf8Change3", JOptionPane.INFORMATION_MESSAGE);
			   this.actionPerformed(new ActionEvent(dbServerButton, 0, "", 0));
			}
			String mySqlServerPath = ProgramProperties.getInstance().getProperty("MySQLServerPath", "");
			// The path is read again because the chooser may have been cancelled, leaving it
			// empty.
			if (mySqlServerPath.equals("")) {
				showMessage("GuiMessageUtf8Change4", "GuiFrameUtf8Change4", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}

			ChangeDatabase db = new ChangeDatabase(this);
			// The charset is read with the admin account before the connection settings are handed
			// to ChangeDatabase.
			String databaseCharset = db.getSchemataCharset(userAccount.getDatabaseUser(), userAccount.getDatabaseUserPassword(), "drulo");
			db.setMySqlServerPath(mySqlServerPath);
			db.setDatabaseSchema("drulo");
			db.setDatabaseUser(userAccount.getDatabaseUser());
			db.setDatabaseUserPassword(userAccount.getDatabaseUserPassword());
			// Only a schema reported as latin1 is converted; any other charset counts as already
			// done and goes straight to completion.
			if (databaseCharset.trim().equals("latin1")) {
	    		String message1 = LocationTransform.getInstance().getLangValue("GuiMessageUtf8Change5", "Db-Aktualisierung wird durchgeführt!");
	        	// An earlier progress bar is stopped before being replaced, so at most one is
	        	// kept.
	        	if (processBar == null) {
	        		processBar = new ProcessingBar(message1);
	        		processBar.start();
	    		} else {
	    			processBar.stopProcessingBar();
	    			processBar = new ProcessingBar(message1);
	    			processBar.start();
	    		}
	        	// The dialog stays disabled until fireChangeDbCompleted enables it again;
	        	// db.start() begins the conversion, whose result and errors arrive through the
	        	// fire* callbacks.
	        	this.setEnabled(false);
				db.start();
			} else {
				fireChangeDbCompleted(true);
			}
		}
	}

	/**
	 * (non-Javadoc)
	 * @see Model.Utilitie.ChangeDb.ChangeDbErrorInterface#fireInterruptedException(java.lang.InterruptedException)
	 */
	@Override
	public void fireInterruptedException(InterruptedException e) {
		// Any conversion error ends the whole program after the user has read the message.
		this.showErrorPane(e, "GuiMessageUtf8InterExceptMess", "GuiMessageUtf8InterExceptFrame");
		System.exit(0);
	}

	/**
	 * (non-Javadoc)
	 * @see Model.Utilitie.ChangeDb.ChangeDbErrorInterface#fireIOException(java.io.IOException)
	 */
	@Override
	public void fireIOException(IOException e) {
		// Same handling as the other fire* callbacks: show the localized error, then exit.
		this.showErrorPane(e, "GuiMessageUtf8IOExceptMess", "GuiMessageUtf8IOExceptFrame");
		System.exit(0);
	}

	/**
	 * (non-Javadoc)
	 * @see Model.Utilitie.ChangeDb.ChangeDbErrorInterface#fireConnectionSettingsException(java.lang.Exception)
	 */
	@Override
	public void fireConnectionSettingsException(Exception e) {
		// Called for faulty connection settings; the program exits after showing the message.
		this.showErrorPane(e, "GuiMessageUtf8SettExceptMess", "GuiMessageUtf8SettExceptFrame");
		System.exit(0);
	}

	/**
	 * (non-Javadoc)
	 * @see Model.Utilitie.ChangeDb.ChangeDbErrorInterface#fireSQLException(java.sql.SQLException)
	 */
	@Override
	public void fireSQLException(SQLException e) {
		// A failing SQL statement during conversion also ends the program.
		this.showErrorPane(e, "GuiMessageUtf8SqlExceptMess", "GuiMessageUtf8SqlExceptFrame");
		System.exit(0);
	}

	/**
	 * (non-Javadoc)
	 * @see Model.Utilitie.ChangeDb.ChangeDbErrorInterface#fireClassNotFoundException(java.lang.ClassNotFoundException)
	 */
	@Override
	public void fireClassNotFoundException(ClassNotFoundException e) {
		// A missing database driver class ends the program after the message.
		this.showErrorPane(e, "GuiMessageUtf8ClassExceptMess", "GuiMessageUtf8ClassExceptFrame");
		System.exit(0);
	}

	/**
	 * (non-Javadoc)
	 * @see Model.Utilitie.ChangeDb.ChangeDbErrorInterface#fireChangeDbCompleted(boolean)
	 */
	@Override
	public void fireChangeDbCompleted(boolean completed) {
		// Runs for both outcomes, so the progress bar stops even when the conversion failed.
		if (processBar != null) {
			processBar.stopProcessingBar();
    	}
		this.setEnabled(true);
		if (completed) {
			// Storing and saving the flag keeps checkUtf8ConformableDatabase from asking again on
			// the next start; a save failure is only logged.
			ProgramProperties.getInstance().setProperty("Utf8DatabaseInitalization", "true");
			try {
				ProgramProperties.getInstance().saveProperties();
			} catch (IOException e) {
				ProgramProperties.getInstance().loggException("GuiCreateDatabase Utf8DatabaseInitalization Methode", e);
			}
			showMessage("GuiMessageUtf8Change6", "GuiFrameUtf8Change6", JOptionPane.INFORMATION_MESSAGE);
			this.dispose();
		} else {
			// An incomplete conversion exits the program rather than leaving the dialog open.
			showMessage("GuiMessageUtf8Change7", "GuiFrameUtf8Change7", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
	}
	
}
