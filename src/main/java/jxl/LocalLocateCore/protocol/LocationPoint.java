/*
 * Holds one position as a floor label and x/y coordinates with its creation time in milliseconds.
 * The no-argument form marks an unset point with null floor, -1 coordinates and Time 0.
 */
package jxl.LocalLocateCore.protocol;

public class LocationPoint implements Cloneable{
    public String Floor;
    public double Xcor;
    public double Ycor;
    public long Time;
     
    public LocationPoint(){
    	Floor=null;
    	Xcor=-1;
    	Ycor=-1;
    }
    public LocationPoint(double xcor, double ycor){
    	this.Floor=null;
    	this.Xcor=xcor;
    	this.Ycor=ycor;
    	this.Time=System.currentTimeMillis();  
    }
    public LocationPoint(String floor, double xcor, double ycor){
    	this.Floor=floor;
    	this.Xcor=xcor;
    	this.Ycor=ycor;
    	this.Time=System.currentTimeMillis();
    }
    /**
     * Field-by-field copy through Object.clone; Floor is shared, and strings are immutable.
     */
    public Object clone(){
    	LocationPoint o=null;
		try{
			o=(LocationPoint)super.clone();
		}catch(CloneNotSupportedException e){
			e.printStackTrace();
		}
		
		return o;
    }
}
