package Model.Utilitie.ChangeDb;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Rückmeldungen der UTF-8-Umstellung der Datenbank (ChangeDatabase)
 */
public interface ChangeDbErrorInterface {

	/**
	 * Die Umstellung wurde unterbrochen
	 * @param e Fehler
	 */
	public void fireInterruptedException(InterruptedException e);

	/**
	 * Fehler beim Lesen, Schreiben oder Starten der MySQL-Programme
	 * @param e Fehler
	 */
	public void fireIOException(IOException e);

	/**
	 * Die Verbindungseinstellungen fehlen
	 * @param e Fehler
	 */
	public void fireConnectionSettingsException(Exception e);

	/**
	 * Fehler der Datenbank
	 * @param e Fehler
	 */
	public void fireSQLException(SQLException e);

	/**
	 * Der Datenbanktreiber wurde nicht gefunden
	 * @param e Fehler
	 */
	public void fireClassNotFoundException(ClassNotFoundException e);

	/**
	 * Die Umstellung ist beendet
	 * @param completed TRUE, wenn sie gelungen ist
	 */
	public void fireChangeDbCompleted(boolean completed);
}
