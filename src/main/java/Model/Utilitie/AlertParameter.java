package Model.Utilitie;

/**
 * The device's alert parameters: five alerts, each with its active flag, output, lower and upper
 * limit and delay. Made from the device's answer.
 */
public class AlertParameter {

	/**
	 * number of the alert asked for
	 */
	private int index;
	/**
	 * true where an alert is active
	 */
	private boolean[] active = new boolean[5];
	/**
	 * output of an alert
	 */
	private int[] output = new int[5];
	/**
	 * lower limit of an alert
	 */
	private int[] limitMin = new int[5];
	/**
	 * upper limit of an alert
	 */
	private int[] limitMax = new int[5];
	/**
	 * delay of an alert in seconds
	 */
	private int[] delay = new int[5];

	/**
	 * Parses the device's answer: five blocks of 14 bytes, each active flag, output, lower limit,
	 * upper limit and delay (4 bytes each).
	 *
	 * @param answer the answer, one char per byte, 70 bytes
	 * @param index number of the alert asked for
	 */
	public AlertParameter(String answer, int index) {
		this.index = index;
		for (int k = 0; k < 5; k++) {
			active[k] = answer.charAt(14 * k) == 1;
			output[k] = answer.charAt(14 * k + 1);
			limitMin[k] = readInt(answer, 14 * k + 2);
			limitMax[k] = readInt(answer, 14 * k + 6);
			delay[k] = readInt(answer, 14 * k + 10);
		}
	}

	/**
	 * Reads a big-endian number of four bytes.
	 *
	 * @param answer the answer
	 * @param offset its first byte
	 * @return the number
	 */
	private static int readInt(String answer, int offset) {
		return (answer.charAt(offset) << 24) + (answer.charAt(offset + 1) << 16) + (answer.charAt(offset + 2) << 8) + answer.charAt(offset + 3);
	}

	/**
	 * Gives the parameters in the layout of the device's answer.
	 *
	 * @return 70 bytes
	 */
	public byte[] getDataArrayForSending() {
		byte[] ret = new byte[70];
		for (int k = 0; k < 5; k++) {
			ret[14 * k] = (byte) (active[k] ? 1 : 0);
			ret[14 * k + 1] = (byte) output[k];
			System.arraycopy(DruloUtilities.intToByteArray(limitMin[k]), 0, ret, 14 * k + 2, 4);
			System.arraycopy(DruloUtilities.intToByteArray(limitMax[k]), 0, ret, 14 * k + 6, 4);
			System.arraycopy(DruloUtilities.intToByteArray(delay[k]), 0, ret, 14 * k + 10, 4);
		}
		return ret;
	}

	/**
	 * Shows the parameters.
	 *
	 * @return the parameters, one alert a line
	 */
	public String toString() {
		StringBuilder text = new StringBuilder("Alarmparameter (" + index + "):");
		for (int k = 0; k < 5; k++) {
			text.append("\n  Alarm ").append(k + 1).append(active[k] ? " aktiv" : " inaktiv").append(", Ausgang ").append(output[k])
					.append(", Grenzen ").append(limitMin[k]).append(" - ").append(limitMax[k]).append(", Verzoegerung ").append(delay[k]).append(" s");
		}
		return text.toString();
	}
}
