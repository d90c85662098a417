package Model.com.NewCon;

import Model.com.SerialConnectionException;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortDataListener;
import com.fazecast.jSerialComm.SerialPortEvent;
import com.fazecast.jSerialComm.SerialPortInvalidPortException;

/**
 * The connection to the Drulo's IrDA reader on a serial port, 8N1 at 9600 baud. What arrives is
 * collected as it comes; an error report of the reader or the device sets the error code. It
 * creates the second command set over itself.
 */
public class DruloSerialConnection implements DruloConnectionSecondInterface, SerialPortDataListener {

	/**
	 * the reader's mark that it is still waiting for the device
	 */
	private static final String WAIT_MARK = "warte ";
	/**
	 * how long readData waits on after a wait mark, in ms
	 */
	private static final int WAIT_MARK_TIMEOUT = 5000;
	/**
	 * the serial port
	 */
	private SerialPort port;
	/**
	 * what arrived since the last command, one char per byte
	 */
	private StringBuffer input = new StringBuffer();
	/**
	 * state of the last exchange
	 */
	private ErrorCode errorCode = new ErrorCode();
	/**
	 * time the line must be quiet before readData returns, in ms
	 */
	private int timeout = 200;
	/**
	 * time of the last input or command
	 */
	private long lastInput;

	/**
	 * Opens the serial port.
	 *
	 * @param portName name of the port, e.g. /dev/ttyS0 or COM1
	 * @throws SerialConnectionException where the port does not exist or cannot be opened
	 */
	public DruloSerialConnection(String portName) throws SerialConnectionException {
		try {
			port = SerialPort.getCommPort(portName);
		} catch (SerialPortInvalidPortException e) {
			throw new SerialConnectionException("No serial port " + portName + " - \n" + e.getMessage());
		}
		port.setComPortParameters(9600, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
		if (!port.openPort()) {
			throw new SerialConnectionException("The serial port " + portName + " cannot be opened");
		}
		port.addDataListener(this);
	}

	/**
	 * Creates the second command set over this connection.
	 *
	 * @return the command set
	 */
	public DruloCommandSetTwoInterface getCommandSet() {
		return new DruloCommansSetTwo(this);
	}

	/**
	 * Frees the port.
	 */
	public void close() {
		port.removeDataListener();
		port.closePort();
	}

	/**
	 * @see DruloConnectionSecondInterface#getTimeout()
	 */
	public int getTimeout() {
		return timeout;
	}

	/**
	 * @see DruloConnectionSecondInterface#setTimeout(int)
	 */
	public void setTimeout(int ms) {
		timeout = ms;
	}

	/**
	 * @see DruloConnectionSecondInterface#writeData(byte[])
	 */
	public synchronized void writeData(byte[] data) throws SerialConnectionException {
		input.setLength(0);
		errorCode = new ErrorCode();
		lastInput = System.currentTimeMillis();
		if (port.writeBytes(data, data.length) != data.length) {
			throw new SerialConnectionException("Port " + port.getSystemPortPath() + " did not take the data");
		}
	}

	/**
	 * Gives what arrived once the line was quiet for the timeout, waiting on through the reader's
	 * wait marks; where nothing arrived, the error code is the reader's 199.
	 *
	 * @see DruloConnectionSecondInterface#readData()
	 */
	public StringBuffer readData() {
		try {
			while (true) {
				synchronized (this) {
					int quiet = input.toString().endsWith(WAIT_MARK) ? WAIT_MARK_TIMEOUT : timeout;
					if (System.currentTimeMillis() - lastInput >= quiet) {
						if (input.length() == 0) {
							errorCode = new ErrorCode(true, 199);
						}
						return new StringBuffer(input);
					}
				}
				Thread.sleep(5);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return new StringBuffer(input);
		}
	}

	/**
	 * @see DruloConnectionSecondInterface#getErrorCode()
	 */
	public synchronized ErrorCode getErrorCode() {
		return errorCode;
	}

	/**
	 * Listens for arriving data.
	 *
	 * @return the event of data available
	 */
	public int getListeningEvents() {
		return SerialPort.LISTENING_EVENT_DATA_AVAILABLE;
	}

	/**
	 * Collects the arriving data; an error report (0xC1, 0xEE for the reader or 0xEF for the
	 * device, the error's number) sets the error code.
	 *
	 * @param event the event
	 */
	public synchronized void serialEvent(SerialPortEvent event) {
		byte[] data = new byte[port.bytesAvailable()];
		int count = port.readBytes(data, data.length);
		for (int i = 0; i < count; i++) {
			input.append((char) (data[i] & 0xFF));
		}
		lastInput = System.currentTimeMillis();
		String answer = input.toString().replace(WAIT_MARK, "");
		if (answer.length() >= 3 && answer.charAt(0) == 0xC1 && (answer.charAt(1) == 0xEE || answer.charAt(1) == 0xEF)) {
			errorCode = new ErrorCode(answer.charAt(1) == 0xEE, answer.charAt(2));
		}
	}
}
