package Model.com.NewCon;

import Model.Utilitie.AlertParameter;
import Model.Utilitie.BarometerMeasurement;
import Model.Utilitie.BarometerShorValue;
import Model.Utilitie.MessparameterInfoTexte;
import Model.com.Drulo.Connection.DruloActuelValue;
import Model.com.Drulo.Connection.DruloCheckSumException;
import Model.com.Drulo.Connection.DruloException;
import Model.com.Drulo.Connection.DruloMeasuredParameter;
import Model.com.Drulo.Connection.DruloMeasuredParameterList;
import Model.com.Drulo.Connection.DruloMeasuredParameterListEKM;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM;
import Model.com.Drulo.Connection.DruloRealtimeValues;
import Model.com.Drulo.Connection.DruloSystemInfo;
import Model.com.Drulo.Connection.DruloSystemParameter;
import Model.com.SerialConnectionException;

import java.util.Date;
import java.util.HashMap;

/**
 * The second command set of the Drulo: every read and write of the device through its IrDA reader.
 */
public interface DruloCommandSetTwoInterface {

	/**
	 * Gives the version of the IrDA reader as "major|minor".
	 */
	String getReaderVersion() throws DruloException, SerialConnectionException;

	/**
	 * Gives the device's system info, or null where the answer was too short.
	 */
	DruloSystemInfo getDruloInfo() throws DruloException, SerialConnectionException;

	/**
	 * Gives the device's language, -1 where it sent none.
	 */
	int getLanguage() throws DruloException, SerialConnectionException;

	/**
	 * Sets the device's language.
	 */
	void setLanguage(int language) throws DruloException, SerialConnectionException;

	/**
	 * Gives the device's clock.
	 */
	Date getDruloTime() throws DruloException, SerialConnectionException;

	/**
	 * Sets the device's clock.
	 */
	void setDruloTime(Date time) throws DruloException, SerialConnectionException;

	/**
	 * Gives the device's info text, both parts of 1000 characters joined.
	 */
	String getInfoText() throws DruloException, SerialConnectionException;

	/**
	 * Writes the device's info text in two parts of 1000 characters.
	 */
	void setInfoText(String text) throws DruloException, SerialConnectionException;

	/**
	 * Gives the measuring programme as it runs.
	 */
	DruloMeasuredParameter getMeasuredParameter() throws DruloException, SerialConnectionException;

	/**
	 * Gives the measuring programme list.
	 */
	DruloMeasuredParameterList getMeasuredParameterList() throws DruloException, SerialConnectionException;

	/**
	 * Writes the measuring programme list.
	 */
	void setMeasuredParameterList(DruloMeasuredParameterList mpl) throws DruloException, SerialConnectionException;

	/**
	 * Gives the EKM measuring parameters.
	 */
	DruloMeasuredParameterListEKM getEkmMeasuredParameterList() throws DruloException, SerialConnectionException;

	/**
	 * Writes the EKM measuring parameters.
	 */
	void setEkmMeasuredParameterList(DruloMeasuredParameterListEKM measuredList) throws DruloException, SerialConnectionException;

	/**
	 * Writes the device's settable system values.
	 */
	void setDruloParameter(DruloSystemParameter sysParam) throws DruloException, SerialConnectionException;

	/**
	 * Deletes the measuring programme list; true where the device did.
	 */
	boolean deleteMeasuredParameterList() throws DruloException, SerialConnectionException;

	/**
	 * Gives the history records by their place in the ring of 40, null for an empty history.
	 */
	HashMap<Integer, Object> getMeasuredInfo() throws DruloException, SerialConnectionException;

	/**
	 * Gives the ZKM history record at a place, the running one included, or null.
	 */
	DruloMeasuredStoreInfo getActualMeasuredInfo(int historyIndex) throws DruloException, SerialConnectionException;

	/**
	 * Gives the EKM history record at a place, the running one included, or null.
	 */
	DruloMeasuredStoreInfoEKM getActualMeasuredInfoEKM(int historyIndex) throws DruloException, SerialConnectionException;

	/**
	 * Gives the measured values between two addresses of the measurement memory, converted with the measuring range.
	 */
	float[] getMeasurement(int startSpeicherzeit, int endSpeicherzeit, int bereich) throws DruloException, SerialConnectionException, DruloCheckSumException;

	/**
	 * Gives the realtime values, converted with the measuring range.
	 */
	DruloRealtimeValues getMeasurementRealtimeData(int maxWerteVorzeichen) throws DruloException, SerialConnectionException;

	/**
	 * Gives the actual measured values, converted with the measuring range.
	 */
	DruloActuelValue getActualMeasuredValue(int maxWerteVorzeichen) throws DruloException, SerialConnectionException;

	/**
	 * Makes a test measurement, converted with the measuring range.
	 */
	float getTestMeasurement(int maxWerteVorzeichen) throws DruloException, SerialConnectionException;

	/**
	 * Gives the alert parameters.
	 */
	AlertParameter getAlertParameter(int index) throws DruloException, SerialConnectionException;

	/**
	 * Writes the alert parameters.
	 */
	void setAlertParameter(AlertParameter alertParameter) throws DruloException, SerialConnectionException;

	/**
	 * Resets the alert counter; true where the device did.
	 */
	boolean resetAlertCounter() throws DruloException, SerialConnectionException;

	/**
	 * Gives the info texts of the measuring parameters.
	 */
	MessparameterInfoTexte getMessParameterInfoTexte() throws DruloException, SerialConnectionException;

	/**
	 * Writes the info texts of the measuring parameters.
	 */
	void setMessParameterInfoTexte(MessparameterInfoTexte texte) throws DruloException, SerialConnectionException;

	/**
	 * Gives the info texts of the 40 measurements, null where a part is empty.
	 */
	String[] getMeasurementInfoText() throws DruloException, SerialConnectionException;

	/**
	 * Starts the barometer; true where the device did.
	 */
	boolean startBarometerMeasuring() throws DruloException, SerialConnectionException;

	/**
	 * Gives the barometer's actual values.
	 */
	BarometerShorValue actualBarometerValues() throws DruloException, SerialConnectionException;

	/**
	 * Gives the barometer's measurement.
	 */
	BarometerMeasurement getBarometerMeasurement() throws DruloException, SerialConnectionException;

	/**
	 * Stops the barometer; true where the device did.
	 */
	boolean stopBarometerMeasuring() throws DruloException, SerialConnectionException;

	/**
	 * Clears the measurement memory and the history; true where the device did.
	 */
	boolean clearMeasurementBuffer() throws DruloException, SerialConnectionException;

	/**
	 * Stops and deletes the running measurement; true where the device did.
	 */
	boolean stopAndDeleteMeasurement() throws DruloException, SerialConnectionException;

	/**
	 * Resets the device to its factory settings; true where the device did.
	 */
	boolean resetDrulo() throws DruloException, SerialConnectionException;
}
