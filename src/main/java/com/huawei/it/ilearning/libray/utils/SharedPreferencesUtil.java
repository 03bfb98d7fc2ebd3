/*
 * Reads and writes single typed values in the private SharedPreferences file named by shareFile,
 * opening it on each call. Every method accepts a null Context: getters then return a fixed
 * fallback (false, null, -1 or the caller's default) and putters return false. Writes use commit,
 * so they block until stored and return its success flag.
 */
package com.huawei.it.ilearning.libray.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * SharedPreferencesUtil 应用的共享文件的操作类
 *
 */
public class SharedPreferencesUtil
{
    public static final String shareFile = "common";

    public static boolean getBoolean(Context context, String key)
    {
        return getBoolean(context, key, false);
    }
    
    public static boolean getBoolean(Context context, String key, boolean defaultValue)
    {
        // With a null context the result is false even when defaultValue is true; defaultValue
        // only applies when the key is absent.
        boolean result = false;
        if(context!= null){
            SharedPreferences settings = context.getSharedPreferences(shareFile, Context.MODE_PRIVATE);
            result = settings.getBoolean(key, defaultValue);
        }
        return result;
    }
    
    public static boolean putBoolean(Context context, String key, boolean value)
    {
        boolean result = false;
        if(context!= null)
        {
            SharedPreferences settings = context.getSharedPreferences(shareFile, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = settings.edit();
            edit.putBoolean(key, value);
            result = edit.commit();
        }
        return result;
    }
    
    public static String getString(Context context, String key)
    {
        // A missing key gives "" but a null context gives null, so callers must handle both.
        return context==null?null:context.getSharedPreferences(shareFile, Context.MODE_PRIVATE).getString(key, "");
    }
    
    public static boolean putString(Context context, String key, String value)
    {
        boolean result = false;
        if(context!= null)
        {
            SharedPreferences settings = context.getSharedPreferences(shareFile, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = settings.edit();
            edit.putString(key, value);
            result = edit.commit();
        }
        return result;
    }
    
    public static long getLong(Context context,String key){
        // -1 is both the missing-key and the null-context result, so a stored -1 cannot be told
        // apart from absence.
        long result = -1;
        if(context!=null){
            SharedPreferences settings = context.getSharedPreferences(shareFile, Context.MODE_PRIVATE);
            result = settings.getLong(key, -1);
         }
        return result;
    }
    
    public static boolean putLong(Context context, String key, long value){
        boolean result = false;
        if(context != null)
        {
            SharedPreferences settings = context.getSharedPreferences(shareFile, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = settings.edit();
            edit.putLong(key, value);
            result = edit.commit();
        }
        return result;
    }
    
    public static int getInt(Context context,String key){
        int result = -1;
        if(context!=null){
            SharedPreferences settings = context.getSharedPreferences(shareFile, Context.MODE_PRIVATE);
            result = settings.getInt(key, -1);
         }
        return result;
    }
    /**
     * The defaultValue parameter doubles as the result and is returned unchanged for a null
     * context or an absent key. Language depends on this to receive LANGUAGE_DEFAULT when nothing
     * was saved.
     */
    public static int getInt(Context context,String key,int defaultValue){
        if(context!=null){
            SharedPreferences settings = context.getSharedPreferences(shareFile, Context.MODE_PRIVATE);
            defaultValue = settings.getInt(key, defaultValue);
         }
        return defaultValue;
    }
    public static boolean putInt(Context context,String key,int value){
        boolean result = false;
        if(context!= null)
        {
            SharedPreferences settings = context.getSharedPreferences(shareFile, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = settings.edit();
            edit.putInt(key, value);
            result = edit.commit();
        }
        return result;
    }
}
