package Model.Utilitie;

import java.util.Arrays;

/**
 * The barometer's measurement: its interval and up to 100 air pressure values.
 */
public class BarometerMeasurement {

	/**
	 * interval in seconds
	 */
	private int interval;
	/**
	 * air pressure values in hPa
	 */
	private float[] values;

	/**
	 * Parses the device's answer: interval in seconds (2 bytes), number of values (1 byte) and
	 * 100 values of 2 bytes in 1/10 hPa.
	 *
	 * @param answer the answer, one char per byte, 203 bytes
	 */
	public BarometerMeasurement(String answer) {
		interval = (answer.charAt(0) << 8) + answer.charAt(1);
		values = new float[answer.charAt(2)];
		for (int k = 0; k < values.length; k++) {
			values[k] = ((answer.charAt(3 + 2 * k) << 8) + answer.charAt(4 + 2 * k)) / 10f;
		}
	}

	/**
	 * Shows the measurement.
	 *
	 * @return the measurement
	 */
	public String toString() {
		return "Barometermessung: " + values.length + " Werte alle " + interval + " s in hPa: " + Arrays.toString(values);
	}
}
