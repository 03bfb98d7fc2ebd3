/*
 * Pairs each error or status with a numeric code, a Chinese message and an English message.
 * getMsg(Context, ErrorType) picks one of the two texts from the app language, and getCode
 * recovers a numeric code embedded in a message string. Codes are not unique: DATA_RESPONSE_FAILD
 * and SERVER_RESPONSE_FAILD both use 0.
 */
package com.huawei.it.ilearning.libray.http;

import android.content.Context;

import com.huawei.base.utils.NumberHelper;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.StringUtils;

import java.util.Locale;

/**
 * 错误类型
 */
public enum ErrorType {

    DATA_RESPONSE_SUCCESS(1, "操作成功", "success"),
    DATA_RESPONSE_FAILD(0, "操作失败", "faild"),
    SERVER_RESPONSE_SUCCESS(200, "网络相应成功", "server response success"),
    SERVER_RESPONSE_FAILD(0, "操作失败", "faild"),
    SERVER_RESPONSE_ERROR_URL(404, "网络地址不可用", "url error"),
    FAILED_CHECK_FILE_MD5(10001, "下载文件与服务端文件MD5校验不一致", "download file MD5 is not the same with server."),
    FAILED_GET_FILE_SIZE(10002, "获取文件大小失败", "Failed to get file size"),
    DOWNLOAD_SAVE_PATH_IS_NULL(10003, "下载保存地址为空", "The save path is null"),
    NOT_SUPPORT_BREAKPOINT(10004, "该服务不支持断点下载", "This service not support breakpoint download."),
    SDCARD_NOT_AVALIABLE(10005, "内存卡不可用", "The sdCard is not avaliable"),
    USABLE_SPACE_NOT_ENOUGH(10006, "可用空间不足，请清理空间", "The usable space is not enough"),
    FAILED_DELETE_FILE(10007, "文件删除失败", "Failed to delete file"),
    JSON_FORMAT_ERROR(10008, "Json数据格式不正确", "The format of json is error."),
    NO_NETWORK(10009, "无网络连接，请确认网络设置是否正确", "No network"),
    FAILED_LOCAL_DATABASE(10010, "本地数据库异常", "local database error"),
    IOEXCEPTION(10011, "请求异常，请稍后再试", "Request Error,Please try again later"),
    UNKNOW_EXCEPTION(10012, "未知错误", "Unknow error"),
    SOCKET_TIMEOUT(10013, "连接超时,请稍后再试", "Connection timed out, please try again later"),
    UNKNOWHOST_EXCEPTION(10014, "服务器连接异常", "Unknow host"),
    SERVER_EXCEPTION(10015, "服务异常，请联系管理员", "Service is error,Please contact the admin"),
    VERIFY_UNSUCCESSFULLY(10016, "校验失败", "Verify unsuccessfully."),
    SYSTEM_ERROR(10017, "系统错误", "System error"),
    FILE_NOT_EXITS(10018, "文件不存在", "file not exits"),
    FILE_IS_EMPTY(10019, "文件内容为空", "file is empty"),
    LOCATE_CONFIGURATION_ERROR(10020, "地图配置异常", "Configuration error of Map"),

    MJECT_ADP_INIT_FAILD(30001, "", "mjet libs init error,please check log and continue"),

    MJECT_ADP_REQ_FAILD(30005, "", "mjet request error");

    /**
     * Public and non-final, so any caller can read it directly, as getCode does with
     * UNKNOW_EXCEPTION.code.
     */
    public int code;
    private String msg_cn = "";
    private String msg_en = "";

    /**
     * Leaves msg_cn at its empty default, so a Chinese-language lookup through getMsg(Context,
     * ErrorType) would return an empty string.
     */
    ErrorType(int code, String msgen) {
        this.code = code;
        this.msg_en = msgen;
    }

    ErrorType(int code, String msgcn, String msgen) {
        this.code = code;
        this.msg_cn = msgcn;
        this.msg_en = msgen;
    }

    public static String getMsg(Context ctx, ErrorType et) {
        // Fallback returned when et is null, whatever the language.
        String temp = "unkown error";
        if (et != null) {
            String language = Commons.getLanguage(ctx);
            // Locale.CHINESE.toString() is "zh", so only an exact "zh" selects the Chinese text; a
            // value such as "zh_CN" would fall through to English.
            if (language.equals(Locale.CHINESE.toString())) {
                temp = et.msg_cn;
            } else {
                temp = et.msg_en;
            }
        }
        return temp;
    }

    /**
     * Always English, regardless of the device or app language.
     */
    public String getMsg() {
        return this.msg_en;
    }

    /**
     * 从形如 "...(code)..." 的消息中解析错误码
     */
    public static int getCode(String errorMsg) {
        // Returned unless a digit-only code sits between the first "(" and the first ")".
        int code = UNKNOW_EXCEPTION.code;
        if (!"".equals(errorMsg)) {
            int startIndex = errorMsg.indexOf("(");
            int endIndex = errorMsg.indexOf(")");
            // Example: "Request failed (404)" gives startIndex 15 and endIndex 19, yielding 404.
            // In "a)b(12)" the first ")" comes before "(", so the default 10012 is kept.
            if (startIndex != -1 && endIndex > startIndex) {
                errorMsg = errorMsg.substring(startIndex + 1, endIndex);
                boolean isDigit = StringUtils.isDigit(errorMsg);
                if (isDigit) {
                    code = NumberHelper.parseInt(errorMsg);
                } else {
                    // The log shows the default code, not the rejected text.
                    LogUtils.d("error code " + code + "isn't digit");
                }
            }
        }
        return code;
    }
}
