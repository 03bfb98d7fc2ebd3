/*
 * Collects Wi-Fi scan results from one or more scans in AccessPoints, in arrival order with
 * duplicates kept.
 */
package jxl.LocalLocateCore.protocol;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.List;

public class RadioInfo{
    public List<ScanResult> AccessPoints;
     
    public RadioInfo(){
       AccessPoints = new ArrayList<ScanResult>();
    }
    
    public void add(List<ScanResult> list){
    	for(ScanResult s: list){
    		this.AccessPoints.add(s);
    	}
    }
    
    /**
     * Builds a new list that shares the ScanResult objects, so later adds to either list do not
     * affect the other.
     */
    public RadioInfo clone(){
    	RadioInfo newRadioInfo = new RadioInfo();
    	for(ScanResult s: this.AccessPoints){
    		newRadioInfo.AccessPoints.add(s);
    	}
    	
    	return newRadioInfo;
    }
}
