/*
 * Reports browse, play and download history to the server. Each report method reads the current
 * date through PublicUtil, splits it into a date-time string and a zone, then starts a new thread
 * that builds a request map and sends it with PhoneMPHttpRequest.requestGet to a history URL from
 * CourseUrl. Callers return at once and get no result, and the report methods share no state.
 * getMobileInfo supplies the device model and OS release added to every request.
 * addHistoryHRExpand adds an isHrFlag parameter to the addHistory request, coursePlayRecord fixes
 * the visit type and adds a duration, and addMultiHistory sends a caller-built batch string to its
 * own URL.
 */
package com.huawei.it.ilearning.android.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.it.ilearning.android.biz.CourseUrl;

import java.util.HashMap;
import java.util.Map;

/*
 * 历史浏览记录上报工具类
 */
public class HistoryReportUtil {

    /** 上报类型 */
    public static final int TARGET_TYPE_COURSE = 1;
    /**
     * The target type codes are sent as the decimal text of the int in the targetType parameter;
     * the values are not contiguous, since 17 follows 4.
     */
    public static final int TARGET_TYPE_TOPIC = 2;
    public static final int TARGET_TYPE_VIDEO_FLODER = 3;
    public static final int TRAGET_TYPE_VIDEO_SINGER = 4;
    public static final int TARGET_TYPE_MOOC = 17;
    /**
     * Visit type codes go into the visitType parameter; coursePlayRecord sends the literal "2",
     * which is the same value as VISIT_TYPE_PLAY.
     */
    public static final int VISIT_TYPE_BROWSE = 1;
    public static final int VISIT_TYPE_PLAY = 2;
    public static final int VISIT_TYPE_DOWNLOAD = 3;

    /**
     * Passes a null finishState, and TextUtils.isEmpty treats null as empty, so this request
     * carries no finishState parameter.
     */
    public static void addHistory(Context context, int targetType, int visitType, String targetId) {
        addHistory(context, targetType, visitType, targetId, null);
    }

    /**
     * Same shortcut as the addHistory overload: with a null finishState, only isHrFlag is added
     * beyond the base parameters.
     */
    public static void addHistoryHRExpand(Context context, int targetType, int visitType, String targetId) {
        addHistoryHRExpand(context, targetType, visitType, targetId, null);
    }

    public static void addHistory(final Context context, final int targetType, final int visitType,
            final String targetId, final String finishState) {
        // The timestamp is taken on the calling thread before the worker starts, so the time
        // reported is when this method was called, not when the request goes out.
        String sTime = PublicUtil.queryDate();
        // converArray must return at least three parts, with the zone text at index 2; fewer parts
        // throw ArrayIndexOutOfBoundsException here, on the caller's thread, before any thread is
        // started.
        final String[] times = PublicUtil.converArray(sTime);
        final String zone = PublicUtil.spintTimeZone(times[2]);
        // The first two parts are joined with one space to form the time parameter.
        final String date = times[0] + " " + times[1];
        Log.d("time", "Date=" + sTime);
        // Each report gets a fresh, unpooled thread; nothing joins it, so a failure inside
        // requestGet is never seen by the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> requestMap = new HashMap<String, String>();
                requestMap.put("targetType", "" + targetType);
                requestMap.put("visitType", "" + visitType);
                // Concatenating with an empty string turns a null targetId into the text "null"
                // instead of throwing.
                requestMap.put("targetId", "" + targetId);
                /*
                 * 设备名称,1:PC 2: WAP 3:IOS 4:ANDROID 5:PHONEMP
                 */
                requestMap.put("visitEmp", "5");
                requestMap.put("timeZone", zone);
                requestMap.put("time", date);
                requestMap.put("optversionNum", getMobileInfo());
                // finishState is added only when it is non-null and non-empty.
                if (!TextUtils.isEmpty(finishState)) {
                    requestMap.put("finishState", finishState);
                }
                PhoneMPHttpRequest.requestGet(context, CourseUrl.URL_REPORTBIZ4HISTORY, requestMap);
            }
        }).start();
    }

    /**
     * Builds the same request as addHistory, plus isHrFlag set to "1".
     */
    public static void addHistoryHRExpand(final Context context, final int targetType, final int visitType,
            final String targetId, final String finishState) {
        String sTime = PublicUtil.queryDate();
        final String[] times = PublicUtil.converArray(sTime);
        final String zone = PublicUtil.spintTimeZone(times[2]);
        final String date = times[0] + " " + times[1];
        Log.d("time", "Date=" + sTime);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> requestMap = new HashMap<String, String>();
                requestMap.put("targetType", "" + targetType);
                requestMap.put("visitType", "" + visitType);
                requestMap.put("targetId", "" + targetId);
                /*
                 * 设备名称,1:PC 2: WAP 3:IOS 4:ANDROID 5:PHONEMP
                 */
                requestMap.put("visitEmp", "5");
                requestMap.put("timeZone", zone);
                requestMap.put("time", date);
                requestMap.put("optversionNum", getMobileInfo());
                requestMap.put("isHrFlag", "1");
                if (!TextUtils.isEmpty(finishState)) {
                    requestMap.put("finishState", finishState);
                }
                PhoneMPHttpRequest.requestGet(context, CourseUrl.URL_REPORTBIZ4HISTORY, requestMap);
            }
        }).start();
    }
    /**
     * 上报课程播放记录
     * 
     * @param duration
     *            总时长
     * @param targetType
     *            目标类型
     */

    public static void coursePlayRecord(final Context context, final String targetType, final String targetId,
            final String duration, final String finishState) {
        // Unlike addHistory, targetType arrives as a string and visitType is fixed to "2".
        // duration and finishState are put without checks, so a null value becomes a null map
        // entry, and what happens to it depends on requestGet.
        String sTime = PublicUtil.queryDate();
        final String[] times = PublicUtil.converArray(sTime);
        final String zone = PublicUtil.spintTimeZone(times[2]);
        final String date = times[0] + " " + times[1];
        Log.d("time", "Date=" + sTime);
        Log.d("time", "Duration=" + duration);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> requestMap = new HashMap<String, String>();
                requestMap.put("targetType", "" + targetType);
                requestMap.put("visitType", "2");
                requestMap.put("targetId", "" + targetId);
                /*
                 * 设备名称,1:PC 2: WAP 3:IOS 4:ANDROID 5:PHONEMP
                 */
                requestMap.put("visitEmp", "5");
                requestMap.put("timeZone", zone);
                requestMap.put("time", date);
                requestMap.put("duration", duration);
                // mobileInfo
                requestMap.put("optversionNum", getMobileInfo());
                requestMap.put("finishState", finishState);
                PhoneMPHttpRequest.requestGet(context, CourseUrl.URL_REPORTBIZ4HISTORY, requestMap);

            }

        }).start();

    }

    /**
     * targetStr is passed unchanged as batchZoneCounts; no per-item targetType or targetId is put
     * into this request.
     */
    public static void addMultiHistory(final Context context, final int visitType, final String targetStr) {
        String sTime = PublicUtil.queryDate();
        final String[] times = PublicUtil.converArray(sTime);
        final String zone = PublicUtil.spintTimeZone(times[2]);
        final String date = times[0] + " " + times[1];
        Log.d("time", "Date=" + sTime);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> requestMap = new HashMap<String, String>();
                requestMap.put("batchZoneCounts", targetStr);
                /**
                 * 设备名称,1:PC 2: WAP 3:IOS 4:ANDROID 5:PHONEMP
                 */
                requestMap.put("visitEmp", "5");
                requestMap.put("timeZone", zone);
                requestMap.put("time", date);
                requestMap.put("optversionNum", getMobileInfo());
                // Uses the batch URL constant rather than URL_REPORTBIZ4HISTORY.
                PhoneMPHttpRequest.requestGet(context, CourseUrl.URL_REPORTBIZ4HISTORY_MUITL, requestMap);
            }
        }).start();
    }

    /**
     * 获取手机品牌和版本信息
     * 
     * @return mobileInfo
     */
    public static String getMobileInfo() {
        // Joins model and release with an underscore; for example, model "X" and release "9" give
        // "X_9". It runs on each worker thread and logs the value on every report.
        String model = Build.MODEL; // 品牌
        String ver = Build.VERSION.RELEASE; // 版本
        Log.d("mobileInfo", model + "_" + ver);
        return model + "_" + ver;
    }
}
