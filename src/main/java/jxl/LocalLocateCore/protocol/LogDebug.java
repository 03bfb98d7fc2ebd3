/*
 * Forwards warnings to android.util.Log only while DEBUG is true.
 */
package jxl.LocalLocateCore.protocol;

import android.util.Log;

public class LogDebug{
	private static boolean DEBUG=true;
	public static void w(String tag, String msg){
		if(DEBUG){
			Log.w(tag, msg);
		}
	}
}
