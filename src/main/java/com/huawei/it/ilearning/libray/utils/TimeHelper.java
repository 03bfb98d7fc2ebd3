/*
 * Turns a server time string into its date part with dashes. Text before the first "T" is kept and
 * every "/" becomes "-", so yyyy/MM/ddThh:mm gives yyyy-MM-dd. Input with no "T" is converted
 * whole, and null is returned as is.
 */
package com.huawei.it.ilearning.libray.utils;

import com.huawei.mjet.utility.LogTools;

/**
 * 
 *  TimeHelper 时间帮助类
 * 
 */
public final class TimeHelper {

    private TimeHelper(){}
    
    /**
     * 获取标准的服务器时间
     * 
     * @param time
     *            不标准的时间
     * @return 标准的时间字符串
     */
    public static String getNowTime(String time) {
        String times = null;
        try {
            if (time ==null){
                return time;   
            }
            String[] date = time.split("T");
            if (date.length > 1) {
                times = date[0].replace("/", "-");
            } else {
                times = time.replace("/", "-");
            }
        } catch (Exception e) {
              LogTools.e("error",""+e.toString());

        }
        time = times;
        return time;
    }
}
