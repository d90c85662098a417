package Model.Utilitie;

/**
 * Tells which places of the device's ring of history records hold records: those from start to
 * stop, going on from the ring's start where stop lies before start, and in realtime also the
 * place after stop, that of the running measurement. Start and stop 99 mean an empty history,
 * whose running measurement lies in place 0.
 */
public class DruloRamIndexCheck {

	/**
	 * number of places in the ring
	 */
	private int size;
	/**
	 * first place in use
	 */
	private int start;
	/**
	 * last place in use
	 */
	private int stop;
	/**
	 * place of the running measurement, -1 where not asked for
	 */
	private int realtimeIndex = -1;

	/**
	 * Creates the check.
	 *
	 * @param size number of places in the ring
	 * @param start first place in use, 99 for none
	 * @param stop last place in use, 99 for none
	 * @param realtime true where the running measurement counts too
	 */
	public DruloRamIndexCheck(int size, int start, int stop, boolean realtime) {
		this.size = size;
		this.start = start;
		this.stop = stop;
		if (realtime) {
			realtimeIndex = (start == 99) ? 0 : (stop + 1) % size;
		}
	}

	/**
	 * Tells whether a place holds a record.
	 *
	 * @param index place in the ring
	 * @return true where it lies between start and stop, or is the running measurement's
	 */
	public boolean isIndexValid(int index) {
		if (index == realtimeIndex) {
			return true;
		}
		if (start == 99 || index >= size) {
			return false;
		}
		if (start <= stop) {
			return index >= start && index <= stop;
		}
		return index >= start || index <= stop;
	}

	/**
	 * Tells whether the running measurement lies in place 0.
	 *
	 * @return true where it does
	 */
	public boolean isRealtimeIndexOnZero() {
		return realtimeIndex == 0;
	}
}
