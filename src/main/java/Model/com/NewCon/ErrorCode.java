package Model.com.NewCon;

/**
 * The state of the last exchange with the reader: all OK, or an error of the IrDA reader or of
 * the device (the slave) with its number.
 */
public class ErrorCode {

	/**
	 * text where the last exchange went right
	 */
	public static final String ALL_OK = "All OK ";

	/**
	 * the text
	 */
	private String errorCode;

	/**
	 * Creates the code of an exchange that went right.
	 */
	public ErrorCode() {
		errorCode = ALL_OK;
	}

	/**
	 * Creates the code of an error.
	 *
	 * @param reader true for an error of the IrDA reader, false for one of the device
	 * @param number number of the error
	 */
	public ErrorCode(boolean reader, int number) {
		errorCode = "Identifier DRULO-" + (reader ? "IrDA" : "Slave") + " Error: -> " + number;
	}

	/**
	 * Tells whether the last exchange went right.
	 *
	 * @return true where it did
	 */
	public boolean isAllOK() {
		return ALL_OK.equals(errorCode);
	}

	/**
	 * Gives the text that a DruloException carries.
	 *
	 * @return the text
	 */
	public String getErrorCode() {
		return errorCode;
	}
}
