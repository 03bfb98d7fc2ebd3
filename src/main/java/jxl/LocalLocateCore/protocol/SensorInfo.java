/*
 * Holds one sensor sample as a time and three axis values, all doubles that default to 0. The
 * three-argument constructor leaves Time at 0.
 */
package jxl.LocalLocateCore.protocol;

public class SensorInfo implements Cloneable{
	  public double Time;
	  public double X;
	  public double Y;
	  public double Z;
	    
	  public SensorInfo(){
	          
	  }
	  public SensorInfo(double x, double y, double z){
	     this.X=x;
	     this.Y=y;
	     this.Z=z;
	  }
	  public SensorInfo(double time, double x, double y, double z){
	     this.Time=time;
	     this.X=x;
	     this.Y=y;
	     this.Z=z;
	  }
	  
	  /**
	   * A shallow copy fully duplicates the sample, because every field is a primitive.
	   */
	  public Object clone(){
		SensorInfo o=null;
		try{
			o=(SensorInfo)super.clone();
		}catch(CloneNotSupportedException e){
			e.printStackTrace();
		}
		
		return o;
	  }
}
