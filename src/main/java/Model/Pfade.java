package Model;

/**
 * Die Pfade für die Sicherung und Wiederherstellung der Datenbank
 */
public class Pfade {

	/**
	 * die einzige Instanz
	 */
	private static Pfade instance = null;
	/**
	 * Verzeichnis der MySQL-Programme (mysqldump, mysql)
	 */
	private String sqlServerPfad;
	/**
	 * Pfad zum Script createDb.sql
	 */
	private String dbScriptPfad;
	/**
	 * Pfad zur Datei Backup.sql
	 */
	private String backupPfad;
	/**
	 * das zu sichernde Verzeichnis
	 */
	private String backupVerzeichniss;

	/**
	 * Privater Konstruktor
	 */
	private Pfade() {
	}

	/**
	 * Liefert die Instanz der Pfade
	 * @return Pfade
	 */
	public static synchronized Pfade getInstance() {
		if (instance == null) {
			instance = new Pfade();
		}
		return instance;
	}

	/**
	 * Liefert das Verzeichnis der MySQL-Programme
	 * @return Verzeichnis
	 */
	public String getsqlServerPfad() {
		return sqlServerPfad;
	}

	/**
	 * Setzt das Verzeichnis der MySQL-Programme
	 * @param sqlServerPfad Verzeichnis
	 */
	public void setsqlServerPfad(String sqlServerPfad) {
		this.sqlServerPfad = sqlServerPfad;
	}

	/**
	 * Liefert den Pfad zum Script createDb.sql
	 * @return Pfad
	 */
	public String getdbScriptPfad() {
		return dbScriptPfad;
	}

	/**
	 * Setzt den Pfad zum Script createDb.sql
	 * @param dbScriptPfad Pfad
	 */
	public void setdbScriptPfad(String dbScriptPfad) {
		this.dbScriptPfad = dbScriptPfad;
	}

	/**
	 * Liefert den Pfad zur Datei Backup.sql
	 * @return Pfad
	 */
	public String getbackupPfad() {
		return backupPfad;
	}

	/**
	 * Setzt den Pfad zur Datei Backup.sql
	 * @param backupPfad Pfad
	 */
	public void setbackupPfad(String backupPfad) {
		this.backupPfad = backupPfad;
	}

	/**
	 * Liefert das zu sichernde Verzeichnis
	 * @return Verzeichnis
	 */
	public String getbackupVerzeichniss() {
		return backupVerzeichniss;
	}

	/**
	 * Setzt das zu sichernde Verzeichnis
	 * @param backupVerzeichniss Verzeichnis
	 */
	public void setbackupVerzeichniss(String backupVerzeichniss) {
		this.backupVerzeichniss = backupVerzeichniss;
	}
}
