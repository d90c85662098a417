import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Stand-in for the Drulo pressure data logger and its IrDA reader, for trying and testing Drulo
 * Control without the device. Start it with "java stubs/DruloDevice.java" (socat must be
 * installed): it makes a pair of pseudo terminals with socat, serves one end and prints
 * "Port: /dev/pts/N", the other end, for the program to open as its serial port.
 * <p>
 * It answers every command of the second command set from its own state: C1, the command byte,
 * the data, C4 and a checksum; the reader's own answers (version, test measurement, barometer
 * start and stop and measurement) without the frame. Errors come as C1, EE (reader) or EF
 * (device) and the error's number: device error 1 for a wrong checksum, 2 for an unknown
 * command, 3 for an address past the measurement memory. Lines on its standard input change the
 * next answer once: "error92" answers the next block of measured values with reader error 92,
 * "badsum" sends it with a wrong checksum, "mute" leaves the next command unanswered; "rotate"
 * turns the ring of history records by 20 places. Each line is acknowledged with "ok" and the line.
 */
public class DruloDevice {

	/**
	 * size of the measurement memory in bytes
	 */
	static final int MEMORY = 477440;
	/**
	 * the command table: command byte and the number of bytes that follow it; those of two and
	 * more end with checksum and BE, except 5A; B0 is followed by its sub command
	 */
	static final int[][] COMMANDS = {{0x56, 0}, {0x59, 0}, {0xA5, 0}, {0xA7, 0}, {0x54, 0}, {0xB1, 0}, {0xB5, 0}, {0xD1, 0}, {0xAD, 0},
			{0xCD, 0}, {0xAE, 0}, {0xA6, 2}, {0xCB, 2}, {0xCE, 2}, {0xD5, 2}, {0xCF, 2}, {0xA8, 7}, {0xB9, 3}, {0xAC, 3}, {0xD9, 1003},
			{0x5A, 10}, {0xAF, 3}, {0xB4, 3}, {0xBB, 65}, {0xC6, 72}, {0xAB, 182}, {0xDB, 22}, {0xB0, -1}};

	/** difference of the device clock to the computer's, in ms */
	long clockOffset;
	/** language */
	int language;
	/** info text, two parts of 1000 */
	byte[] infoText;
	/** measuring programme list */
	byte[] list;
	/** EKM parameters */
	byte[] ekm;
	/** alert parameters */
	byte[] alert;
	/** info texts of the measuring parameters */
	byte[] parameterTexts;
	/** settable system flags */
	int systemFlags;
	/** alerts of the running measurement */
	int alertCount = 4;
	/** barometer start, 0 while it does not measure */
	long barometerStart;
	/** measurement memory */
	byte[] memory = new byte[MEMORY];
	/** the ring of 40 history records */
	byte[][] history = new byte[40][48];
	/** first and last place of the history, 99 for none */
	int start = 39, stop = 0;
	/** true while a measurement runs (in the place after stop) */
	boolean running = true;
	/** info texts of the 40 measurements */
	byte[] measurementTexts = text(1200, "");
	/** answers changed once from the standard input */
	volatile boolean error92, badsum, mute;
	/** the served end */
	OutputStream out;

	/**
	 * Starts socat and serves its first pseudo terminal.
	 *
	 * @param args not used
	 * @throws Exception where socat fails
	 */
	public static void main(String[] args) throws Exception {
		final Process socat = new ProcessBuilder("socat", "-d", "-d", "pty,raw,echo=0", "pty,raw,echo=0").start();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				socat.destroy();
			}
		});
		final BufferedReader log = new BufferedReader(new InputStreamReader(socat.getErrorStream()));
		String[] ports = new String[2];
		for (int found = 0; found < 2;) {
			String line = log.readLine();
			if (line.contains("PTY is ")) {
				ports[found++] = line.substring(line.indexOf("PTY is ") + 7).trim();
			}
		}
		new Thread() {
			public void run() {
				try {
					while (log.readLine() != null) {
					}
				} catch (Exception e) {
				}
			}
		}.start();
		final DruloDevice device = new DruloDevice();
		device.reset();
		device.fillMemory();
		new Thread() {
			public void run() {
				device.readCommands();
			}
		}.start();
		device.out = new FileOutputStream(ports[0]);
		System.out.println("Port: " + ports[1]);
		try {
			device.serve(new FileInputStream(ports[0]));
		} catch (java.io.IOException e) {
			// the pseudo terminal closed as socat ended
		}
	}

	/**
	 * Reads the lines of the standard input that change the next answer.
	 */
	void readCommands() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				error92 |= line.equals("error92");
				badsum |= line.equals("badsum");
				mute |= line.equals("mute");
				if (line.equals("rotate")) {
					rotate();
				}
				System.out.println("ok " + line);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Sets the factory settings.
	 */
	void reset() {
		language = 1;
		infoText = text(2000, "Drulo Stand-in, Messstelle Pumpwerk Nord");
		list = new byte[63];
		list[0] = 2;
		list[1] = 1;
		list[2] = 3;
		put(list, 3, 1, 4);
		put(list, 7, 2, 4);
		put(list, 23, 1, 2);
		put(list, 33, 10, 4);
		put(list, 37, 3600, 4);
		list[53] = 1;
		list[58] = 1;
		list[59] = 1;
		ekm = new byte[] {1, 1, 0x07, (byte) 0xD0, 0x75, 0x30, 0, 0, 1, 0, 0, 10, 0, 0, 0, 60, 0, 0, 0, 120};
		alert = new byte[70];
		alert[0] = 1;
		alert[1] = 1;
		put(alert, 2, 3000, 4);
		put(alert, 6, 28000, 4);
		put(alert, 10, 30, 4);
		parameterTexts = text(180, "");
		String[] names = {"Druck Eingang", "Druck Ausgang", "Durchfluss", "Temperatur", "Pegel", "Reserve"};
		for (int k = 0; k < names.length; k++) {
			System.arraycopy(names[k].getBytes(), 0, parameterTexts, 30 * k, names[k].length());
		}
		systemFlags = 0x19;
		barometerStart = 0;
	}

	/**
	 * Fills the measurement memory with the pressure curve and writes the history: a ZKM
	 * measurement in place 39, an EKM measurement in place 0 that wraps round the memory's end,
	 * and a running ZKM measurement after them.
	 */
	void fillMemory() {
		for (int n = 0; n < MEMORY / 2; n++) {
			put(memory, 2 * n, curve(n), 2);
		}
		byte[] zkm = history[39];
		zkm[0] = 1;
		zkm[1] = 2;
		zkm[8] = 1;
		zkm[9] = 1;
		System.arraycopy(new byte[] {26, 11, 2, 8, 0, 0, 26, 11, 2, 13, 33, 20, 0, 0, 10}, 0, zkm, 10, 15);
		put(zkm, 25, 470440, 4);
		put(zkm, 29, 474439, 4);
		put(zkm, 33, 2000, 4);
		zkm[37] = 36;
		put(zkm, 39, 10132, 2);
		put(zkm, 41, 10120, 2);
		put(zkm, 43, 21, 2);
		put(zkm, 45, 20, 2);
		byte[] ekmRecord = history[0];
		ekmRecord[0] = 1;
		ekmRecord[1] = 1;
		put(ekmRecord, 3, seconds(date(26, 11, 20, 6, 0, 0)), 4);
		put(ekmRecord, 7, seconds(date(26, 11, 21, 6, 0, 0)), 4);
		put(ekmRecord, 11, seconds(date(26, 11, 20, 9, 15, 0)), 4);
		put(ekmRecord, 15, seconds(date(26, 11, 20, 17, 40, 0)), 4);
		put(ekmRecord, 19, 2000, 2);
		put(ekmRecord, 21, 30000, 2);
		ekmRecord[23] = 35;
		put(ekmRecord, 25, 474440, 4);
		put(ekmRecord, 29, 1999, 4);
		put(ekmRecord, 33, 2500, 4);
		ekmRecord[37] = 1;
		ekmRecord[38] = 10;
		ekmRecord[39] = 3;
		System.arraycopy("Rohrnetz Nord".getBytes(), 0, measurementTexts, 30 * 39, 13);
		System.arraycopy("Druckstoss Schieber".getBytes(), 0, measurementTexts, 0, 19);
		System.arraycopy("laufende Messung".getBytes(), 0, measurementTexts, 30, 16);
	}

	/**
	 * Turns the ring of history records by 20 places: a history in places 39 and 0 then lies in
	 * places 19 and 20, across the two halves that the device sends apart.
	 */
	void rotate() {
		byte[][] turned = new byte[40][];
		for (int k = 0; k < 40; k++) {
			turned[(k + 20) % 40] = history[k];
		}
		history = turned;
		if (start != 99) {
			start = (start + 20) % 40;
			stop = (stop + 20) % 40;
		}
	}

	/**
	 * Gives a value of the pressure curve.
	 *
	 * @param n number of the value in the memory
	 * @return the raw value
	 */
	static int curve(int n) {
		return 20000 + (int) (8000 * Math.sin(n / 50.0));
	}

	/**
	 * Reads commands from the served end and answers each once it is whole.
	 *
	 * @param in the served end
	 * @throws Exception where the end fails
	 */
	void serve(FileInputStream in) throws Exception {
		ByteArrayOutputStream pending = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int count = in.read(buffer); count >= 0; count = in.read(buffer)) {
			pending.write(buffer, 0, count);
			byte[] data = pending.toByteArray();
			int pos = 0;
			while (true) {
				while (pos < data.length && !((data[pos] & 0xFF) == 0xB2 && (pos + 1 == data.length || (data[pos + 1] & 0xFF) == 0xBC))) {
					pos++;
				}
				int cmd = data.length - pos < 3 ? -1 : data[pos + 2] & 0xFF;
				if (cmd == -1 || (cmd == 0xB0 && data.length - pos < 4)) {
					break;
				}
				int length = -2;
				for (int[] command : COMMANDS) {
					if (command[0] == cmd) {
						length = command[1] == -1 ? ((data[pos + 3] == 0x0B || data[pos + 3] == 0x0C) ? 5 : 3) : command[1];
					}
				}
				if (length == -2) {
					send(error(false, 2));
					pos = data.length;
					break;
				}
				if (data.length - pos < 3 + length) {
					break;
				}
				byte[] body = Arrays.copyOfRange(data, pos + 3, pos + 3 + length);
				pos += 3 + length;
				boolean checked = length >= 2 && cmd != 0x5A && !(cmd == 0xB0 && length == 5);
				if (mute) {
					mute = false;
				} else if (checked && body[length - 2] != checksum(cmd, body, length - 2)) {
					send(error(false, 1));
				} else {
					answer(cmd, body);
				}
			}
			pending.reset();
			pending.write(data, pos, data.length - pos);
		}
	}

	/**
	 * Answers one command: the table of command handlers.
	 *
	 * @param cmd command byte
	 * @param body the bytes after it
	 * @throws Exception where the end fails
	 */
	void answer(int cmd, byte[] body) throws Exception {
		long now = System.currentTimeMillis() + clockOffset;
		int n = (int) (now / 1000 % 10000);
		switch (cmd) {
		case 0x56:
			send(new byte[] {3, 12});
			break;
		case 0x59:
			send(number(curve(n), 2));
			break;
		case 0xA5:
			byte[] actual = new byte[13];
			for (int k = 0; k < 3; k++) {
				put(actual, 2 + 2 * k, curve(n + 20 * k), 2);
			}
			actual[1] = 1;
			put(actual, 8, seconds(now), 4);
			actual[12] = (byte) (alertCount * 8);
			send(frame(cmd, actual));
			break;
		case 0xA7:
			byte[] info = new byte[43];
			put(info, 0, 16, 2);
			put(info, 3, 7, 2);
			System.arraycopy(new byte[] {15, 3, 25}, 0, info, 5, 3);
			put(info, 8, 312, 2);
			put(info, 10, 4, 2);
			info[12] = (byte) systemFlags;
			put(info, 17, 20251234, 4);
			for (int k = 0; k < 11; k++) {
				put(info, 21 + 2 * k, 1000 + k, 2);
			}
			send(frame(cmd, info));
			break;
		case 0x54:
			send(frame(cmd, dateBytes(now)));
			break;
		case 0xB1:
			byte[] parameter = new byte[24];
			parameter[0] = list[1];
			parameter[7] = 10;
			parameter[8] = 1;
			put(parameter, 9, 3600, 4);
			System.arraycopy(new byte[] {26, 12, 1, 0, 0, 0, 1, 0, 0, 1, 1}, 0, parameter, 13, 11);
			send(frame(cmd, parameter));
			break;
		case 0xB5:
			send(frame(cmd, list));
			break;
		case 0xD1:
			byte[] realtime = new byte[27];
			realtime[0] = 1;
			realtime[2] = 10;
			put(realtime, 3, seconds(now), 4);
			for (int k = 0; k < 10; k++) {
				put(realtime, 7 + 2 * k, curve(n - 9 + k), 2);
			}
			send(frame(cmd, realtime));
			break;
		case 0xAD:
		case 0xCD:
			byte[] records = new byte[962];
			records[0] = (byte) start;
			records[1] = (byte) stop;
			int first = cmd == 0xAD ? 0 : 20;
			for (int k = 0; k < 20; k++) {
				System.arraycopy(history[first + k], 0, records, 2 + 48 * k, 48);
			}
			int place = (stop + 1) % 40 - first;
			if (running && place >= 0 && place < 20) {
				byte[] run = records;
				int at = 2 + 48 * place;
				run[at] = 1;
				run[at + 1] = 2;
				run[at + 9] = 1;
				System.arraycopy(new byte[] {26, 12, 1, 0, 0, 0}, 0, run, at + 10, 6);
				System.arraycopy(dateBytes(now), 0, run, at + 16, 6);
				run[at + 24] = 10;
				put(run, at + 25, 2000, 4);
				put(run, at + 29, 2999, 4);
				put(run, at + 33, 500, 4);
				run[at + 37] = 36;
			}
			send(frame(cmd, records));
			break;
		case 0xAE:
			byte[] barometer = new byte[203];
			barometer[1] = 1;
			barometer[2] = (byte) (barometerStart == 0 ? 0 : Math.min(100, (System.currentTimeMillis() - barometerStart) / 1000 + 1));
			for (int k = 0; k < barometer[2]; k++) {
				put(barometer, 3 + 2 * k, 10132 + k % 5, 2);
			}
			send(barometer);
			break;
		case 0xA6:
			send(frame(cmd, alert));
			break;
		case 0xCB:
			send(frame(cmd, parameterTexts));
			break;
		case 0xCE:
			byte[] shortValue = new byte[5];
			put(shortValue, 0, 10132 + n % 5, 2);
			put(shortValue, 2, 215, 2);
			shortValue[4] = (byte) (barometerStart == 0 ? 0 : 1);
			send(frame(cmd, shortValue));
			break;
		case 0xD5:
			send(frame(cmd, ekm));
			break;
		case 0xCF:
			send(frame(cmd, new byte[] {(byte) language}));
			break;
		case 0xA8:
			int address = ((body[0] & 0xFF) << 24) | ((body[1] & 0xFF) << 16) | ((body[2] & 0xFF) << 8) | (body[3] & 0xFF);
			if (error92) {
				error92 = false;
				send(error(true, 92));
			} else if (address < 0 || address + 1000 > MEMORY) {
				send(error(false, 3));
			} else {
				send("warte ".getBytes());
				Thread.sleep(250);
				byte[] block = Arrays.copyOf(Arrays.copyOfRange(memory, address, address + 1000), 1004);
				int sum = 0;
				for (int k = 0; k < 1000; k++) {
					sum += block[k] & 0xFF;
				}
				put(block, 1000, badsum ? sum + 1 : sum, 4);
				badsum = false;
				send(frame(cmd, block));
			}
			break;
		case 0xB9:
			send(frame(cmd, Arrays.copyOfRange(infoText, 1000 * body[0], 1000 * body[0] + 1000)));
			break;
		case 0xAC:
			send(frame(cmd, Arrays.copyOfRange(measurementTexts, 600 * body[0], 600 * body[0] + 600)));
			break;
		case 0xD9:
			System.arraycopy(body, 1, infoText, 1000 * body[0], 1000);
			break;
		case 0x5A:
			clockOffset = date(body[0], body[1], body[2], body[3], body[4], body[5]) - System.currentTimeMillis();
			break;
		case 0xAF:
			language = body[0];
			break;
		case 0xB4:
			systemFlags = body[0] & 0xFF;
			break;
		case 0xBB:
			list = Arrays.copyOf(body, 63);
			break;
		case 0xC6:
			alert = Arrays.copyOf(body, 70);
			break;
		case 0xAB:
			parameterTexts = Arrays.copyOf(body, 180);
			break;
		case 0xDB:
			ekm = Arrays.copyOf(body, 20);
			break;
		case 0xB0:
			int done = 1;
			if (body[0] == 0x01) {
				history = new byte[40][48];
				start = 99;
				stop = 99;
				running = false;
				memory = new byte[MEMORY];
			} else if (body[0] == 0x03) {
				done = running ? 1 : 0;
				running = false;
			} else if (body[0] == 0x04) {
				list = new byte[63];
			} else if (body[0] == 0x05) {
				alertCount = 0;
			} else if (body[0] == 0x06) {
				reset();
			} else {
				barometerStart = body[0] == 0x0B ? System.currentTimeMillis() : 0;
				send(new byte[] {1});
				break;
			}
			send(frame(cmd, new byte[] {(byte) done}));
			break;
		}
	}

	/**
	 * Frames an answer: C1, command, data, C4, checksum.
	 *
	 * @param cmd command byte
	 * @param data the data
	 * @return the answer
	 */
	static byte[] frame(int cmd, byte[] data) {
		byte[] ret = new byte[data.length + 4];
		ret[0] = (byte) 0xC1;
		ret[1] = (byte) cmd;
		System.arraycopy(data, 0, ret, 2, data.length);
		ret[data.length + 2] = (byte) 0xC4;
		ret[data.length + 3] = checksum(cmd, data, data.length);
		return ret;
	}

	/**
	 * Makes an error report.
	 *
	 * @param reader true for the reader's, false for the device's
	 * @param number number of the error
	 * @return the report
	 */
	static byte[] error(boolean reader, int number) {
		return new byte[] {(byte) 0xC1, (byte) (reader ? 0xEE : 0xEF), (byte) number};
	}

	/**
	 * Counts a checksum: the sum of the command byte and the data, cut to one byte.
	 *
	 * @param cmd command byte
	 * @param data the data
	 * @param length bytes of the data counted
	 * @return checksum
	 */
	static byte checksum(int cmd, byte[] data, int length) {
		int sum = cmd;
		for (int k = 0; k < length; k++) {
			sum += data[k] & 0xFF;
		}
		return (byte) sum;
	}

	/**
	 * Sends an answer.
	 *
	 * @param data the answer
	 * @throws Exception where the end fails
	 */
	void send(byte[] data) throws Exception {
		out.write(data);
		out.flush();
	}

	/**
	 * Writes a big-endian number into an array.
	 *
	 * @param data the array
	 * @param at first byte
	 * @param value the number
	 * @param length its bytes
	 */
	static void put(byte[] data, int at, long value, int length) {
		for (int k = 0; k < length; k++) {
			data[at + k] = (byte) (value >> (8 * (length - 1 - k)));
		}
	}

	/**
	 * Gives a big-endian number.
	 *
	 * @param value the number
	 * @param length its bytes
	 * @return the bytes
	 */
	static byte[] number(long value, int length) {
		byte[] ret = new byte[length];
		put(ret, 0, value, length);
		return ret;
	}

	/**
	 * Gives a text filled with blanks.
	 *
	 * @param length its length
	 * @param text the text
	 * @return the bytes
	 */
	static byte[] text(int length, String text) {
		byte[] ret = new byte[length];
		Arrays.fill(ret, (byte) ' ');
		System.arraycopy(text.getBytes(), 0, ret, 0, text.length());
		return ret;
	}

	/**
	 * Gives a time of the device's values.
	 *
	 * @param year year after 2000
	 * @param month month
	 * @param day day
	 * @param hour hour
	 * @param minute minute
	 * @param second second
	 * @return the time in ms
	 */
	static long date(int year, int month, int day, int hour, int minute, int second) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(2000 + year, month - 1, day, hour, minute, second);
		return calendar.getTimeInMillis();
	}

	/**
	 * Gives a time as the device sends it: year after 2000, month, day, hour, minute, second.
	 *
	 * @param time the time in ms
	 * @return six bytes
	 */
	static byte[] dateBytes(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return new byte[] {(byte) (calendar.get(Calendar.YEAR) - 2000), (byte) (calendar.get(Calendar.MONTH) + 1), (byte) calendar.get(Calendar.DAY_OF_MONTH),
				(byte) calendar.get(Calendar.HOUR_OF_DAY), (byte) calendar.get(Calendar.MINUTE), (byte) calendar.get(Calendar.SECOND)};
	}

	/**
	 * Gives a time as seconds since 1.1.2000 0:00.
	 *
	 * @param time the time in ms
	 * @return the seconds
	 */
	static int seconds(long time) {
		return (int) ((time - date(0, 1, 1, 0, 0, 0)) / 1000);
	}
}
