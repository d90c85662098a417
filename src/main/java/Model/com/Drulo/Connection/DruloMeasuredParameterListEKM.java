package Model.com.Drulo.Connection;

/**
 * The device's EKM (event) measuring parameters: channel, trigger limits, measuring and saving
 * interval and the times kept before and after a trigger. Made from the device's answer.
 */
public class DruloMeasuredParameterListEKM {

	/**
	 * channel
	 */
	private int channel;
	/**
	 * true where EKM is active
	 */
	private boolean active;
	/**
	 * lower trigger limit
	 */
	private int limitMin;
	/**
	 * upper trigger limit
	 */
	private int limitMax;
	/**
	 * measuring interval
	 */
	private byte[] intervalMess = new byte[3];
	/**
	 * saving interval
	 */
	private byte[] intervalSave = new byte[3];
	/**
	 * seconds kept before a trigger
	 */
	private int preTrigger;
	/**
	 * seconds kept after a trigger
	 */
	private int postTrigger;

	/**
	 * Parses the device's answer: channel, active, limits (2 bytes each), intervals (h, m, s),
	 * times before and after a trigger (4 bytes each).
	 *
	 * @param answer the answer, one char per byte, 20 bytes
	 */
	public DruloMeasuredParameterListEKM(String answer) {
		channel = answer.charAt(0);
		active = answer.charAt(1) == 1;
		limitMin = (answer.charAt(2) << 8) + answer.charAt(3);
		limitMax = (answer.charAt(4) << 8) + answer.charAt(5);
		for (int i = 0; i < 3; i++) {
			intervalMess[i] = (byte) answer.charAt(6 + i);
			intervalSave[i] = (byte) answer.charAt(9 + i);
		}
		preTrigger = (answer.charAt(12) << 24) + (answer.charAt(13) << 16) + (answer.charAt(14) << 8) + answer.charAt(15);
		postTrigger = (answer.charAt(16) << 24) + (answer.charAt(17) << 16) + (answer.charAt(18) << 8) + answer.charAt(19);
	}

	/**
	 * Gives the parameters in the layout of the device's answer.
	 *
	 * @return 20 bytes
	 */
	public byte[] getDataArrayForSending() {
		return new byte[] {(byte) channel, (byte) (active ? 1 : 0), (byte) (limitMin >> 8), (byte) limitMin, (byte) (limitMax >> 8), (byte) limitMax,
				intervalMess[0], intervalMess[1], intervalMess[2], intervalSave[0], intervalSave[1], intervalSave[2],
				(byte) (preTrigger >> 24), (byte) (preTrigger >> 16), (byte) (preTrigger >> 8), (byte) preTrigger,
				(byte) (postTrigger >> 24), (byte) (postTrigger >> 16), (byte) (postTrigger >> 8), (byte) postTrigger};
	}

	/**
	 * Shows the parameters.
	 *
	 * @return the parameters
	 */
	public String toString() {
		return "EKM-Parameter: Kanal " + channel + (active ? " aktiv" : " inaktiv") + ", Grenzen " + limitMin + " - " + limitMax
				+ ", Messintervall " + new DruloIntervalTime(intervalMess[0], intervalMess[1], intervalMess[2])
				+ ", Speicherintervall " + new DruloIntervalTime(intervalSave[0], intervalSave[1], intervalSave[2])
				+ ", Vorlauf " + preTrigger + " s, Nachlauf " + postTrigger + " s";
	}
}
