/*
 * Wraps an array of SensorInfo objects, either absent or pre-filled with new instances of a given
 * length, and supports copying through clone.
 */
package jxl.LocalLocateCore.protocol;

public class SensorArray implements Cloneable{
  public SensorInfo[] Array;
  public int I;
     
  public SensorArray(){
          Array = null;
          I = 0;
  }
  
  public SensorArray(int arrayLenth){
      this.Array = new SensorInfo[arrayLenth];
      for(int i=0;i<arrayLenth;i++){
    	  this.Array[i] = new SensorInfo();
      }
      this.I = 0;
  }
  
  public Object clone(){
	SensorArray o=null;
	try{
		o=(SensorArray)super.clone();
		// The copy gets its own array, holding the same SensorInfo objects.
		o.Array=(Array==null)?null:Array.clone();
	}catch(CloneNotSupportedException e){
		e.printStackTrace();
	}
	
	return o;
  } 
}
