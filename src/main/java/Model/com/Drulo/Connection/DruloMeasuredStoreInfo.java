package Model.com.Drulo.Connection;

import java.util.Date;

/**
 * A history record of a ZKM (timed) measurement: its times, interval, place in the measurement
 * memory and the battery, air pressure and temperature at its start and stop.
 */
public class DruloMeasuredStoreInfo {

	/**
	 * start of the measurement
	 */
	private Date startTime;
	/**
	 * end of the measurement
	 */
	private Date endTime;
	/**
	 * measuring interval
	 */
	private DruloIntervalTime intervallTime;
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
	 * battery voltage in mV
	 */
	private int batteryVoltage;
	/**
	 * external battery voltage in mV
	 */
	private int externalBatteryVoltage;
	/**
	 * air pressure at the start in hPa, -1 for none
	 */
	private int airPressureStart;
	/**
	 * air pressure at the stop in hPa, -1 for none
	 */
	private int airPressureStop;
	/**
	 * measurements per saved value
	 */
	private int intervallSaveCount;
	/**
	 * true where the saved value is an average
	 */
	private boolean average;
	/**
	 * temperature at the start
	 */
	private int temperatureStart;
	/**
	 * temperature at the stop
	 */
	private int temperatureStop;

	/**
	 * Creates the record.
	 *
	 * @param startTime start of the measurement
	 * @param endTime end of the measurement
	 * @param intervallTime measuring interval
	 * @param startPointerAddress first byte in the measurement memory
	 * @param endPointerAddress last byte in the measurement memory
	 * @param measuredValueCount number of measured values
	 * @param batteryVoltage battery voltage in mV
	 * @param externalBatteryVoltage external battery voltage in mV
	 * @param airPressureStart air pressure at the start in hPa
	 * @param airPressureStop air pressure at the stop in hPa
	 * @param intervallSaveCount measurements per saved value
	 * @param average true where the saved value is an average
	 * @param temperatureStart temperature at the start
	 * @param temperatureStop temperature at the stop
	 */
	public DruloMeasuredStoreInfo(Date startTime, Date endTime, DruloIntervalTime intervallTime, int startPointerAddress, int endPointerAddress,
			int measuredValueCount, int batteryVoltage, int externalBatteryVoltage, int airPressureStart, int airPressureStop,
			int intervallSaveCount, boolean average, int temperatureStart, int temperatureStop) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.intervallTime = intervallTime;
		this.startPointerAddress = startPointerAddress;
		this.endPointerAddress = endPointerAddress;
		this.measuredValueCount = measuredValueCount;
		this.batteryVoltage = batteryVoltage;
		this.externalBatteryVoltage = externalBatteryVoltage;
		this.airPressureStart = airPressureStart;
		this.airPressureStop = airPressureStop;
		this.intervallSaveCount = intervallSaveCount;
		this.average = average;
		this.temperatureStart = temperatureStart;
		this.temperatureStop = temperatureStop;
	}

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
	 * @param intervallTime measuring interval
	 */
	public void setIntervallTime(DruloIntervalTime intervallTime) {
		this.intervallTime = intervallTime;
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
	 * @param airPressureStart air pressure at the start in hPa, -1 for none
	 */
	public void setAirPressureStart(int airPressureStart) {
		this.airPressureStart = airPressureStart;
	}

	/**
	 * @param airPressureStop air pressure at the stop in hPa, -1 for none
	 */
	public void setAirPressureStop(int airPressureStop) {
		this.airPressureStop = airPressureStop;
	}

	/**
	 * @param intervallSaveCount measurements per saved value
	 */
	public void setIntervallSaveCount(int intervallSaveCount) {
		this.intervallSaveCount = intervallSaveCount;
	}

	/**
	 * @param average true where the saved value is an average
	 */
	public void setAverage(boolean average) {
		this.average = average;
	}

	/**
	 * @param temperatureStart temperature at the start
	 */
	public void setTemperatureStart(short temperatureStart) {
		this.temperatureStart = temperatureStart;
	}

	/**
	 * @param temperatureStop temperature at the stop
	 */
	public void setTemperatureStop(short temperatureStop) {
		this.temperatureStop = temperatureStop;
	}

	/**
	 * Shows the record.
	 *
	 * @return the record
	 */
	public String toString() {
		return "ZKM-Messung " + startTime + " bis " + endTime + ", Intervall " + intervallTime + (average ? " (Mittelwert aus " : " (jeder ")
				+ intervallSaveCount + "), Speicher " + startPointerAddress + " - " + endPointerAddress + ", " + measuredValueCount + " Werte, Batterie "
				+ batteryVoltage + " mV, extern " + externalBatteryVoltage + " mV, Luftdruck " + airPressureStart + " / " + airPressureStop
				+ " hPa, Temperatur " + temperatureStart + " / " + temperatureStop;
	}
}
