package Model.com.Drulo.Connection;

import Model.Utilitie.DruloUtilities;

import java.util.Arrays;

/**
 * The device's realtime values: ten values of a channel at one time.
 */
public class DruloRealtimeValues {

	/**
	 * channel
	 */
	private int channel;
	/**
	 * number of values measured
	 */
	private short count;
	/**
	 * time stamp, seconds since 2000
	 */
	private int timestamp;
	/**
	 * the ten values
	 */
	private float[] values;
	/**
	 * 0 for a ZKM, 1 for an EKM measurement
	 */
	private int measurementType = 0;

	/**
	 * Creates the values.
	 *
	 * @param channel channel
	 * @param count number of values measured
	 * @param timestamp time stamp, seconds since 2000
	 * @param values the ten values
	 */
	public DruloRealtimeValues(int channel, short count, int timestamp, float[] values) {
		this.channel = channel;
		this.count = count;
		this.timestamp = timestamp;
		this.values = values;
	}

	/**
	 * Sets the kind of the running measurement.
	 *
	 * @param measurementType 0 for ZKM, 1 for EKM
	 */
	public void setMeasurementType(int measurementType) {
		this.measurementType = measurementType;
	}

	/**
	 * Shows the values.
	 *
	 * @return the values
	 */
	public String toString() {
		return "Echtzeitwerte " + DruloUtilities.getRealTimeInSecondsFrom2000(timestamp) + " Kanal " + channel + (measurementType == 1 ? " EKM" : " ZKM")
				+ ", Anzahl " + count + ": " + Arrays.toString(values);
	}
}
