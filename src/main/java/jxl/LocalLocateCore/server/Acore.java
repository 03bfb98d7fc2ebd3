/*
 * Wraps a native library: the class loads it when first used, and the constructor asks it for
 * tuning values through getParameters, then sizes four reusable buffers from MAX_AP_FEATURE_NO.
 * The declared native methods do the rest of the positioning work. The one Java method, mesc,
 * compares two maps of integer key to integer reading over the keys they share. It removes each
 * side's mean and returns the shared-key count with the mean squared difference, so a uniform
 * offset between the two maps cancels out.
 */
package jxl.LocalLocateCore.server;

import java.util.HashMap;
import java.util.Iterator;

public class Acore
{
	/**
	 * Runs once when the class is initialized; if the library cannot be loaded, initialization
	 * fails and no native method can be called.
	 */
	static
	{
		System.loadLibrary("Acore");
	}
	
	public int DEFAULT_MIN_MATCH_APNO;
	public double DEFAULT_MIN_RSSI_DIS;
	public double DEFAULT_XCOR_ERROR_VALUE;
	public double DEFAULT_YCOR_ERROR_VALUE;
	public int DEFAULT_NBR_P_VALUE;
	public int DEFAULT_MAX_NBR_NO;
	public int BIAS1;
	public int MAX_AP_FEATURE_NO;
	private int BIAS2;
	
	private int DEFAULT_NBR_NO;

	public String XXX;
	
	/**
	 * getParameters is native, so construction depends on the library loaded above;
	 * MAX_AP_FEATURE_NO sets the buffer length and so the most shared keys mesc can handle.
	 */
	public Acore()
	{
		Parameters tmpParameters = getParameters();
		DEFAULT_MIN_MATCH_APNO = tmpParameters.default_min_match_apno;
		DEFAULT_MIN_RSSI_DIS = tmpParameters.default_min_rssi_dis;
		DEFAULT_XCOR_ERROR_VALUE = tmpParameters.default_xcor_error_value;
		DEFAULT_YCOR_ERROR_VALUE = tmpParameters.default_ycor_error_value;
		DEFAULT_NBR_P_VALUE = tmpParameters.default_nbr_p_value;
		DEFAULT_MAX_NBR_NO = tmpParameters.default_max_nbr_no;
		BIAS1 = tmpParameters.bias1;
		MAX_AP_FEATURE_NO = tmpParameters.max_ap_feature_no;
		BIAS2 = tmpParameters.bias2;
		DEFAULT_NBR_NO = tmpParameters.default_nbr_no;
		XXX = tmpParameters.xxx;
		trainArray = new int[MAX_AP_FEATURE_NO];
		testArray = new int[MAX_AP_FEATURE_NO];
		trainFeature = new double[MAX_AP_FEATURE_NO];
		testFeature = new double[MAX_AP_FEATURE_NO];
	}
	
	public native String decideFloor(PointDouble[] nbrPointsList);
	public native void updateNeighborP(double rssiDistanceMinValue, FingerInfo fingerList, PointDouble[] nbrPointsList);
    public native PointDouble Interloc(PointDouble[] nbrPointsList, int isMovement);
    public native double rssiDistance(double trainMeanRssi, double testMeanRssi, double xcor, double ycor);
    public native boolean jxlCondition1(int nbrPointNo, int relaxCondition, int trainRssiNo);
    public native boolean jxlCondition11(int nbrPointNo, int relaxCondition, int trainRssiNo);
    public native boolean jxlCondition2(int nbrPointNo, int relaxCondition, int trainRssiNo);
    public native boolean jxlCondition3(int nbrPointNo, int relaxCondition, int trainRssiNo);
    public native double jxlAveDis11(int nbrPointNo, int trainRssiNo, double minDisWeight, int relaxCondition);
    public native double jxlAveDis12(double minDisWeight, int relaxCondition);
    public native double jxlAveDis2(double minDisWeight, int relaxCondition);
    public native double jxlAveDis3(double minDisWeight, int relaxCondition);
    public native Parameters getParameters();
	public native int resetNbrPointsWeight(PointDouble[] nbrPointsList);
	
	/**
	 * Scratch buffers reused by every mesc call on this instance; only the first iApNo entries of
	 * a call are meaningful.
	 */
	private int[] trainArray;
	private int[] testArray;
	private double[] trainFeature;
	private double[] testFeature;

	public Mesc mesc(HashMap<Integer, Integer> fingerWifiHashMap, HashMap<Integer, Integer> userWifiHashMap)
	{
		double trainRssi, testRssi;
		double sum_trainRssi, sum_testRssi; 
		double ave_trainRssi, ave_testRssi;
		double tmpMesc;
		Integer tmpFingerMac;
		Integer tmpFingerRssi;
		int i, iApNo;

		sum_trainRssi = sum_testRssi = 0.0;
		iApNo = 0;
		Iterator fingerWifiIt = fingerWifiHashMap.keySet().iterator();
		while(fingerWifiIt.hasNext())
		{
			tmpFingerMac = (Integer) fingerWifiIt.next();
			tmpFingerRssi = fingerWifiHashMap.get(tmpFingerMac);
			// Keys missing from the user map are skipped, so iApNo counts shared keys only; more
			// shared keys than MAX_AP_FEATURE_NO would run past the end of the arrays.
			if( userWifiHashMap.containsKey(tmpFingerMac) )
			{
				trainRssi = (double) tmpFingerRssi;
				
				sum_trainRssi += trainRssi;
				trainArray[iApNo] = tmpFingerRssi;

				testRssi = (double) userWifiHashMap.get(tmpFingerMac);
				
				sum_testRssi += testRssi;
				testArray[iApNo] = userWifiHashMap.get(tmpFingerMac);

				iApNo++;
			}
		}
		
		// Example: finger {a:-50, b:-60} and user {a:-40, b:-70} both have mean -55, giving
		// centered values 5,-5 and 15,-15, squared differences 100 and 100, and Mesc(2, 100.0);
		// with no shared keys the result is Mesc(0, 0.0).
		if(iApNo>0)
		{
			ave_trainRssi = sum_trainRssi/iApNo;
			ave_testRssi = sum_testRssi/iApNo;
			tmpMesc = 0.0;

			for(i=0; i<iApNo; i++)
			{
				trainFeature[i] = trainArray[i]-ave_trainRssi;
				testFeature[i] = testArray[i]-ave_testRssi;
				tmpMesc += (trainFeature[i]-testFeature[i])*(trainFeature[i]-testFeature[i]);
			}
			
			tmpMesc = tmpMesc/iApNo;
		}
		else
			tmpMesc = 0.0;
		
		return( new Mesc(iApNo, tmpMesc) );
	}
}
