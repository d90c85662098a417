/*
 * Builds a fixed-size about dialog that shows the program version and contact details read from a
 * classpath properties resource. The constructor stores the owner frame and calls jbInit, which
 * picks fonts, loads the properties once into adressProperties, and creates the labels. It then
 * lays them out as a two-column grid above an OK button. Every value label is filled through
 * getAdressField, so a missing or unreadable resource leaves those labels empty instead of
 * failing. Double-clicking the version caption opens a modal manifest viewer, and clicking the
 * blue internet label passes its text to openBrowser.
 */
package View.GuiInfoPanel;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import View.Utillitis.JarManifestReader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

/**
 * The dialog is its own ActionListener, so the OK button's clicks arrive in actionPerformed below.
 */
public class GuiProgrammInfoPanel extends JDialog implements ActionListener {

	// Beschreibung der anzuzeigenden Felder
	private JLabel programmVersiondis;
	private JLabel programmVersionval;
	private JLabel firmadis;
	private JLabel contact;
	private JLabel contact2;
	private JLabel adressLine1;
	private JLabel adressLine2;
	private JLabel adressLine3;
	private JLabel contactLine1;
	private JLabel contactLine2;
	private JButton okButton;
	/**
	 * The centering in jbInit uses sizex and sizey, but the pack() call that follows replaces this
	 * size with the components' preferred sizes.
	 */
	private int sizex = 340;
	private int sizey = 270;
	/**
	 * Stays null after a failed load; getAdressField checks for that and returns its default.
	 */
	private Properties adressProperties;
	/**
	 * Kept because inside the anonymous MouseAdapter the dialog is not reachable as this, so
	 * getOwnerDialog supplies the parent for the manifest dialog.
	 */
	private Frame owner;

	/**
	 *  Pfad zur Adressdatei
	 */
	public final static String COMPANY_ADRESS_FILE = "View/GuiInfoPanel/CompanyAdress.properties";

	/**
	 * Programmversion
	 */
	public final static String PROGRAMM_VERSION = "3.0.4.52";

	/**
	 * Konstruktor
	 *
	 * @param owner
	 * @param title
	 * @param modal
	 */
	public GuiProgrammInfoPanel(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		try {
			this.owner = owner;
			// Any exception from building the components is only logged, so the dialog can still
			// be shown with whatever was created before the failure.
			jbInit();
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiProgrammInfoPanel GuiProgrammInfoPanel Methode", e);
		}
	}

	/**
	 * Die Elemente werden in die Tabelle mit entsprechender Groesse und Einstellungen gespeichert
	 *
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		GridBagConstraints gridBagConstraints;                    // Gitter
		// The look and feel may define no "Label.font", so the code falls back to Arial. In both
		// cases the size is fixed at 13 points.
		Font font = UIManager.getFont("Label.font");

		// Font fuer Labeltext vergroessern
		Font titleFont = null;
		Font valueFont = null;

		/**
		 * Macht die Font Schrift fett
		 */
		if (font != null) {
			titleFont = new Font(font.getFontName(), Font.BOLD, 13);
			valueFont = new Font(font.getFontName(), Font.PLAIN, 13);
		} else {
			titleFont = new Font("Arial", Font.BOLD, 13);
			valueFont = new Font("Arial", Font.PLAIN, 13);
		}

		/**
		 * Laedt die Adress Properties
		 */
		loadAdressProperties();
		/**
		 * Layout Einstellungen
		 */
		this.setLayout(new BorderLayout());
		// Attribute initialisieren
		JPanel innerPanel = new JPanel(new GridBagLayout());
		// Rand um die Informationen
		innerPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		// Programmversiondis = Programmversion anzeigen
		programmVersiondis = new JLabel("Programmversion: ");
		// The German text passed to the constructor is only a placeholder; the localized text for
		// the key replaces it at once.
		String programmVersionKey = LocationTransform.getInstance().getLangKey("GuiProgrammInfoPanelVersion");
		programmVersiondis.setText(programmVersionKey);
		programmVersiondis.setFont(titleFont);
		/**
		 * Fuegt der Komponente programmVersiondis den Mouselistener hinzu
		 */
		programmVersiondis.addMouseListener(new MouseAdapter() {
			/**
			 * Mauskontrolle. Oeffnet bei Doppelklick die Manifest-Anzeige
			 * @param evt MouseEvent
			 */
			public void mouseClicked(MouseEvent evt) {
				super.mouseClicked(evt);
				if (evt.getSource() == programmVersiondis) {
					// Single clicks are ignored; only a double click on the caption opens the
					// manifest viewer.
					if (evt.getClickCount() == 2) {
						JDialog dialog = new JDialog(getOwnerDialog(), true);
						dialog.getContentPane().add(new JarManifestReader(dialog));
						dialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
						dialog.pack();
						// The first pack measures the content; the width is raised to at least 300
						// and applied by the second pack. For example, a packed width of 250
						// becomes 300 with the packed height kept.
						int dialogSizeWitdh = dialog.getWidth();
						if (dialogSizeWitdh < 300) {
							dialogSizeWitdh = 300;
						}
						int dialogSizeHeight = dialog.getHeight();
						dialog.setPreferredSize(new Dimension(dialogSizeWitdh, dialogSizeHeight));
						dialog.pack();
						// Dialog in die mitte setzen
						dialog.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width / 2) - (dialogSizeWitdh / 2), (Toolkit.getDefaultToolkit().getScreenSize().height / 2) - (dialogSizeHeight / 2));
						// Dialog visible setzen
						dialog.setVisible(true);
					}
				}
			}
		});
		// programmVersionval = aktuelle Version der Software
		programmVersionval = new JLabel(PROGRAMM_VERSION);
		programmVersionval.setFont(valueFont);
		// Firmadis = Firmenname
		firmadis = new JLabel("Firma: ");
		String firmadisKey = LocationTransform.getInstance().getLangKey("GuiProgrammInfoPanelCompany");
		firmadis.setText(firmadisKey);
		firmadis.setFont(titleFont);
		// FirmaLine1 = Firmenname
		String tmp = getAdressField("GuiProgrammInfoPanelCompany", "");
		adressLine1 = new JLabel(tmp);
		adressLine1.setFont(valueFont);
		// FirmaLine2 = Firmenstrasse und Hausnummer
		tmp = getAdressField("GuiProgrammInfoPanelStreet", "");
		adressLine2 = new JLabel(tmp);
		adressLine2.setFont(valueFont);
		// FirmaLine3 = PLZ Firmensitz
		tmp = getAdressField("GuiProgrammInfoPanelZipCode", "");
		// The zip code and place always get a space between them, so with both keys missing the
		// label holds a single space.
		tmp += " ";
		tmp += getAdressField("GuiProgrammInfoPanelPlace", "");
		adressLine3 = new JLabel(tmp);
		adressLine3.setFont(valueFont);
		// contact = Telefon
		contact = new JLabel("Telefon: ");
		String contactKey = LocationTransform.getInstance().getLangKey("GuiProgrammInfoPanelPhone");
		contact.setText(contactKey);
		contact.setFont(titleFont);
		// contactLine1 = Telefonnummer
		tmp = getAdressField("GuiProgrammInfoPanelPhone", "");
		contactLine1 = new JLabel(tmp);
		contactLine1.setFont(valueFont);
		// contact 2 = Internet
		contact2 = new JLabel("Internet: ");
		contact2.setFont(titleFont);
		// ContactLine2 = Internetadresse
		tmp = getAdressField("GuiProgrammInfoPanelInternet", "");
		contactLine2 = new JLabel(tmp);
		contactLine2.setFont(valueFont);
		// Text blau einfaerben
		contactLine2.setForeground(Color.BLUE);
		/**
		 * Mauskontrolle fuer die Internetadresse
		 */
		contactLine2.addMouseListener(new MouseAdapter() {
			/**
			 * Oeffnet die Internetadresse beim Klick im Browser
			 *
			 * @param evt MouseEvent
			 */
			public void mouseClicked(MouseEvent evt) {
				super.mouseClicked(evt);
				// The label text is passed as shown; openBrowser adds the scheme and the trailing
				// slash.
				openBrowser(contactLine2.getText());
			}

			/**
			 * Change cursor to look like hyperlink when mouse enters label.
			 *
			 * @param evt MouseEvent
			 */
			public void mouseEntered(MouseEvent evt) {
				super.mouseEntered(evt);
				// setCursor resolves to the enclosing dialog, so the whole dialog shows the hand
				// cursor while the pointer is over the label, and mouseExited resets it.
				setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			/**
			 * Change cursor back to normal when mouse exits label.
			 *
			 * @param evt MouseEvent
			 */
			public void mouseExited(MouseEvent evt) {
				super.mouseExited(evt);
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});
		// Eingabefelder der Gui Oberflaeche zuordnen
		gridBagConstraints = new GridBagConstraints();    // Gitter
		// One constraints object is reused for every cell, so values set here, such as fill and
		// gridheight, carry over unless they are reassigned. Each row is a caption with RELATIVE
		// width followed by a value with REMAINDER, which ends the row.
		gridBagConstraints.insets = new Insets(10, 20, 0, 3);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		innerPanel.add(programmVersiondis, gridBagConstraints);
		gridBagConstraints.insets = new Insets(10, 0, 0, 20);
		// The weights 1.0 and 3.0 give the value column three quarters of any extra width.
		gridBagConstraints.weightx = 3.0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		innerPanel.add(programmVersionval, gridBagConstraints);
		// The larger top inset of 20 sets the company block apart from the version row.
		gridBagConstraints.insets = new Insets(20, 20, 4, 3);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		innerPanel.add(firmadis, gridBagConstraints);
		gridBagConstraints.insets = new Insets(20, 0, 4, 20);
		gridBagConstraints.weightx = 3.0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		innerPanel.add(adressLine1, gridBagConstraints);
		gridBagConstraints.insets = new Insets(2, 20, 0, 3);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// The empty label fills the caption column, so the street line sits under the company name
		// in the value column.
		innerPanel.add(new JLabel(), gridBagConstraints);
		gridBagConstraints.insets = new Insets(2, 0, 0, 20);
		gridBagConstraints.weightx = 3.0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		innerPanel.add(adressLine2, gridBagConstraints);
		gridBagConstraints.insets = new Insets(2, 20, 0, 3);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		innerPanel.add(new JLabel(), gridBagConstraints);
		gridBagConstraints.insets = new Insets(2, 0, 0, 20);
		gridBagConstraints.weightx = 3.0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		innerPanel.add(adressLine3, gridBagConstraints);
		gridBagConstraints.insets = new Insets(15, 20, 4, 3);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		innerPanel.add(contact, gridBagConstraints);
		gridBagConstraints.insets = new Insets(15, 0, 4, 20);
		gridBagConstraints.weightx = 3.0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		innerPanel.add(contactLine1, gridBagConstraints);
		gridBagConstraints.insets = new Insets(2, 20, 10, 3);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		innerPanel.add(contact2, gridBagConstraints);
		gridBagConstraints.insets = new Insets(2, 0, 10, 20);
		gridBagConstraints.weightx = 3.0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		innerPanel.add(contactLine2, gridBagConstraints);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		okButton = new JButton("OK");
		okButton.addActionListener(this);
		buttonPanel.add(okButton);
		// The grid fills the center and the button row is placed at the bottom of the
		// BorderLayout.
		this.getContentPane().add(innerPanel, BorderLayout.CENTER);
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setSize(sizex, sizey);
		this.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width / 2) - (sizex / 2), (Toolkit.getDefaultToolkit().getScreenSize().height / 2) - (sizey / 2));
		this.setResizable(false);
		// pack runs after setSize and setLocation, so the final size comes from the preferred
		// sizes while the position keeps the earlier offset.
		this.pack();
	}

	/**
	 * wird das Event fuer den Button ausgefuehrt
	 *
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			// Only the OK button is handled; the dialog is emptied and then disposed. The window
			// close box disposes it through DISPOSE_ON_CLOSE.
			this.removeAll();
			this.dispose();
		}
	}

	/**
	 * Es werden die Adress Properties Datei geladen.
	 */
	private void loadAdressProperties() {
		/**
		 * initialisiert die Adress Properties
		 */
		adressProperties = new Properties();
		try {
			/**
			 * Oeffnet die Verbindung zu der Adress Datei
			 */
			InputStream in = getClass().getClassLoader().getResourceAsStream(COMPANY_ADRESS_FILE);
			// getResourceAsStream returns null for a missing resource; turning this into an
			// IOException sends it through the same logging path as a read error.
			if (in == null) {
				throw new IOException(COMPANY_ADRESS_FILE + " nicht gefunden");
			}
			/**
			 * Laed die Daten
			 */
			try {
				adressProperties.load(in);
			} finally {
				// The finally block closes the stream even when load throws, and that exception
				// still reaches the outer catch.
				in.close();
			}
		} catch (IOException e) {
			/**
			 * Beim auftretenden Fehler werden die Adress Properties wieder auf null gesetzt und das Problem ausgegeben
			 */
			adressProperties = null;
			ProgramProperties.getInstance().loggException("GuiProgrammInfoPanel loadAdressProperties Methode", e);
		}
	}

	/**
	 * Suche Inhalt in den Adress Properties anhand des PropertiesKey und keinen Eintrag liefert den Defaultstring zurueck
	 *
	 * @param propertiesKey String
	 * @param defaultString String
	 * @return String
	 */
	private String getAdressField(String propertiesKey, String defaultString) {
		// Three cases return the default: no properties were loaded, the key is absent, or the
		// value is blank after trimming. A value of three spaces gives the default, and any other
		// value is returned untrimmed.
		if (adressProperties != null) {
			if (adressProperties.containsKey(propertiesKey)) {
				String tmp = adressProperties.getProperty(propertiesKey);
				if (tmp.trim().equals("")) {
					return defaultString;
				} else {
					return tmp;
				}
			} else {
				return defaultString;
			}
		} else {
			return defaultString;
		}
	}

	/**
	 * Startet eine URL im Default Browser des Systems.
	 *
	 * @param url String
	 */
	private void openBrowser(String url) {
		try {
			Desktop.getDesktop().browse(new URI("http://" + url + "/"));
		} catch (IOException e) {
			ProgramProperties.getInstance().loggException("GuiProgrammInfoPanel openBrowser Methode", e);
		} catch (URISyntaxException e) {
			ProgramProperties.getInstance().loggException("GuiProgrammInfoPanel openBrowser Methode", e);
		}
	}

	/**
	 * Liefert das Owner-Frame
	 *
	 * @return Frame
	 */
	private Frame getOwnerDialog() {
		// Used by the double-click handler so the manifest dialog is owned by the same frame as
		// this dialog.
		return owner;
	}
}
