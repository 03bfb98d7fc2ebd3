/*
 * UI helpers that build and show a custom toast, map SDK error codes to messages, convert dp to
 * pixels and reduce a URL to its host part. The image helpers take a name relative to the assets
 * folder "drawable/" and all decode through decodeAsset, which opens and closes the asset stream.
 * The view setters log an IOException and leave the view as it was. The getDrawable variants log
 * the failure and still return a BitmapDrawable, which then wraps a null bitmap.
 */
package com.huawei.anyoffice.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.anyoffice.sdk.CommonErrorCode;
import com.huawei.anyoffice.sdk.log.Log;

import java.io.IOException;
import java.io.InputStream;

public class Utils {
    
    /**
     * Fixed id given to the toast's text view so that showToast can find it again in the layout
     * returned by createToastView.
     */
    private final static int id_anyoffice_toast = 20010;
 
    /**
     * Builds a full-size linear layout with a rounded fill of 6dp radius, holding one centred
     * white 16sp text view with left, top and bottom margins.
     */
    private static View createToastView(Context context)
    {    
        LinearLayout ret= new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
 
        GradientDrawable gd = new GradientDrawable();     
        gd.setColor(Color.parseColor("#CC25313B"));        
        int roundRadius = Utils.dip2px(context, 6);
        gd.setCornerRadius(roundRadius);
        ret.setBackgroundDrawable(gd);
        
        ret.setLayoutParams(params);
        
        TextView textToast = new TextView(context);
        textToast.setId(id_anyoffice_toast);
        LinearLayout.LayoutParams params1= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params1.leftMargin = Utils.dip2px(context, 10);
        params1.topMargin = Utils.dip2px(context, 5);
        params1.bottomMargin = Utils.dip2px(context, 5);
        params1.gravity = Gravity.CENTER;
        textToast.setLayoutParams(params1);
        textToast.setTextColor(Color.parseColor("#FFFFFF"));        
        textToast.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);        
        ret.addView(textToast);
        
        return ret;
    }
    
    public static void showToast(Context context, String showContent, int duration)
    {    
        // A null or empty message shows no toast at all.
        if (TextUtils.isEmpty(showContent))
        {
            return;
        }
        
        View view = createToastView(context);
        TextView tv = (TextView) view.findViewById(id_anyoffice_toast);
        // Two spaces are appended to every message.
        tv.setText(showContent + "  ");
        
        Toast toast = new Toast(context);
        toast.setView(view);    
        // The duration is handed to Toast.setDuration unchanged.
        toast.setDuration(duration);
        toast.show();
    }
    
    /**
     * Listed codes get their own message from CommonErrorCode, while 0, -3006 and -3007 give null.
     * For example, -6 is not listed, so it yields the message for -17.
     */
    public static String getErrorDiscription(int errCode){
    	
    	String errorDes = null;
		switch (errCode) {
                case -3007:
                case -3006:
                case 0:
                    
                    break;
                case -1008:
                case -1007:
                case -1002:
                case -105:
                case -102:
                case -101:
                case -100:
                case -99:
                case -98:
                case -97:
                case -90:
                case -20:
                case -17:
                case -16:
                case -15:
                case -10:
                case -9:
                case -8:
                case -7:
                case -5:
                case -4:
                case -3:
                case -2:
                case -1:
                case 20000:
                    
                    errorDes = CommonErrorCode.getInstance().getErrMsgByErrCode(errCode);
                    
                    break;
                default:
                    // unknown codes fall back to the generic authentication failure message
                    errorDes = CommonErrorCode.getInstance().getErrMsgByErrCode(-17);
                    break;
            }
		
		return errorDes;
    }

    public static void setImageViewPhoto(Context context, ImageView imageView, String fileName){
 	
    	try {
			// A fileName of "icon.png" opens assets/drawable/icon.png; if the asset is missing,
			// the image view keeps its current bitmap.
			Bitmap bm = decodeAsset(context, "drawable/" + fileName);
			imageView.setImageBitmap(bm);
		} catch (IOException e) {
			Log.e("Utils","setImageViewPhoto IOException");
			 
		}
    }
    
    public static Drawable getDrawable(Context context, String fileName){
		
		Bitmap bm = null;
		try {
			bm = decodeAsset(context, "drawable/" + fileName);
		} catch (IOException e) {
			Log.e("Utils","getDrawable IOException");
			 
		}
		// Never returns null; when decoding failed, the drawable wraps a null bitmap.
		BitmapDrawable drawable=new BitmapDrawable(bm);
        return drawable;
	}
    
    public static Drawable getDrawable(Context context, String fileName,int flag){
		
		Bitmap bm = null;
		try {
			bm = decodeAsset(context, "drawable/" + fileName);
		} catch (IOException e) {
			Log.e("Utils","getDrawable IOException");
			 
		}
		
		// A null bitmap, from a missing or undecodable asset, triggers one retry with every ".png"
		// replaced by "_init.png", so "logo.png" becomes "logo_init.png"; a name without ".png"
		// retries the same path.
		if(bm==null){
			try {
				bm = decodeAsset(context, "drawable/" + fileName.replace(".png", "_init.png"));
			} catch (IOException e) {
				Log.e("Utils","getDrawable IOException");
				 
			}
		}
		
		BitmapDrawable drawable=new BitmapDrawable(bm);
        return drawable;
	}
	
    public static void setViewBackgroundRepeat(Context context, View view, String fileName){
      	try {
      		Bitmap backgroundBitmap = decodeAsset(context, "drawable/" + fileName);
      		BitmapDrawable drawable = new BitmapDrawable(backgroundBitmap);
      		// Tiles the bitmap in both directions instead of stretching it over the view.
      		drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
      		drawable.setDither(true);
      		view.setBackgroundDrawable(drawable);
		} catch (IOException e) {
			Log.e("Utils","setViewBackgroundRepeat IOException");
	    }
    }
    
    public static void setViewBackground(Context context, View view, String fileName){
      	try {
      		Bitmap backgroundBitmap = decodeAsset(context, "drawable/" + fileName);
      		view.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
		} catch (IOException e) {
			Log.e("Utils","setViewBackground IOException");
	    }
    }
    
    /**
     * Opening a missing asset throws to the caller; the stream is closed in finally even if
     * decoding throws, and a close failure is only logged. BitmapFactory.decodeStream returns null
     * for data it cannot decode.
     */
    private static Bitmap decodeAsset(Context context, String path) throws IOException {
        InputStream in = context.getResources().getAssets().open(path);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                Log.e("Utils","decodeAsset close IOException");
            }
        }
    }
    
    public static int dip2px(Context context, float dpValue) {    
        final float scale = context.getResources().getDisplayMetrics().density;    
        // Adding 0.5 rounds positive results to the nearest pixel: 10dp at density 2.75 gives 27.5
        // + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);    
    }
    
    public static String getHostFromUrl(String url)
    {
        String result = null;
        if (null == url)
        {
            Log.e("Utils", "getHostFromUrl url null");
        }
        else if (url.startsWith("http://"))
        {
        	 result = url.substring(7);
             int index = result.indexOf("/");
             if (-1 != index)
             {
            	 result = result.substring(0, index);
             }
        }
        else if (url.startsWith("https://"))
        {
        	 result = url.substring(8);
             int index = result.indexOf("/");
             if (-1 != index)
             {
            	 result = result.substring(0, index);
             }
        }
        else
        {
        	// Input without either prefix is treated as already starting at the host and is only
        	// cut at its first slash.
        	result = url;
        	int index = result.indexOf("/");
            if (-1 != index)
            {
           	 	result = result.substring(0, index);
            }
        }
        return result;
    }
}
