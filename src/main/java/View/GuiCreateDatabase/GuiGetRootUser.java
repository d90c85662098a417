package View.GuiCreateDatabase;

import Model.Language.LocationTransform;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Dialog zur Eingabe des Datenbankbenutzers (root) und seines Passworts
 */
public class GuiGetRootUser extends JDialog implements ActionListener {

	/**
	 * Eingabe des Benutzernamens
	 */
	private JTextField userField;
	/**
	 * Eingabe des Passworts
	 */
	private JPasswordField passwordField;
	/**
	 * Übernimmt die Eingabe
	 */
	private JButton okButton;
	/**
	 * Verwirft die Eingabe
	 */
	private JButton cancelButton;
	/**
	 * der eingegebene Datenbankbenutzer, null bei Abbruch
	 */
	private UserAccount userAccount = null;

	/**
	 * Konstruktor; der Dialog wird erst danach im Event-Thread gezeigt, damit der Aufrufer
	 * vorher seinen WindowListener anmelden kann
	 * @param owner übergeordneter Dialog
	 * @param modal modal
	 * @param preset vorbelegter Datenbankbenutzer oder null
	 */
	public GuiGetRootUser(JDialog owner, boolean modal, UserAccount preset) {
		super(owner, LocationTransform.getInstance().getLangValue("GuiGetRootUserTitel", "Datenbankbenutzer"), modal);
		userField = new JTextField(15);
		passwordField = new JPasswordField(15);
		if (preset != null) {
			userField.setText(preset.getDatabaseUser());
			passwordField.setText(preset.getDatabaseUserPassword());
		}
		JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		fields.add(new JLabel(LocationTransform.getInstance().getLangValue("GuiGetRootUserUser", "Benutzer:")));
		fields.add(userField);
		fields.add(new JLabel(LocationTransform.getInstance().getLangValue("GuiGetRootUserPassword", "Passwort:")));
		fields.add(passwordField);
		okButton = new JButton(LocationTransform.getInstance().getLangValue("OkButton", "OK"));
		cancelButton = new JButton(LocationTransform.getInstance().getLangValue("ChancelButton", "Abbrechen"));
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		this.getContentPane().add(fields, BorderLayout.CENTER);
		this.getContentPane().add(buttons, BorderLayout.SOUTH);
		this.getRootPane().setDefaultButton(okButton);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.pack();
		this.setLocationRelativeTo(owner);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				setVisible(true);
			}
		});
	}

	/**
	 * Ereignissmethode der Schaltflächen
	 * @param e ActionEvent
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			userAccount = new UserAccount(userField.getText(), new String(passwordField.getPassword()));
		}
		this.dispose();
	}

	/**
	 * Liefert den eingegebenen Datenbankbenutzer
	 * @return Datenbankbenutzer, null wenn abgebrochen wurde
	 */
	public UserAccount getUserAccount() {
		return userAccount;
	}
}
