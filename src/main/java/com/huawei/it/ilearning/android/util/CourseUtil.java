/*
 * Debug logging helpers that write to android.util.Log, under the "course" tag or a caller's tag,
 * only while the public debug flag is true; showCustomToast has an empty body.
 */
package com.huawei.it.ilearning.android.util;

import android.util.Log;

/**
 * <p>Description: 公共类</p>
 */
public class CourseUtil {
    
    private static String TAG = "course";
    public static String HTTP_TAG = "HTTP";//HTTP请求
    
    /**
     * Public and mutable; setting it false silences every showLog overload.
     */
    public static boolean debug = true;
    
    
    public enum LogG{i,d,e};//定义枚举log级别
    
    /**
     * A null level matches no branch and logs nothing.
     */
    public static void showLog(String msg,LogG level){
        if(debug){
            if(level == LogG.i){
                Log.i(TAG, msg);
            }else if(level == LogG.d){
                Log.d(TAG, msg);
            }else if(level == LogG.e){
                Log.e(TAG, msg);
            }
        }
    }
    
    public static void showLog(String msg){
        if(debug){
            Log.d(TAG, msg);
        }
    }
    
    public static void showLog(String tag,String msg){
        if(debug){
            Log.d(tag, msg);
        }
    }
    
    public static void showCustomToast(){
     
    }
    
    
    
}
