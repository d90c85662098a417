package Model.Utilitie;

import java.util.Calendar;
import java.util.Date;

/**
 * Helpers for the byte layouts of the Drulo command set: checksums, joined arrays, big-endian
 * numbers and the device's dates.
 */
public class DruloUtilities {

	/**
	 * Counts the checksum of a command: the sum of its bytes, cut to one byte.
	 *
	 * @param data bytes
	 * @param start first byte counted
	 * @param length number of bytes counted
	 * @return checksum
	 */
	public static byte countCheckSum_V2(byte[] data, int start, int length) {
		int sum = 0;
		for (int i = start; i < start + length; i++) {
			sum += data[i] & 0xFF;
		}
		return (byte) sum;
	}

	/**
	 * Tests the checksum of a block of measured values: the sum of its bytes.
	 *
	 * @param data the block, one char per byte
	 * @param checkSum the checksum sent with it
	 * @return true where they match
	 */
	public static boolean testCheckSum(String data, int checkSum) {
		int sum = 0;
		for (int i = 0; i < data.length(); i++) {
			sum += data.charAt(i) & 0xFF;
		}
		return sum == checkSum;
	}

	/**
	 * Joins two byte arrays.
	 *
	 * @param first first part
	 * @param second second part
	 * @return both parts in one array
	 */
	public static byte[] connectArrays(byte[] first, byte[] second) {
		byte[] ret = new byte[first.length + second.length];
		System.arraycopy(first, 0, ret, 0, first.length);
		System.arraycopy(second, 0, ret, first.length, second.length);
		return ret;
	}

	/**
	 * Appends a part of a float array to another.
	 *
	 * @param first first part
	 * @param second array whose part is appended
	 * @param start first value appended
	 * @param length number of values appended
	 * @return both parts in one array
	 */
	public static float[] connectArrays(float[] first, float[] second, int start, int length) {
		float[] ret = new float[first.length + length];
		System.arraycopy(first, 0, ret, 0, first.length);
		System.arraycopy(second, start, ret, first.length, length);
		return ret;
	}

	/**
	 * Joins two String arrays.
	 *
	 * @param first first part
	 * @param second second part
	 * @return both parts in one array
	 */
	public static String[] connectArrays(String[] first, String[] second) {
		String[] ret = new String[first.length + second.length];
		System.arraycopy(first, 0, ret, 0, first.length);
		System.arraycopy(second, 0, ret, first.length, second.length);
		return ret;
	}

	/**
	 * Reads a big-endian number of four bytes.
	 *
	 * @param bytes four bytes, the highest first
	 * @return the number
	 */
	public static int byteArrayToInt(byte[] bytes) {
		return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
	}

	/**
	 * Writes a number as four big-endian bytes.
	 *
	 * @param value the number
	 * @return four bytes, the highest first
	 */
	public static byte[] intToByteArray(int value) {
		return new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
	}

	/**
	 * Makes a date of the device's values.
	 *
	 * @param year year after 2000
	 * @param month month, 1 to 12
	 * @param day day of the month
	 * @param hour hour
	 * @param minute minute
	 * @param second second
	 * @return the date, or null where month or day is 0 (no date)
	 */
	public static Date parseIntToDate(int year, int month, int day, int hour, int minute, int second) {
		if (month < 1 || day < 1) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(2000 + year, month - 1, day, hour, minute, second);
		return calendar.getTime();
	}

	/**
	 * Gives a date as the device takes it: year after 2000, month, day, hour, minute, second.
	 *
	 * @param date the date
	 * @return six bytes, or null where the date is null
	 */
	public static byte[] parseDateToByteArray(Date date) {
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return new byte[] {(byte) (calendar.get(Calendar.YEAR) - 2000), (byte) (calendar.get(Calendar.MONTH) + 1),
				(byte) calendar.get(Calendar.DAY_OF_MONTH), (byte) calendar.get(Calendar.HOUR_OF_DAY),
				(byte) calendar.get(Calendar.MINUTE), (byte) calendar.get(Calendar.SECOND)};
	}

	/**
	 * Gives the bits of a value, the lowest first.
	 *
	 * @param value the value
	 * @param count number of bits
	 * @return true for each bit that is set
	 */
	public static boolean[] getSeededBits(int value, int count) {
		boolean[] bits = new boolean[count];
		for (int i = 0; i < count; i++) {
			bits[i] = ((value >> i) & 1) == 1;
		}
		return bits;
	}

	/**
	 * Makes a date of the device's time stamp, the seconds since 1.1.2000 0:00.
	 *
	 * @param seconds seconds since 2000
	 * @return the date
	 */
	public static Date getRealTimeInSecondsFrom2000(int seconds) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(2000, 0, 1);
		calendar.add(Calendar.SECOND, seconds);
		return calendar.getTime();
	}
}
