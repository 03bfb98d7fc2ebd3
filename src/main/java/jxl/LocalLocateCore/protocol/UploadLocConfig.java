/*
 * Holds the settings for uploading positions: upload off and a 5000 threshold until setConfig
 * replaces them.
 */
package jxl.LocalLocateCore.protocol;

public class UploadLocConfig {
	public boolean NeedUploadLoc;
	public int UploadTimeThreshold;
	public String Ip;
	public int Port;
	public String ServerURL;
	
	public UploadLocConfig(){
		this.NeedUploadLoc = false;
		this.UploadTimeThreshold = 5000;
		this.Ip = "203.0.113.10";
		this.Port = 1235;
		// ServerURL is built from Ip and Port. Only the constructor and setConfig rebuild it, so
		// assigning Ip or Port directly leaves it unchanged.
		this.ServerURL ="http://" + this.Ip + ":" + this.Port + "/LocatePositionServer/uploadOfflinePosition";
	}
	
	public void setConfig(boolean needUploadLoc, int uploadTimeThreshold, String ip, int port){
		this.NeedUploadLoc = needUploadLoc;
		this.UploadTimeThreshold = uploadTimeThreshold;
		this.Ip = ip;
		this.Port = port;
		this.ServerURL ="http://" + this.Ip + ":" + this.Port + "/LocatePositionServer/uploadOfflinePosition";
	} 
}
