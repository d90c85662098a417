package Model.com.Drulo.Connection;

import Model.Utilitie.DruloUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's measuring programme list: its five entries, the number of channels, the actual
 * channel and the repetitions.
 */
public class DruloMeasuredParameterList {

	/**
	 * number of channels
	 */
	private int channelCount;
	/**
	 * actual channel
	 */
	private int channelActual;
	/**
	 * repetitions of the list
	 */
	private int repeating;
	/**
	 * the entries
	 */
	private List<MeasuredParameterListItem> items = new ArrayList<MeasuredParameterListItem>();

	/**
	 * Creates the list without entries.
	 *
	 * @param channelCount number of channels
	 * @param channelActual actual channel
	 * @param repeating repetitions of the list
	 */
	public DruloMeasuredParameterList(int channelCount, int channelActual, int repeating) {
		this.channelCount = channelCount;
		this.channelActual = channelActual;
		this.repeating = repeating;
	}

	/**
	 * Adds an entry.
	 *
	 * @param item the entry
	 */
	public void addMeasuredParameterListItem(MeasuredParameterListItem item) {
		items.add(item);
	}

	/**
	 * Gives the list as the device takes it: channels, actual channel, repetitions, then of the
	 * five entries the function numbers (4 bytes each), sub function numbers (2), parameters (4),
	 * states (1) and active flags (1).
	 *
	 * @return 63 bytes
	 */
	public byte[] toByteArray_V2() {
		byte[] ret = new byte[63];
		ret[0] = (byte) channelCount;
		ret[1] = (byte) channelActual;
		ret[2] = (byte) repeating;
		for (int k = 0; k < items.size() && k < 5; k++) {
			MeasuredParameterListItem item = items.get(k);
			System.arraycopy(DruloUtilities.intToByteArray(item.functionNo), 0, ret, 3 + 4 * k, 4);
			System.arraycopy(DruloUtilities.intToByteArray(item.subFunctionNo), 2, ret, 23 + 2 * k, 2);
			System.arraycopy(DruloUtilities.intToByteArray(item.parameter), 0, ret, 33 + 4 * k, 4);
			ret[53 + k] = item.parameterState;
			ret[58 + k] = (byte) (item.active ? 1 : 0);
		}
		return ret;
	}

	/**
	 * Shows the list.
	 *
	 * @return the list, one entry a line
	 */
	public String toString() {
		StringBuilder text = new StringBuilder("Messparameterliste: Kanaele " + channelCount + ", aktueller Kanal " + channelActual);
		for (int k = 0; k < items.size(); k++) {
			text.append("\n  ").append(k + 1).append(": ").append(items.get(k));
		}
		return text.toString();
	}
}
