package Model.com.Drulo.Connection;

/**
 * The device's settable system values: channel, channel state, display and remote alarm, those
 * that the system info reads back.
 */
public class DruloSystemParameter {

	/**
	 * channel: 1, 2 or 3
	 */
	private int channel;
	/**
	 * channel state: 1, 2 or 3
	 */
	private int channelState;
	/**
	 * true where the display shows the values
	 */
	private boolean insightShow;
	/**
	 * true where the remote alarm is on
	 */
	private boolean remoteAlarm;

	/**
	 * Creates the values.
	 *
	 * @param channel channel: 1, 2 or 3
	 * @param channelState channel state: 1, 2 or 3
	 * @param insightShow true where the display shows the values
	 * @param remoteAlarm true where the remote alarm is on
	 */
	public DruloSystemParameter(int channel, int channelState, boolean insightShow, boolean remoteAlarm) {
		this.channel = channel;
		this.channelState = channelState;
		this.insightShow = insightShow;
		this.remoteAlarm = remoteAlarm;
	}

	/**
	 * Gives the values as the device takes them: one byte of flags, bits 0 to 2 the channel
	 * 1, 3, 2, bit 3 the display, bits 4 to 6 the channel state 1, 3, 2, bit 7 the remote alarm.
	 *
	 * @return one byte
	 */
	public byte[] toByteArray_V2() {
		int flags = (channel == 1 ? 1 : channel == 3 ? 2 : channel == 2 ? 4 : 0) | (insightShow ? 8 : 0)
				| (channelState == 1 ? 16 : channelState == 3 ? 32 : 64) | (remoteAlarm ? 128 : 0);
		return new byte[] {(byte) flags};
	}
}
