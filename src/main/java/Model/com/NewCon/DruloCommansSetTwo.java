/*
 * Speaks a byte-level request and reply protocol with a measuring device through the single
 * connection held in druloSecondConnection, one public method per device command. Requests start
 * with 0xB2 0xBC and a command byte; most commands with parameters add a payload, a checksum over
 * command byte and payload, and a closing 0xBE. Each method writes with writeData, reads with
 * readData, strips framing with getProtokallParesedString and parses fixed character offsets only
 * when the connection's error code is all OK. Several methods swap the shared timeout and restore
 * the saved value. getMeasuredInfo1 and getMeasuredInfo2 store history indexes in two fields that
 * getMeasuredInfo checks right after.
 */
package Model.com.NewCon;

import Model.Utilitie.AlertParameter;
import Model.Utilitie.BarometerMeasurement;
import Model.Utilitie.BarometerShorValue;
import Model.Utilitie.DruloRamIndexCheck;
import Model.Utilitie.DruloUtilities;
import Model.Utilitie.MessparameterInfoTexte;
import Model.com.Drulo.Connection.DruloActuelValue;
import Model.com.Drulo.Connection.DruloCheckSumException;
import Model.com.Drulo.Connection.DruloException;
import Model.com.Drulo.Connection.DruloIntervalTime;
import Model.com.Drulo.Connection.DruloMeasuredParameter;
import Model.com.Drulo.Connection.DruloMeasuredParameterList;
import Model.com.Drulo.Connection.DruloMeasuredParameterListEKM;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM;
import Model.com.Drulo.Connection.DruloRealtimeValues;
import Model.com.Drulo.Connection.DruloSystemInfo;
import Model.com.Drulo.Connection.DruloSystemParameter;
import Model.com.Drulo.Connection.MeasuredParameterListItem;
import Model.com.SerialConnectionException;

import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;

/** -------------------------------------------------------------------------------------------------------------
 * 	<b>DruloCommansSetTwo</b><br>
 * 	Implements the drulo second control command set<br>
 * 	It is used behind the DruloConnectionSecondInterface<br>
 *  -------------------------------------------------------------------------------------------------------------
 */
class DruloCommansSetTwo implements DruloCommandSetTwoInterface {

	/**
	 * Single connection used by every command. Its timeout and error code are shared state: each
	 * method reads the error code after its own exchange, and a timeout set here stays in effect
	 * for later calls unless the method restores it.
	 */
	private DruloConnectionSecondInterface 	druloSecondConnection 	= null;
	/**
	 * Start history index from the latest getMeasuredInfo1 or getMeasuredInfo2 reply (first reply
	 * byte, 0..255 after masking); it is 99 before any read, and 99 in both fields makes
	 * getMeasuredInfo return null.
	 */
	private int 							measuredInfoStart		= 99;
	/**
	 * Stop history index, written together with measuredInfoStart from the second reply byte;
	 * getMeasuredInfo uses the pair to decide whether the second block of 20 history records must
	 * also be fetched.
	 */
	private int 							measuredInfoStop 		= 99;
	
	/**	-------------------------------------------------------------------------------
	 * 	<b>DruloCommansSetTwo</b>
	 *  @param druloSecondConnection DruloConnectionSecondInterface
	 *  -------------------------------------------------------------------------------<br>
	 *  */			
	public DruloCommansSetTwo(DruloConnectionSecondInterface druloSecondConnection) {
		// No check is made here; a null connection fails with a NullPointerException at the first
		// command call.
		this.druloSecondConnection = druloSecondConnection;
	}

	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#clearMeasurementBuffer()
	 * 	--------------------------------------------------------------------------*/
	@Override
	public boolean clearMeasurementBuffer() throws DruloException, SerialConnectionException {
		// Saves the caller's timeout so it can be put back after the exchange; a saved value under
		// 100 is raised to 100 before being restored.
		int timeout = druloSecondConnection.getTimeout();
		if (timeout < 100) {
			timeout = 100;
		}
		// The device gets 500 for this exchange whatever the saved value was.
		druloSecondConnection.setTimeout(500);
		boolean result = true;
		StringBuffer responseRX = null;
		byte tmpCheckSum;
		// Request layout: 0xB2 0xBC, then 0xB0 with sub-command 1, then a checksum, then 0xBE, six
		// bytes in all. The same 0xB0 command byte with sub-command 6 resets the device, 5 resets
		// the alert counter, 4 deletes the parameter list and 3 stops and deletes a measurement.
		byte[] command = new byte[2];
		byte[] tmpCommand = new byte[2];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		
		/*Measurements Command: "Alle Messwerte im Speicher Löschen"*/
		tmpCommand[0] = (byte) 0xb0;
		tmpCommand[1] = 1;
		// The checksum covers only the command byte and the sub-command; it is computed before the
		// 0xB2 0xBC header is joined, so the header is excluded.
		tmpCheckSum = DruloUtilities.countCheckSum_V2(tmpCommand, 0, tmpCommand.length);
		command = DruloUtilities.connectArrays(command, tmpCommand);
		tmpCommand = new byte[2];
		tmpCommand[0] = tmpCheckSum;	// Checksum
		tmpCommand[1] = (byte) 0xbe;
		command = DruloUtilities.connectArrays(command, tmpCommand);
		
		try {
			druloSecondConnection.writeData(command);	
		} catch (SerialConnectionException e) {
			// The saved timeout is restored before rethrowing, so a failed write does not leave
			// 500 in place.
			druloSecondConnection.setTimeout(timeout);
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
		responseRX = druloSecondConnection.readData();
		// The reply is expected to echo 0xB0; getProtokallParesedString strips it together with a
		// leading 0xC1 and a two-char trailer starting with 0xC4, leaving the result byte at
		// position 0.
		String protokallParesedString = getProtokallParesedString((byte)0xB0, responseRX);
        responseRX = null;

		ErrorCode errorCode = druloSecondConnection.getErrorCode();
		// The timeout is restored after the error code has been read and before the result is
		// evaluated, so both the success and the failure path leave the caller's timeout.
		druloSecondConnection.setTimeout(timeout);
        // Unlike the other 0xB0 commands in this class, a bad error code or an empty reply yields
        // false here instead of a DruloException.
        if (errorCode.isAllOK() && (protokallParesedString.length() > 0)) {
        	try {
        		//Result of command -> 0x01=Measurement Buffer is exited and deleted, 0x00=other Error like 92
        		if (protokallParesedString.charAt(0) == 0x01){			
        			result = true;
        		}else{						// Command exited with an Error 
        			result = false; 
        		}
        	}catch (Exception e){
        		throw new DruloException("Connection error! Try it again. - \n" + e.getMessage());
        	}
        }else{
            result = false;
        }
        return result;
	}
	
	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#getActualMeasuredInfoEKM(int)
	 * 	--------------------------------------------------------------------------*/
	@Override
	public DruloMeasuredStoreInfoEKM getActualMeasuredInfoEKM(
			int historyIndex) throws DruloException, SerialConnectionException {
		// Index 99 short-circuits to null without any device traffic. Indexes below 20, negatives
		// included, are looked up in the first history block through getActualMeasuredInfoPartOne,
		// all others in the second block, whose keys start at 20.
		try{
			DruloMeasuredStoreInfoEKM msi = null;
			
			if (historyIndex == 99){
				return null;
			}
			
			if (historyIndex < 20){
				Object part1 = getActualMeasuredInfoPartOne(historyIndex);
				// Only an EKM record is accepted; a ZKM record stored at the same index yields
				// null.
				if (part1 instanceof DruloMeasuredStoreInfoEKM){
					msi =  (DruloMeasuredStoreInfoEKM) part1;
				}else{
					msi = null;
				}
			}else{
				Object part2 = getActualMeasuredInfoPartTwo(historyIndex);
				if (part2 instanceof DruloMeasuredStoreInfoEKM){
					msi =  (DruloMeasuredStoreInfoEKM) part2;
				}else{
					msi = null;
				}
			}
			
			return msi;
		}catch (Exception e){
			// Any failure, SerialConnectionException included, reaches the caller as a
			// DruloException with the original message appended.
			throw new DruloException("Connection error! Try it again. - \n" + e.getMessage());
		}

	}
	
	
	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#getActualMeasuredInfo(int)
	 * 	--------------------------------------------------------------------------*/
	@Override
	public DruloMeasuredStoreInfo getActualMeasuredInfo(int historyIndex)
			throws DruloException, SerialConnectionException {
		// Same dispatch as getActualMeasuredInfoEKM, but only a DruloMeasuredStoreInfo (ZKM)
		// record is returned; an EKM record at the index yields null.
		try{
			DruloMeasuredStoreInfo msi = null;
			
			if (historyIndex == 99){
				return null;
			}
			
			if (historyIndex < 20){
				Object part1 = getActualMeasuredInfoPartOne(historyIndex);
				if (part1 instanceof DruloMeasuredStoreInfo){
					msi =  (DruloMeasuredStoreInfo) part1;
				}else{
					msi = null;
				}
			}else{
				Object part2 = getActualMeasuredInfoPartTwo(historyIndex);	
				if (part2 instanceof DruloMeasuredStoreInfo){ 
					msi =  (DruloMeasuredStoreInfo) part2;
				}else{
					msi = null;
				}
			}
			
			return msi;
		}catch (Exception e){
			// Every exception from the helpers, including a SerialConnectionException, is
			// rewrapped as a DruloException.
			throw new DruloException("Connection error! Try it again. - \n" + e.getMessage());
		}
	}

	
	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#getActualMeasuredValue(int)
	 * 	--------------------------------------------------------------------------*/
	@Override
	public DruloActuelValue getActualMeasuredValue(int maxWerteVorzeichen) throws DruloException, SerialConnectionException {
		
		// For the right time to rad the Drulo-> Set the Serial Port timeout to 1sec. if there are more timeout for it it go to an thread timeout! 
		// And for the future set it back because Serial Port can not learn
		int timeout = druloSecondConnection.getTimeout();
		// The 1000 timeout is set before the saved value is clamped; the clamped value is what
		// gets restored on every exit path, including both write failures.
		druloSecondConnection.setTimeout(1000);
		if (timeout < 100){
			timeout = 100;
		}
		
		DruloActuelValue actuelValue = null;
		StringBuffer responseRX = null;
		// Plain three-byte read request with no checksum and no closing byte.
		byte[] command = new byte[3];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		command[2] = (byte) 0xA5;
		try{
			druloSecondConnection.writeData(command);
			// The reply is read only after a fixed pause of 550 following the write.
			Thread.sleep(550);
		}catch (SerialConnectionException e) {
			druloSecondConnection.setTimeout(timeout);
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		} catch (InterruptedException e) {
			// An interrupted pause is reported as a SerialConnectionException, with the timeout
			// restored first.
			druloSecondConnection.setTimeout(timeout);
			throw new SerialConnectionException("Interrupted-Error on writing Data to serial connection - \n" + e.getMessage());
		}
		responseRX = druloSecondConnection.readData();
		String protokallParesedString = getProtokallParesedString((byte)0xA5, responseRX);
		responseRX = null;

		ErrorCode errorCode = druloSecondConnection.getErrorCode();
		druloSecondConnection.setTimeout(timeout);
		// At least 13 characters are needed: offsets 0 and 1 are flag bytes, 2..7 three two-byte
		// values, 8..11 the timestamp and 12 the alert byte. A short or failed reply throws a
		// DruloException carrying the connection's error code.
		if (errorCode.isAllOK() && (protokallParesedString.length() > 12)){  		//One Value has 2 byte plus 3 values plus 4 byte Timestamp comes later 
					
			int tempFlag =  protokallParesedString.charAt(0) & 0xFF;
			
			int accFlag =  protokallParesedString.charAt(1) & 0xFF;
			
			// Each value joins a high and a low char into a raw count and scales it so that 32767
			// maps to maxWerteVorzeichen; e.g. maxWerteVorzeichen 1000 with bytes 0x40 0x00 gives
			// raw 16384 and 1000/32767*16384 ≈ 500.02. The high char is shifted unmasked, so its
			// full unsigned char value enters the sum.
			float value1 = maxWerteVorzeichen/(float)32767 * (   (protokallParesedString.charAt(2) << 8 ) + (protokallParesedString.charAt(3) & 0xff ) );
			float value2 = maxWerteVorzeichen/(float)32767 * (   (protokallParesedString.charAt(4) << 8 ) + (protokallParesedString.charAt(5) & 0xff ) );
			float value3 = maxWerteVorzeichen/(float)32767 * (   (protokallParesedString.charAt(6) << 8 ) + (protokallParesedString.charAt(7) & 0xff ) );

			byte[] actualTtimestamp = new byte[4];
			// The four timestamp chars are reduced to their low 8 bits and handed to
			// byteArrayToInt in received order.
			actualTtimestamp[0] = (byte) (protokallParesedString.charAt(8) & 0xff);
			actualTtimestamp[1] = (byte) (protokallParesedString.charAt(9) & 0xff);
			actualTtimestamp[2] = (byte) (protokallParesedString.charAt(10) & 0xff);
			actualTtimestamp[3] = (byte) (protokallParesedString.charAt(11) & 0xff);

			int timestamp = DruloUtilities.byteArrayToInt(actualTtimestamp);

			int runingMeasuremAlertCount =  protokallParesedString.charAt(12) & 0xFF;
			// Integer division by 8 keeps only the upper five bits of the byte: 0x28 (40) becomes
			// 5, and any value 0..7 becomes 0.
			runingMeasuremAlertCount = (runingMeasuremAlertCount / 8);
			
			actuelValue =  new DruloActuelValue(tempFlag, timestamp, value1, value2, value3, runingMeasuremAlertCount , accFlag);
					
		}else{
			throw new DruloException(errorCode.getErrorCode());
		}
		
		return actuelValue;
	}

	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#getDruloInfo()
	 * 	--------------------------------------------------------------------------*/
	@Override
	public DruloSystemInfo getDruloInfo() throws DruloException, SerialConnectionException {
		// Unlike most readers in this class, this one does not touch the timeout, and it returns
		// null instead of throwing when the error code is bad or the reply is short.
		StringBuffer responseRX = null;
		byte[] command = new byte[3];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		command[2] = (byte) 0xA7;
		try{
			druloSecondConnection.writeData(command);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
		responseRX = druloSecondConnection.readData();
		String protokallParesedString = getProtokallParesedString((byte)0xA7, responseRX);
		responseRX = null;
		
		ErrorCode errorCode = druloSecondConnection.getErrorCode();
				
        // At least 43 characters are required, the highest offset read being 42. Layout: 0..1
        // measuring range, 2 signed flag, 3..4 device type, 5..7 date bytes, 8..9 firmware, 10..11
        // hardware, 12 source flags, 13..20 serial number, 21..42 eleven calibration values.
        if (errorCode.isAllOK() && (protokallParesedString.length() > 42)){  
        	// Two-byte fields go into the last two slots of a four-byte array whose first two
        	// slots are zero, so the int byteArrayToInt returns is built only from those two
        	// received bytes.
        	byte[] measuringRange = new byte[4];
        	measuringRange[0]=0;
        	measuringRange[1]=0;
        	measuringRange[2]=(byte)protokallParesedString.charAt(0);
        	measuringRange[3]=(byte)protokallParesedString.charAt(1);
        	int signed = protokallParesedString.charAt(2) & 0xFF;
        	
        	byte[] deviceType = new byte[4];
        	deviceType[0]=0;
        	deviceType[1]=0;
        	deviceType[2]=(byte)protokallParesedString.charAt(3);
        	deviceType[3]=(byte)protokallParesedString.charAt(4);
        	// The date arrives as day, month, year, the reverse of the year-first order
        	// getDruloTime reads; parseIntToDate is called year first with hour, minute and second
        	// set to 0.
        	char dayInfo = protokallParesedString.charAt(5); 
        	char monthInfo = protokallParesedString.charAt(6); 
        	char yearInfo = protokallParesedString.charAt(7);
        	
        	byte[] firmwareVersion = new byte[4];
        	firmwareVersion[0]=0;
        	firmwareVersion[1]=0;
        	firmwareVersion[2]=(byte)protokallParesedString.charAt(8);
        	firmwareVersion[3]=(byte)protokallParesedString.charAt(9);
        	byte[] hardwareVersion = new byte[4];
        	hardwareVersion[0]=0;
        	hardwareVersion[1]=0;
        	hardwareVersion[2]=(byte)protokallParesedString.charAt(10);
        	hardwareVersion[3]=(byte)protokallParesedString.charAt(11);
        	
        	// getSeededBits splits the flag byte into 8 booleans; a null result is replaced by an
        	// all-false array, which leaves channelInfo at -1, channelStateInfo at 2 and both
        	// boolean flags false.
        	boolean[] sourceFlags = DruloUtilities.getSeededBits(protokallParesedString.charAt(12), 8);
        	int channelInfo = -1;
        	if (sourceFlags == null){
        		sourceFlags = new boolean[8];
        	}
        	// Bits 0..2 are checked in that order and the first set one wins: bit 0 gives 1, bit 1
        	// gives 3, bit 2 gives 2; with none of them set channelInfo stays -1.
        	if (sourceFlags[0]){
        		channelInfo = 1;
        	}else if (sourceFlags[1]){
        		channelInfo = 3;
        	}else if (sourceFlags[2]){
        		channelInfo = 2;
        	}
        	boolean isInsightShow = sourceFlags[3];
        	// Bits 4..6 pick the state the same way, giving 1, 3 or 2 in that order; with none set
        	// the value stays at its default of 2.
        	int channelStateInfo = 2;
        	if (sourceFlags[4]){
        		channelStateInfo = 1;
        	}else if (sourceFlags[5]){
        		channelStateInfo = 3;
        	}else if (sourceFlags[6]){
        		channelStateInfo = 2;
        	}
        	boolean isFerternAllarm = sourceFlags[7];
        	
        	byte[] tmpLong = new byte[8];
        	tmpLong[0] = (byte)protokallParesedString.charAt(13);
        	tmpLong[1] = (byte)protokallParesedString.charAt(14);
        	tmpLong[2] = (byte)protokallParesedString.charAt(15);
        	tmpLong[3] = (byte)protokallParesedString.charAt(16);
        	tmpLong[4] = (byte)protokallParesedString.charAt(17);
        	tmpLong[5] = (byte)protokallParesedString.charAt(18);
        	tmpLong[6] = (byte)protokallParesedString.charAt(19);
        	tmpLong[7] = (byte)protokallParesedString.charAt(20);
        	
        	// BigInteger reads the eight bytes as a big-endian two's-complement number, so a first
        	// byte of 0x80 or higher yields a negative serial number.
        	BigInteger serialNumber = new BigInteger(tmpLong);
        	
        	short[] calibrationValues = new short[11];
    		byte[] tmp1 = new byte[4];
    		int count = 0;
        	// i runs 0, 2, ..., 20, eleven steps, reading char pairs at offsets 21/22 through
        	// 41/42; the cast to short keeps only the low 16 bits of the assembled int, so
        	// assembled values above 32767 become negative.
        	for (int i = 0; i <= 20; i+=2){
        		tmp1[0]=0;
    			tmp1[1]=0;
    			tmp1[2]=(byte)protokallParesedString.charAt(21 + i);
    			tmp1[3]=(byte)protokallParesedString.charAt(22 + i);
    			calibrationValues[count] = (short)DruloUtilities.byteArrayToInt(tmp1);
    			count++;
        	}    	
			return new DruloSystemInfo(DruloUtilities.byteArrayToInt(measuringRange), DruloUtilities.byteArrayToInt(deviceType), 
					DruloUtilities.parseIntToDate(yearInfo, monthInfo, dayInfo,0,0,0), calibrationValues, serialNumber, signed, 
					DruloUtilities.byteArrayToInt(firmwareVersion), channelInfo, DruloUtilities.byteArrayToInt(hardwareVersion), channelStateInfo, isInsightShow, isFerternAllarm);
        }

        // Reached on a bad error code or on a reply of 42 characters or fewer.
        return null;
	}

	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#getDruloTime()
	 * 	--------------------------------------------------------------------------*/
	@Override
	public Date getDruloTime() throws DruloException, SerialConnectionException {
		StringBuffer responseRX = null;
		byte[] command = new byte[3];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		command[2] = (byte) 0x54;
		try{
			druloSecondConnection.writeData(command);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
		responseRX = druloSecondConnection.readData();
		String protokallParesedString = getProtokallParesedString((byte)0x54, responseRX);
		responseRX = null;
		
		Date date = null;
		ErrorCode errorCode = druloSecondConnection.getErrorCode();
		// Six characters are needed; they are passed in reply order into the same argument
		// positions used elsewhere in this class for year, month, day, hour, minute and second. A
		// bad error code or a shorter reply throws with the error code.
		if (errorCode.isAllOK() && (protokallParesedString.length() > 5)){
			try{
				date = DruloUtilities.parseIntToDate(protokallParesedString.charAt(0), protokallParesedString.charAt(1), protokallParesedString.charAt(2), 
						protokallParesedString.charAt(3), protokallParesedString.charAt(4), protokallParesedString.charAt(5));
			}catch (Exception e) {
				throw new DruloException("Connection error! Try it again. - \n" + e.getMessage());
			}
		}else{
			throw new DruloException(errorCode.getErrorCode());
		}

		return date;
	}

	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#getInfoText()
	 * 	--------------------------------------------------------------------------*/
	@Override
	public String getInfoText() throws DruloException, SerialConnectionException {
		// Two separate device requests, part one then part two; each half is trimmed before
		// joining, so trailing spaces of the first half and leading spaces of the second vanish,
		// and a failure in part two discards part one.
		String part1 = getInfoTextPartOne();
		String part2 = getInfoTextPartTwo();
		return (part1.trim() + part2.trim()).trim();
	}

	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#getMeasuredInfo()
	 * 	--------------------------------------------------------------------------*/
	@Override
	public HashMap<Integer, Object> getMeasuredInfo() throws DruloException, SerialConnectionException {
		// getMeasuredInfo1 must run first: it refreshes measuredInfoStart and measuredInfoStop,
		// which the checks below read.
		try{
			//first 20 history space
			HashMap<Integer, Object> part1 = getMeasuredInfo1(false);
			
			// Both indexes at 99 make the method discard the map already built and return null.
			if (measuredInfoStart == 99 && measuredInfoStop == 99){
	        	return null;
	        }else{ 		//the second part is only queried when the stored range leaves the first 20 history spaces
	        	// Example: start 3, stop 12 lies wholly in the first block, so a single request is
	        	// made; start 15, stop 27, or a wrapped range such as start 30, stop 5, also needs
	        	// the second block.
	        	if ((measuredInfoStop < 20) && (measuredInfoStart <= measuredInfoStop))
	        	{
	        		return part1;
	        	}
	        }
			
			//all history spaces over 19 
			HashMap<Integer, Object> part2 = getMeasuredInfo2(false);
			// Keys from getMeasuredInfo2 start at 20 and those from getMeasuredInfo1 stay below
			// 20, so the merge never overwrites an entry.
			part1.putAll(part2);
		
			return part1;
		}catch (Exception e){
			// Every failure, including the DruloException thrown for a bad error code, comes out
			// wrapped in a new DruloException with the connection-error prefix.
			throw new DruloException("Connection error! Try it again. - \n" + e.getMessage());
		}
		
	}

	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#getMeasuredParameter()
	 * 	--------------------------------------------------------------------------*/
	@Override
	public DruloMeasuredParameter getMeasuredParameter() throws DruloException, SerialConnectionException {

		StringBuffer responseRX = null;
		byte[] command = new byte[3];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		command[2] = (byte) 0xB1;
		try{
			druloSecondConnection.writeData(command);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
		responseRX = druloSecondConnection.readData();
		String protokallParesedString = getProtokallParesedString((byte)0xB1, responseRX);
		responseRX = null;		
		
		DruloMeasuredParameter actualParam = null;
		ErrorCode errorCode = druloSecondConnection.getErrorCode();
		// At least 24 characters are needed, offset 23 being the last one read; offsets 2..4 are
		// skipped. Layout used: 0 channel, 1 EKM flag, 5..7 the three interval parts, 8 list
		// status, 9..12 duration, 13..18 date and time, 19 count, 20 stop flag, 21..22 duration
		// count, 23 list number.
		if (errorCode.isAllOK() && (protokallParesedString.length() > 23)){
			try{
				char actualChannel = protokallParesedString.charAt(0);
				
				int ekmChannel = 0;
				// Only the exact value 1 sets the EKM channel; any other byte leaves 0.
				if (protokallParesedString.charAt(1) == 1){
					ekmChannel = 1;
				}
				char intervallTimeStd = protokallParesedString.charAt(5);
				char intervallTimeMin = protokallParesedString.charAt(6);
				char intervallTimeSec = protokallParesedString.charAt(7);
				char malListStatus = protokallParesedString.charAt(8);
				
				// The four duration chars are cast without masking; the byte cast keeps only their
				// low 8 bits.
				byte[] duration =  new byte[4]; 
				duration[0] = (byte) (protokallParesedString.charAt(9));
				duration[1] = (byte) (protokallParesedString.charAt(10));
				duration[2] = (byte) (protokallParesedString.charAt(11));
				duration[3] = (byte) (protokallParesedString.charAt(12));
				
				char yearInfo = protokallParesedString.charAt(13);
				char monthInfo = protokallParesedString.charAt(14);
				char dayInfo = protokallParesedString.charAt(15);
				char hourInfo = protokallParesedString.charAt(16);
				char minInfo = protokallParesedString.charAt(17);
				char secInfo = protokallParesedString.charAt(18);
				
				char actualCount = protokallParesedString.charAt(19);
				
				boolean listStop = false;
				if (protokallParesedString.charAt(20) == 1){
					listStop = true;
				}
				
				byte[] durationCount =  new byte[4]; 
				durationCount[0] = 0;
				durationCount[1] = 0;
				durationCount[2] = (byte) protokallParesedString.charAt(21);
				durationCount[3] = (byte) protokallParesedString.charAt(22);
				
				char listNo = protokallParesedString.charAt(23);
				
				Date timeInfo = DruloUtilities.parseIntToDate(yearInfo, monthInfo, dayInfo, hourInfo, minInfo, secInfo);
				DruloIntervalTime intervalTime = new DruloIntervalTime(intervallTimeStd, intervallTimeMin, intervallTimeSec);		
				
				// A null date from parseIntToDate makes the whole result null instead of an
				// exception.
				if (timeInfo == null){
					return null;
				}
				
				actualParam = new DruloMeasuredParameter(DruloUtilities.byteArrayToInt(duration), actualChannel, timeInfo, 
						intervalTime, ekmChannel, actualCount, listStop, 
						DruloUtilities.byteArrayToInt(durationCount), listNo, malListStatus);
				
			}catch (Exception e) {
				throw new DruloException("Connection error! Try it again. - \n" + e.getMessage());
			}
		}else{
			throw new DruloException(errorCode.getErrorCode());
		}
		
		return actualParam;
	}

	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#getMeasuredParameterList()
	 * 	--------------------------------------------------------------------------*/
	@Override
	public DruloMeasuredParameterList getMeasuredParameterList() throws DruloException, SerialConnectionException {
		StringBuffer responseRX = null;
		byte[] command = new byte[3];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		command[2] = (byte) 0xB5;
		try{
			druloSecondConnection.writeData(command);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
		responseRX = druloSecondConnection.readData();
		String protokallParesedString = getProtokallParesedString((byte)0xB5, responseRX);
		responseRX = null;		
		
		DruloMeasuredParameterList parameterList = null;
		ErrorCode errorCode = druloSecondConnection.getErrorCode();
		// Needs at least 63 characters: three header bytes (channel count, actual channel, repeat
		// count) followed by 60 parameter bytes at offsets 3..62.
		if (errorCode.isAllOK() && (protokallParesedString.length() > 62)){
			
			try{
				int channelCount = protokallParesedString.charAt(0) & 0xFF;
				int channelActual = protokallParesedString.charAt(1) & 0xFF;
				int repeating = protokallParesedString.charAt(2) & 0xFF;
				
				parameterList = new DruloMeasuredParameterList( channelCount,  channelActual,  repeating);
								
				// The 60 bytes hold five entries stored column by column: bytes 0..19 five 4-byte
				// function numbers, 20..29 five 2-byte sub-function numbers, 30..49 five 4-byte
				// values, 50..54 five status bytes and 55..59 five active flags.
				byte[] paramMain =  new byte[60]; 
				for (int i = 0; i < paramMain.length; i++){
					paramMain[i] = (byte)(protokallParesedString.charAt(i+3) & 0xff);
				}
				// i steps 0, 4, 8, 12, 16, giving exactly five items; entry k = i/4 reads function
				// bytes i..i+3, value bytes 30+i..33+i, status byte 50+k and active flag 55+k.
				for (int i = 0; i < 20; i+=4){		 
					byte[] funktionNo =  new byte[4]; 
					funktionNo[0] = paramMain[i];
					funktionNo[1] = paramMain[i+1];
					funktionNo[2] = paramMain[i+2];
					funktionNo[3] = paramMain[i+3]; 
					
					byte[] unterFunktionNo =  new byte[4]; 
					// For these even steps i - i/2 equals i/2, so sub-function bytes sit at 20+2k
					// and 21+2k: k=2 (i=8) reads bytes 24 and 25, and the i==0 branch yields the
					// same offsets 20 and 21.
					if (i == 0){
						unterFunktionNo[0] = 0;
						unterFunktionNo[1] = 0;
						unterFunktionNo[2] = paramMain[i+20];
						unterFunktionNo[3] = paramMain[i+21];
					}else{
						unterFunktionNo[0] = 0;
						unterFunktionNo[1] = 0;
						unterFunktionNo[2] = paramMain[i - (i/2)+20];
						unterFunktionNo[3] = paramMain[i - (i/2)+21];
					}
					
					byte[] paramReal =  new byte[4]; 
					paramReal[0] = paramMain[30+i];
					paramReal[1] = paramMain[31+i];
					paramReal[2] = paramMain[32+i];
					paramReal[3] = paramMain[33+i];
					
					byte parameterST = 0;
					// For i 0 both branches read byte 50; the general form 50 + i/4 covers all
					// five items.
					if (i == 0){
						parameterST = paramMain[50+i];
					}else{
						parameterST = paramMain[50+(i / 4)];
					}
					
					// Only the exact value 1 marks an item active.
					boolean active = false;
					if (i == 0){
						active = false;
						if (paramMain[55+i] == 1){
							active = true;
						}
					}else{
						active = false;
						if (paramMain[55+(i / 4)] == 1){
							active = true;
						}
					}					
					
					MeasuredParameterListItem item = new MeasuredParameterListItem(DruloUtilities.byteArrayToInt(funktionNo), DruloUtilities.byteArrayToInt(unterFunktionNo), 
							DruloUtilities.byteArrayToInt(paramReal), parameterST, active);
					// Every item carries the list-wide repeat count taken from header byte 2.
					item.setRepetings(repeating);
					parameterList.addMeasuredParameterListItem(item);
				}
			}catch (Exception e) {
				e.printStackTrace();
				throw new DruloException("Connection error! Try it again. - \n" + e.getMessage());
			}
		}else{
			throw new DruloException(errorCode.getErrorCode());
		}

		return parameterList;
	}

	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#getMeasurement(int, int, int)
	 * 	--------------------------------------------------------------------------*/
	@Override
	public float[] getMeasurement(int startSpeicherzeit, int endSpeicherzeit, int bereich) throws DruloException, SerialConnectionException, DruloCheckSumException {

		
		// Collects scaled values in address order over several 0xA8 requests of at most 1000
		// addresses each, appending each block to ret.
		float[] ret = null;
		int startIndex = startSpeicherzeit;
		int increase = 1000;
		// Highest address this loop reads to before it continues from address 0, used when the
		// requested end lies at or below the start.
		int endIndex = 477439;
		// Loop bound: it stays endSpeicherzeit on the straight path and is 477439 on the wrapping
		// path until the top block has been read.
		int max = endSpeicherzeit;
		// True until the jump back to address 0 has happened, so the jump is taken only once.
		boolean isStopNull = true;
		// Consecutive failures of the current block; reset to 0 after every successful block.
		int retries = 0;
		
		do{
			try{
				// Straight path, taken only when the end lies above the start. Example start 0,
				// end 2500: blocks 0..999, 1000..1999 and 2000..2500 give 500+500+250 values, and
				// the loop ends when startIndex reaches 3000.
				if (endSpeicherzeit > startSpeicherzeit){
					
					if (ret == null) {
						if ((endSpeicherzeit - startIndex) >= increase){
							ret = getSaveMeasurement(startIndex, (startIndex + (increase - 1)), increase, bereich);
						}else{
							ret = getSaveMeasurement(startIndex, endSpeicherzeit, increase, bereich);
						}
						
						// The first block runs with the caller's timeout; later blocks use 180, or
						// 260 right after a failure.
						druloSecondConnection.setTimeout(180);
					}else{
						if ((endSpeicherzeit - startIndex) >= increase){
							float[] temp = getSaveMeasurement(startIndex, (startIndex + (increase - 1)), increase, bereich);
							ret = DruloUtilities.connectArrays(ret, temp, 0, temp.length);
						}else{
							float[] temp = getSaveMeasurement(startIndex, endSpeicherzeit, increase, bereich);
							ret = DruloUtilities.connectArrays(ret, temp, 0, temp.length);
						}
						druloSecondConnection.setTimeout(180);
					}
				}else{
					// Wrapping path, also taken when end equals start. Example start 477000, end
					// 300: the first block is 477000..477439 (220 values), the jump sets
					// startIndex so the increment lands on 0, the block 0..300 adds 150 values and
					// startIndex 1000 ends the loop.
					int stopIndex;
					if (ret == null) {
						// max follows the top address until the jump replaces it with
						// endSpeicherzeit.
						max = endIndex;
						if ((endIndex - startIndex) >= increase){
							stopIndex = startIndex + (increase - 1);
						}else{
							stopIndex = endIndex;
						}
						ret = getSaveMeasurement(startIndex, stopIndex, increase, bereich);
						
						druloSecondConnection.setTimeout(180);
					}else{
						if ((endIndex - startIndex) >= increase){
							stopIndex = startIndex + (increase - 1);
						}else{
							stopIndex = endIndex;
						}
						float[] temp = getSaveMeasurement(startIndex, stopIndex, increase, bereich);
						ret = DruloUtilities.connectArrays(ret, temp, 0, temp.length);
						druloSecondConnection.setTimeout(180);
					}
					// end of the memory reached: go on from its beginning up to the requested end
					if (stopIndex == endIndex && isStopNull){
						// -1000 plus the increase of 1000 at the bottom of the loop gives 0, the
						// first address read after the jump.
						startIndex = -1000;
						endIndex = endSpeicherzeit;
						max = endSpeicherzeit;
						isStopNull = false;
					}
				}				
			} catch (DruloException e) {
				e.printStackTrace();
				// A failed block switches the timeout to 260 for the next attempt; the next
				// successful block sets it back to 180.
				druloSecondConnection.setTimeout(260);
				increase = 1000;
				// Only these four exact messages, case ignored and including ErrorCode.ALL_OK, are
				// retried; every other DruloException ends the download at once.
				if (e.getMessage().equalsIgnoreCase("Identifier DRULO-IrDA Error: -> 92") || e.getMessage().equalsIgnoreCase("Identifier DRULO-Slave Error: -> 92")
						|| e.getMessage().equalsIgnoreCase(ErrorCode.ALL_OK) || e.getMessage().equalsIgnoreCase("Identifier DRULO-IrDA Error: -> 199")){
					// recoverable error: the same block is requested again, at most 10 times in a row
					if (++retries < 10){
						// continue jumps to the while test without advancing startIndex, so the
						// same block is requested again; the tenth consecutive failure falls
						// through and is rethrown, giving ten attempts in a row at most.
						continue;
					}
				}
				// Non-retryable or exhausted errors leave the loop wrapped in a new
				// DruloException, with the timeout still at 260.
				throw new DruloException(e);
			}
			retries = 0;
			// Advances by the full block size even after a shorter block; that only happens on the
			// last block of a path, after which either the loop test fails or the jump has already
			// reset startIndex.
			startIndex += increase;
		}while((max) > startIndex);
		
		// On success the timeout is set to 100, not back to the value the caller had before.
		druloSecondConnection.setTimeout(100); 
		return ret;
	}

	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#getMeasurementRealtimeData(int)
	 * 	--------------------------------------------------------------------------*/
	@Override
	public DruloRealtimeValues getMeasurementRealtimeData(int maxWerteVorzeichen) throws DruloException, SerialConnectionException {
		// For the right time to rad the Drulo-> Set the Serial Port timeout to 0.5sec. If there are more timeout for it it go to an thread timeout! 
		// And for the future set it back because Serial Port can not learn
		int timeout = druloSecondConnection.getTimeout();
		if (timeout < 100){
			timeout = 100;
		}
		// 500 applies for this exchange; the saved value, raised to at least 100, is restored
		// right after the error code is read.
		druloSecondConnection.setTimeout(500);
		
		StringBuffer responseRX = null;
		byte[] command = new byte[3];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		command[2] = (byte) 0xD1;
		try{
			druloSecondConnection.writeData(command);
		}catch (SerialConnectionException e) {
			druloSecondConnection.setTimeout(timeout);
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
		responseRX = druloSecondConnection.readData();
		String protokallParesedString = getProtokallParesedString((byte)0xD1, responseRX);
		responseRX = null;		

		DruloRealtimeValues realtime = null;
		ErrorCode errorCode = druloSecondConnection.getErrorCode();
		druloSecondConnection.setTimeout(timeout);
		// A good error code with a reply of 26 characters or fewer returns null instead of
		// throwing.
		if (errorCode.isAllOK()){
			try{
				// Offsets: 0 first constructor value, 1 measurement-type flag, 2 a short value,
				// 3..6 timestamp, 7..26 ten two-byte values scaled like getActualMeasuredValue,
				// where 32767 raw maps to maxWerteVorzeichen.
				if (protokallParesedString.length() > 26){
					byte[] timestamp = new byte[4];
					timestamp[0] = (byte) (protokallParesedString.charAt(3) & 0xff);
					timestamp[1] = (byte) (protokallParesedString.charAt(4) & 0xff);
					timestamp[2] = (byte) (protokallParesedString.charAt(5) & 0xff);
					timestamp[3] = (byte) (protokallParesedString.charAt(6) & 0xff);
					int timest = DruloUtilities.byteArrayToInt(timestamp);
					float[] parameters = new float[10];
					
					parameters[0]=maxWerteVorzeichen/(float)32767 * (   (protokallParesedString.charAt(7) << 8 ) + (protokallParesedString.charAt(8) & 0xff ) );
					parameters[1]=maxWerteVorzeichen/(float)32767 * (   (protokallParesedString.charAt(9) << 8 ) + (protokallParesedString.charAt(10) & 0xff ) );
					parameters[2]=maxWerteVorzeichen/(float)32767 * (   (protokallParesedString.charAt(11) << 8 ) + (protokallParesedString.charAt(12) & 0xff ) );
					parameters[3]=maxWerteVorzeichen/(float)32767 * (   (protokallParesedString.charAt(13) << 8 ) + (protokallParesedString.charAt(14) & 0xff ) );
					parameters[4]=maxWerteVorzeichen/(float)32767 * (   (protokallParesedString.charAt(15) << 8 ) + (protokallParesedString.charAt(16) & 0xff ) );
					parameters[5]=maxWerteVorzeichen/(float)32767 * (   (protokallParesedString.charAt(17) << 8 ) + (protokallParesedString.charAt(18) & 0xff ) );
					parameters[6]=maxWerteVorzeichen/(float)32767 * (   (protokallParesedString.charAt(19) << 8 ) + (protokallParesedString.charAt(20) & 0xff ) );
					parameters[7]=maxWerteVorzeichen/(float)32767 * (   (protokallParesedString.charAt(21) << 8 ) + (protokallParesedString.charAt(22) & 0xff ) );
					parameters[8]=maxWerteVorzeichen/(float)32767 * (   (protokallParesedString.charAt(23) << 8 ) + (protokallParesedString.charAt(24) & 0xff ) );
					parameters[9]=maxWerteVorzeichen/(float)32767 * (   (protokallParesedString.charAt(25) << 8 ) + (protokallParesedString.charAt(26) & 0xff ) );				
					
					
					realtime = new DruloRealtimeValues( protokallParesedString.charAt(0),  (short)protokallParesedString.charAt(2),  
							timest, parameters);
					// Only the exact value 1 changes the measurement type; otherwise the
					// constructor's default stays.
					if (protokallParesedString.charAt(1) == 1){
						realtime.setMeasurementType(1);
					}
				}
			}catch (Exception e) {
				throw new DruloException("Connection error! Try it again. - " + e.getMessage());
			}
		}else{
			throw new DruloException(errorCode.getErrorCode());
		}
		
		return realtime;
	}

	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#getReaderVersion()
	 * 	--------------------------------------------------------------------------*/
	@Override
	public String getReaderVersion() throws DruloException, SerialConnectionException {
		StringBuffer responseRX = null;
		byte[] command = new byte[3];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		command[2] = (byte) 0x56;
		try{
			druloSecondConnection.writeData(command);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
		responseRX = druloSecondConnection.readData();
		// This reader only drops the "warte " marker and does not strip frame bytes, so the two
		// version numbers are the first two characters of the raw reply.
		String protokallParesedString = "";
		if (responseRX != null){
			protokallParesedString = responseRX.toString().replaceAll("warte ", "");
			responseRX = null;		
		}
		
		ErrorCode errorCode = druloSecondConnection.getErrorCode();
		if (errorCode.isAllOK()){
			if (protokallParesedString.length() > 1){
				StringBuffer version = new StringBuffer(3);
				// Characters are printed as their numeric codes, e.g. codes 2 and 15 give "2|15".
				version.append((int)protokallParesedString.charAt(0)).append("|").append((int)protokallParesedString.charAt(1));
				return version.toString();
			}else{
				// With a good error code, a reply shorter than two characters gives an empty
				// string rather than an exception.
				return "";
			}
		}else{
			throw new DruloException(errorCode.getErrorCode());
		}
	}

	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#getTestMeasurement(int)
	 * 	--------------------------------------------------------------------------*/
	@Override
	public float getTestMeasurement(int maxWerteVorzeichen) throws DruloException, SerialConnectionException {
		// For the right time to rad the Drulo-> Set the Serial Port timeout to 1sec. if there are more timeout for it it go to an thread timeout! 
		// And for the future set it back because Serial Port can not learn
		int timeout = druloSecondConnection.getTimeout();
		druloSecondConnection.setTimeout(1000);
		if (timeout < 100){
			timeout = 100;
		}
		StringBuffer responseRX = null;
		byte[] command = new byte[3];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		// Sent like the 0xA5 request: raised timeout of 1000, then a 550 pause before reading.
		command[2] = (byte) 0x59;
		
		try{
			druloSecondConnection.writeData(command);
			Thread.sleep(550);
		}catch (SerialConnectionException e) {
			druloSecondConnection.setTimeout(timeout);
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		} catch (InterruptedException e) {
			druloSecondConnection.setTimeout(timeout);
			throw new SerialConnectionException("Interrupted-Error on writing Data to serial connection - \n" + e.getMessage());
		}
		
		responseRX = druloSecondConnection.readData();
		// Raw reply minus the "warte " marker; no frame bytes are stripped, so the value comes
		// from the first two characters.
		String protokallParesedString = "";
		if (responseRX != null){
			protokallParesedString = responseRX.toString().replaceAll("warte ", "");
			responseRX = null;		
		}
		
		ErrorCode errorCode = druloSecondConnection.getErrorCode();
		druloSecondConnection.setTimeout(timeout);
		if (errorCode.isAllOK() && (protokallParesedString.length() > 1)){
			float actualMess;
			try{
				// Same scaling as getActualMeasuredValue: with maxWerteVorzeichen 200 a raw count
				// of 32767 gives 200.0 and 16384 gives about 100.0.
				actualMess = maxWerteVorzeichen/(float)32767 * ((protokallParesedString.charAt(0) << 8) + (protokallParesedString.charAt(1) & 0xff ));
			}catch (Exception e) {
				throw new DruloException("Connection error! Try it again. - \n" + e.getMessage());
			}
			return actualMess;
		}else{
			throw new DruloException(errorCode.getErrorCode());
		}
	}

	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#resetDrulo()
	 * 	--------------------------------------------------------------------------*/
	@Override
	public boolean resetDrulo() throws DruloException, SerialConnectionException {
		boolean result = true;
		StringBuffer responseRX = null;
		byte tmpCheckSum;
		byte[] command = new byte[2];
		byte[] tmpCommand = new byte[2];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		
		/*Command: reset the device*/
		tmpCommand[0] = (byte) 0xB0;
		// Frame is 0xB2 0xBC 0xB0 0x06 checksum 0xBE; this command leaves the timeout untouched.
		tmpCommand[1] = 6;
		tmpCheckSum = DruloUtilities.countCheckSum_V2(tmpCommand, 0, tmpCommand.length);
		command = DruloUtilities.connectArrays(command, tmpCommand);
		tmpCommand = new byte[2];
		tmpCommand[0] = tmpCheckSum;	// Checksum
		tmpCommand[1] = (byte) 0xbe;
		command = DruloUtilities.connectArrays(command, tmpCommand);
		try{
			druloSecondConnection.writeData(command);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
		responseRX = druloSecondConnection.readData();
		String protokallParesedString = getProtokallParesedString((byte)0xB0, responseRX);
        responseRX = null;

		ErrorCode errorCode = druloSecondConnection.getErrorCode();
        // Unlike clearMeasurementBuffer, a bad error code or an empty reply throws here; a reply
        // whose first byte is anything other than 0x01 returns false.
        if (errorCode.isAllOK() && (protokallParesedString.length() > 0)) {
        	try {
        		//Result of command -> 0x01=Command exited without error, 0x00=other Error like 92
        		if (protokallParesedString.charAt(0) == 0x01){			
        			result = true;
        		}else{						// Command exited with an Error 
        			result = false; 
        		}
        	}catch (Exception e){
        		throw new DruloException("Connection error! Try it again. - \n" + e.getMessage());
        	}
        }else{
        	throw new DruloException(errorCode.getErrorCode());
        }
        return result;
	}

	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#setDruloParameter(DruloSystemParameter)
	 * 	--------------------------------------------------------------------------*/
	@Override
	public void setDruloParameter(DruloSystemParameter sysParam) throws DruloException, SerialConnectionException {
		// The payload comes from toByteArray_V2; the frame is 0xB2 0xBC, then 0xB4 plus payload,
		// then a checksum over 0xB4 and payload, then 0xBE.
		byte[] send = sysParam.toByteArray_V2();
		byte[] command = new byte[2];
		byte[] address = new byte[1];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		address[0] = (byte) 0xB4;
		byte[] endSend = DruloUtilities.connectArrays(address, send);
		// The checksum is computed before the header is prepended, so the header bytes are
		// excluded.
		byte checksum = DruloUtilities.countCheckSum_V2(endSend, 0, endSend.length);
		endSend = DruloUtilities.connectArrays(command, endSend);
		
		byte[] end = new byte[2];
		end[0] = checksum;
		end[1] = (byte) 0xBE;
		endSend = DruloUtilities.connectArrays(endSend, end);
		
		try{					
			druloSecondConnection.writeData(endSend);						
			// No reply is read; after a 500 pause only the connection's error code decides
			// success.
			Thread.sleep(500);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}catch (InterruptedException e) {
			throw new SerialConnectionException("Interrupted-Error on writing Data to serial connection - \n" + e.getMessage());
		}
	
	    ErrorCode errorCode = druloSecondConnection.getErrorCode();
	    if (!errorCode.isAllOK()){
	    	throw new DruloException(errorCode.getErrorCode());
	    }
	}
	
	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#setDruloTime(java.util.Date)
	 * 	--------------------------------------------------------------------------*/
	@Override
	public void setDruloTime(Date time) throws DruloException, SerialConnectionException {
		// A null result from parseDateToByteArray is turned into a NullPointerException before
		// anything is sent.
		byte[] druloTime = DruloUtilities.parseDateToByteArray(time);
		if (druloTime != null){
			byte[] command = new byte[3];
			command[0] = (byte) 0xB2;
			command[1] = (byte) 0xBC;
			command[2] = (byte) 0x5A;
			// Four zero bytes follow the date bytes; this request carries no checksum and no
			// closing 0xBE.
			byte[] sende =  new byte[4];
			byte[] endSend = DruloUtilities.connectArrays(command, druloTime);
			endSend = DruloUtilities.connectArrays(endSend, sende);
			
			try{		
				druloSecondConnection.writeData(endSend);	
			}catch (SerialConnectionException e) {
				throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
			}
		}else{
			throw new NullPointerException("The given Time was null!");
		}

	    // No reply is read; only the error code left after the write decides success.
	    ErrorCode errorCode = druloSecondConnection.getErrorCode();
	    if (!errorCode.isAllOK()){
	    	throw new DruloException(errorCode.getErrorCode());
	    }
	}
	
	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#setInfoText(java.lang.String)
	 * 	--------------------------------------------------------------------------*/
	@Override
	public void setInfoText(String text) throws DruloException, SerialConnectionException {
		// The text is spread over two fixed 1000-byte blocks sent as separate requests, unused
		// positions filled with spaces (32). A null text throws a NullPointerException at the
		// length check.
		byte[] part1 = new byte[1000];
		byte[] part2 = new byte[1000];
		
		// Texts of up to 1000 characters fill part one and leave part two all spaces; e.g. "ABC"
		// becomes ABC plus 997 spaces, followed by a block of 1000 spaces.
		if (text.length() < 1001){
			for (int i = 0; i < part1.length; i++){
				if (i < text.length()){
					// The cast keeps only the low 8 bits of each char, so U+00E4 becomes 0xE4 and
					// characters above U+00FF lose their upper bits.
					part1[i] = (byte) text.charAt(i);
				}else{
					part1[i] = 32;
				}
				part2[i] = 32;
			}
		}else{
			for (int i = 0; i < part1.length; i++){
				if (i < text.length()){
					part1[i] = (byte) text.charAt(i);
				}else{
					part1[i] = 32;
				}
			}
			// i runs 1000..1999 and writes part2[i-1000]; characters from index 2000 on are not
			// sent.
			for (int i = 1000; i-1000 < part2.length; i++){
				if (i < text.length()){
					part2[i-1000] = (byte) text.charAt(i);
				}else{
					part2[i-1000] = 32;
				}
			}
		}
		int timeout = druloSecondConnection.getTimeout();
		if (timeout < 100){
			timeout = 100;
		}
		// 300 applies to both writes; the clamped original is restored only after both parts have
		// been sent.
		druloSecondConnection.setTimeout(300);
		setInfoTextPartOne(part1);
		setInfoTextPartTwo(part2);
		druloSecondConnection.setTimeout(timeout);
	}
	
	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#setMeasuredParameterList(DruloMeasuredParameterList)
	 * 	--------------------------------------------------------------------------*/
	@Override
	public void setMeasuredParameterList(DruloMeasuredParameterList mpl) throws DruloException, SerialConnectionException {
		// Payload from toByteArray_V2, framed with command byte 0xBB, a checksum over 0xBB and
		// payload, and 0xBE; no reply is read and no pause is made before the error code is
		// checked.
		byte[] send = mpl.toByteArray_V2();
		byte[] command = new byte[2];
		byte[] address = new byte[1];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		address[0] = (byte) 0xBB;
		byte[] endSend = DruloUtilities.connectArrays(address, send);
		byte checksum = DruloUtilities.countCheckSum_V2(endSend, 0, endSend.length);
		endSend = DruloUtilities.connectArrays(command, endSend);
		
		byte[] end = new byte[2];
		end[0] = checksum;
		end[1] = (byte) 0xBE;
		endSend = DruloUtilities.connectArrays(endSend, end);
		
		try{
			druloSecondConnection.writeData(endSend);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
        ErrorCode errorCode = druloSecondConnection.getErrorCode();
        if (!errorCode.isAllOK()){
        	throw new DruloException(errorCode.getErrorCode());
        }
	}
	
	/** -------------------------------------------------------------------------------
	 * 	<b>getMeasuredInfo1</b>
	 * 	This method give you the first 20 possible measure history-information <br>
	 * 	<br>
	 *  @param realtime if it is true then it whold not kick out the measured history values where a start and a stop time not are in valid order
	 *  @return HashMap all in the device saved history informations
	 *  @throws SerialConnectionException
	 *  @throws DruloException
	 *  -------------------------------------------------------------------------------<br>
	 *  */
	private HashMap<Integer, Object> getMeasuredInfo1(boolean realtime) 
			throws SerialConnectionException, DruloException {
		StringBuffer responseRX = null;
        String protokollParesedString = null;
        // Keys are history positions 0..19 of the first block; values are DruloMeasuredStoreInfo
        // or DruloMeasuredStoreInfoEKM objects.
        HashMap<Integer, Object> msi = new HashMap<Integer, Object>(20);
		byte[] command = new byte[3];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		command[2] = (byte)0xAD;
		try{
			druloSecondConnection.writeData(command);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
		responseRX = druloSecondConnection.readData();
		protokollParesedString = getProtokallParesedString((byte)0xAD, responseRX);
        responseRX = null;		
		
        ErrorCode errorCode = druloSecondConnection.getErrorCode();
        // At least 962 characters: two index bytes followed by 20 records of 48 bytes (960).
        if (errorCode.isAllOK() && (protokollParesedString.length() > 961)){
        		
        		// Raw start and stop history indexes, 0..255 after masking; they are also stored
        		// in the fields below.
        		int tmpStart = protokollParesedString.charAt(0) & 0xFF;
        		int tmpStop = protokollParesedString.charAt(1) & 0xFF;
        		int deviration = 0;
        		int step = 1;
				// DruloRamIndexCheck is given 40 together with the raw indexes; its isIndexValid
				// later decides per key whether a record is taken, and the realtime variant
				// replaces it.
				DruloRamIndexCheck index = new DruloRamIndexCheck(40, tmpStart, tmpStop, false);
				if (realtime){
					index = new DruloRamIndexCheck(40, tmpStart, tmpStop, true);
					// When the realtime check does not report index zero, step 2 lets the loop run
					// one record past stop.
					if (!index.isRealtimeIndexOnZero()){
						step = 2;
					}
				}
				
				// Stored before the 99 check, so getMeasuredInfo sees the latest indexes even when
				// nothing is parsed.
				this.measuredInfoStart = tmpStart;
				this.measuredInfoStop = tmpStop;
				
				// Records are parsed only when neither index is 99, unless realtime is set.
				if (((tmpStart != 99) && (tmpStop != 99)) || realtime){
        			
        		String records = protokollParesedString.substring(2, protokollParesedString.length());
        		int start = 0;
        		int stop = 0;
        		// A stop below start means the stored range wraps, so this whole block 0..19 is
        		// scanned; a stop beyond 19 limits this block to start..19; otherwise start..stop.
        		if (tmpStop < tmpStart){
        			start = 0;
        			stop = 19;
        		}else{
        			if (tmpStop > 19){
        				start = tmpStart;
        				stop = 19;
        			}else{
        				start = tmpStart;
        				stop = tmpStop;
        			}
        		}
        		
        		// An empty history in realtime mode scans record 0 only: start 0, stop 1 and step
        		// 0 make i run from 0 to below 48.
        		if ((tmpStart == 99) && (tmpStop == 99) && realtime){
        			start = 0;
        			stop = 1;
        			step = 0;
        		}
        		
        		// Each of the 960 record characters is reduced to its low 8 bits; record k
        		// occupies bytes 48*k to 48*k+47.
        		byte[] parse = new byte[960];
				for (int i = 0; i < parse.length; i++){
					parse[i] = (byte)(records.charAt(i) & 0xff);
				}
				
				// Example start 3, stop 7, step 1: i runs 144, 192, ..., 336, visiting records
				// 3..7; step 2 raises the bound by 48, one extra record.
				for (int i = 48*start; i < 48*(stop+step); i+=48){
					int element = 0;
					// For i 0 the element is already 0, so the branch only matters for later
					// records; deviration is 0 in this block, so keys equal record positions.
					if (i > 0){
						element = (i/48)+deviration;
					}
					if ((index != null)  && index.isIndexValid(element)){
						// Keeps a step of 2 from reading past record 19 when stop is 19.
						if (i < parse.length){
						//Messhistori
						DruloMeasuredStoreInfo msiFirst = null;
						
						DruloMeasuredStoreInfoEKM msiFirstEKM = null;
						//second byte of the record: 2 -> ZKM Messdaten, 1 -> EKM Messdaten
						if (parse[i+1] == 2){
							// parseMeasuredInfoZKM reads from the record's first byte; a null
							// result from any parsing exception is skipped.
							msiFirst = this.parseMeasuredInfoZKM(parse, i);
							
							if (msiFirst != null){
								// Records whose start time is not before their end time are left
								// out unless realtime is set.
								if (msiFirst.getStartTime().before(msiFirst.getEndTime()) || realtime){
									msi.put(new Integer(element), msiFirst);
								}
							}
							
						}else if (parse[i+1] == 1){
							// EKM records use the other parser but the same time-order rule for
							// inclusion.
							msiFirstEKM = this.parseMeasuredInfoEKM(parse, i);
							
							if (msiFirstEKM != null){
								if (msiFirstEKM.getStartTime().before(msiFirstEKM.getEndTime()) || realtime){ //Für den fall das ich mir mal nicht korrekte Daten in dem Set anschauen will 
									msi.put(new Integer(element), msiFirstEKM);
								}
							}	
						}
					}
					}
				}	
        		}
        }else{
        	// A bad error code or a reply of 961 characters or fewer throws; getMeasuredInfo
        	// rewraps this.
        	throw new DruloException(errorCode.getErrorCode());
        }
        
        return msi;
	}
	
	/** -------------------------------------------------------------------------------
	 * 	<b>getMeasuredInfo2</b>
	 * 	This method give you the second 20 possible measure history-information <br>
	 * 	<br>
	 *  @param realtime if it is true then it whold not kick out the measured history values where a start and a stop time not are in valid order
	 *  @return HashMap all in the device saved history informations
	 *  @throws SerialConnectionException
	 *  @throws DruloException
	 *  -------------------------------------------------------------------------------<br>
	 *  */
	private HashMap<Integer, Object> getMeasuredInfo2( boolean realtime) 
			throws SerialConnectionException, DruloException {
		StringBuffer responseRX = null;
        String protokollParesedString = null;
        // Keys are 20..39: the record position in this block plus deviration 20.
        HashMap<Integer, Object> msi = new HashMap<Integer, Object>(20);
        byte[] command = new byte[3];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		command[2] = (byte)0xCD;
		try{
			druloSecondConnection.writeData(command);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
		responseRX = druloSecondConnection.readData();
		protokollParesedString = getProtokallParesedString((byte)0xCD, responseRX);
		responseRX = null;		
        
        ErrorCode errorCode = druloSecondConnection.getErrorCode();
        // Same size rule as getMeasuredInfo1: two index bytes followed by 960 record bytes.
        if (errorCode.isAllOK() && (protokollParesedString.length() > 961)){
        	
        	int tmpStart = protokollParesedString.charAt(0) & 0xFF;
    		int tmpStop = protokollParesedString.charAt(1) & 0xFF;        	
    		int deviration = 20;
    		
    		int step = 1;
			DruloRamIndexCheck index = new DruloRamIndexCheck(40, tmpStart, tmpStop, false);
			if (realtime){
				index = new DruloRamIndexCheck(40, tmpStart, tmpStop, true);
				if (!index.isRealtimeIndexOnZero()){
					step = 2;
				}
			}
			
			// Overwrites the indexes stored by getMeasuredInfo1 with the ones this second reply
			// carries.
			this.measuredInfoStart = tmpStart;
			this.measuredInfoStop = tmpStop;
			
    		// Unlike getMeasuredInfo1, nothing is parsed when either index is 99, even in realtime
    		// mode.
    		if ((tmpStart != 99) && (tmpStop != 99)){
    			
    			int start = 0;
        		int stop = 0;
        		// A wrapped range scans all of this block; a stop beyond 19 scans 0..stop-20, e.g.
        		// stop 27 gives records 0..7 and keys 20..27; otherwise start..stop as in the
        		// first block.
        		if (tmpStart > tmpStop){
        			start = 0;
        			stop = 19;
        		}else{
        			if (tmpStop > 19){
        				start = 0;
        				stop = tmpStop - 20;
        			}else{
        				start = tmpStart;
        				stop = tmpStop;
        			}
        		}
    		
    		String records = protokollParesedString.substring(2, protokollParesedString.length());

    		byte[] parse = new byte[960];
			for (int i = 0; i < parse.length; i++){
				parse[i] = (byte)(records.charAt(i) & 0xff);
			}
			
			for (int i = 48*start; i < (48*(stop+step)); i+=48){
				// Starts at 20 so record 0 maps to key 20; later records get i/48+20.
				int element = deviration;
				if (i > 0){
					element = (i/48)+deviration;
				}
				// The validity check receives the global key 20..39, not the position within this
				// block.
				if ((index != null) && index.isIndexValid(element)){
					if (i < parse.length){
					//Messhistori
					DruloMeasuredStoreInfo msiFirst = null;
					DruloMeasuredStoreInfoEKM msiFirstEKM = null;
					//second byte of the record: 2 -> ZKM Messdaten, 1 -> EKM Messdaten
					if (parse[i+1] == 2){
						msiFirst = this.parseMeasuredInfoZKM(parse, i);	
						
						if (msiFirst != null){
							if (msiFirst.getStartTime().before(msiFirst.getEndTime()) || realtime){
								msi.put(new Integer(element), msiFirst);
							}
						}
						
					}else if (parse[i+1] == 1){
							msiFirstEKM = this.parseMeasuredInfoEKM(parse, i);
							
							if (msiFirstEKM != null){
								if (msiFirstEKM.getStartTime().before(msiFirstEKM.getEndTime()) || realtime){ //Für den fall das ich mir mal nicht korrekte Daten in dem Set anschauen will 
									msi.put(new Integer(element), msiFirstEKM);
								}
							}	
					}else{
						try{
							this.parseMeasuredInfoZKM(parse, i);
						}catch (Exception e) {
						}
					}
					}
				}
				
			}	
    	}
        }else{
        	throw new DruloException(errorCode.getErrorCode());
        }
            
        return msi;
	}

	
	/*********************************************** HilfsMethoden für GetMeasurement ***************************************************************/
	
	private float[] getSaveMeasurement(int startIndex, int endIndex, int increase, int bereich) throws DruloCheckSumException, DruloException, SerialConnectionException
	{
		// Caps a request at increase addresses: 0..2999 with increase 1000 becomes 0..999, while
		// 0..999 passes unchanged because its span 999 is below 1000. bereich is passed on as the
		// scaling maximum.
		if ((endIndex - startIndex) >= increase){
			return getMeasuredValues(startIndex, (startIndex + (increase - 1)), bereich);
		}else{
			return getMeasuredValues(startIndex, endIndex, bereich);
		}
	}
	
	/**
	 * Reads one block of measurement memory starting at startIndex and converts it to floats; a
	 * usable reply carries at least 1000 data characters plus a 4-byte checksum, and only the
	 * first endIndex+1-startIndex bytes are converted, two per value.
	 */
	private float[] getMeasuredValues(int startIndex, int endIndex, int maxWerteVorzeichen) throws SerialConnectionException, DruloException, DruloCheckSumException
	{
		StringBuffer responseRX = null;
		// Request: 0xB2 0xBC, 0xA8, the bytes intToByteArray gives for startIndex, 0x01, a
		// checksum over 0xA8 through 0x01, then 0xBE.
		byte[] startIndexCommand = DruloUtilities.intToByteArray(startIndex);
		byte[] tempStartIndex = new byte[1];		//Als Temp für die Bauteile
		tempStartIndex[0] = 0x01;
		startIndexCommand = DruloUtilities.connectArrays(startIndexCommand, tempStartIndex);
		byte[] command = new byte[2];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		// The one-byte array that supplied the trailing 0x01 is reused as the 0xA8 prefix.
		tempStartIndex[0] = (byte) 0xA8;
		
		byte[] connenct = DruloUtilities.connectArrays(tempStartIndex, startIndexCommand);
		
		byte checkSum = DruloUtilities.countCheckSum_V2(connenct,0, connenct.length);
		
		command = DruloUtilities.connectArrays(command, connenct);
		
		byte[] end = new byte[2];
		end[0] = checkSum;
		end[1] = (byte) 0xbe;
		command = DruloUtilities.connectArrays(command, end);
		
		try{
			druloSecondConnection.writeData(command);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
		responseRX = druloSecondConnection.readData();
		String protokallParesedString = getProtokallParesedString((byte)0xA8, responseRX);
		responseRX = null;
				
		float[] ret = null;
		ErrorCode errorCode = druloSecondConnection.getErrorCode();
		if (errorCode.isAllOK() && (protokallParesedString.length() > 1003)){
			try{
				// Two bytes per value: 0..999 yields 500 floats and 477000..477439 yields 220; an
				// odd span is rounded down, so 0..4 gives 2.
				ret = new float[(endIndex + 1 - startIndex) / 2];
			
			byte[] tCheckSum =  new byte[4]; 				
			// The checksum is the four characters at 1000..1003, compared by testCheckSum against
			// the first 1000 characters.
			tCheckSum[0] = (byte)(protokallParesedString.charAt(1000));
			tCheckSum[1] = (byte)(protokallParesedString.charAt(1001));
			tCheckSum[2] = (byte)(protokallParesedString.charAt(1002));
			tCheckSum[3] = (byte)(protokallParesedString.charAt(1003));
			
			if (DruloUtilities.testCheckSum(protokallParesedString.substring(0, 1000), DruloUtilities.byteArrayToInt(tCheckSum))){
			
			int element = 0;
			// The loop walks the used bytes in pairs; with an odd span one more pair is computed
			// than fits and the element check drops it, and since spans stay within 1000 the reads
			// stay inside the data characters.
			for (int i = 0; i < endIndex + 1 - startIndex; i+=2){ 		//two bytes per measured value
				
				float actualMess = maxWerteVorzeichen/(float)32767 * ((protokallParesedString.charAt(i) << 8) + (protokallParesedString.charAt(i+1) & 0x00ff));
				
				if (element < ret.length){
					ret[element] = actualMess;
				}
				element++;
			}		
			}else{
				throw new DruloCheckSumException("Checksum is not correct!");
			}
			}catch (DruloCheckSumException e) {
				// A checksum mismatch is rethrown unchanged instead of being wrapped by the
				// general handler below.
				throw e;
			}catch (Exception e) {
				throw new DruloException("Connection error! Try it again. - \n" + e.getMessage());
			}
		}else{
			throw new DruloException(errorCode.getErrorCode());
		}
		return ret;
	}

	/*********************************************** HilfsMethoden für GetDruloMeasurementInfo ***************************************************************/
	
	
	private DruloMeasuredStoreInfo parseMeasuredInfoZKM(byte[] parse, int i)
	{
		try{
			// Builds a ZKM record from the 48 bytes at offset i, turning any exception into null.
			// Offsets: 8 average flag, 9 save count, 10..15 start date, 16..21 end date, 22..24
			// interval, 25..28 start pointer, 29..32 end pointer, 33..36 value count, 37..38
			// battery bytes, 39..42 pressures, 43..46 temperatures.
			DruloMeasuredStoreInfo msi = new DruloMeasuredStoreInfo(null, null, null, -1 , -1, 0, -1, -1, -1, -1, -1, false, -1, -1);
		
		if (parse[i+8] == 0x01){
			msi.setAverage(true);
		}else{
			msi.setAverage(false);
		}
		
		// The byte is passed as a signed value, so raw values 128..255 arrive as -128..-1.
		msi.setIntervallSaveCount(parse[i+9]);
		
		// Only the first date byte of each timestamp is masked to 0..255; the other five are
		// passed as signed bytes.
		msi.setStartTime(DruloUtilities.parseIntToDate((parse[i+10] & 0xff), parse[i+11], parse[i+12], parse[i+13], parse[i+14], parse[i+15]));
		msi.setEndTime(DruloUtilities.parseIntToDate((parse[i+16] & 0xff), parse[i+17], parse[i+18], parse[i+19], parse[i+20], parse[i+21]));
		msi.setIntervallTime(new DruloIntervalTime(parse[i+22], parse[i+23], parse[i+24]));
		
		byte[] startIndex =  new byte[4]; 
		startIndex[0] = parse[i+25];
		startIndex[1] = parse[i+26];
		startIndex[2] = parse[i+27];
		startIndex[3] = parse[i+28];
		msi.setStartPointerAddress(DruloUtilities.byteArrayToInt(startIndex));
		
		byte[] endIndex =  new byte[4]; 
		endIndex[0] = parse[i+29];
		endIndex[1] = parse[i+30];
		endIndex[2] = parse[i+31];
		endIndex[3] = parse[i+32];
		msi.setEndPointerAddress(DruloUtilities.byteArrayToInt(endIndex));
		
		byte[] measuredValueCount =  new byte[4]; 
		measuredValueCount[0] = parse[i+33];
		measuredValueCount[1] = parse[i+34];
		measuredValueCount[2] = parse[i+35];
		measuredValueCount[3] = parse[i+36];
		msi.setMeasuredValueCount(DruloUtilities.byteArrayToInt(measuredValueCount));
		
		// Battery bytes are multiplied by 100 as signed bytes, so 0x21 (33) gives 3300 and 0x81
		// gives -12700.
		msi.setBatteryVoltage(parse[i+37]  * 100);
		msi.setExternalBatteryVoltage(parse[i+38]  * 100);
		
		byte[] druloInnPressureStart =  new byte[4]; 
		druloInnPressureStart[0] = 0;
		druloInnPressureStart[1] = 0;
		druloInnPressureStart[2] = parse[i+39];
		druloInnPressureStart[3] = parse[i+40];
		int tempStartData = DruloUtilities.byteArrayToInt(druloInnPressureStart);
		// 65535 (both bytes 0xFF) is mapped to -1; other values are divided by 10 with integer
		// division, e.g. 10132 gives 1013.
		if (tempStartData != 65535){
			msi.setAirPressureStart(tempStartData / 10);
		}else{
			msi.setAirPressureStart(-1);
		}
		
		
		byte[] druloInnPressureStop =  new byte[4]; 
		druloInnPressureStop[0] = 0;
		druloInnPressureStop[1] = 0;
		druloInnPressureStop[2] = parse[i+41];
		druloInnPressureStop[3] = parse[i+42];
		int tempStopData = DruloUtilities.byteArrayToInt(druloInnPressureStop);
		if (tempStopData != 65535){
			msi.setAirPressureStop(tempStopData / 10);
		}else{
			msi.setAirPressureStop(-1);
		}
		
		byte[] druloInnTemperaturStart =  new byte[4]; 
		druloInnTemperaturStart[0] = 0;
		druloInnTemperaturStart[1] = 0;
		druloInnTemperaturStart[2] = parse[i+43];
		druloInnTemperaturStart[3] = parse[i+44];
		// The cast to short keeps the low 16 bits of the assembled int, so assembled values above
		// 32767 become negative.
		msi.setTemperatureStart((short)DruloUtilities.byteArrayToInt(druloInnTemperaturStart));
		
		byte[] druloInnTemerateStop =  new byte[4]; 
		druloInnTemerateStop[0] = 0;
		druloInnTemerateStop[1] = 0;
		druloInnTemerateStop[2] = parse[i+45];
		druloInnTemerateStop[3] = parse[i+46];
		msi.setTemperatureStop((short)DruloUtilities.byteArrayToInt(druloInnTemerateStop));
		
		return msi;
		}catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Builds an EKM record from offset i: 3..6 start, 7..10 end, 11..14 and 15..18 trigger times,
	 * each a four-byte count turned into a date by getRealTimeInSecondsFrom2000; 19..22 two 2-byte
	 * limits; 23..24 battery bytes times 100; 25..36 pointers and count as in the ZKM layout;
	 * 37..39 three single bytes. Any exception gives null.
	 */
	private DruloMeasuredStoreInfoEKM parseMeasuredInfoEKM(byte[] parse, int i)
	{
		try{
			DruloMeasuredStoreInfoEKM msi = new DruloMeasuredStoreInfoEKM();	
			byte[] start =  new byte[4]; 
			start[0] = parse[i+3];
			start[1] = parse[i+4];
			start[2] = parse[i+5];
			start[3] = parse[i+6];
			msi.setStartTime(DruloUtilities.getRealTimeInSecondsFrom2000(DruloUtilities.byteArrayToInt(start)));
			
			byte[] end =  new byte[4]; 
			end[0] = parse[i+7];
			end[1] = parse[i+8];
			end[2] = parse[i+9];
			end[3] = parse[i+10];
			msi.setEndTime(DruloUtilities.getRealTimeInSecondsFrom2000(DruloUtilities.byteArrayToInt(end)));
			
			byte[] startVN =  new byte[4]; 
			startVN[0] = parse[i+11];
			startVN[1] = parse[i+12];
			startVN[2] = parse[i+13];
			startVN[3] = parse[i+14];
			msi.setStartTriggerTime(DruloUtilities.getRealTimeInSecondsFrom2000(DruloUtilities.byteArrayToInt(startVN)));
			
			byte[] endVN =  new byte[4]; 
			endVN[0] = parse[i+15];
			endVN[1] = parse[i+16];
			endVN[2] = parse[i+17];
			endVN[3] = parse[i+18];
			msi.setEndTriggerTime(DruloUtilities.getRealTimeInSecondsFrom2000(DruloUtilities.byteArrayToInt(endVN)));
			
			byte[] triggerLimitMin =  new byte[4]; 
			triggerLimitMin[0] = 0;
			triggerLimitMin[1] = 0;
			triggerLimitMin[2] = parse[i+19];
			triggerLimitMin[3] = parse[i+20];
			msi.setLimitMin(DruloUtilities.byteArrayToInt(triggerLimitMin));
			
			byte[] triggerLimitMax =  new byte[4]; 
			triggerLimitMax[0] = 0;
			triggerLimitMax[1] = 0;
			triggerLimitMax[2] = parse[i+21];
			triggerLimitMax[3] = parse[i+22];
			msi.setLimitMax(DruloUtilities.byteArrayToInt(triggerLimitMax));
			
			msi.setBatteryVoltage(parse[i+23] * 100);
			msi.setExternalBatteryVoltage(parse[i+24] * 100);
			
			byte[] startIndex =  new byte[4]; 
			startIndex[0] = parse[i+25];
			startIndex[1] = parse[i+26];
			startIndex[2] = parse[i+27];
			startIndex[3] = parse[i+28];
			msi.setStartPointerAddress(DruloUtilities.byteArrayToInt(startIndex));
			
			byte[] endIndex =  new byte[4]; 
			endIndex[0] = parse[i+29];
			endIndex[1] = parse[i+30];
			endIndex[2] = parse[i+31];
			endIndex[3] = parse[i+32];
			msi.setEndPointerAddress(DruloUtilities.byteArrayToInt(endIndex));
			
			byte[] measuredValueCount =  new byte[4]; 
			measuredValueCount[0] = parse[i+33];
			measuredValueCount[1] = parse[i+34];
			measuredValueCount[2] = parse[i+35];
			measuredValueCount[3] = parse[i+36];
			msi.setMeasuredValueCount(DruloUtilities.byteArrayToInt(measuredValueCount));
			
			msi.setIntervallMess(parse[i+37]);
			msi.setIntervallSave(parse[i+38]);
			msi.setLfdTriggerNr(parse[i+39]);
			return msi;
		}catch (Exception e) {
			return null;
		}
	}
	
	
	/*********************************************** HilfsMethoden für GetDruloIntoText ***************************************************************/
	
	private String getInfoTextPartOne() throws SerialConnectionException, DruloException {
		StringBuffer responseRX = null;
		byte tmpCheckSum;
		byte[] command = new byte[2];
		byte[] helper = new byte[2];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		
		// Request 0xB2 0xBC 0xB9 0x00 checksum 0xBE; part two differs only in the 0x01 selector
		// and therefore in the checksum.
		helper[0] = (byte) 0xB9;
		helper[1] = (byte) 0x00; //PartOne
		
		tmpCheckSum = DruloUtilities.countCheckSum_V2(helper,0, helper.length);
		command = DruloUtilities.connectArrays(command, helper);
		
		helper = new byte[2];
		helper[0] = tmpCheckSum;		//Checksum
		helper[1] = (byte) 0xBE;
		command = DruloUtilities.connectArrays(command, helper);
		
		try{
			druloSecondConnection.writeData(command);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
		responseRX = druloSecondConnection.readData();
		String protokallParesedString = getProtokallParesedString((byte)0xB9, responseRX);
		responseRX = null;		
        
        String infoText = "";
		ErrorCode errorCode = druloSecondConnection.getErrorCode();
        if (errorCode.isAllOK()){
        	try {
	        	// Replies of 999 characters or fewer give an empty string; longer ones are copied
	        	// whole, including anything past 1000, and trimmed.
	        	if (protokallParesedString.length() > 999){
	        		StringBuffer os = new StringBuffer(1000);
					for (int i = 0; i < protokallParesedString.length(); i++){
						os.append(protokallParesedString.charAt(i));
					}
					infoText = os.toString().trim();
	        	}
        	}catch (Exception e){
        		throw new DruloException("Connection error! Try it again. - \n" + e.getMessage());
        	}
        }else{
        	throw new DruloException(errorCode.getErrorCode());
        }
        
        return infoText;
	}
	
	/**
	 * Second half of the info text, same frame and length rules as getInfoTextPartOne with
	 * selector 0x01.
	 */
	private String getInfoTextPartTwo() throws SerialConnectionException, DruloException {
		StringBuffer responseRX = null;

		byte tmpCheckSum;
		byte[] command = new byte[2];
		byte[] helper = new byte[2];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		
		helper[0] = (byte) 0xB9;
		helper[1] = (byte) 0x01; //PartTwo
		
		tmpCheckSum = DruloUtilities.countCheckSum_V2(helper, 0, helper.length);
		command = DruloUtilities.connectArrays(command, helper);
		
		helper = new byte[2];
		helper[0] = tmpCheckSum;		//Checksum
		helper[1] = (byte) 0xBE;
		command = DruloUtilities.connectArrays(command, helper);
		
		
		try{
			druloSecondConnection.writeData(command);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
		responseRX = druloSecondConnection.readData();
		String protokallParesedString = getProtokallParesedString((byte)0xB9, responseRX);
		responseRX = null;	
		
        String infoText = "";
		ErrorCode errorCode = druloSecondConnection.getErrorCode();
        if (errorCode.isAllOK()){
        	try {
	        	if (protokallParesedString.length() > 999){
	        		StringBuffer os = new StringBuffer(1000);
					for (int i = 0; i < protokallParesedString.length(); i++){
						os.append(protokallParesedString.charAt(i));
					}
					infoText = os.toString().trim();
	        	}
        	}catch (Exception e){
        		throw new DruloException("Connection error! Try it again. - \n" + e.getMessage());
        	}
        }else{
        	throw new DruloException(errorCode.getErrorCode());
        }
        
        return infoText;
	}
	
	
	/*********************************************** HilfsMethoden für SetDruloIntoText ***************************************************************/
	
	private void setInfoTextPartOne(byte[] text) throws SerialConnectionException, DruloException {
		
		byte[] command = new byte[2];
		byte[] command2 = new byte[2];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		
		// Frame: 0xB2 0xBC, then 0xD9 0x00 and the 1000 text bytes, a checksum over that part, and
		// 0xBE, 1006 bytes in all for a 1000-byte block.
		if (text != null){
			command2[0] = (byte) 0xD9;
			command2[1] = (byte) 0x00; //PartOne
			
			byte[] sende = DruloUtilities.connectArrays(command2, text);
			
			byte checksum = DruloUtilities.countCheckSum_V2(sende, 0, sende.length);
			sende = DruloUtilities.connectArrays(command, sende);
			command2 = new byte[1];
			
			command2[0] = checksum;
			sende = DruloUtilities.connectArrays(sende, command2);
			command2 = new byte[1];
			
			command2[0] = (byte) 0xBE;
			sende = DruloUtilities.connectArrays(sende, command2);
		
			
			try{
				druloSecondConnection.writeData(sende);
				// No reply is read; the 500 pause comes before the error-code check.
				Thread.sleep(500);
			}catch (SerialConnectionException e) {
				throw new SerialConnectionException("IO-Error on writing Data to serial connection - \n" + e.getMessage());
			}catch (InterruptedException e) {
				throw new SerialConnectionException("Interrupted-Error on writing Data to serial connection - \n" + e.getMessage());
			}
		}else{
			// A null block is reported as a SerialConnectionException rather than a
			// NullPointerException.
			throw new SerialConnectionException("The given String was null!");
		}
	
	    ErrorCode errorCode = druloSecondConnection.getErrorCode();
	    if (!errorCode.isAllOK()){
	    	throw new DruloException(errorCode.getErrorCode());
	    }
	}
	
	/**
	 * Same frame and checks as setInfoTextPartOne, with selector 0x01.
	 */
	private void setInfoTextPartTwo(byte[] text) throws SerialConnectionException, DruloException {
		
		byte[] command = new byte[2];
		byte[] command2 = new byte[2];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		
		if (text != null){
			command2[0] = (byte) 0xD9;
			command2[1] = (byte) 0x01; //PartTwo
			
			byte[] sende = DruloUtilities.connectArrays(command2, text);
			
			byte checksum = DruloUtilities.countCheckSum_V2(sende, 0, sende.length);
			sende = DruloUtilities.connectArrays(command, sende);
			command2 = new byte[1];
			
			command2[0] = checksum;
			sende = DruloUtilities.connectArrays(sende, command2);
			command2 = new byte[1];
			
			command2[0] = (byte) 0xBE;
			sende = DruloUtilities.connectArrays(sende, command2);
			
			try{
				druloSecondConnection.writeData(sende);
				Thread.sleep(500);
			}catch (SerialConnectionException e) {
				throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
			}catch (InterruptedException e) {
				throw new SerialConnectionException("Interrupted-Error on writing Data to serial connection - \n" + e.getMessage());
			}
		}else{
			throw new SerialConnectionException("The given String was null!");
		}
	
	    ErrorCode errorCode = druloSecondConnection.getErrorCode();
	    if (!errorCode.isAllOK()){
	    	throw new DruloException(errorCode.getErrorCode());
	    }
	}
	
	
	/*********************************************** HilfsMethoden für GetDruloMaualActualMeasuredInfo ***************************************************************/
	
	private Object getActualMeasuredInfoPartOne(int position) throws DruloException, SerialConnectionException {
		// For the right time to rad the Drulo-> set the Serial Port timeout to 0.5 sec. if there are more timeout for it it go to an thread timeout! 
		// And for the future set it back because Serial Port can not learn
		int timeout = druloSecondConnection.getTimeout();
		if (timeout < 100){
			timeout = 100;
		}
		druloSecondConnection.setTimeout(500);
		// Realtime mode keeps records whose times are out of order and, on an empty history, still
		// parses record 0, so a single record can be inspected.
		HashMap<Integer, Object> msi1 = getMeasuredInfo1(true);
		druloSecondConnection.setTimeout(timeout);
		// The result is a ZKM or EKM object or null; callers pick the type they need with
		// instanceof.
		Integer mPosition = new Integer(position);
		if (msi1 != null){
			if (msi1.containsKey(mPosition)){
				return msi1.get(mPosition);
			}else{
				return null;
			}
		}else{
			return null;
		}
	}
	
	private Object getActualMeasuredInfoPartTwo(int position) throws DruloException, SerialConnectionException {
		// For the right time to rad the Drulo-> set the Serial Port timeout to 0.5 sec. if there are more timeout for it it go to an thread timeout! 
		// And for the future set it back because Serial Port can not learn
		int timeout = druloSecondConnection.getTimeout();
		if (timeout < 100){
			timeout = 100;
		}
		druloSecondConnection.setTimeout(500);
		// Realtime read of the second block; unlike the first block, a 99 index yields an empty
		// map here.
		HashMap<Integer, Object> msi2 = getMeasuredInfo2(true);
		druloSecondConnection.setTimeout(timeout);
		Integer mPosition = new Integer(position);
		if (msi2 != null){
			if (msi2.containsKey(mPosition)){
				return msi2.get(mPosition);
			}else{
				return null;
			}
		}else{
			return null;
		}
	}

	
	/**	-------------------------------------------------------------------------------
	 * 	<b>getProtokallParesedString</b>
	 * 	Removes the wait marker, the leading frame bytes and the trailing end bytes of a response
	 * 	<br>
	 *  @param adress command byte echoed by the device
	 *  @param responseRX raw response
	 *  @return String
	 *  -------------------------------------------------------------------------------<br>
	 *  */		
	private String getProtokallParesedString(byte adress,
			StringBuffer responseRX) {
		String protokallParesedString = "";
		if (responseRX != null){
			// Every occurrence of "warte " is removed, wherever it appears in the reply, before
			// the frame is examined.
			protokallParesedString = responseRX.toString().replaceAll("warte ", "");		
			// Replies of three characters or fewer give an empty string; the length is checked
			// only once, before any stripping.
			if (protokallParesedString.length() > 3){
				// The byte casts compare only the low 8 bits of each char.
				if ((byte) 0xC1 == (byte) protokallParesedString.charAt(0)){
					protokallParesedString = protokallParesedString.substring(1, protokallParesedString.length());
				}
				// The command echo is removed only if it comes first after the optional 0xC1, so a
				// reply without 0xC1 still loses its echo.
				if (adress == (byte) protokallParesedString.charAt(0)){
					protokallParesedString = protokallParesedString.substring(1, protokallParesedString.length());
				}
				// When the second-to-last char is 0xC4 the last two chars are removed; e.g. 0xC1
				// 0xB0 0x01 0xC4 x becomes the single char 0x01.
				if ((byte) 0xC4 == (byte) protokallParesedString.charAt(protokallParesedString.length() - 2)){
					protokallParesedString = protokallParesedString.substring(0, protokallParesedString.length() - 2);
				}
			}else{ //->Fehler Command
				protokallParesedString = "";
			}
		}
		return protokallParesedString;
	}

	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#getAlertParameter(int)
	 * 	--------------------------------------------------------------------------*/
	@Override
	public AlertParameter getAlertParameter(int index) throws DruloException, SerialConnectionException {
		StringBuffer responseRX = null;
		// Fixed five-byte request with the command byte 0xA6 sent twice before 0xBE; index is not
		// sent, only passed to the AlertParameter constructor together with the reply.
		byte[] command = new byte[5];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		command[2] = (byte) 0xA6;
		command[3] = (byte) 0xA6;
		command[4] = (byte) 0xBE;
		try{
			druloSecondConnection.writeData(command);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
		responseRX = druloSecondConnection.readData();
		String protokallParesedString = getProtokallParesedString((byte)0xA6, responseRX);
		responseRX = null;
		
		AlertParameter alarm = null;
		ErrorCode errorCode = druloSecondConnection.getErrorCode();
		if (errorCode.isAllOK()){
			// A good error code with a reply of 69 characters or fewer returns null.
			if (protokallParesedString.length() > 69){
				alarm = new AlertParameter(protokallParesedString, index);
			}
		}else{
			throw new DruloException(errorCode.getErrorCode());
		}
		
		return alarm;
	}

	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#setAlertParameter(AlertParameter)
	 * 	--------------------------------------------------------------------------*/
	@Override
	public void setAlertParameter(AlertParameter alertParameter) throws DruloException, SerialConnectionException {
	
	    // Payload from getDataArrayForSending, prefixed with 0xC6, checksummed without the header,
	    // then framed with 0xB2 0xBC in front and 0xBE behind; no reply is read.
	    byte[] command = alertParameter.getDataArrayForSending();
	    byte[] command2 = new byte[1];
		byte[] command3 = new byte[2];
		command3[0] = (byte) 0xB2;
		command3[1] = (byte) 0xBC;
	    command2[0] = (byte) 0xC6;
		command = DruloUtilities.connectArrays(command2, command);
		
		byte checksum = DruloUtilities.countCheckSum_V2(command, 0, command.length);
		command = DruloUtilities.connectArrays(command3, command);
		command2 = new byte[1];
		
		command2[0] = checksum;
		command = DruloUtilities.connectArrays(command, command2);
		command2 = new byte[1];
		
		command2[0] = (byte) 0xBE;
		command = DruloUtilities.connectArrays(command, command2);
		
		try{
			druloSecondConnection.writeData(command);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
		ErrorCode errorCode = druloSecondConnection.getErrorCode();
	    if (!errorCode.isAllOK()){
	    	throw new DruloException(errorCode.getErrorCode());
	    }
	}

	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#resetAlertCounter()
	 * 	--------------------------------------------------------------------------*/
	@Override
	public boolean resetAlertCounter() throws DruloException, SerialConnectionException {
		boolean result = true;
		StringBuffer responseRX = null;
		byte[] tmpCommand = null;
		byte tmpCheckSum;
		byte[] command = new byte[2];
		byte[] tmpCommand1 = new byte[2];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		
		/*Command: "Alarmcounter loeschen"*/
		tmpCommand1[0] = (byte) 0xB0;
		// Sub-command 5 of 0xB0; frame and answer handling match resetDrulo.
		tmpCommand1[1] = 0x05;
		tmpCheckSum = DruloUtilities.countCheckSum_V2(tmpCommand1, 0, tmpCommand1.length);
		command = DruloUtilities.connectArrays(command, tmpCommand1);
		tmpCommand = new byte[2];
		tmpCommand[0] = tmpCheckSum;	// Checksum
		tmpCommand[1] = (byte) 0xbe;
		command = DruloUtilities.connectArrays(command, tmpCommand);
		
		try{
			druloSecondConnection.writeData(command);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
		responseRX = druloSecondConnection.readData();
		String protokallParesedString = getProtokallParesedString((byte)0xB0, responseRX);
        responseRX = null;

		ErrorCode errorCode = druloSecondConnection.getErrorCode();
        if (errorCode.isAllOK() && (protokallParesedString.length() > 0)) {
        	try {
        		//Result of command -> 0x01=Command exited without error, 0x00=other Error like 92
        		if (protokallParesedString.charAt(0) == 0x01){			
        			result = true;
        		}else{						// Command exited with an Error 
        			result = false; 
        		}
        	}catch (Exception e){
        		throw new DruloException("Connection error! Try it again. - \n" + e.getMessage());
        	}
        }else{
        	throw new DruloException(errorCode.getErrorCode());
        }
        return result;
	}

	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#getMessParameterInfoTexte()
	 * 	--------------------------------------------------------------------------*/
	@Override
	public MessparameterInfoTexte getMessParameterInfoTexte() throws DruloException, SerialConnectionException {
		StringBuffer responseRX = null;
		// Five-byte request with command byte 0xCB sent twice before 0xBE.
		byte[] command = new byte[5];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		command[2] = (byte) 0xCB;
		command[3] = (byte) 0xCB;
		command[4] = (byte) 0xBE;
		try{
			druloSecondConnection.writeData(command);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
		responseRX = druloSecondConnection.readData();
		String protokallParesedString = getProtokallParesedString((byte)0xCB, responseRX);
		responseRX = null;
		
		MessparameterInfoTexte texte = null;
		ErrorCode errorCode = druloSecondConnection.getErrorCode();
		if (errorCode.isAllOK()){
			// A good error code with a reply of 179 characters or fewer returns null.
			if (protokallParesedString.length() > 179){
				texte = new MessparameterInfoTexte(protokallParesedString);
			}
		}else{
			throw new DruloException(errorCode.getErrorCode());
		}
		
		return texte;
	}

	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#setMessParameterInfoTexte(MessparameterInfoTexte)
	 * 	--------------------------------------------------------------------------*/
	@Override
	public void setMessParameterInfoTexte(MessparameterInfoTexte texte) throws DruloException, SerialConnectionException {
	
	    // Same framing as setAlertParameter with prefix 0xAB; a 1000 pause follows the write
	    // before the error code is checked.
	    byte[] command = texte.getDataArrayForSending();
	    byte[] command2 = new byte[1];
		byte[] command3 = new byte[2];
		command3[0] = (byte) 0xB2;
		command3[1] = (byte) 0xBC;
	    command2[0] = (byte) 0xAB;
		command = DruloUtilities.connectArrays(command2, command);
		
		byte checksum = DruloUtilities.countCheckSum_V2(command, 0, command.length);
		command = DruloUtilities.connectArrays(command3, command);
		command2 = new byte[1];
		
		command2[0] = checksum;
		command = DruloUtilities.connectArrays(command, command2);
		command2 = new byte[1];
		
		command2[0] = (byte) 0xBE;
		command = DruloUtilities.connectArrays(command, command2);
		
		try{
			druloSecondConnection.writeData(command);
			Thread.sleep(1000);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		} catch (InterruptedException e) {
			throw new SerialConnectionException("Interrupted Exception; Error on writing Data to serial connection - \n" + e.getMessage());
		}
		ErrorCode errorCode = druloSecondConnection.getErrorCode();
	    if (!errorCode.isAllOK()){
	    	throw new DruloException(errorCode.getErrorCode());
	    }
	}

	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#getMeasurementInfoText()
	 * 	--------------------------------------------------------------------------*/
	@Override
	public String[] getMeasurementInfoText() throws DruloException, SerialConnectionException {
		try{
			// Two requests of 20 texts each; if either half is null, null is returned and the
			// other half is discarded, otherwise part one's texts come before part two's.
			String[] part1 = getMeasurementInfoText_PartOne();
			
			if (part1 == null){
				return null;
			}
			
			String[] part2 = getMeasurementInfoText_PartTwo();
			
			if (part2 == null){
				return null;
			}
			
			String[] ret = DruloUtilities.connectArrays(part1, part2);
			
			part1 = null;
			part2 = null;
			
			return ret;
		}catch (Exception e){
			// All failures, including bad error codes from the helpers, are rewrapped with a
			// parsing-error prefix.
			throw new DruloException("Error on processing and parsing data sets. \n" + e.getMessage());
		}
			
	}
	
	private String[] getMeasurementInfoText_PartOne() throws SerialConnectionException, DruloException {
		StringBuffer responseRX = null;

		byte tmpCheckSum;
		byte[] command = new byte[2];
		byte[] helper = new byte[2];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		
		// Request 0xB2 0xBC 0xAC 0x00 checksum 0xBE.
		helper[0] = (byte) 0xAC;
		helper[1] = (byte) 0x00; //PartOne
		
		tmpCheckSum = DruloUtilities.countCheckSum_V2(helper, 0, helper.length);
		command = DruloUtilities.connectArrays(command, helper);
		
		helper = new byte[2];
		helper[0] = tmpCheckSum;		//Checksum
		helper[1] = (byte) 0xBE;
		command = DruloUtilities.connectArrays(command, helper);
				
		try{
			druloSecondConnection.writeData(command);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
		responseRX = druloSecondConnection.readData();
		String protokallParesedString = getProtokallParesedString((byte)0xAC, responseRX);
		responseRX = null;		//Speicher bereinigen!
        
		ErrorCode errorCode = druloSecondConnection.getErrorCode();
        // An empty reply throws even with a good error code; 1..599 characters give null; 600 or
        // more are split into texts.
        if (errorCode.isAllOK() && (protokallParesedString.length() > 0)){
        	try {
	        	if (protokallParesedString.length() > 599){
					return getParesedMeasurementInfoText(protokallParesedString);
	        	}else{
	        		return null;
	        	}
        	}catch (Exception e){
        		throw new DruloException("Connection error! Try it again. - \n" + e.getMessage());
        	}
        }else{
        	throw new DruloException(errorCode.getErrorCode());
        }
	}
	
	/**
	 * Second half via selector 0x01, with the same length rules as part one.
	 */
	private String[] getMeasurementInfoText_PartTwo() throws SerialConnectionException, DruloException {
		StringBuffer responseRX = null;

		byte tmpCheckSum;
		byte[] command = new byte[2];
		byte[] helper = new byte[2];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		
		helper[0] = (byte) 0xAC;
		helper[1] = (byte) 0x01; //PartTwo
		
		tmpCheckSum = DruloUtilities.countCheckSum_V2(helper, 0, helper.length);
		command = DruloUtilities.connectArrays(command, helper);
		
		helper = new byte[2];
		helper[0] = tmpCheckSum;		//Checksum
		helper[1] = (byte) 0xBE;
		command = DruloUtilities.connectArrays(command, helper);
						
		
		try{
			druloSecondConnection.writeData(command);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
		responseRX = druloSecondConnection.readData();
		String protokallParesedString = getProtokallParesedString((byte)0xAC, responseRX);
        responseRX = null;
		
		ErrorCode errorCode = druloSecondConnection.getErrorCode();
        if (errorCode.isAllOK() && (protokallParesedString.length() > 0)){
        	try {
	        	if (protokallParesedString.length() > 599){
					return getParesedMeasurementInfoText(protokallParesedString);
	        	}else{
	        		return null;
	        	}
        	}catch (Exception e){
        		throw new DruloException("Connection error! Try it again. - \n" + e.getMessage());
        	}
        }else{
        	throw new DruloException(errorCode.getErrorCode());
        }       
	}
	
	
	private String[] getParesedMeasurementInfoText(String hotText){
		
		// Cuts the reply into 30-character texts, at most 20; a blank input gives null. With 600
		// or more characters all 20 slots are filled and characters past 600 are dropped.
		if (!hotText.trim().equals("")){
			String[] ret = new String[20];
			int count = 0;
			int a = 0;
			// one info text every 30 characters
			for (a = 0; a < hotText.length() && count < ret.length; a+=30){
				// Math.min keeps the last piece inside the string when the length is not a
				// multiple of 30.
				ret[count] = hotText.substring(a, Math.min(a + 30, hotText.length()));
				count++;
			}
			return ret;
		}
		return null;
	}

	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#actualBarometerValues()
	 * 	--------------------------------------------------------------------------*/
	@Override
	public BarometerShorValue actualBarometerValues() throws DruloException, SerialConnectionException {
		
		StringBuffer responseRX = null;
		// Request with command byte 0xCE sent twice before 0xBE; BarometerShorValue is built from
		// the stripped reply only when it exceeds 4 characters, otherwise null is returned.
		byte[] command = new byte[5];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		command[2] = (byte) 0xCE;
		command[3] = (byte) 0xCE;
		command[4] = (byte) 0xBE;
		try{
			druloSecondConnection.writeData(command);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
		responseRX = druloSecondConnection.readData();
		String protokallParesedString = getProtokallParesedString((byte)0xCE, responseRX);
		responseRX = null;
		
		BarometerShorValue shorValue = null;
		ErrorCode errorCode = druloSecondConnection.getErrorCode();
		if (errorCode.isAllOK()){
			if (protokallParesedString.length() > 4){
				shorValue = new BarometerShorValue(protokallParesedString);
			}
		}else{
			throw new DruloException(errorCode.getErrorCode());
		}
		
		return shorValue;
	}

	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#getBarometerMeasurement()
	 * 	--------------------------------------------------------------------------*/
	@Override
	public BarometerMeasurement getBarometerMeasurement()
			throws DruloException, SerialConnectionException {

		StringBuffer responseRX = null;
		byte[] command = new byte[3];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		command[2] = (byte)0xAE;
		try{
			druloSecondConnection.writeData(command);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
		responseRX = druloSecondConnection.readData();
		String protokollParesedString = "";
		if (responseRX != null){
			// Only "warte " is removed; the reply reaches BarometerMeasurement with any frame
			// bytes intact when it exceeds 202 characters.
			protokollParesedString = responseRX.toString().replaceAll("warte ", "");
			responseRX = null;		
		}
		
		BarometerMeasurement bm = null;
		ErrorCode errorCode = druloSecondConnection.getErrorCode();
		if (errorCode.isAllOK()){
			if (protokollParesedString.length() > 202){
				bm = new BarometerMeasurement(protokollParesedString);
			}
		}else{
			throw new DruloException(errorCode.getErrorCode());
		}
		
		return bm;
	}

	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#startBarometerMeasuring()
	 * 	--------------------------------------------------------------------------*/
	@Override
	public boolean startBarometerMeasuring() throws DruloException, SerialConnectionException {
		boolean result = true;
		StringBuffer responseRX = null;
		byte[] command = new byte[3];
		byte[] command2 = new byte[1];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		command[2] = (byte)0xB0;
		command2[0] = 0x0B;
		byte[] padding = new byte[4];
		
		// The request is 0xB2 0xBC 0xB0 0x0B followed by four zero bytes, with no checksum and no
		// closing byte, unlike the other 0xB0 sub-commands.
		byte[] endSend = DruloUtilities.connectArrays(DruloUtilities.connectArrays(command, command2), padding);
		
		try{
			druloSecondConnection.writeData(endSend);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
		
		responseRX = druloSecondConnection.readData();
		// No frame stripping here: the result byte is the first character of the raw reply after
		// "warte " removal.
		String protokallParesedString = "";
		if (responseRX != null){
			protokallParesedString = responseRX.toString().replaceAll("warte ", "");		
			responseRX = null;
		}
		
		ErrorCode errorCode = druloSecondConnection.getErrorCode();
		if (errorCode.isAllOK() && (protokallParesedString.length() > 0)) {
			try {
				// Result of command -> 0x01=Command exited without error,
				// 0x00=other Error like 92
				if (protokallParesedString.charAt(0) == 0x01) {
					result = true;
				} else { // Command exited with an Error
					result = false;
				}
			} catch (Exception e) {
				throw new DruloException("Connection error! Try it again. - \n" + e.getMessage());
			}
		} else {
			throw new DruloException(errorCode.getErrorCode());
		}
		return result;
	}

	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#stopBarometerMeasuring()
	 * 	--------------------------------------------------------------------------*/
	@Override
	public boolean stopBarometerMeasuring() throws DruloException, SerialConnectionException {
		boolean result = true;
		StringBuffer responseRX = null;
		byte[] command = new byte[3];
		byte[] command2 = new byte[1];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		command[2] = (byte)0xB0;
		// Same request shape as startBarometerMeasuring with sub-command 0x0C, and the same result
		// rules.
		command2[0] = 0x0C;
		byte[] padding = new byte[4];
		
		byte[] endSend = DruloUtilities.connectArrays(DruloUtilities.connectArrays(command, command2), padding);
		
		try{
			druloSecondConnection.writeData(endSend);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
		
		responseRX = druloSecondConnection.readData();
		String protokallParesedString = "";
		if (responseRX != null){
			protokallParesedString = responseRX.toString().replaceAll("warte ", "");		
			responseRX = null;
		}
		
		ErrorCode errorCode = druloSecondConnection.getErrorCode();
		if (errorCode.isAllOK() && (protokallParesedString.length() > 0)) {
			try {
				// Result of command -> 0x01=Command exited without error,
				// 0x00=other Error like 92
				if (protokallParesedString.charAt(0) == 0x01) {
					result = true;
				} else { // Command exited with an Error
					result = false;
				}
			} catch (Exception e) {
				throw new DruloException("Connection error! Try it again. - \n" + e.getMessage());
			}
		} else {
			throw new DruloException(errorCode.getErrorCode());
		}
		return result;
	}

	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#setEkmMeasuredParameterList(DruloMeasuredParameterListEKM)
	 * 	--------------------------------------------------------------------------*/
	@Override
	public void setEkmMeasuredParameterList(DruloMeasuredParameterListEKM measuredList) throws DruloException, SerialConnectionException
	{
		// Payload from getDataArrayForSending, prefixed with 0xDB, checksummed without the header
		// and framed like setAlertParameter; no reply is read.
		byte[] command = measuredList.getDataArrayForSending();
		byte[] command2 = new byte[1];
		byte[] command3 = new byte[2];
		command3[0] = (byte) 0xB2;
		command3[1] = (byte) 0xBC;
	    command2[0] = (byte) 0xDB;
		command = DruloUtilities.connectArrays(command2, command);
		
		byte checksum = DruloUtilities.countCheckSum_V2(command, 0, command.length);
		command = DruloUtilities.connectArrays(command3, command);
		command2 = new byte[1];
		
		command2[0] = checksum;
		command = DruloUtilities.connectArrays(command, command2);
		command2 = new byte[1];
		
		command2[0] = (byte) 0xBE;
		command = DruloUtilities.connectArrays(command, command2);
		
		try{
			druloSecondConnection.writeData(command);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
		
		ErrorCode errorCode = druloSecondConnection.getErrorCode();
	    if (!errorCode.isAllOK()){
	    	throw new DruloException(errorCode.getErrorCode());
	    }
	}
	
	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#getEkmMeasuredParameterList()
	 * 	--------------------------------------------------------------------------*/
	@Override
	public DruloMeasuredParameterListEKM getEkmMeasuredParameterList() throws DruloException, SerialConnectionException
	{
		byte[] command = new byte[5];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		command[2] = (byte) 0xD5;
		command[3] = (byte) 0xD5;
		command[4] = (byte) 0xBE;
		try{
			druloSecondConnection.writeData(command);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
		// The result of readData goes straight to the parser; a null read gives an empty string
		// and hence a null result.
		String protokallParesedString = getProtokallParesedString((byte)0xD5, druloSecondConnection.readData());
		
		DruloMeasuredParameterListEKM parameterList = null;
		ErrorCode errorCode = druloSecondConnection.getErrorCode();
		if (errorCode.isAllOK()){
			// A good error code with a reply of 19 characters or fewer returns null.
			if (protokallParesedString.length() > 19){
				parameterList = new DruloMeasuredParameterListEKM(protokallParesedString);
			}
		}else{
			throw new DruloException(errorCode.getErrorCode());
		}
		
		return parameterList;
	}

	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#setLanguage(int)
	 * 	--------------------------------------------------------------------------*/
	@Override
	public void setLanguage(int language) throws DruloException, SerialConnectionException
	{
		
		byte[] command = new byte[2];
		byte[] command3 = new byte[2];
		command3[0] = (byte) 0xB2;
		command3[1] = (byte) 0xBC;   
	    command[0] = (byte) 0xAF;
		// The int is narrowed to its low 8 bits, so 257 is sent as 1; the checksum covers 0xAF and
		// this byte.
		command[1] = (byte) language;

		byte checksum = DruloUtilities.countCheckSum_V2(command, 0, command.length);
		command = DruloUtilities.connectArrays(command3, command);
		command3 = new byte[1];
		
		command3[0] = checksum;
		command = DruloUtilities.connectArrays(command, command3);
		command3 = new byte[1];
		
		command3[0] = (byte) 0xBE;
		command = DruloUtilities.connectArrays(command, command3);
		
		try{
			druloSecondConnection.writeData(command);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
		ErrorCode errorCode = druloSecondConnection.getErrorCode();
	    if (!errorCode.isAllOK()){
	    	// The failure message is fixed and does not carry the error code.
	    	throw new DruloException("Connection error! Try it again. - \n");
	    }
	}

	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#getLanguage()
	 * 	--------------------------------------------------------------------------*/
	@Override
	public int getLanguage() throws DruloException, SerialConnectionException
	{
		byte[] command = new byte[5];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		command[2] = (byte) 0xCF;
		command[3] = (byte) 0xCF;
		command[4] = (byte) 0xBE;
		try{
			druloSecondConnection.writeData(command);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
		String protokallParesedString = getProtokallParesedString((byte)0xCF, druloSecondConnection.readData());
				
		int language = -1;
		ErrorCode errorCode = druloSecondConnection.getErrorCode();
		if (errorCode.isAllOK()){
			if (protokallParesedString.length() > 0){
				// The language is the numeric code of the first stripped character; -1 remains
				// when the reply is empty.
				language = protokallParesedString.charAt(0);
			}
		}else{
			throw new DruloException(errorCode.getErrorCode());
		}
		
		return language;
	}

	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#deleteMeasuredParameterList()
	 * 	--------------------------------------------------------------------------*/
	@Override
	public boolean deleteMeasuredParameterList() throws DruloException, SerialConnectionException {
		boolean result = true;
		StringBuffer responseRX = null;
		byte[] tmpCommand = null;
		byte tmpCheckSum;
		byte[] command = new byte[2];
		byte[] tmpCommand1 = new byte[2];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		
		/*Command: "Messparamaterliste loeschen"*/
		tmpCommand1[0] = (byte) 0xB0;
		// Sub-command 4 of 0xB0, framed and answered like resetDrulo.
		tmpCommand1[1] = 0x04;
		tmpCheckSum = DruloUtilities.countCheckSum_V2(tmpCommand1, 0, tmpCommand1.length);
		command = DruloUtilities.connectArrays(command, tmpCommand1);
		tmpCommand = new byte[2];
		tmpCommand[0] = tmpCheckSum;	// Checksum
		tmpCommand[1] = (byte) 0xbe;
		command = DruloUtilities.connectArrays(command, tmpCommand);
		
		try{
			druloSecondConnection.writeData(command);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
		responseRX = druloSecondConnection.readData();
		String protokallParesedString = getProtokallParesedString((byte)0xB0, responseRX);
        responseRX = null;

		ErrorCode errorCode = druloSecondConnection.getErrorCode();
        if (errorCode.isAllOK() && (protokallParesedString.length() > 0)) {
        	try {
        		//Result of command -> 0x01=Command exited without error, 0x00=other Error like 92
        		if (protokallParesedString.charAt(0) == 0x01){			
        			result = true;
        		}else{						// Command exited with an Error 
        			result = false; 
        		}
        	}catch (Exception e){
        		throw new DruloException("Connection error! Try it again. - \n" + e.getMessage());
        	}
        }else{
        	throw new DruloException(errorCode.getErrorCode());
        }
        return result;
	}

	/*-------------------------------------------------------------------------------------
	 * 	@see DruloCommandSetTwoInterface#stopAndDeleteMeasurement()
	 * 	--------------------------------------------------------------------------*/
	@Override
	public boolean stopAndDeleteMeasurement() throws DruloException, SerialConnectionException {
		boolean result = true;
		StringBuffer responseRX = null;
		byte[] tmpCommand = null;
		byte tmpCheckSum;
		byte[] command = new byte[2];
		byte[] tmpCommand1 = new byte[2];
		command[0] = (byte) 0xB2;
		command[1] = (byte) 0xBC;
		
		/*Command: "Messung abbrechen und loeschen"*/
		tmpCommand1[0] = (byte) 0xB0;
		// Sub-command 3 of 0xB0; same frame and result rules as the other checksummed 0xB0
		// commands.
		tmpCommand1[1] = 0x03;
		tmpCheckSum = DruloUtilities.countCheckSum_V2(tmpCommand1, 0, tmpCommand1.length);
		command = DruloUtilities.connectArrays(command, tmpCommand1);
		tmpCommand = new byte[2];
		tmpCommand[0] = tmpCheckSum;	// Checksum
		tmpCommand[1] = (byte) 0xbe;
		command = DruloUtilities.connectArrays(command, tmpCommand);
		
		try{
			druloSecondConnection.writeData(command);
		}catch (SerialConnectionException e) {
			throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
		}
		responseRX = druloSecondConnection.readData();
		String protokallParesedString = getProtokallParesedString((byte)0xB0, responseRX);
        responseRX = null;

		ErrorCode errorCode = druloSecondConnection.getErrorCode();
        if (errorCode.isAllOK() && (protokallParesedString.length() > 0)) {
        	try {
        		//Result of command -> 0x01=Command exited without error, 0x00=other Error like 92
        		if (protokallParesedString.charAt(0) == 0x01){			
        			result = true;
        		}else{						// Command exited with an Error 
        			result = false; 
        		}
        	}catch (Exception e){
        		throw new DruloException("Connection error! Try it again. - \n" + e.getMessage());
        	}
        }else{
        	throw new DruloException(errorCode.getErrorCode());
        }
        return result;
	}
}
