/*
 * Formats byte counts as readable sizes or rates with 1024-based units and one decimal place, and
 * converts dip values to pixels. The three-argument getSpeedWithSize does all the formatting. The
 * other overloads only fix the suffix and the unit shown for zero or negative input.
 */
package com.huawei.it.ilearning.libray.utils;

import android.content.Context;
import android.util.TypedValue;

import java.text.DecimalFormat;

/**
 * 单位的操作类
 * 
 */
public class Unit
{
	/** 字节 */
    public static final double B = 1;
    
    /** KB */
    public static final double KB = B * 1024;
    
    /** MB */
    public static final double MB = KB * 1024;
    
    /** GB */
    public static final double GB = MB * 1024;
    
    /**
     * 获取一目了然的文件大小，例如：1MB/S  1KB/S
     * 
     * @param bytes 字节
     * @param unit 传递过来的单位
     * @return 对应的单位
     */
    public static String getSpeedWithSize(double bytes, final String unit, final String defaultUnit)
    {
        String fileSizeString = "";
        DecimalFormat df = new DecimalFormat("0.0");
        
        // Zero or negative input shows defaultUnit instead of B; for example, -5 with defaultUnit
        // "KB" gives "0.0 KB".
        if (bytes <= 0)
        {
            fileSizeString = "0.0 " + defaultUnit;
        }
        else if (bytes < KB && bytes > 0)
        {
            // Below 1024 the value stays in bytes, so 512 gives "512.0 B".
            fileSizeString = df.format(bytes) + " B";
        }
        else if (bytes < MB)
        {
            // For example, 1536 divided by 1024 gives "1.5 KB".
            fileSizeString = df.format(bytes / KB) + " KB";
        }
        else if (bytes < GB)
        {
            fileSizeString = df.format(bytes / MB) + " MB";
        }
        else
        {
            // GB is the largest unit, so 2048 GB shows as "2048.0 GB".
            fileSizeString = df.format(bytes / GB) + " GB";
        }
        
        // The suffix is appended right after the unit with no space, so 2048 with "/s" gives "2.0
        // KB/s".
        if (EmptyHelper.isNotEmpty(unit))
        {
            fileSizeString += unit;
        }
        
        return fileSizeString;
    }
    
	/**
     * 获取一目了然的文件大小，例如：1MB/S  1KB/S
     * 
     * @param bytes 字节
     * @param unit 传递过来的单位
     * @return 对应的单位
     */
    public static String getSpeedWithSize(double bytes, final String unit)
    {
        // With this overload, zero or negative input shows as "0.0 B" followed by the suffix.
        return getSpeedWithSize(bytes, unit, "B");
    }
    
    public static String getSpeedWithSize(double bytes)
    {
        // Rate form; for example, 1536 gives "1.5 KB/s" and 0 gives "0.0 B/s".
        return getSpeedWithSize(bytes, "/s");
    }
    
    public static String getSpeedWithSizeDefault(double bytes)
    {
        return getSpeedWithSize(bytes, "");
    }
    
    public static String getSpeedWithDefaultKB(double bytes)
    {
        return getSpeedWithSize(bytes, "", "KB");
    }

    public static String getSpeedWithDefaultMB(double bytes)
    {
        return getSpeedWithSize(bytes, "", "MB");
    }

    public static double getMB(double bytes)
    {
        // Returns an unrounded fraction, for example 1572864 bytes gives 1.5.
        return bytes / MB;
    }
    
    public static String appendMB(double mb)
    {
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(mb) + " MB";
    }
    
    public static int dipToPix(Context context,float dip) {   
        // applyDimension scales by the display density, and the int cast truncates toward zero;
        // for example, 10.5 dip at density 1.5 gives 15.75, which returns 15.
        int size=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
               dip,   
               context.getResources().getDisplayMetrics());  
        return size;  
      }
}
