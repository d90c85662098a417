package Model.Utilitie;

/**
 * The barometer's actual values: air pressure, temperature and whether it measures.
 */
public class BarometerShorValue {

	/**
	 * air pressure in 1/10 hPa
	 */
	private int pressure;
	/**
	 * temperature in 1/10 degrees Celsius
	 */
	private short temperature;
	/**
	 * true where the barometer measures
	 */
	private boolean measuring;

	/**
	 * Parses the device's answer: pressure (2 bytes), temperature (2 bytes, signed) and the
	 * measuring flag.
	 *
	 * @param answer the answer, one char per byte, 5 bytes
	 */
	public BarometerShorValue(String answer) {
		pressure = (answer.charAt(0) << 8) + answer.charAt(1);
		temperature = (short) ((answer.charAt(2) << 8) + answer.charAt(3));
		measuring = answer.charAt(4) == 1;
	}

	/**
	 * Shows the values.
	 *
	 * @return the values
	 */
	public String toString() {
		return "Barometer: " + (pressure / 10f) + " hPa, " + (temperature / 10f) + " Grad C" + (measuring ? ", misst" : ", steht");
	}
}
