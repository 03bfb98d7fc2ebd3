/*
 * Static helpers for the push-message code. They cover null-or-empty string checks, asking
 * ActivityManager whether a service or task is running, starting or stopping a service only when
 * its running state calls for it, and reading manifest meta-data. They also keep a notification
 * count in shared preferences under "notification_count" and pull one value out of a push
 * parameter string such as "type::2001##id:42". The methods share no state beyond the public
 * static separator and type strings and that one preference key.
 */
package com.huawei.it.ilearning.android.pushmes.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.mjet.utility.StringUtils;

import java.util.List;

/**
 * <p>Description: [推送消息工具类]</p>
 */
public class PushMesUtil {
    /**
     * Message type codes. They are public static but not final, so any code can reassign them.
     */
    public static String MSG_TYPE_GUIDE_01 = "1001";
    public static String MSG_TYPE_FACTION_01 = "2001";
    public static String MSG_TYPE_FACTION_02 = "2002";
    public static String MSG_TYPE_FACTION_03 = "2003";
    public static String MSG_TYPE_FACTION_04 = "2004";
    public static String MSG_TYPE_FACTION_05 = "2005";
    public static String MSG_TYPE_FACTION_06 = "2006";
    public static String MSG_TYPE_FACTION_07 = "2007";
    public static String MSG_TYPE_FACTION_08 = "2008";
    public static String MSG_TYPE_FACTION_09 = "2010";
    
    
    /** 消息参数分隔符*/
    public static String MSG_PARM_SPLIT = "##";
    /** 消息参数 key:value 的分隔符*/
    public static String MSG_PARM_VALUE_SPLIT = "::";
    /**
     * Fallback key/value separator. getMsgValueByKey uses it only for entries that do not contain
     * "::".
     */
    public static String MSG_PARM_VALUE_SPLIT2 = ":";
    
    
    
    /**
     *<p>[对象是否为空]</p>
     * @param s 检测对象
     * @return boolean  
     */
    public static boolean isN(String s)
    {
        // Only null and "" count as empty; a whitespace string such as " " is treated as present.
        if (s == null || "".equals(s))
        {
            return true;
        }
        return false;
    }
    
    public static boolean notN(String s)
    {
        return !isN(s);
    }
    
    public static String getStringNotNull(Object s)
    {
        // Null becomes "", and anything else goes through toString. Unlike
        // DBUtil.getStringNotNull, the text "null" is kept as is.
        return (s==null?"":s.toString());
    }
    
    /**
     * 判断service是否在运行
     * @param context
     * @param serviceName
     * @return
     */
    public static boolean isServiceRunning(Context context,String serviceName){
        boolean flag = false;
        ActivityManager activityManager =(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. The loop compares each entry's class
        // name exactly with serviceName and stops at the first match.
        List<RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (RunningServiceInfo info : serviceList) {
            ComponentName component = info.service;
            String className = component.getClassName();
            if (serviceName.equals(className)) {
                flag = true;
                break;
            }
        }
        return flag;
    }
    
    /**
     * 停止该service
     * @param cont
     */
    public static void stopService(Context cont,Class<?> cls){
        // Sends the stop intent only when the service is listed as running. The intent is built on
        // the application context.
        if (isServiceRunning(cont, cls.getName())) {
            Intent iv = new Intent(cont.getApplicationContext(),cls);
            cont.stopService(iv);
        }
    }
    
    
    /**
     *<p>[启动服务]</p>
     * @param cont 上下文
     * @param cls  Service.class
     */
    public static void startService(Context cont,Class<?> cls) {
        // Starts only when the service is not already listed, so repeated calls do not send
        // another start intent.
        if (!isServiceRunning(cont, cls.getName())) {
            Intent iv = new Intent(cont.getApplicationContext(),cls);
            cont.startService(iv);
        }
    }
    
    
    
    /**
     * 当前activity是否处于顶部
     * <p>[判断当前activity是否处于顶部]</p>
     */
    public static boolean isTopActivity(Context ctx,String activityName){
        boolean flag = false;
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent. An empty list leaves the result false.
        List<RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if ((runningTaskInfos.size() > 0)) {
            RunningTaskInfo rti = runningTaskInfos.get(0);
            ComponentName topActivity = rti.topActivity;
            // Compares against the top activity's package name, not its class name. Passing
            // "com.example.app" is true for any activity of that package on top.
            if (activityName.equals(topActivity.getPackageName())) {
                flag = true;
            }
        }
        return flag;
    }
    
    
    /**
     * 获取AndroidManifest.xml定义的key值
     * @param ctx
     * @param key
     * @return
     */
    public static String getMetaValue(Context ctx, String key)
    {
        // Null context or key returns null at once, as do a missing package and absent meta-data.
        if (ctx == null || key == null)
            return null;

        try
        {
            PackageManager packageManager = ctx.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = null;
            if (applicationInfo != null)
                metaData = applicationInfo.metaData;
            
            if (metaData != null)
                return metaData.getString(key);
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }

        return null;
    }
    
    
    
    /**
     *<p>[activity是否在运行]</p>
     * @param ctx
     * @param packNm
     * @return boolean  
     */
    public static boolean isActivityRunning(Context ctx,String packNm){
        boolean flag = false;
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans every task. A task counts only when both its top and base activities belong to
        // packNm.
        List<RunningTaskInfo> runningTaskInfos = am.getRunningTasks(Integer.MAX_VALUE);
        for (RunningTaskInfo rti : runningTaskInfos) {
            if ((rti.topActivity.getPackageName()).equals(packNm)
                    &&(rti.baseActivity.getPackageName()).equals(packNm)) {
                flag = true;
                break;
            }
        }
        return flag;
    }
    
    
    
    public static int getNotificationCount(Context ctx){
        // Defaults to 0 when the count has never been stored.
        return SharedPreferencesUtil.getInt(ctx, "notification_count", 0);
    }
    
    public static void setNotificationCount(Context ctx,int count){
        SharedPreferencesUtil.putInt(ctx, "notification_count", count);
    }
    
    public static void setNotificationCountDefault(Context context){
        // Resets the stored count to 0, then removes every notification this app has posted.
        setNotificationCount(context, 0);
        cancelAllNotifi(context);
    }
    
    public static void cancelAllNotifi(Context ctx){
        NotificationManager mManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        mManager.cancelAll();
    }
    
    
    /**
     *<p>获取推送消息参数中指定key的value</p>
     * @param msgParmList 消息参数列表
     * @param key         取值的key
     * @return String  获取的value
     */
    public static String getMsgValueByKey(String msgParmList,String key){
        // Returns "" rather than null whenever the key is absent or either input is null or empty.
        String value = "";
        
        if(StringUtils.isEmptyOrNull(msgParmList)
                ||StringUtils.isEmptyOrNull(key)){
            return value;
        }
        
        // Entries are separated by "##". Empty entries, for example from a leading "##", become ""
        // and match nothing.
        String[] parmArray = msgParmList.split(MSG_PARM_SPLIT);
        if(parmArray!=null
                &&parmArray.length>0){
            for (int i = 0; i < parmArray.length; i++) {
                String keyValue = parmArray[i];
                if(StringUtils.isEmptyOrNull(keyValue)){
                    keyValue = "";
                }
                // "::" is tested before ":" because an entry with "::" also contains ":".
                // Splitting "a::b" on ":" would give ["a","","b"] and the value "". Trace for
                // "type::2001##id:42" with key "id": "type::2001" splits to ["type","2001"] and
                // does not match. "id:42" has no "::", so it splits on ":" to ["id","42"] and
                // returns "42".
                if(keyValue.contains(MSG_PARM_VALUE_SPLIT)){
                    String[] parmValueArray = keyValue.split(MSG_PARM_VALUE_SPLIT);
                    if(parmValueArray!=null
                            &&parmValueArray.length>1){
                        if(key.equals(parmValueArray[0])){
                            // The first entry whose key matches wins. Only the piece between the
                            // first and second separator is returned.
                            value = parmValueArray[1];
                            break;
                        }
                    }
                }else if(keyValue.contains(MSG_PARM_VALUE_SPLIT2)){
                    String[] parmValueArray = keyValue.split(MSG_PARM_VALUE_SPLIT2);
                    if(parmValueArray!=null
                            &&parmValueArray.length>1){
                        if(key.equals(parmValueArray[0])){
                            value = parmValueArray[1];
                            break;
                        }
                    }
                }
            }
        }
        
        return value;
    }
}
