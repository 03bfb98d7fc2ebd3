/*
 * Registers the user-info endpoint with no parameters and models the returned user id and employee
 * number. It also keeps two values in SharedPreferences through static save and read pairs. Each
 * pair shares one key, "hu_employeenumber" or "hu_teacheruserid", so a value saved by one method
 * is what its partner reads back. All four methods go through the application context rather than
 * the caller's context.
 */
package com.huawei.it.university.personalcenter.entity;

import android.content.Context;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

public class UserInfo extends BaseRequestEntity{
    
    /*
     *   获取讲师信息
     */
    public static String GET_USER_INFO = concatHuHeader("mobileinterface/mobileintservice/huappgetuserinfo");
    public static final String[] GET_USER_INFO_PARAMS = new String[]{
        
    };
    public String hu_userid;
    public String hu_employeenumber;
    

    static {
        addRequestInfo(GET_USER_INFO, GET_USER_INFO_PARAMS);
    }

    
    
    /*
     *  向SharedPreferences文件中保存用户编号
     */
    public static void saveHuEmployeeNumber(Context mContext,
            String hu_employeenumber) {
        SharedPreferencesUtil.putString(mContext.getApplicationContext(),
                "hu_employeenumber", hu_employeenumber);
    }

    /*
     *  向SharedPreferences文件中保存隐形用户编号
     */
    public static void saveHuTeacherUserId(Context mContext,
            String hu_teacheruserid) {
        // The teacher user id has its own key, separate from hu_userid parsed from the reply;
        // nothing in this class copies one into the other.
        SharedPreferencesUtil.putString(mContext.getApplicationContext(),
                "hu_teacheruserid", hu_teacheruserid);
    }

    /*
     *  读取用户编号
     */
    public static String readHuEmployeeNumber(Context mContext) {
        return SharedPreferencesUtil.getString(mContext.getApplicationContext(),
                "hu_employeenumber");
    }

    /*
     *  读取隐形用户编号
     */
    public static String readHuTeacherUserId(Context mContext) {
        return SharedPreferencesUtil.getString(mContext.getApplicationContext(),
                "hu_teacheruserid");
    }


}
