/*
 * Cordova plugin that gives the web page two native actions: "callTelPhone" opens the phone dialer
 * with a number, and "openWebdoc" starts an activity by intent action, passing the first argument
 * as the "params" extra. The context it uses is captured in initialize, so execute must run after
 * it. Other action names return false, so Cordova treats them as not handled.
 */
package com.huawei.plugin.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.mjet.utility.LogTools;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONException;

public class JumpActivity extends CordovaPlugin {
   
	public final static String ACTION_OPEN_WEBDOC = "openWebdoc";
	public final static String ACTION_CALLTELPHONE = "callTelPhone";
	public final static String KEY_PARAM = "params";
	public final static int PARAMS = 0;
    public static final String TAG = "JumpActvitiy";
    private Context mContext;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // The web view's context is what doOpenWebdoc uses to start its activity.
        mContext = webView.getContext();
    }

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        if (ACTION_CALLTELPHONE.equals(action)){
        	doCallTelPhone(args, callbackContext);
        	return true;
        }else if(ACTION_OPEN_WEBDOC.equals(action)){
        	doOpenWebdoc(args, callbackContext);
        	return true;
        }
        return false;
    }
    
    public void doOpenWebdoc(CordovaArgs args, CallbackContext callbackContext) throws JSONException{
    	 LogTools.i(TAG, "[doOpenWebdoc] args:" + args.getString(PARAMS));
    	 Intent intent =  new Intent();
    	 intent.setAction("com.huawei.it.iclass.webdoc.WebDocsPlayActivity");
    	 intent.putExtra(KEY_PARAM, args.getString(PARAMS));
    	 // The page receives success before startActivity runs, so it does not learn whether the
    	 // activity actually started.
    	 callbackContext.success("start webdoc finish ");
    	 mContext.startActivity(intent);
    }
    
    public void doCallTelPhone(CordovaArgs args, CallbackContext callbackContext) throws JSONException{
    	final String telString = args.getString(PARAMS);
    	 // An empty number ends with an error callback, and no intent is built.
    	 if (EmptyHelper.isEmpty(telString)) {
    		 LogTools.w(TAG, "[doCallTelPhone] telnumber empty !");
       	   callbackContext.error("telnumber is Empty!");
         } else {
        	 LogTools.i("start tel number : " + telString);
             // ACTION_DIAL opens the dialer with the number filled in but does not place the call;
             // for example "12345" becomes the URI "tel:12345".
             final Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telString));
             try {
            	 cordova.getActivity().startActivity(tel);
             } catch (ActivityNotFoundException e) {
            	 callbackContext.error("uri android.intent.action.DIAL  can't find");
            	 LogTools.w("uri can't find: " + e.toString());
             }
             // NO_RESULT with keepCallback leaves the JavaScript callback open and reports nothing
             // more. In the not-found case the error has already been sent.
             PluginResult mPluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
             mPluginResult.setKeepCallback(true);
             callbackContext.sendPluginResult(mPluginResult);
         }
    }
}
