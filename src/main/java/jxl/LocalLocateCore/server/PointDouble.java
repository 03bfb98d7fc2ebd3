/*
 * Holds an id, a floor string, an X/Y coordinate and a distance. Constructors set only the fields
 * they take.
 */
package jxl.LocalLocateCore.server;

public class PointDouble
{
	/**
	 * Fields not set by a constructor keep these initial values; for example, PointDouble(x, y)
	 * leaves Id 0, Floor empty and Distance -1e-07.
	 */
	public int Id = 0;
	public String Floor = "";
	public double Xcor = -100.0;
	public double Ycor = -100.0;
	public double Distance = -1e-07;
	
	public PointDouble()
	{
	}
	
	public PointDouble(double xcor, double ycor)
	{
		Xcor = xcor;
		Ycor = ycor;
	}
	
	public PointDouble(String floor, double xcor, double ycor)
	{
		Floor = floor;
		Xcor = xcor;
		Ycor = ycor;
	}

	public PointDouble(double xcor, double ycor, double distance)
	{
		Xcor = xcor;
		Ycor = ycor;
		Distance = distance;
	}
	
	public PointDouble(String floor, double xcor, double ycor, double distance)
	{
		Floor = floor;
		Xcor = xcor;
		Ycor = ycor;
		Distance = distance;
	}
	
	public PointDouble(int id, String floor, double xcor, double ycor, double distance)
	{
		Id = id;
		Floor = floor;
		Xcor = xcor;
		Ycor = ycor;
		Distance = distance;
	}
}
