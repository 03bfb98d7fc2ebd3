// Stand-in for the MJet framework enum com.huawei.mjet.request.error.MPErrorMsgEnum: the framework's
// own error codes with their messages (the same codes and texts as the app's ErrorType).
package com.huawei.mjet.request.error;

import android.content.Context;

import com.huawei.mjet.utility.Commons;

public enum MPErrorMsgEnum {
    FAILED_CHECK_FILE_MD5(10001, "下载文件与服务端文件MD5校验不一致", "download file MD5 is not the same with server."),
    NO_NETWORK(10009, "无网络连接，请确认网络设置是否正确", "No network"),
    IOEXCEPTION(10011, "请求异常，请稍后再试", "Request Error,Please try again later"),
    SOCKET_TIMEOUT(10013, "连接超时,请稍后再试", "Connection timed out, please try again later"),
    UNKNOWHOST_EXCEPTION(10014, "服务器连接异常", "Unknow host"),
    SERVER_EXCEPTION(10015, "服务异常，请联系管理员", "Service is error,Please contact the admin");

    public final int code;
    private final String msgCn;
    private final String msgEn;

    MPErrorMsgEnum(int code, String msgCn, String msgEn) {
        this.code = code;
        this.msgCn = msgCn;
        this.msgEn = msgEn;
    }

    /**
     * The message in the framework's language (Chinese for "zh...", English otherwise).
     */
    public static String getErrorMsg(Context context, MPErrorMsgEnum error) {
        if (error == null) {
            return "";
        }
        String language = context == null ? "" : Commons.getLanguage(context);
        return language.startsWith("zh") ? error.msgCn : error.msgEn;
    }
}
