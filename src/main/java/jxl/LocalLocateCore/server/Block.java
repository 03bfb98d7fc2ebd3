/*
 * Holds an integer id together with a midpoint X/Y coordinate pair.
 */
package jxl.LocalLocateCore.server;

public class Block
{
	public int Id;
	public double MidX;
	public double MidY;
	
	public Block()
	{
	}
	
	public Block(int id, double midX, double midY)
	{
		Id = id;
		MidX = midX;
		MidY = midY;
	}
}
