/*
 * Base activity that loads two native libraries when the class is first initialised, then tracks
 * its live instances and the most recently resumed one in static fields shared by every subclass.
 * Each resume records the activity as top and applies the screen-shot policy to it. refreshPolicy
 * reads the tracker flag and posts the same screen-shot check to a handler, which exists only
 * after some instance's onCreate has run.
 */
package com.huawei.anyoffice.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.huawei.anyoffice.sdk.SDKPolicy;
import com.huawei.anyoffice.sdk.exception.UserNotAuthenticatedException;
import com.huawei.anyoffice.sdk.log.Log;
import com.huawei.anyoffice.sdk.sandbox.SDKScreenShot;
import com.huawei.anyoffice.sdk.tracker.Tracker;
import com.huawei.shield.WedgeClass;

import java.util.ArrayList;

@WedgeClass("Landroid/app/Activity;")
public class SDKBaseActivity extends Activity {
	static {
		// A load failure is logged and swallowed so the class still initialises; if the first
		// library fails, the second load is skipped.
		try {
	      		System.loadLibrary("svnapi");
	      		System.loadLibrary("anyofficesdk");
	      	} catch (UnsatisfiedLinkError e) {
	      		Log.e("SDKBaseActivity", "static block: java.lang.UnsatisfiedLinkError");
	      	}
	    }
     
      
      /**
       * Instances stay in the list from onCreate until onDestroy; the top activity is set on
       * resume and is not cleared on pause or destroy.
       */
      private static ArrayList<Activity> mList = new ArrayList<Activity>();
      private static Activity mTopActivity = null;
      private static Handler mHandle = null;
	
      @Override
      protected void onCreate(Bundle savedInstanceState) {
      		super.onCreate(savedInstanceState);
      		// The handler is created once, on the thread that runs the first onCreate.
      		if (mHandle == null) {
				mHandle = new Handler();
				
			}
      		
      		mList.add(this);
      }
      
      @Override
      protected void onDestroy() {
		mList.remove(this);
		super.onDestroy();
	}
      
      @Override
      protected void onPause() {
      		super.onPause();
      }
      
      @Override
      protected void onResume() {
		// Set before the check so that shouldDisableScreenShot acts on this activity.
		mTopActivity = this;
		
		shouldDisableScreenShot();
		super.onResume();
			
	}	
      
      private static synchronized void shouldDisableScreenShot(){
      	if (mTopActivity != null) {
			// When the user is not authenticated, the stack trace is printed and screen capture is
			// left unchanged.
			try {
				if(SDKPolicy.getInstance().shouldDisableScreenShot()){
					SDKScreenShot.disableScreenShot(mTopActivity);
				}
			} catch (UserNotAuthenticatedException e) {
				e.printStackTrace();
			}
		}
      
      }
      private static void refreshPolicy() {
		System.out.println("dbg refreshPolicy");
		
		boolean trackerEnable = false;
		try {
			trackerEnable = SDKPolicy.getInstance().trackerEnable();
		} catch (UserNotAuthenticatedException e) {
			e.printStackTrace();
		}
		// If the policy lookup throws, trackerEnable stays false and tracking is disabled.
		Tracker.getTracker().setEnable(trackerEnable);
		
		if (mHandle != null) {

			// Posting runs the screen-shot check on the handler's thread rather than on the
			// caller's.
			mHandle.post(new Runnable() {
				public void run() {
					shouldDisableScreenShot();
				}
			});
		}
	}
       	
}
