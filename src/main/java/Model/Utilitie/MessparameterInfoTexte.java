package Model.Utilitie;

/**
 * The info texts of the measuring parameters: six texts of 30 characters. Made from the
 * device's answer.
 */
public class MessparameterInfoTexte {

	/**
	 * the texts
	 */
	private String[] texte = new String[6];

	/**
	 * Parses the device's answer: six texts of 30 characters, filled with blanks.
	 *
	 * @param answer the answer, one char per byte, 180 bytes
	 */
	public MessparameterInfoTexte(String answer) {
		for (int k = 0; k < 6; k++) {
			texte[k] = answer.substring(30 * k, 30 * k + 30).trim();
		}
	}

	/**
	 * Gives the texts in the layout of the device's answer.
	 *
	 * @return 180 bytes
	 */
	public byte[] getDataArrayForSending() {
		byte[] ret = new byte[180];
		for (int i = 0; i < ret.length; i++) {
			String text = texte[i / 30];
			ret[i] = (byte) (i % 30 < text.length() ? text.charAt(i % 30) : ' ');
		}
		return ret;
	}

	/**
	 * Shows the texts.
	 *
	 * @return the texts, one a line
	 */
	public String toString() {
		StringBuilder text = new StringBuilder("Messparameter-Infotexte:");
		for (int k = 0; k < 6; k++) {
			text.append("\n  ").append(k + 1).append(": ").append(texte[k]);
		}
		return text.toString();
	}
}
