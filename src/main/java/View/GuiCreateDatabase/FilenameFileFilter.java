package View.GuiCreateDatabase;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Dateifilter für einen JFileChooser, der nur Verzeichnisse und die gesuchte Datei zeigt.
 * Wo die Programme des Systems keine Endung .exe haben, wird die Datei auch ohne diese Endung gezeigt.
 */
public class FilenameFileFilter extends FileFilter {

	/**
	 * Name der gesuchten Datei
	 */
	private String fileName;
	/**
	 * Beschreibung des Filters
	 */
	private String description;

	/**
	 * Konstruktor
	 * @param fileName Name der gesuchten Datei, z.B. mysqldump.exe
	 * @param description Beschreibung des Filters
	 */
	public FilenameFileFilter(String fileName, String description) {
		this.fileName = fileName;
		this.description = description;
	}

	/**
	 * Zeigt Verzeichnisse und die gesuchte Datei, mit oder ohne Endung .exe
	 * @param f Datei
	 * @return TRUE, wenn die Datei gezeigt wird
	 */
	@Override
	public boolean accept(File f) {
		return f.isDirectory() || f.getName().equalsIgnoreCase(fileName) || (f.getName() + ".exe").equalsIgnoreCase(fileName);
	}

	/**
	 * Liefert die Beschreibung des Filters
	 * @return Beschreibung
	 */
	@Override
	public String getDescription() {
		return description;
	}
}
