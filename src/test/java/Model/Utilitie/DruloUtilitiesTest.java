package Model.Utilitie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/**
 * The rules the command set rests on: the ring index check, the device's dates and the checksums.
 */
public class DruloUtilitiesTest {

	/**
	 * Places between start and stop, wrapping round the ring's end, and the running measurement's.
	 */
	@Test
	public void ringIndexCheck() {
		DruloRamIndexCheck wrapped = new DruloRamIndexCheck(40, 38, 1, false);
		assertTrue(wrapped.isIndexValid(39) && wrapped.isIndexValid(0) && wrapped.isIndexValid(1));
		assertFalse(wrapped.isIndexValid(2) || wrapped.isIndexValid(37));
		DruloRamIndexCheck realtime = new DruloRamIndexCheck(40, 5, 9, true);
		assertTrue(realtime.isIndexValid(10) && !realtime.isIndexValid(11) && !realtime.isRealtimeIndexOnZero());
		assertTrue(new DruloRamIndexCheck(40, 0, 39, true).isRealtimeIndexOnZero());
		DruloRamIndexCheck empty = new DruloRamIndexCheck(40, 99, 99, true);
		assertTrue(empty.isIndexValid(0) && !empty.isIndexValid(1) && empty.isRealtimeIndexOnZero());
		assertFalse(new DruloRamIndexCheck(40, 99, 99, false).isIndexValid(0));
	}

	/**
	 * Dates to and from the device's bytes and its seconds since 2000; no date for month 0.
	 */
	@Test
	public void dates() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(2026, 11, 24, 18, 30, 15);
		Date date = calendar.getTime();
		assertEquals(date, DruloUtilities.parseIntToDate(26, 12, 24, 18, 30, 15));
		assertArrayEquals(new byte[] {26, 12, 24, 18, 30, 15}, DruloUtilities.parseDateToByteArray(date));
		assertNull(DruloUtilities.parseIntToDate(0, 0, 0, 0, 0, 0));
		calendar.set(2000, 0, 2, 0, 1, 0);
		assertEquals(calendar.getTime(), DruloUtilities.getRealTimeInSecondsFrom2000(86460));
	}

	/**
	 * The command checksum cut to one byte, the block checksum of four, big-endian numbers and bits.
	 */
	@Test
	public void checkSums() {
		assertEquals((byte) 0x32, DruloUtilities.countCheckSum_V2(new byte[] {(byte) 0xFF, (byte) 0xB0, (byte) 0x82}, 1, 2));
		assertTrue(DruloUtilities.testCheckSum("\u00ff\u00ff\u0001", 511));
		assertFalse(DruloUtilities.testCheckSum("\u00ff\u00ff\u0001", 255));
		assertEquals(477439, DruloUtilities.byteArrayToInt(DruloUtilities.intToByteArray(477439)));
		assertArrayEquals(new byte[] {0, 7, 72, (byte) 0xFF}, DruloUtilities.intToByteArray(477439));
		assertArrayEquals(new boolean[] {true, false, false, true}, DruloUtilities.getSeededBits(0x19, 4));
	}
}
