package Model.com.NewCon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Clearing and reset, on a stand-in of their own, as they change what the other tests read.
 */
public class DruloClearingTest {

	/**
	 * Reset gives the factory info text back, the running measurement is stopped and deleted, and
	 * the history is empty after clearing.
	 */
	@Test
	public void clearingAndReset() throws Exception {
		StandIn standIn = new StandIn();
		DruloSerialConnection connection = new DruloSerialConnection(standIn.getPort());
		try {
			DruloCommandSetTwoInterface drulo = connection.getCommandSet();
			drulo.setInfoText("Neuer Text");
			assertTrue(drulo.resetDrulo());
			assertEquals("Drulo Stand-in, Messstelle Pumpwerk Nord", drulo.getInfoText());
			assertTrue(drulo.stopAndDeleteMeasurement());
			assertFalse(drulo.stopAndDeleteMeasurement());
			assertNull(drulo.getActualMeasuredInfo(1));
			assertEquals(2, drulo.getMeasuredInfo().size());
			assertTrue(drulo.clearMeasurementBuffer());
			assertNull(drulo.getMeasuredInfo());
		} finally {
			connection.close();
			standIn.stop();
		}
	}
}
