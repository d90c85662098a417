package View.GuiCreateDatabase;

/**
 * Rückmeldung an den Aufrufer des Datenbankdialogs, wenn eine Datenbankinitialisierung beendet ist
 */
public interface DatabaseReinitializedIf {

	/**
	 * wird aufgerufen, wenn die Datenbankinitialisierung beendet ist
	 * @param source Auslöser der Meldung
	 */
	public void databaseReinitalisationFinished(Object source);
}
