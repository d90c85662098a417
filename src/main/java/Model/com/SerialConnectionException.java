package Model.com;

/**
 * An error of the serial connection to the IrDA reader.
 */
public class SerialConnectionException extends Exception {

	/**
	 * Creates the exception.
	 *
	 * @param message what went wrong
	 */
	public SerialConnectionException(String message) {
		super(message);
	}
}
