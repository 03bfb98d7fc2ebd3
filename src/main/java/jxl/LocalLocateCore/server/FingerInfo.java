package jxl.LocalLocateCore.server;

import java.util.HashMap;

/**
 * One WiFi fingerprint: a sampling point (building, floor, x/y) or the user's scan, with the RSSI
 * of each access point keyed by its MacId (see LocalServer.macIdHashMap).
 */
public class FingerInfo
{
	public int Id;
	public String Building;
	public String Floor;
	public int ApNo;
	public double Xcor;
	public double Ycor;
	/**
	 * [Integer MacId]--[Integer Rssi]
	 */
	public HashMap<Integer, Integer> WifiHashMap = new HashMap<Integer, Integer>();
}
