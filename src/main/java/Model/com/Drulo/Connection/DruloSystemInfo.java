package Model.com.Drulo.Connection;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * The device's system info: measuring range, device type, calibration, serial number, versions
 * and the settable channel, display and alarm values.
 */
public class DruloSystemInfo {

	/**
	 * measuring range, the largest value
	 */
	private int measuringRange;
	/**
	 * device type
	 */
	private int deviceType;
	/**
	 * calibration date
	 */
	private Date calibrationDate;
	/**
	 * calibration values
	 */
	private short[] calibrationValues;
	/**
	 * serial number
	 */
	private BigInteger serialNumber;
	/**
	 * 1 where the values carry a sign
	 */
	private int signed;
	/**
	 * firmware version
	 */
	private int firmwareVersion;
	/**
	 * channel: 1, 2 or 3, -1 for none
	 */
	private int channel;
	/**
	 * hardware version
	 */
	private int hardwareVersion;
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
	 * Creates the system info.
	 *
	 * @param measuringRange measuring range, the largest value
	 * @param deviceType device type
	 * @param calibrationDate calibration date
	 * @param calibrationValues calibration values
	 * @param serialNumber serial number
	 * @param signed 1 where the values carry a sign
	 * @param firmwareVersion firmware version
	 * @param channel channel: 1, 2 or 3, -1 for none
	 * @param hardwareVersion hardware version
	 * @param channelState channel state: 1, 2 or 3
	 * @param insightShow true where the display shows the values
	 * @param remoteAlarm true where the remote alarm is on
	 */
	public DruloSystemInfo(int measuringRange, int deviceType, Date calibrationDate, short[] calibrationValues, BigInteger serialNumber, int signed,
			int firmwareVersion, int channel, int hardwareVersion, int channelState, boolean insightShow, boolean remoteAlarm) {
		this.measuringRange = measuringRange;
		this.deviceType = deviceType;
		this.calibrationDate = calibrationDate;
		this.calibrationValues = calibrationValues;
		this.serialNumber = serialNumber;
		this.signed = signed;
		this.firmwareVersion = firmwareVersion;
		this.channel = channel;
		this.hardwareVersion = hardwareVersion;
		this.channelState = channelState;
		this.insightShow = insightShow;
		this.remoteAlarm = remoteAlarm;
	}

	/**
	 * Gives the measuring range that the measured values are converted with.
	 *
	 * @return the largest value
	 */
	public int getMeasuringRange() {
		return measuringRange;
	}

	/**
	 * Gives the settable system values.
	 *
	 * @return channel, channel state, display and remote alarm
	 */
	public DruloSystemParameter getSystemParameter() {
		return new DruloSystemParameter(channel, channelState, insightShow, remoteAlarm);
	}

	/**
	 * Shows the system info.
	 *
	 * @return the system info
	 */
	public String toString() {
		return "Systeminfo: Seriennummer " + serialNumber + ", Typ " + deviceType + ", Firmware " + firmwareVersion + ", Hardware " + hardwareVersion
				+ ", Messbereich " + measuringRange + (signed == 1 ? " mit Vorzeichen" : "") + ", kalibriert am "
				+ (calibrationDate == null ? "-" : new SimpleDateFormat("dd.MM.yyyy").format(calibrationDate)) + " " + Arrays.toString(calibrationValues)
				+ ", Kanal " + channel + " Status " + channelState + (insightShow ? ", Anzeige an" : ", Anzeige aus")
				+ (remoteAlarm ? ", Fernalarm an" : ", Fernalarm aus");
	}
}
