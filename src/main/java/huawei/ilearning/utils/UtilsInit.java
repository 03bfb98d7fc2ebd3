/*
 * Runs startup reads of version, device and language data and fills the static uuid,
 * mjetVersionName and dbName fields. Until init runs, dbName keeps its default huawei.db.
 */
package huawei.ilearning.utils;

import android.content.Context;
import android.util.Log;

import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.it.ilearning.libray.utils.VersionHelper;
import com.huawei.mjet.system.AppConfiguration;
import com.huawei.mjet.utility.Commons;

public final class UtilsInit {
    private final static String TAG = "Utils";
    public static String mjetVersionName;
    public static String uuid;
    public static String dbName ="huawei.db";
    
    public static void init(Context context) {
    	VersionHelper.versionCode(context);
    	VersionHelper.versionName(context);
    	// Both return values are discarded. getMacAddress still stores the address in
    	// DeviceHelper.macAddress.
    	DeviceHelper.getIMEI(context);
    	DeviceHelper.getMacAddress(context);
        uuid = Commons.getPhoneUid(context);
        mjetVersionName = AppConfiguration.getInstance().getVersionName(context);
        Language.init(context);
        // For a package com.example.app, dbName becomes com.example.app.db.
        dbName = context.getPackageName() + ".db";
        Log.d(TAG, "[APP init]dbName : "+dbName);
    }
}
