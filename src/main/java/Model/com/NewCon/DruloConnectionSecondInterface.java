package Model.com.NewCon;

import Model.com.SerialConnectionException;

/**
 * The connection to the IrDA reader that the second command set talks through.
 */
public interface DruloConnectionSecondInterface {

	/**
	 * Gives the time the line must be quiet before readData returns.
	 *
	 * @return timeout in ms
	 */
	int getTimeout();

	/**
	 * Sets the time the line must be quiet before readData returns.
	 *
	 * @param ms timeout in ms
	 */
	void setTimeout(int ms);

	/**
	 * Drops unread input, resets the error code and writes a command.
	 *
	 * @param data the command
	 * @throws SerialConnectionException where it could not be written
	 */
	void writeData(byte[] data) throws SerialConnectionException;

	/**
	 * Gives what arrived since the last command, once the line was quiet for the timeout.
	 *
	 * @return one char per byte received, 0 to 255
	 */
	StringBuffer readData();

	/**
	 * Gives the error code of the last exchange.
	 *
	 * @return error code
	 */
	ErrorCode getErrorCode();
}
