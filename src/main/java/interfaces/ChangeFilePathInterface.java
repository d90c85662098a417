package interfaces;

/**
 * Merkt sich das zuletzt gewählte Verzeichnis eines Dateidialogs
 */
public interface ChangeFilePathInterface {

	/**
	 * Speichert das gewählte Verzeichnis
	 * @param path Verzeichnis
	 */
	public void setFileChooserPath(String path);

	/**
	 * Liefert das Verzeichnis, in dem ein Dateidialog öffnet
	 * @return Verzeichnis
	 */
	public String getFileChooserPath();
}
