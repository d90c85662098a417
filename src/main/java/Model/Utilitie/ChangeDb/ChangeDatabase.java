package Model.Utilitie.ChangeDb;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Prüft die Datenbank und stellt ein Schema mit den MySQL-Programmen (mysqldump, mysql) von latin1 auf UTF-8 um
 */
public class ChangeDatabase extends Thread {

	/**
	 * Adresse des MySQL-Servers auf diesem Rechner
	 */
	public final static String URL = "jdbc:mysql://localhost:3306/";

	/**
	 * Empfänger der Rückmeldungen
	 */
	private ChangeDbErrorInterface errorInterface;
	/**
	 * Verzeichnis der MySQL-Programme
	 */
	private String mySqlServerPath;
	/**
	 * das umzustellende Schema
	 */
	private String databaseSchema;
	/**
	 * Datenbankbenutzer (root)
	 */
	private String databaseUser;
	/**
	 * Passwort des Datenbankbenutzers
	 */
	private String databaseUserPassword;

	/**
	 * Konstruktor
	 * @param errorInterface Empfänger der Rückmeldungen
	 */
	public ChangeDatabase(ChangeDbErrorInterface errorInterface) {
		this.errorInterface = errorInterface;
	}

	/**
	 * Öffnet eine Verbindung zu einem Schema des MySQL-Servers
	 * @param user Datenbankbenutzer
	 * @param password Passwort
	 * @param schema Schema
	 * @return Verbindung
	 * @throws SQLException
	 * @throws ClassNotFoundException wenn der Datenbanktreiber fehlt
	 */
	public static Connection getConnection(String user, String password, String schema) throws SQLException, ClassNotFoundException {
		// Loads the MySQL driver by name. If it is missing from the classpath, this throws
		// ClassNotFoundException, which callers report apart from SQL errors.
		Class.forName("com.mysql.cj.jdbc.Driver");
		return DriverManager.getConnection(URL + schema, user, password);
	}

	/**
	 * Startet ein MySQL-Programm für den Server auf diesem Rechner und wartet auf sein Ende;
	 * seine Ausgaben erscheinen auf System.out
	 * @param serverPath Verzeichnis der MySQL-Programme
	 * @param program mysqldump oder mysql
	 * @param user Datenbankbenutzer
	 * @param password Passwort
	 * @param args weitere Argumente
	 * @param input Datei für die Eingabe oder null
	 * @return TRUE, wenn das Programm ohne Fehler endete
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static boolean runClient(String serverPath, String program, String user, String password, String[] args, File input) throws IOException, InterruptedException {
		List<String> command = new ArrayList<String>();
		// The program is taken from serverPath, not looked up on the PATH. The program argument is
		// the bare name, e.g. "mysqldump".
		command.add(new File(serverPath, program).getPath());
		command.add("--host=127.0.0.1");
		command.add("--port=3306");
		command.add("--user=" + user);
		command.add("--password=" + password);
		// Client and server exchange text as utf8, so a dump is written and read back in the same
		// character set.
		command.add("--default-character-set=utf8");
		command.addAll(Arrays.asList(args));
		ProcessBuilder builder = new ProcessBuilder(command);
		// Standard error is merged into standard output so that the single read loop below drains
		// both streams.
		builder.redirectErrorStream(true);
		// mysql reads a dump as its standard input. mysqldump writes to --result-file and is
		// passed null here.
		if (input != null) {
			builder.redirectInput(input);
		}
		Process process = builder.start();
		InputStream in = process.getInputStream();
		byte[] buffer = new byte[1024];
		int len;
		// Reads until end of stream. The output must be drained before waitFor, because a program
		// whose output pipe fills up would block and never end.
		while ((len = in.read(buffer)) > 0) {
			System.out.write(buffer, 0, len);
		}
		System.out.flush();
		// Only exit code 0 counts as success.
		return process.waitFor() == 0;
	}

	/**
	 * Prüft, ob der Benutzer das Schema öffnen kann und es die Tabellen des Programms enthält
	 * @param user Datenbankbenutzer
	 * @param password Passwort
	 * @param schema Schema
	 * @return TRUE, wenn die Datenbank eingerichtet ist
	 */
	public boolean isDatabaseInit(String user, String password, String schema) {
		boolean init = false;
		try {
			Connection con = getConnection(user, password, schema);
			try {
				// The schema counts as set up only when the table messung exists. If the
				// connection fails, the result is false.
				init = con.createStatement().executeQuery("SHOW TABLES LIKE 'messung'").next();
			} finally {
				con.close();
			}
		} catch (Exception e) {
			/* keine Verbindung: die Datenbank ist nicht eingerichtet */
		}
		return init;
	}

	/**
	 * Liefert den Standardzeichensatz eines Schemas
	 * @param user Datenbankbenutzer
	 * @param password Passwort
	 * @param schema Schema
	 * @return Zeichensatz, z.B. latin1
	 */
	public String getSchemataCharset(String user, String password, String schema) {
		// Stays empty when the schema does not exist or the query fails. Errors go to
		// errorInterface, not to the caller.
		String charset = "";
		try {
			Connection con = getConnection(user, password, "information_schema");
			try {
				ResultSet rs = con.createStatement().executeQuery("SELECT DEFAULT_CHARACTER_SET_NAME FROM SCHEMATA WHERE SCHEMA_NAME = '" + schema + "'");
				if (rs.next()) {
					charset = rs.getString(1);
				}
			} finally {
				con.close();
			}
		} catch (SQLException e) {
			errorInterface.fireSQLException(e);
		} catch (ClassNotFoundException e) {
			errorInterface.fireClassNotFoundException(e);
		}
		return charset;
	}

	/**
	 * Stellt das Schema auf UTF-8 um: mysqldump sichert es, die latin1-Angaben der Sicherung werden utf8,
	 * der Zeichensatz des Schemas wird geändert und mysql spielt die Sicherung wieder ein
	 */
	@Override
	public void run() {
		// All four settings must be set before start(). If one is missing, this is reported and
		// the thread ends without touching the database.
		if (mySqlServerPath == null || databaseSchema == null || databaseUser == null || databaseUserPassword == null) {
			errorInterface.fireConnectionSettingsException(new Exception("Die Verbindungseinstellungen fehlen."));
			return;
		}
		try {
			// The dump goes to a temporary file, and the finally below deletes it in every case.
			File dump = File.createTempFile("drulo", ".sql");
			boolean completed;
			try {
				completed = runClient(mySqlServerPath, "mysqldump", databaseUser, databaseUserPassword,
						new String[] {"--result-file=" + dump.getPath(), databaseSchema}, null);
				if (completed) {
					String text = new String(Files.readAllBytes(dump.toPath()), "UTF-8");
					// Example: "CHARSET=latin1 COLLATE=latin1_german1_ci" becomes "CHARSET=utf8".
					// Collations are removed first so that none still names latin1 once the
					// charset changes.
					text = text.replaceAll(" COLLATE[= ]latin1_\\w+", "").replaceAll("(CHARSET[= ]|CHARACTER SET )latin1", "$1utf8");
					Files.write(dump.toPath(), text.getBytes("UTF-8"));
					Connection con = getConnection(databaseUser, databaseUserPassword, databaseSchema);
					try {
						// The schema default changes before the reload, so tables the dump creates
						// without an explicit charset get utf8.
						con.createStatement().execute("ALTER DATABASE `" + databaseSchema + "` CHARACTER SET utf8 COLLATE utf8_general_ci");
					} finally {
						con.close();
					}
					// From here on, completed reflects only the mysql run. This point is reached
					// only after mysqldump succeeded.
					completed = runClient(mySqlServerPath, "mysql", databaseUser, databaseUserPassword, new String[] {databaseSchema}, dump);
				}
			} finally {
				/* der Abzug enthält die ganze Datenbank: auch nach einem Fehler löschen */
				dump.delete();
			}
			// Reached only without an exception. False means one of the client programs ended with
			// a nonzero code.
			errorInterface.fireChangeDbCompleted(completed);
		} catch (IOException e) {
			errorInterface.fireIOException(e);
		} catch (InterruptedException e) {
			errorInterface.fireInterruptedException(e);
		} catch (SQLException e) {
			errorInterface.fireSQLException(e);
		} catch (ClassNotFoundException e) {
			errorInterface.fireClassNotFoundException(e);
		}
	}

	/**
	 * Setzt das Verzeichnis der MySQL-Programme
	 * @param mySqlServerPath Verzeichnis
	 */
	public void setMySqlServerPath(String mySqlServerPath) {
		this.mySqlServerPath = mySqlServerPath;
	}

	/**
	 * Setzt das umzustellende Schema
	 * @param databaseSchema Schema
	 */
	public void setDatabaseSchema(String databaseSchema) {
		this.databaseSchema = databaseSchema;
	}

	/**
	 * Setzt den Datenbankbenutzer
	 * @param databaseUser Datenbankbenutzer
	 */
	public void setDatabaseUser(String databaseUser) {
		this.databaseUser = databaseUser;
	}

	/**
	 * Setzt das Passwort des Datenbankbenutzers
	 * @param databaseUserPassword Passwort
	 */
	public void setDatabaseUserPassword(String databaseUserPassword) {
		this.databaseUserPassword = databaseUserPassword;
	}
}
