package Model.com.Drulo.Connection;

/**
 * One entry of the measuring programme list: function, sub function, parameter, its state and
 * whether it is active.
 */
public class MeasuredParameterListItem {

	/**
	 * function number
	 */
	int functionNo;
	/**
	 * sub function number
	 */
	int subFunctionNo;
	/**
	 * parameter value
	 */
	int parameter;
	/**
	 * parameter state
	 */
	byte parameterState;
	/**
	 * true where the entry is active
	 */
	boolean active;
	/**
	 * repetitions of the list
	 */
	private int repetings;

	/**
	 * Creates the entry.
	 *
	 * @param functionNo function number
	 * @param subFunctionNo sub function number
	 * @param parameter parameter value
	 * @param parameterState parameter state
	 * @param active true where the entry is active
	 */
	public MeasuredParameterListItem(int functionNo, int subFunctionNo, int parameter, byte parameterState, boolean active) {
		this.functionNo = functionNo;
		this.subFunctionNo = subFunctionNo;
		this.parameter = parameter;
		this.parameterState = parameterState;
		this.active = active;
	}

	/**
	 * Sets the repetitions of the list.
	 *
	 * @param repetings repetitions
	 */
	public void setRepetings(int repetings) {
		this.repetings = repetings;
	}

	/**
	 * Shows the entry.
	 *
	 * @return the entry
	 */
	public String toString() {
		return "Funktion " + functionNo + "." + subFunctionNo + " Parameter " + parameter + " Status " + parameterState + (active ? " aktiv" : " inaktiv")
				+ ", Wiederholungen " + repetings;
	}
}
