/*
 * Pairs a floor string with an array of doubles and an integer count. The constructors differ in
 * whether the array is allocated and whether the count is set.
 */
package jxl.LocalLocateCore.server;

public class FloorMacInfo
{
	public String Floor;
	public double[] ApList;
	public int ApNo;
	
	public FloorMacInfo()
	{
	}
	
	public FloorMacInfo(String floor)
	{
		Floor = floor;
	}
	
	/**
	 * ApNo stays 0 here; only the three-argument constructor sets it.
	 */
	public FloorMacInfo(String floor, int length_apList)
	{
		Floor = floor;
		ApList = new double[length_apList];
	}

	public FloorMacInfo(String floor, int apNo, int length_apList)
	{
		Floor = floor;
		ApNo = apNo;
		ApList = new double[length_apList];
		for(int i=0; i<ApList.length; i++)
		{
			ApList[i] = 0.0;
		}
	}
}
