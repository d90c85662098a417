package Model.com.Drulo.Connection;

/**
 * An error reported by the Drulo or its IrDA reader, or an answer that could not be read.
 */
public class DruloException extends Exception {

	/**
	 * Creates the exception.
	 *
	 * @param message what went wrong, for an error report the text of its ErrorCode
	 */
	public DruloException(String message) {
		super(message);
	}

	/**
	 * Creates the exception from another one.
	 *
	 * @param e the cause
	 */
	public DruloException(Exception e) {
		super(e);
	}
}
