package View.GuiCreateDatabase;

/**
 * Ein Datenbankbenutzer mit seinem Passwort
 */
public class UserAccount {

	/**
	 * Name des Datenbankbenutzers
	 */
	private String databaseUser;
	/**
	 * Passwort des Datenbankbenutzers
	 */
	private String databaseUserPassword;

	/**
	 * Konstruktor
	 * @param databaseUser Name des Datenbankbenutzers
	 * @param databaseUserPassword Passwort des Datenbankbenutzers
	 */
	public UserAccount(String databaseUser, String databaseUserPassword) {
		this.databaseUser = databaseUser;
		this.databaseUserPassword = databaseUserPassword;
	}

	/**
	 * Liefert den Namen des Datenbankbenutzers
	 * @return Name
	 */
	public String getDatabaseUser() {
		return databaseUser;
	}

	/**
	 * Liefert das Passwort des Datenbankbenutzers
	 * @return Passwort
	 */
	public String getDatabaseUserPassword() {
		return databaseUserPassword;
	}

	/**
	 * Vergleicht Name und Passwort zweier Datenbankbenutzer
	 * @return TRUE, wenn beide gleich sind
	 */
	@Override
	public boolean equals(Object obj) {
		if (! (obj instanceof UserAccount)) {
			return false;
		}
		UserAccount account = (UserAccount) obj;
		return databaseUser.equals(account.databaseUser) && databaseUserPassword.equals(account.databaseUserPassword);
	}
}
