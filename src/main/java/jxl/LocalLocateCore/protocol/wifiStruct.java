/*
 * Pairs an access point's BSSID and SSID with its signal level.
 */
package jxl.LocalLocateCore.protocol;

class wifiStruct implements Comparable{
  public String BSSID;
  public int level;
  public String SSID;
  public wifiStruct(String bssid, int level, String ssid){
	this.BSSID=bssid;
    this.level=level;
    this.SSID=ssid;
  }

  /**
   * Orders by BSSID in descending string order, so "b" sorts before "a". Level and SSID are
   * ignored, and any non-wifiStruct compares equal.
   */
  public int compareTo(Object obj) {
    if(obj instanceof wifiStruct){
      wifiStruct b = (wifiStruct)obj;
      if(this.BSSID.compareTo(b.BSSID)>0)
      {
        return -1;
      }
      if(this.BSSID.compareTo(b.BSSID)<0)
      {
    	  return 1;
      }
      return 0;
    }
    return 0;
  }
}
