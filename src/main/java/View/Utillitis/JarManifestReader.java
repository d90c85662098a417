package View.Utillitis;

import Model.Properties.ProgramProperties;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Zeigt die Hauptattribute des Manifests der Jar-Datei, aus der das Programm laeuft.
 */
public class JarManifestReader extends JPanel implements ActionListener {

	/**
	 * der Dialog, in dem das Panel steht
	 */
	private JDialog owner;
	/**
	 * Schliesst den Dialog
	 */
	private JButton okButton;

	/**
	 * Konstruktor
	 *
	 * @param owner der Dialog, in dem das Panel steht
	 */
	public JarManifestReader(JDialog owner) {
		super(new BorderLayout());
		this.owner = owner;
		JTextArea text = new JTextArea(readManifest());
		text.setEditable(false);
		add(text, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		okButton = new JButton("OK");
		okButton.addActionListener(this);
		buttonPanel.add(okButton);
		add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * Liest die Hauptattribute des Manifests, je eine Zeile
	 *
	 * @return Text der Attribute
	 */
	private String readManifest() {
		File jar = new File(URI.create(JarManifestReader.class.getProtectionDomain().getCodeSource().getLocation().toString()));
		if (! jar.isFile()) {
			return "Kein Manifest: das Programm laeuft nicht aus einer Jar-Datei.";
		}
		StringBuffer text = new StringBuffer();
		try {
			JarFile jarFile = new JarFile(jar);
			try {
				Manifest manifest = jarFile.getManifest();
				if (manifest == null) {
					return "Kein Manifest in " + jar.getName();
				}
				Iterator<Map.Entry<Object, Object>> it = manifest.getMainAttributes().entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<Object, Object> entry = it.next();
					text.append(entry.getKey() + ": " + entry.getValue() + "\n");
				}
			} finally {
				jarFile.close();
			}
		} catch (IOException e) {
			ProgramProperties.getInstance().loggException("JarManifestReader readManifest Methode", e);
			text.append(e.getMessage());
		}
		return text.toString();
	}

	/**
	 * wird das Event fuer den Button ausgefuehrt
	 *
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			owner.dispose();
		}
	}
}
