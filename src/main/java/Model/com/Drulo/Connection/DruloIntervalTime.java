package Model.com.Drulo.Connection;

/**
 * An interval of the device: hours, minutes and seconds.
 */
public class DruloIntervalTime {

	/**
	 * hours
	 */
	private int hours;
	/**
	 * minutes
	 */
	private int minutes;
	/**
	 * seconds
	 */
	private int seconds;

	/**
	 * Creates the interval.
	 *
	 * @param hours hours
	 * @param minutes minutes
	 * @param seconds seconds
	 */
	public DruloIntervalTime(int hours, int minutes, int seconds) {
		this.hours = hours;
		this.minutes = minutes;
		this.seconds = seconds;
	}

	/**
	 * Shows the interval as hh:mm:ss.
	 *
	 * @return the interval
	 */
	public String toString() {
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}
}
