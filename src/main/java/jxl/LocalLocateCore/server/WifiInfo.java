/*
 * Pairs a MAC string with an integer RSSI value.
 */
package jxl.LocalLocateCore.server;

public class WifiInfo
{
	public String Mac;
	public int Rssi;
	
	public WifiInfo()
	{
	}
	
	public WifiInfo(String mac, int rssi)
	{
		Mac = mac;
		Rssi = rssi;
	}
}
