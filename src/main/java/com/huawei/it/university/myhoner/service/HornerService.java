/*
 * Sends the teacher-honour list request: getTeacherHornerList takes the URL from HornerList and
 * hands it, together with the caller's JSON body, request code and listener, to the inherited
 * getBaseHttpWithJson.
 */
package com.huawei.it.university.myhoner.service;

import android.content.Context;

import com.huawei.it.ilearning.libray.HUBaseService;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;
import com.huawei.it.university.myhoner.entity.HornerList;

import org.json.JSONObject;

public class HornerService extends HUBaseService{
    
    private static final boolean isTest = false;
    
    /**
     * 获取勋章Json数据
     */
    public static void getTeacherHornerList(Context context, int requestCode,
            StringCallbackListener listener, JSONObject content){
        String url;
        // Reading this field, whose initializer is a method call rather than a constant,
        // initializes HornerList first, so its static block has registered the endpoint's
        // parameters before the request is built.
        url = HornerList.URL_GET_TECHER_HORNER_LIST;
        getBaseHttpWithJson(context, requestCode, url, listener, content);
    }
}
