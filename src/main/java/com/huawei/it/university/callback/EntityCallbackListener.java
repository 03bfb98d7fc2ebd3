/*
 * Turns the raw string result of an HTTP request into typed callbacks on a chosen thread.
 * onComplete packs the request code, error code and body into a Message and posts it to a Handler.
 * That Handler uses the constructing thread's Looper if it has one, otherwise the main Looper.
 * processMessage parses successful bodies into a ResultEntity, sends each outcome to a success,
 * service-error, no-network or failure hook, then calls onFinish. failureMsg carries a failed
 * response's body to onFailure, which shows it as a toast.
 */
package com.huawei.it.university.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.base.http.client.entity.ResultEntity;
import com.huawei.base.http.client.entity.ResultType;
import com.huawei.base.utils.JSONUtils;
import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.mjet.utility.LogTools;

/**
 * 实体CallBack监听
 */
public abstract class EntityCallbackListener extends StringCallbackListener {

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            processMessage(msg);
        }
    };

    private String failureMsg;

    public EntityCallbackListener() {
        // If the thread has no Looper, the main-looper handler from the field initializer stays in
        // use.
        if (Looper.myLooper() != null) {
            //当前线程有Looper时，在该线程上处理结果
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    processMessage(msg);
                }
            };
        }
    }

    /**
     * 处理结果
     * 
     * @param msg
     */
    protected void processMessage(Message msg) {
        int requestCode = msg.what;
        String jsonResult = (String) msg.obj;
        // Reset so a body from an earlier failed request is not shown for this one.
        failureMsg = null;
        int errorCode = msg.arg1;

        ResultEntity re = new ResultEntity();
        if (errorCode == ResultType.SERVER_RESPONSE_SUCCESS.code) {
            try {
                JSONUtils.parseObject(jsonResult, re);
                // Matches anywhere in the raw text, even inside a field value, and is tested
                // before status.
                if(jsonResult.contains("errorInfo")){
                	 onMEAPCallServiceError(requestCode, re.status, jsonResult);
                }else if(re.status != 1 && re.status != 99){
                	onServiceDataHasException(requestCode, re.status, re.msg);
                }else{
                	 // Both success overloads run, the parsed entity first, then the raw JSON.
                	 onSuccess(requestCode, re);
                    onSuccess(requestCode, jsonResult);
                }
            } catch (Exception e) {
                LogTools.e("Exception", e.toString());
                onFailure(requestCode, ResultType.JSON_FORMAT_ERROR.code);
            }
        } else if (errorCode == ResultType.NO_NETWORK.code) {
            onNoNetWork(requestCode);
        } else {
            // Only this branch sets failureMsg, so only transport-level failures carry toast text.
            failureMsg = jsonResult;
            onFailure(requestCode, errorCode);
        }
        onFinish(requestCode);
    }

    public void onNoNetWork(int requestCode) {
    }
    
   
    
    /**
     * 返回结果包含errorInfo时执行，默认执行onFailure(requestCode, status)
     * @param requestCode
     * @param status
     * @param errorMsg
     */
   public void onMEAPCallServiceError(int requestCode, int status, String errorMsg){
	    LogTools.p("onMEAPCallServiceError","msg:"+errorMsg);
	    onFailure(requestCode, status);
   }
   
   /**
    * 返回状态既不是1也不是99时执行此方法
    * @param requestCode
    * @param status
    * @param errorMsg
    */
   public void onServiceDataHasException(int requestCode, int status, String errorMsg){
	   LogTools.p("onServiceDataHasException","msg:"+errorMsg);
	   onFailure(requestCode, status);
   }
   


    public void onFailure(int requestCode, int errorCode) {
        // Error code goes first; failureMsg is null for service and parse errors, so no toast
        // appears for them.
        onFailure(errorCode, failureMsg);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        if (errorCode == 11) {
            LogTools.e("Mock文件解析失败!");
        }
        // A null or empty message, or code 99, shows no toast.
        if (!TextUtils.isEmpty(errorMsg) && errorCode != 99) {
            ToastUtils.toastLong(AppProxy.app().getAppApplication(), errorMsg);
        }
    }

    /**
     * 该方法只返回json字符串
     * 
     * @param requestCode
     * @param jsonResult
     */
    public void onSuccess(int requestCode, String jsonResult) {
    }

    /**
     * @param requestCode
     */
    public abstract void onFinish(int requestCode);

    /**
     * 该方法返回解析后的结果实体
     * 
     * @param requestCode
     * @param resultEntity
     */
    public abstract void onSuccess(int requestCode, ResultEntity resultEntity);

    @Override
    public void onComplete(int requestCode, int errorCode, String resultString) {
        // May run on a worker thread; the Handler moves processing to its own Looper's thread.
        Message msg = mHandler.obtainMessage();
        msg.what = requestCode;
        msg.arg1 = errorCode;
        msg.obj = resultString;
        mHandler.sendMessage(msg);
    }
}
