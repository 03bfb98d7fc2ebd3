/*
 * Carries a match count with a score, the pair that Acore.mesc returns.
 */
package jxl.LocalLocateCore.server;

public class Mesc
{
	public int MatchApNo;
	public double Mesc;
	
	public Mesc()
	{
		MatchApNo = 0;
		Mesc = 0.0f;
	}
	
	public Mesc(int matchApNo, double mesc)
	{
		MatchApNo = matchApNo;
		Mesc = mesc;
	}
}
