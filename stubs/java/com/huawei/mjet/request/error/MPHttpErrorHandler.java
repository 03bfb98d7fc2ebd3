// Stand-in for the MJet framework class com.huawei.mjet.request.error.MPHttpErrorHandler: finds the
// error in a result (a failing status, or an "errorInfo" of the form "(code)message" in the JSON
// body) and tells the user on the UI thread. Login errors 1090 and 1091 have their own hooks.
package com.huawei.mjet.request.error;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.LogTools;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MPHttpErrorHandler implements IHttpErrorHandler {
    private static final String TAG = "MPHttpErrorHandler";
    private static final Pattern ERROR_CODE = Pattern.compile("\\((\\d+)\\)");

    private final Context context;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public MPHttpErrorHandler(Context context) {
        this.context = context;
    }

    /**
     * True for a missing result, a status other than 200 and 204, or a JSON body with errorInfo.
     */
    public static boolean hasHttpError(MPHttpResult result) {
        if (result == null) {
            return true;
        }
        int code = result.getResponseCode();
        if (code != 200 && code != 204) {
            return true;
        }
        return getErrorInfo(result) != null;
    }

    private static String getErrorInfo(MPHttpResult result) {
        JSONObject json = result.getJSONResult();
        if (json == null && result.getResult() != null && result.getResult().trim().startsWith("{")) {
            try {
                json = new JSONObject(result.getResult());
            } catch (JSONException e) {
                json = null;
            }
        }
        return json != null && json.has("errorInfo") ? json.optString("errorInfo") : null;
    }

    @Override
    public boolean handleErrorInfo(MPHttpResult result) {
        if (!hasHttpError(result)) {
            return false;
        }
        int code;
        String msg;
        String errorInfo = result == null ? null : getErrorInfo(result);
        if (result == null) {
            code = MPErrorMsgEnum.IOEXCEPTION.code;
            msg = MPErrorMsgEnum.getErrorMsg(context, MPErrorMsgEnum.IOEXCEPTION);
        } else if (errorInfo != null) {
            Matcher m = ERROR_CODE.matcher(errorInfo);
            code = m.find() ? Integer.parseInt(m.group(1)) : result.getResponseCode();
            msg = errorInfo;
        } else {
            code = result.getResponseCode();
            msg = result.getResult();
            if (msg == null || msg.length() == 0) {
                msg = "HTTP " + code;
            }
        }
        LogTools.e(TAG, "[Method:handleErrorInfo] code:" + code + ", " + msg);
        final int errorCode = code;
        final String errorMsg = msg;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (errorCode == 1090) {
                    handleError_1090(errorMsg);
                } else if (errorCode == 1091) {
                    handleError_1091(errorMsg);
                } else {
                    handleErrorMessage(Message.obtain(null, errorCode, errorMsg));
                }
            }
        });
        return true;
    }

    protected void handleError_1090(String errorMsg) {
        handleErrorMessage(Message.obtain(null, 1090, errorMsg));
    }

    protected void handleError_1091(String errorMsg) {
        handleErrorMessage(Message.obtain(null, 1091, errorMsg));
    }

    /**
     * Shows the message (msg.obj) as a toast.
     */
    protected void handleErrorMessage(Message msg) {
        if (context != null && msg != null && msg.obj != null) {
            Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
