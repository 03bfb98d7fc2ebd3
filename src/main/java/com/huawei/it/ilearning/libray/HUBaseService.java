/*
 * Sends the app's HTTP requests through BaseService, reporting results to a StringCallbackListener
 * under the caller's int tag. Each endpoint method takes a URL constant and sends it by POST
 * through getBaseHttpWithFullUrl. That method adds the common fields from putBaseParams and calls
 * execWithNewThread. getUserInfoNew sends a JSON body through execJsonParamsWithNewThread instead,
 * without the common fields. The two paths handle a thrown exception differently.
 */
package com.huawei.it.ilearning.libray;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.base.utils.DeviceHelper;
import com.huawei.it.ilearning.engine.http.client.HttpRequest;
import com.huawei.it.ilearning.libray.ads.AcitiveLoginCheckEntity;
import com.huawei.it.ilearning.libray.ads.PublicizePageEntity;
import com.huawei.it.ilearning.libray.app.UserInfo;
import com.huawei.it.ilearning.libray.app.UserInfoNew;
import com.huawei.it.ilearning.libray.http.BaseService;
import com.huawei.it.ilearning.libray.http.ErrorType;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.mjet.utility.LogTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HUBaseService extends BaseService {

    /**
     * Sent as clientver; the two constants below are sent as devicetype and local.
     */
    private static final String CLIENT_VER_VALUE = "1";

    private static final String CLIENT_TYPE = "Android";
    private static final String CLIENT_LANGUAGE = "cn";

    /**
     * 基础请求数据方法-POST
     * @param context
     * @param tag
     * @param protocol
     * @param callback
     * @param params
     */
    public static void getHttpDataByPost(Context context, int tag, String protocol, StringCallbackListener callback, Object... params) {
        // The protocol string is used unchanged as the full URL.
        getBaseHttpWithFullUrl(context, tag, protocol, callback, HttpRequest.HttpMethod.POST, params);
    }

    /**
     * 基础请求数据方法-GET
     * @param context
     * @param tag
     * @param protocol
     * @param callback
     * @param params
     */
    public static void getHttpDataByGet(Context context, int tag, String protocol, StringCallbackListener callback, Object... params) {
        getBaseHttpWithFullUrl(context, tag, protocol, callback, HttpRequest.HttpMethod.GET, params);
    }

    /**
     * 基础请求数据方法- 带全路径的完整url
     * @param context
     * @param tag
     * @param fullUrl
     * @param callback
     * @param method
     * @param params
     */
    private static void getBaseHttpWithFullUrl(Context context, int tag, String fullUrl, StringCallbackListener callback ,HttpRequest.HttpMethod method , Object... params) {
        // Exceptions from building the parameters or starting the request are printed and not
        // rethrown; the callback gets UNKNOW_EXCEPTION as a failed request does.
        try {
            // putBaseParams runs before the request starts, so a failure reading the device id
            // lands in the catch below. Its map is passed separately from the caller's varargs
            // params.
            execWithNewThread(context, tag, method, fullUrl,callback, putBaseParams(context), params);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onComplete(tag, ErrorType.UNKNOW_EXCEPTION.code, ErrorType.UNKNOW_EXCEPTION.getMsg());
            }
        }
    }
    /**
     * 基础请求数据方法- 带全路径的完整url(参数传json格式)
     * @param context
     * @param tag
     * @param fullUrl
     * @param callback
     * @param params
     */
    public static void getBaseHttpWithJson(Context context, int tag, String fullUrl, StringCallbackListener callback , JSONObject params) {
        try {
            // Unlike the form path, a thrown exception is only printed, and the callback is not
            // called.
            execJsonParamsWithNewThread(context, tag, fullUrl,callback, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 公共请求参数
     *
     * @param context
     * @return
     * @throws Exception
     */
    public static Map<String, Object> putBaseParams(Context context) throws Exception {
        // Four fixed fields go in every form request: language, client version, IMEI-based device
        // id and device type.
        Map<String, Object> pm = new HashMap<String, Object>();
        pm.put("local", CLIENT_LANGUAGE);//国际化
        pm.put("clientver", CLIENT_VER_VALUE);//版本号
        pm.put("deviceid", DeviceHelper.getIMEI(context));//设备ID
        pm.put("devicetype", CLIENT_TYPE);//Android-ios
        // The employee number and teacher user id come from shared preferences and are added only
        // when non-empty. Before they are stored, requests omit these keys.
        String hu_employeenumber = SharedPreferencesUtil.getString(context,Constants.HU_EMPLOYEENUMBER);
        if(!TextUtils.isEmpty(hu_employeenumber))
        {
            pm.put(Constants.HU_EMPLOYEENUMBER,hu_employeenumber);
        }
        String hu_teacheruserid = SharedPreferencesUtil.getString(context, Constants.HU_TEACHER_USER_ID);
        if (!TextUtils.isEmpty(hu_teacheruserid)) {
            pm.put(Constants.HU_TEACHER_USER_ID, hu_teacheruserid);
        }
        return pm;
    }

    public static boolean isTest(boolean tag) {
        // Returns the argument unchanged.
        return tag;
    }

    /**
     * 广告页内容
     *
     * @param tag
     * @param callback
     * @param params
     */
    public static void getAdPages(Context context, int tag, StringCallbackListener callback, Object... params) {
        // This and the two methods below differ only in the URL constant they post to.
        String url = PublicizePageEntity.GET_AD_PAGE;
        getHttpDataByPost(context, tag, url, callback, params);
    }
    /**
     * 用户信息
     *
     * @param tag
     * @param callback
     * @param params
     */
    public static void getUserInfo(Context context, int tag, StringCallbackListener callback, Object... params) {
        String url = UserInfo.GET_USER_INFO;
        getHttpDataByPost(context, tag, url, callback, params);
    }
    /**
     * 登录校验
     *
     * @param tag
     * @param callback
     * @param params
     */
    public static void loginCheck(Context context, int tag, StringCallbackListener callback, Object... params) {
        String url = AcitiveLoginCheckEntity.LOGIN_CHECK;
        getHttpDataByPost(context, tag, url, callback, params);
    }

    public static void getUserInfoNew(Context context, int tag, StringCallbackListener callback, String empId) {
        String url = UserInfoNew.GET_USER_INFO;
        // The body holds the single key employeeNumber.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("employeeNumber", empId);
        } catch (JSONException e) {
            // A failed put is logged with an empty message, and the request is still sent with the
            // object as built.
            LogTools.w("Exception", "");
        }
        getBaseHttpWithJson(context, tag, url,callback,jsonObject);

    }
}
