package Model.com.NewCon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Model.Utilitie.AlertParameter;
import Model.Utilitie.MessparameterInfoTexte;
import Model.com.Drulo.Connection.DruloCheckSumException;
import Model.com.Drulo.Connection.DruloException;
import Model.com.Drulo.Connection.DruloMeasuredParameterList;
import Model.com.Drulo.Connection.DruloMeasuredParameterListEKM;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM;
import Model.com.Drulo.Connection.DruloSystemParameter;
import Model.com.Drulo.Connection.MeasuredParameterListItem;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the second command set and the rules they rest on, through the serial connection
 * against the stand-in device.
 */
public class DruloCommandSetTest {

	/**
	 * the stand-in
	 */
	private static StandIn standIn;
	/**
	 * the connection of a test
	 */
	private DruloSerialConnection connection;
	/**
	 * the command set over it
	 */
	private DruloCommandSetTwoInterface drulo;

	/**
	 * Starts the stand-in.
	 *
	 * @throws Exception where it does not start
	 */
	@BeforeClass
	public static void startStandIn() throws Exception {
		standIn = new StandIn();
	}

	/**
	 * Ends the stand-in.
	 */
	@AfterClass
	public static void stopStandIn() {
		standIn.stop();
	}

	/**
	 * Opens the stand-in's port as the program does.
	 *
	 * @throws Exception where it cannot be opened
	 */
	@Before
	public void open() throws Exception {
		connection = new DruloSerialConnection(standIn.getPort());
		drulo = connection.getCommandSet();
	}

	/**
	 * Frees the port.
	 */
	@After
	public void close() {
		connection.close();
	}

	/**
	 * Makes a device answer of the given bytes.
	 *
	 * @param bytes the bytes
	 * @return one char per byte
	 */
	private static String answer(int... bytes) {
		StringBuilder text = new StringBuilder();
		for (int b : bytes) {
			text.append((char) b);
		}
		return text.toString();
	}

	/**
	 * The stand-in's pressure curve converted with the measuring range 16, as at an address.
	 *
	 * @param address address in the measurement memory
	 * @return the value
	 */
	private static float curve(int address) {
		return 16 / (float) 32767 * (20000 + (int) (8000 * Math.sin(address / 2 / 50.0)));
	}

	/**
	 * Reader version, system info (its calibration date 15.3.2025) and language.
	 */
	@Test
	public void identity() throws Exception {
		assertEquals("3|12", drulo.getReaderVersion());
		String info = drulo.getDruloInfo().toString();
		assertTrue(info, info.contains("Seriennummer 20251234") && info.contains("Messbereich 16,") && info.contains("kalibriert am 15.03.2025"));
		drulo.setLanguage(2);
		assertEquals(2, drulo.getLanguage());
	}

	/**
	 * A time set is read back.
	 */
	@Test
	public void clock() throws Exception {
		Calendar time = Calendar.getInstance();
		time.set(2027, 0, 2, 3, 4, 5);
		drulo.setDruloTime(time.getTime());
		Date read = drulo.getDruloTime();
		assertTrue(read.toString(), Math.abs(read.getTime() - time.getTimeInMillis()) < 3000);
	}

	/**
	 * An info text of both parts is read back.
	 */
	@Test
	public void infoText() throws Exception {
		StringBuilder text = new StringBuilder();
		while (text.length() < 1500) {
			text.append("Pumpwerk-Sued-").append(text.length());
		}
		drulo.setInfoText(text.toString());
		assertEquals(text.toString(), drulo.getInfoText());
	}

	/**
	 * The measuring programme, its list, the EKM list and the system values written and read
	 * back; the list deleted.
	 */
	@Test
	public void measuringProgramme() throws Exception {
		assertTrue(drulo.getMeasuredParameter().toString().contains("Kanal 1 ZKM, Start Tue Dec 01 00:00:00"));
		DruloMeasuredParameterList list = new DruloMeasuredParameterList(3, 2, 5);
		list.addMeasuredParameterListItem(new MeasuredParameterListItem(4, 2, 600, (byte) 1, true));
		list.addMeasuredParameterListItem(new MeasuredParameterListItem(7, 1, 70000, (byte) 0, false));
		drulo.setMeasuredParameterList(list);
		assertArrayEquals(list.toByteArray_V2(), drulo.getMeasuredParameterList().toByteArray_V2());
		DruloMeasuredParameterListEKM ekm = new DruloMeasuredParameterListEKM(answer(2, 1, 0, 200, 1, 44, 0, 0, 5, 0, 1, 0, 0, 0, 0, 30, 0, 0, 1, 44));
		drulo.setEkmMeasuredParameterList(ekm);
		assertArrayEquals(ekm.getDataArrayForSending(), drulo.getEkmMeasuredParameterList().getDataArrayForSending());
		DruloSystemParameter system = new DruloSystemParameter(3, 2, false, true);
		drulo.setDruloParameter(system);
		assertArrayEquals(system.toByteArray_V2(), drulo.getDruloInfo().getSystemParameter().toByteArray_V2());
		assertTrue(drulo.deleteMeasuredParameterList());
		assertArrayEquals(new byte[63], drulo.getMeasuredParameterList().toByteArray_V2());
	}

	/**
	 * The history records in both halves of the ring, the running one, and the values between
	 * their addresses, the wrapped measurement whole though a block is answered once with error 92;
	 * a history from place 19 to 20 read from both halves.
	 */
	@Test
	public void storedMeasurements() throws Exception {
		HashMap<Integer, Object> history = drulo.getMeasuredInfo();
		assertEquals(2, history.size());
		DruloMeasuredStoreInfo zkm = (DruloMeasuredStoreInfo) history.get(39);
		DruloMeasuredStoreInfoEKM ekm = (DruloMeasuredStoreInfoEKM) history.get(0);
		assertEquals(470440, zkm.getStartPointerAddress());
		assertEquals(1999, ekm.getEndPointerAddress());
		float[] values = drulo.getMeasurement(zkm.getStartPointerAddress(), zkm.getEndPointerAddress(), 16);
		assertEquals(2000, values.length);
		for (int k = 0; k < values.length; k++) {
			assertEquals(curve(470440 + 2 * k), values[k], 0f);
		}
		standIn.command("error92");
		values = drulo.getMeasurement(ekm.getStartPointerAddress(), ekm.getEndPointerAddress(), 16);
		assertEquals(2500, values.length);
		for (int k = 0; k < values.length; k++) {
			assertEquals(curve((474440 + 2 * k) % 477440), values[k], 0f);
		}
		assertEquals(2000, drulo.getActualMeasuredInfo(1).getStartPointerAddress());
		assertEquals(474440, drulo.getActualMeasuredInfoEKM(0).getStartPointerAddress());
		assertNull(drulo.getActualMeasuredInfo(0));
		assertEquals(470440, drulo.getActualMeasuredInfo(39).getStartPointerAddress());
		standIn.command("rotate");
		history = drulo.getMeasuredInfo();
		standIn.command("rotate");
		assertEquals(470440, ((DruloMeasuredStoreInfo) history.get(19)).getStartPointerAddress());
		assertEquals(474440, ((DruloMeasuredStoreInfoEKM) history.get(20)).getStartPointerAddress());
	}

	/**
	 * Realtime values, actual values and a test measurement of the pressure curve.
	 */
	@Test
	public void liveValues() throws Exception {
		assertTrue(drulo.getMeasurementRealtimeData(16).toString().contains("Kanal 1 ZKM, Anzahl 10"));
		assertTrue(drulo.getActualMeasuredValue(16).toString().endsWith("Akku-Flag 1"));
		float value = drulo.getTestMeasurement(16);
		assertTrue("" + value, value > curve(0) - 4 && value < curve(0) + 4);
	}

	/**
	 * Alert parameters written and read back, the alert counter reset.
	 */
	@Test
	public void alerts() throws Exception {
		int[] bytes = new int[70];
		bytes[14] = 1;
		bytes[21] = 100;
		bytes[27] = 50;
		AlertParameter alert = new AlertParameter(answer(bytes), 2);
		drulo.setAlertParameter(alert);
		assertArrayEquals(alert.getDataArrayForSending(), drulo.getAlertParameter(2).getDataArrayForSending());
		assertTrue(drulo.getActualMeasuredValue(16).toString().contains("Alarme 4"));
		assertTrue(drulo.resetAlertCounter());
		assertTrue(drulo.getActualMeasuredValue(16).toString().contains("Alarme 0"));
	}

	/**
	 * The info texts of the measuring parameters written and read back, those of the
	 * measurements read.
	 */
	@Test
	public void infoTexts() throws Exception {
		assertTrue(drulo.getMessParameterInfoTexte().toString().contains("1: Druck Eingang"));
		StringBuilder text = new StringBuilder();
		for (int k = 0; k < 6; k++) {
			text.append(String.format("%-30s", "Sensor " + k));
		}
		MessparameterInfoTexte texte = new MessparameterInfoTexte(text.toString());
		drulo.setMessParameterInfoTexte(texte);
		assertArrayEquals(texte.getDataArrayForSending(), drulo.getMessParameterInfoTexte().getDataArrayForSending());
		String[] measurementTexts = drulo.getMeasurementInfoText();
		assertEquals(40, measurementTexts.length);
		assertEquals("Druckstoss Schieber", measurementTexts[0].trim());
		assertEquals("Rohrnetz Nord", measurementTexts[39].trim());
	}

	/**
	 * The barometer started, read and stopped.
	 */
	@Test
	public void barometer() throws Exception {
		assertTrue(drulo.startBarometerMeasuring());
		assertTrue(drulo.actualBarometerValues().toString().endsWith("misst"));
		assertTrue(drulo.getBarometerMeasurement().toString().matches("Barometermessung: [1-9][0-9]* Werte alle 1 s .*"));
		assertTrue(drulo.stopBarometerMeasuring());
		assertTrue(drulo.actualBarometerValues().toString().endsWith("steht"));
	}

	/**
	 * A block of measured values with a wrong checksum fails the reading with the checksum exception.
	 */
	@Test
	public void wrongBlockCheckSum() throws Exception {
		standIn.command("badsum");
		try {
			drulo.getMeasurement(470440, 471439, 16);
			fail();
		} catch (DruloCheckSumException e) {
			assertEquals("Checksum is not correct!", e.getMessage());
		}
	}

	/**
	 * No answer is the reader's error 199.
	 */
	@Test
	public void noAnswer() throws Exception {
		standIn.command("mute");
		try {
			drulo.getDruloTime();
			fail();
		} catch (DruloException e) {
			assertEquals("Identifier DRULO-IrDA Error: -> 199", e.getMessage());
		}
	}

	/**
	 * The device's error reports: an address past the memory, a wrong checksum and an unknown command.
	 */
	@Test
	public void deviceErrorReports() throws Exception {
		try {
			drulo.getMeasurement(477000, 477999, 16);
			fail();
		} catch (DruloException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith("Identifier DRULO-Slave Error: -> 3"));
		}
		connection.writeData(new byte[] {(byte) 0xB2, (byte) 0xBC, (byte) 0xAF, 1, 0, (byte) 0xBE});
		connection.readData();
		assertEquals("Identifier DRULO-Slave Error: -> 1", connection.getErrorCode().getErrorCode());
		connection.writeData(new byte[] {(byte) 0xB2, (byte) 0xBC, 0x77});
		connection.readData();
		assertEquals("Identifier DRULO-Slave Error: -> 2", connection.getErrorCode().getErrorCode());
	}
}
