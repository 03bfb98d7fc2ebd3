/*
 * Cordova plugin that gives the H5 page its starting parameters. onMessage stores state in the
 * instance: a "recevice_param_map" message stores class and course identifiers and sets isJump,
 * and an "h5Type" message chooses how the language is read. The "getinitParam" action, matched
 * ignoring case, builds a JSON object from the session account, the platform, the language, the
 * isJump flag and the stored course fields. Messages must arrive before the page calls this action
 * for their values to appear in the reply.
 */
package com.huawei.plugin.base;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.base.utils.NumberHelper;
import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.mjet.utility.LogTools;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description 公共参数类,向H5页面提供统一的初始化参数
 */
public class BaseParam extends CordovaPlugin {

    public final static String ACTION_GETINITPARAM = "getinitParam";
    private final String TAG = BaseParam.class.getSimpleName();
    private Context mcontext;
    private String classID;
    private String courseId;
    private String isViture;
    private String resourceId;
    private boolean isJump = false;
    private Map<String, String> reqMap;
    /**
     * Defaults to 1. A value of 1 reads the language from Language and inverts it, while any other
     * value uses the app proxy's language.
     */
    private int h5Type = 1;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        mcontext = webView.getContext();
    }

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {

        if (ACTION_GETINITPARAM.equalsIgnoreCase(action)) {
            JSONObject mJSONObject = new JSONObject();
            mJSONObject.put("w3HuaweiAccount", Session.getSession().getUserInfo().getW3HuaweiAccount());
            mJSONObject.put("clientType", "Android");
            if (h5Type == 1) {
                // getLanguage returning 0 gives "1", and any other value gives "0".
                mJSONObject.put("language", (Language.getLanguage() == 0 ? 1 : 0) + "");
            } else {
                mJSONObject.put("language", AppProxy.app().getLanguange() + "");
            }
            /**
             * 判断课程点播进入小班是否需要显示主页面还是小班页面 isJump（false：显示主页面，true：显示小班页面）
             */
            mJSONObject.put("isJump", isJump ? "1" : "0");
            // The four course fields are added only when courseId is non-empty. The other three
            // may still be null.
            if (!TextUtils.isEmpty(courseId)) {
                mJSONObject.put("classID", classID);
                mJSONObject.put("courseId", courseId);
                mJSONObject.put("isViture", isViture);
                mJSONObject.put("resourceId", resourceId);
            }
            callbackContext.success(mJSONObject);
            return true;
        }
        return false;
    }

    @SuppressWarnings({"serial", "unchecked"})
    @Override
    public Object onMessage(String id, Object data) {

        if ("recevice_param_map".equals(id)) {
            reqMap = new HashMap<String, String>() {
            };
            reqMap = (Map<String, String>) data;
            // A null or empty map leaves the fields stored earlier, including isJump, unchanged.
            if (data == null || reqMap.size() <= 0) {
                return super.onMessage(id, data);
            }
            classID = reqMap.get("recevice_param_classID");
            courseId = reqMap.get("recevice_param_courseId");
            isViture = reqMap.get("recevice_param_isViture");
            resourceId = reqMap.get("recevice_param_Resourceid");
            // Only a non-empty parameter map sets isJump, and nothing in this class sets it back
            // to false.
            isJump = true;
        } else if ("h5Type".equalsIgnoreCase(id)) {
            // The message data is turned into a string and parsed, with 1 given as the fallback.
            h5Type = NumberHelper.parseInt(String.valueOf(data), 1);
            LogTools.i(TAG, "h5Type:" + h5Type);
        }
        // Handled messages are also passed to the superclass, and its return value is what this
        // method returns.
        return super.onMessage(id, data);
    }
}
