package Model.com.Drulo.Connection;

/**
 * A block of measured values whose checksum does not match its data.
 */
public class DruloCheckSumException extends Exception {

	/**
	 * Creates the exception.
	 *
	 * @param message what went wrong
	 */
	public DruloCheckSumException(String message) {
		super(message);
	}
}
