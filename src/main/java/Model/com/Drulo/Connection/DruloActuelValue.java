package Model.com.Drulo.Connection;

import Model.Utilitie.DruloUtilities;

/**
 * The device's actual measured values: three values, their time and the alerts of the running
 * measurement.
 */
public class DruloActuelValue {

	/**
	 * temperature flag
	 */
	private int temperatureFlag;
	/**
	 * time stamp, seconds since 2000
	 */
	private int timestamp;
	/**
	 * the three values
	 */
	private float[] values;
	/**
	 * alerts of the running measurement
	 */
	private int alertCount;
	/**
	 * accumulator flag
	 */
	private int accuFlag;

	/**
	 * Creates the values.
	 *
	 * @param temperatureFlag temperature flag
	 * @param timestamp time stamp, seconds since 2000
	 * @param value1 first value
	 * @param value2 second value
	 * @param value3 third value
	 * @param alertCount alerts of the running measurement
	 * @param accuFlag accumulator flag
	 */
	public DruloActuelValue(int temperatureFlag, int timestamp, float value1, float value2, float value3, int alertCount, int accuFlag) {
		this.temperatureFlag = temperatureFlag;
		this.timestamp = timestamp;
		this.values = new float[] {value1, value2, value3};
		this.alertCount = alertCount;
		this.accuFlag = accuFlag;
	}

	/**
	 * Shows the values.
	 *
	 * @return the values
	 */
	public String toString() {
		return "Aktueller Messwert " + DruloUtilities.getRealTimeInSecondsFrom2000(timestamp) + ": " + values[0] + " / " + values[1] + " / " + values[2]
				+ ", Alarme " + alertCount + ", Temperatur-Flag " + temperatureFlag + ", Akku-Flag " + accuFlag;
	}
}
