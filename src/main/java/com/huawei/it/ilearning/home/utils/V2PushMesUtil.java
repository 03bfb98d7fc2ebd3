/*
 * Helpers for push messages: type codes and separators for parsing message parameters, string null
 * checks, queries on running services and tasks, manifest meta-data lookup, and a stored
 * notification count. All members are static, and the only state they share is the count, which
 * getNotificationCount and setNotificationCount read and write in shared preferences under one
 * key. getMsgValueByKey splits a parameter string on the separator constants, so those constants
 * have to match how the messages are built.
 */
package com.huawei.it.ilearning.home.utils;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.mjet.utility.StringUtils;

import java.util.List;

public class V2PushMesUtil
{
    /**
     * Message type codes compared as strings; these fields are public and not final, so any code
     * can reassign them.
     */
    public static String MSG_TYPE_FACTION_01 = "2001";
    
    public static String MSG_TYPE_FACTION_02 = "2002";
    
    public static String MSG_TYPE_FACTION_03 = "2003";
    
    public static String MSG_TYPE_FACTION_04 = "2004";
    
    public static String MSG_TYPE_FACTION_05 = "2005";
    
    public static String MSG_TYPE_FACTION_06 = "2006";
    
    public static String MSG_TYPE_FACTION_07 = "2007";

    public static String MSG_TYPE_FACTION_08 = "2008";

    public static String MSG_TYPE_FACTION_09 = "2010";

    public static String MSG_TYPE_GUIDE_01 = "1001";
    
    /**
     * 分割式 跟推送消息中组织拼接的内容要一致
     */
    public static String MSG_PARM_SPLIT = "##";
    
    
    /**
     * 分割式 跟推送消息中组织拼接的内容要一致
     */
    public static String MSG_PARM_VALUE_SPLIT = "::";
    
    /**
     * 分割式 跟推送消息中组织拼接的内容要一致
     */
    public static String MSG_PARM_VALUE_SPLIT2 = ":";
    
    /**
     * 判断字符串不为空,且不等于“”,则不为isN,返回false;
     * 
     * @param object
     * @return
     */
    public static boolean isN(String object)
    {
        // Only null and the zero-length string count as empty; a string of spaces returns false.
        if (object == null || "".equals(object))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * 判断字符串不isN,使用isN判断,返回!isN;
     * @param object
     * @return
     */
    public static boolean notN(String object)
    {
        return !isN(object);
    }
    
    /**
     * 如果object 为null 则返回""空字符串,否则返回object对象 中的相应值;
     * 
     * @param object
     * @return
     */
    public static String getStringNotNull(Object object)
    {
        // Non-null objects go through toString, so an Integer 5 gives "5".
        return object == null ? "" : object.toString();
    }
    
    /**
     * 方法描述: 判断服务是否在运行,根据service对应的类名进行是否运行判断 输入参数: Context context,String className:类的完整包名 + 类名 返回值: *
     */
    public static boolean isServiceRunning(Context context, String className)
    {
        // className must be non-null since equals is called on it, and it must be the full name
        // with package, because it is compared exactly with each running service's class name.
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        
        isRunning = false;
        for (ActivityManager.RunningServiceInfo serviceInfo : serviceList)
        {
            String ServiceClassName = serviceInfo.service.getClassName();
            if (className.equals(ServiceClassName))
            {
                isRunning = true;
                break;
            }
        }
        
        return isRunning;
    }
    
    /**
     * 方法描述: 停止服务 输入参数: 返回值: *
     */
    public static void stopService(Context context, Class<?> clazz)
    {
        if (isServiceRunning(context, clazz.getName()))
        {
            Intent uploadIntent = new Intent(context.getApplicationContext(), clazz);
            context.stopService(uploadIntent);
        }
    }
    
    /**
     * 方法描述: 启动服务 输入参数: 返回值: *
     */
    public static void startService(Context context, Class<?> clazz)
    {
        // Starts only when the service is not found running, so repeated calls do not send a
        // second start request while it runs.
        if (!isServiceRunning(context, clazz.getName()))
        {
            Intent uploadIntent = new Intent(context.getApplicationContext(), clazz);
            context.startService(uploadIntent);
        }
    }
    
    /**
     * 是否是当前活动 输入参数: Context context,String packageName 返回值: boolean *
     */
    public static boolean isTopActivity(Context context, String packageName)
    {
        boolean flag = false;
        
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for just the most recent task and compares the package of its top activity with
        // packageName.
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if (tasksInfo.size() > 0)
        {
            // 应用程序位于堆栈的顶层
            if (packageName.equals(tasksInfo.get(0).topActivity.getPackageName()))
            {
                flag = true;
            }
        }
        
        return flag;
    }
    
    /**
     * 
     * 功能描述: 获取到Manifest中的meta-data标签的value值 <br>
     * 
     * @param context
     * @param metaKey
     * @return
     */
    public static String getMetaValue(Context context, String metaKey)
    {
        Bundle metaData = null;
        String apiKey = null;
        // The result is null when context or metaKey is null, the package lookup fails, there is
        // no meta-data, or the key is missing or holds a non-string value.
        if (context == null || metaKey == null)
        {
            return apiKey;
        }
        try
        {
            ApplicationInfo ai =
                context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (null != ai)
            {
                metaData = ai.metaData;
            }
            if (null != metaData)
            {
                apiKey = metaData.getString(metaKey);
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return apiKey;
    }
    
    /**
     * 
     * 功能描述: 判断指定包名的任务是否在运行（栈顶与栈底Activity均属于该包） <br>
     * 
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isActivityRunning(Context context, String packageName)
    {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo taskInfo : tasksInfo)
        {
            // A task counts only when both its top and base activities belong to packageName, so a
            // task started by another app that shows one of this package's screens does not count.
            if (taskInfo.topActivity.getPackageName().equals(packageName)
                && taskInfo.baseActivity.getPackageName().equals(packageName))
            {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
    
    /**
     * 获取推送消息的个数
     * 
     * @param ctx
     * @return
     */
    public static int getNotificationCount(Context ctx)
    {
        // Defaults to 0 when no count has been stored yet.
        return SharedPreferencesUtil.getInt(ctx, "notification_count", 0);
    }
    
    public static void setNotificationCount(Context ctx, int count)
    {
        SharedPreferencesUtil.putInt(ctx, "notification_count", count);
    }
    
    public static void setNotificationCountDefault(Context context)
    {
        // 重置 系统通知栏数量
        V2PushMesUtil.setNotificationCount(context, 0);
        // Resets the stored count and then removes every notification this app has shown, so the
        // count and the notification bar are both empty afterwards.
        V2PushMesUtil.cancelAllNotifi(context);
        
    }
    
    /**
     * 删除通知栏所有消息
     * 
     * @param ctx
     */
    public static void cancelAllNotifi(Context ctx)
    {
        NotificationManager mManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        mManager.cancelAll();
    }

    /**
     * 获取推送消息中的参数 <br>
     * @param msgParmList 数据列表 如:key1::value1##key2::value2##key3::value3##
     * @param key 键
     * @return 
     */
    public static String getMsgValueByKey(String msgParmList, String key)
    {
        String result = "";
        // A null or empty argument gives the empty string, which is also the result when no pair
        // matches.
        if(StringUtils.isEmptyOrNull(msgParmList) || StringUtils.isEmptyOrNull(key))
        {
            return result;
        }
        
        // split takes a regular expression, but ## has no special meaning in one; trailing empty
        // parts are dropped, and an empty part matches neither separator and is skipped.
        String[] parmArray = msgParmList.split(V2PushMesUtil.MSG_PARM_SPLIT);
        String keyValue = "";
        String[] parmValueArray = null;
        if(parmArray != null && parmArray.length > 0)
        {
            for(int i = 0;i < parmArray.length;i++)
            {
                keyValue = parmArray[i];
                if(StringUtils.isEmptyOrNull(keyValue))
                {
                    keyValue = "";
                }
                // The :: form is tested before :, because "k::v" also contains :, and splitting it
                // on : would give k, "", v and return the empty middle part.
                if(keyValue.contains(V2PushMesUtil.MSG_PARM_VALUE_SPLIT))
                {
                    parmValueArray = keyValue.split(V2PushMesUtil.MSG_PARM_VALUE_SPLIT);
                    if(parmValueArray != null && parmValueArray.length > 1)
                    {
                        // The first exact key match wins and only the part after the first
                        // separator is returned: for "a::1##b::2##" with key "b" the pairs are
                        // a::1 and b::2, the second splits into b and 2, and "2" is returned;
                        // "b::x::y" gives x, and "b::" splits to one part and is skipped.
                        if(key.equals(parmValueArray[0]))
                        {
                            return parmValueArray[1];
                        }
                    }
                }else if(keyValue.contains(V2PushMesUtil.MSG_PARM_VALUE_SPLIT2))
                {
                    parmValueArray = keyValue.split(V2PushMesUtil.MSG_PARM_VALUE_SPLIT2);
                    if(parmValueArray != null && parmValueArray.length > 1)
                    {
                        if(key.equals(parmValueArray[0]))
                        {
                            return parmValueArray[1];
                        }
                    }
                }
                
            }
        }

        return result;
    }
}
