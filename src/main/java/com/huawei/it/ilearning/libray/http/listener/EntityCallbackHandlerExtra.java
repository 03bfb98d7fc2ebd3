/*
 * Moves HTTP results onto the Android main thread and turns them into success, failure or
 * no-network callbacks. onComplete packs the request code, result code and body into a Message for
 * a main-looper Handler. processMessage then renames list arrays, parses a ResultEntity and
 * dispatches. failureMsg is shared between processMessage and onFailure(int,int), and onFinish
 * ends every processed message.
 */
package com.huawei.it.ilearning.libray.http.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.base.http.client.entity.ResultType;
import com.huawei.base.utils.LogUtils;
import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.libray.R;
import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.mjet.utility.LogTools;

import org.json.JSONException;

public abstract class EntityCallbackHandlerExtra extends StringCallbackListener {

    private static final String TAG = "EntityCallbackHandlerExtra";

    private Handler mHandler;

    /**
     * Holds the raw body of the last non-success response for onFailure(int,int). It is reset at
     * the start of each message, so JSON or interface errors report null rather than stale text.
     */
    private String failureMsg;

    /**
     * 将请求回调转换为主线程的
     */
    public EntityCallbackHandlerExtra() {
        //handle a callcack
        if (Looper.getMainLooper() != null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    processMessage(msg);
                }
            };
        }
    }

    protected void processMessage(Message msg) {
        int requestCode = msg.what;
        String jsonResult = (String) msg.obj;
        failureMsg = null;
        int errorCode = msg.arg1;
        ResultEntity re = new ResultEntity();
        // Only the server-success code leads to parsing. Any code other than success or no-network
        // is a failure that carries the raw body.
        if (errorCode == ResultType.SERVER_RESPONSE_SUCCESS.code) {
            // 服务端已响应成功，解析返回数据
            try {
                if (hasTimeoutError(jsonResult)) {
                    LogTools.e(TAG, "自动登入失败，跳转登入页面，检查异常信息");
                }
                String changeJsonData = changeJsonData(jsonResult);
                // The check runs on the renamed text, so it sees exactly what the parser would.
                // Note that errorCode is still the success code when it is passed on.
                if (changeJsonData.contains("errorInfo")) {
                    // 为处理接口返回数据异常的情况
                    onInterfaceDataError(requestCode, errorCode, changeJsonData);
                } else {
                    JSONUtils.parseObject(changeJsonData, re);
                    // Both success overloads fire in turn: the parsed entity first, then the
                    // renamed JSON string.
                    onSuccess(requestCode, re);
                    onSuccess(requestCode, changeJsonData);
                }
            } catch (JSONException e) {
                LogUtils.e(e.getMessage());
                // A parse failure is reported with the JSON-format code, not the server's success
                // code.
                onFailure(requestCode, ResultType.JSON_FORMAT_ERROR.code);
            }
        } else if (errorCode == ResultType.NO_NETWORK.code) {
            // 没有网络
            onNoNetWork(requestCode);
        } else {
            failureMsg = jsonResult;
            onFailure(requestCode, errorCode);
        }
        // Runs after every branch, including the JSON-error catch.
        onFinish(requestCode);
    }
    /**
     * 由于服务器返回的json字符串中 直接接口返回的json的column名字为list 与ResultEntity类中的成员变量名称不一 < /br>
     * 故为适应对应json字符串需做转换 将json中的 直接接口返回的json的column名字由list转换为items
     *
     * @param orgJsonStr
     * @return
     */
    public String changeJsonData(String orgJsonStr) {
        // Replaces every exact occurrence with no spaces, so {"list":[1]} becomes {"items":[1]}. A
        // variant with spaces, such as "list" : [, is left unchanged, and null stays null.
        return orgJsonStr != null ? orgJsonStr.replace("\"list\":[", "\"items\":[") : null;
    }


    public abstract void onSuccess(int requestCode, ResultEntity entity);

    public void onNoNetWork(int requestCode) {
        // 没有网络时的操作
        ToastUtils.toastShort(AppProxy.app().getAppApplication(), AppProxy.app().getAppApplication().getResources().getString(R.string.network_content_fail));
    }

    public void onFailure(int requestCode, int errorCode) {
        // failureMsg is non-null here only when reached from the non-success branch of
        // processMessage.
        onFailure(errorCode, failureMsg);
    }

    public void onInterfaceDataError(int requestCode, int errorCode, String result) {
        // 为处理接口返回数据异常的情况
        LogTools.p("onInterfaceDataError", "result:" + result);
        onFailure(requestCode, errorCode);
    }

    public void onSuccess(int requestCode, String value) {
    }

    public abstract void onFinish(int requestCode);

    @Override
    public void onComplete(int requestCode, int errorCode, String resultString) {
        // Only enqueues the values; dispatch happens later, when the main-looper handler processes
        // the message.
        Message msg = mHandler.obtainMessage();
        msg.what = requestCode;
        msg.arg1 = errorCode;
        msg.obj = resultString;
        mHandler.sendMessage(msg);
    }

    //检查是否有超时错误或者code 403,返回true
    private boolean hasTimeoutError(String result) {
        if (!EmptyHelper.isNotEmptyOrNotNull(result)) {
            return false;
        }
        // True only when errorInfo appears together with either the (1000) marker or
        // HttpStatusCode=403; errorInfo alone returns false.
        return (result.contains("errorInfo") && result.contains("(1000)")) || (result.contains("errorInfo") && result.contains("HttpStatusCode=403"));
    }


}
