package Model.com.Drulo.Connection;

import java.util.Date;

/**
 * The device's measuring programme as it runs: channel, start, interval, duration and the
 * place in the measuring programme list.
 */
public class DruloMeasuredParameter {

	/**
	 * duration in seconds
	 */
	private int duration;
	/**
	 * actual channel
	 */
	private int channel;
	/**
	 * start of the measurement
	 */
	private Date startTime;
	/**
	 * measuring interval
	 */
	private DruloIntervalTime interval;
	/**
	 * 1 where the channel measures EKM
	 */
	private int ekmChannel;
	/**
	 * actual list entry
	 */
	private int actualCount;
	/**
	 * true where the list is stopped
	 */
	private boolean listStop;
	/**
	 * repetitions of the duration
	 */
	private int durationCount;
	/**
	 * list number
	 */
	private int listNo;
	/**
	 * state of the measuring list
	 */
	private int listStatus;

	/**
	 * Creates the programme.
	 *
	 * @param duration duration in seconds
	 * @param channel actual channel
	 * @param startTime start of the measurement
	 * @param interval measuring interval
	 * @param ekmChannel 1 where the channel measures EKM
	 * @param actualCount actual list entry
	 * @param listStop true where the list is stopped
	 * @param durationCount repetitions of the duration
	 * @param listNo list number
	 * @param listStatus state of the measuring list
	 */
	public DruloMeasuredParameter(int duration, int channel, Date startTime, DruloIntervalTime interval, int ekmChannel, int actualCount,
			boolean listStop, int durationCount, int listNo, int listStatus) {
		this.duration = duration;
		this.channel = channel;
		this.startTime = startTime;
		this.interval = interval;
		this.ekmChannel = ekmChannel;
		this.actualCount = actualCount;
		this.listStop = listStop;
		this.durationCount = durationCount;
		this.listNo = listNo;
		this.listStatus = listStatus;
	}

	/**
	 * Shows the programme.
	 *
	 * @return the programme
	 */
	public String toString() {
		return "Messparameter: Kanal " + channel + (ekmChannel == 1 ? " EKM" : " ZKM") + ", Start " + startTime + ", Intervall " + interval
				+ ", Dauer " + duration + " s x " + durationCount + ", Liste " + listNo + " Eintrag " + actualCount + " Status " + listStatus
				+ (listStop ? " gestoppt" : "");
	}
}
