package Model.com.Drulo.Connection;

import java.util.Date;

/**
 * A history record of an EKM (event) measurement: its times, trigger times and limits, place in
 * the measurement memory, intervals and battery.
 */
public class DruloMeasuredStoreInfoEKM {

	/**
	 * start of the measurement
	 */
	private Date startTime;
	/**
	 * end of the measurement
	 */
	private Date endTime;
	/**
	 * first trigger
	 */
	private Date startTriggerTime;
	/**
	 * last trigger
	 */
	private Date endTriggerTime;
	/**
	 * lower trigger limit
	 */
	private int limitMin;
	/**
	 * upper trigger limit
	 */
	private int limitMax;
	/**
	 * battery voltage in mV
	 */
	private int batteryVoltage;
	/**
	 * external battery voltage in mV
	 */
	private int externalBatteryVoltage;
	/**
	 * first byte in the measurement memory
	 */
	private int startPointerAddress;
	/**
	 * last byte in the measurement memory
	 */
	private int endPointerAddress;
	/**
	 * number of measured values
	 */
	private int measuredValueCount;
	/**
	 * measuring interval in seconds
	 */
	private int intervallMess;
	/**
	 * saving interval in seconds
	 */
	private int intervallSave;
	/**
	 * number of triggers
	 */
	private int lfdTriggerNr;

	/**
	 * Gives the start of the measurement.
	 *
	 * @return start time
	 */
	public Date getStartTime() {
		return startTime;
	}

	/**
	 * Gives the end of the measurement.
	 *
	 * @return end time
	 */
	public Date getEndTime() {
		return endTime;
	}

	/**
	 * Gives the first byte of the measurement in the measurement memory.
	 *
	 * @return address
	 */
	public int getStartPointerAddress() {
		return startPointerAddress;
	}

	/**
	 * Gives the last byte of the measurement in the measurement memory.
	 *
	 * @return address
	 */
	public int getEndPointerAddress() {
		return endPointerAddress;
	}

	/**
	 * @param startTime start of the measurement
	 */
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	/**
	 * @param endTime end of the measurement
	 */
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	/**
	 * @param startTriggerTime first trigger
	 */
	public void setStartTriggerTime(Date startTriggerTime) {
		this.startTriggerTime = startTriggerTime;
	}

	/**
	 * @param endTriggerTime last trigger
	 */
	public void setEndTriggerTime(Date endTriggerTime) {
		this.endTriggerTime = endTriggerTime;
	}

	/**
	 * @param limitMin lower trigger limit
	 */
	public void setLimitMin(int limitMin) {
		this.limitMin = limitMin;
	}

	/**
	 * @param limitMax upper trigger limit
	 */
	public void setLimitMax(int limitMax) {
		this.limitMax = limitMax;
	}

	/**
	 * @param batteryVoltage battery voltage in mV
	 */
	public void setBatteryVoltage(int batteryVoltage) {
		this.batteryVoltage = batteryVoltage;
	}

	/**
	 * @param externalBatteryVoltage external battery voltage in mV
	 */
	public void setExternalBatteryVoltage(int externalBatteryVoltage) {
		this.externalBatteryVoltage = externalBatteryVoltage;
	}

	/**
	 * @param startPointerAddress first byte in the measurement memory
	 */
	public void setStartPointerAddress(int startPointerAddress) {
		this.startPointerAddress = startPointerAddress;
	}

	/**
	 * @param endPointerAddress last byte in the measurement memory
	 */
	public void setEndPointerAddress(int endPointerAddress) {
		this.endPointerAddress = endPointerAddress;
	}

	/**
	 * @param measuredValueCount number of measured values
	 */
	public void setMeasuredValueCount(int measuredValueCount) {
		this.measuredValueCount = measuredValueCount;
	}

	/**
	 * @param intervallMess measuring interval in seconds
	 */
	public void setIntervallMess(int intervallMess) {
		this.intervallMess = intervallMess;
	}

	/**
	 * @param intervallSave saving interval in seconds
	 */
	public void setIntervallSave(int intervallSave) {
		this.intervallSave = intervallSave;
	}

	/**
	 * @param lfdTriggerNr number of triggers
	 */
	public void setLfdTriggerNr(int lfdTriggerNr) {
		this.lfdTriggerNr = lfdTriggerNr;
	}

	/**
	 * Shows the record.
	 *
	 * @return the record
	 */
	public String toString() {
		return "EKM-Messung " + startTime + " bis " + endTime + ", Ausloesungen " + lfdTriggerNr + " von " + startTriggerTime + " bis " + endTriggerTime
				+ ", Grenzen " + limitMin + " - " + limitMax + ", Intervall " + intervallMess + " s / " + intervallSave + " s, Speicher "
				+ startPointerAddress + " - " + endPointerAddress + ", " + measuredValueCount + " Werte, Batterie " + batteryVoltage
				+ " mV, extern " + externalBatteryVoltage + " mV";
	}
}
