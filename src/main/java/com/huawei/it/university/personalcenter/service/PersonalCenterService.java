/*
 * Static entry points for the personal-center requests. Each method picks a URL constant from an
 * entity class and passes the caller's context, request code, listener and varargs parameters to
 * the inherited getHttpDataByPost. The reply then reaches the listener tagged with that request
 * code. No state is kept between calls.
 */
package com.huawei.it.university.personalcenter.service;

import android.content.Context;

import com.huawei.it.ilearning.libray.HUBaseService;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;
import com.huawei.it.university.personalcenter.entity.PersonalCenterEntity;
import com.huawei.it.university.personalcenter.entity.PersonalCenterHonorEntity;
import com.huawei.it.university.personalcenter.entity.UserInfo;

/**
 * Title: PersonalCenterService
 * Description: 个人中心服务
 */
public class PersonalCenterService extends HUBaseService
{
    /**
     * 测试开关
     */
    private static final boolean TEST_FLAG = false;
    
    /**
     * 获取个人信息 
     */
    public static void getPersonalInfo(Context context , int requestCode , StringCallbackListener listener,
            Object... params)
    {
        String url = PersonalCenterEntity.GET_PERSONAL_INFO;
        // The POST goes out only when the inherited isTest check on TEST_FLAG returns false, and
        // TEST_FLAG is false here; in the other branch the method returns and never touches the
        // listener.
        if (!isTest(TEST_FLAG))
        {
            getHttpDataByPost(context, requestCode, url, listener, params);
        }
    }
    
    /**
     * 获取用户信息
     */
    public static void getUserInfo(Context context , int requestCode , StringCallbackListener listener,
            Object... params)
    {
        String url = UserInfo.GET_USER_INFO;
        if (!isTest(TEST_FLAG))
        {
            getHttpDataByPost(context, requestCode, url, listener, params);
        }
    }
    
    /**
     * 查询勋章
     */
    public static void findMedal(Context context , int requestCode , StringCallbackListener listener,
            Object... params)
    {
        // The medal query reuses the URL constant that PersonalCenterHonorEntity keeps for success
        // info; HonorView calls this with request code 0 and the single parameter 1.
        String url = PersonalCenterHonorEntity.GET_SUCCESS_INFO;
        if (!isTest(TEST_FLAG))
        {
            getHttpDataByPost(context, requestCode, url, listener, params);
        }
    }
    
    /**
     * 授予勋章
     */
    public static void awardMedal(Context context , int requestCode , StringCallbackListener listener,
            Object... params)
    {
        String url = PersonalCenterHonorEntity.AWARD_MEDAL;
        if (!isTest(TEST_FLAG))
        {
            getHttpDataByPost(context, requestCode, url, listener, params);
        }
    }
    
    
}
