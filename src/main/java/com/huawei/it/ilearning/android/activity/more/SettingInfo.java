/*
 * Saves and reads one notification choice, stored as an int under the key UpdateInfo, with
 * Update_on and Update_off as the two values the constants define.
 */
package com.huawei.it.ilearning.android.activity.more;

import android.content.Context;

import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

public class SettingInfo
{

    public static final String Update = "UpdateInfo";

    public static final int Update_on = 1;

    public static final int Update_off = 2;

    public static void saveNotifySetting(Context ctx, int update)
    {

        SharedPreferencesUtil.putInt(ctx, Update, update);
    }

    /**
     * Desc:获取通知设置
     */
    public static int getNotifySetting(Context ctx)
    {
        return SharedPreferencesUtil.getInt(ctx, Update);
    }

}
