/*
 * Builds JSON request bodies for the two points endpoints and hands each one to
 * getBaseHttpWithJson, together with the caller's context, request code and string callback. One
 * call asks for the years in which a user has points; the other asks for one page of point details
 * for a given year. If building the body throws a JSONException, the error is only logged and no
 * request is sent.
 */
package com.huawei.it.university.points.service;

import android.content.Context;

import com.huawei.it.ilearning.libray.HUBaseService;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;
import com.huawei.it.university.points.entity.PointDetail;
import com.huawei.it.university.points.entity.YearPointList;
import com.huawei.mjet.utility.LogTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分服务类
 */
public class PointsService extends HUBaseService {

    private final static String TAG = "PointsService";

    private final static boolean isTest = false;

    /**
     * 获取有多少年的积分
     * @param c
     * @param requestCode
     * @param r
     * @param userId
     */
    public static void getHowYearPointList(Context c, int requestCode, StringCallbackListener r, String userId) {
        String url = YearPointList.URL_GET_HOW_YEAR_POINT;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            // The key name matches the one listed in YearPointList.HOW_YEAR_POINT_PARAM.
            getBaseHttpWithJson(c, requestCode, url, r, jsonObject);
        } catch (JSONException e) {
            LogTools.e(TAG, "e:" + e.toString());
        }
    }

    //userid,当前页,每页游几条
    public static void getYearPointsWithYear(Context c, int requestCode, StringCallbackListener r, String userId, int currentPage, String year) {
        String url = PointDetail.URL_YEAE_POINTS_WITH_YEAR;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("curPage", currentPage);
            // The page size is fixed at 50; only curPage and year come from the caller. The four
            // keys match PointDetail.YEAE_POINTS_PARAM.
            jsonObject.put("pageSize", 50);
            jsonObject.put("year", year);
            LogTools.i(TAG, "getYearPointsWithYear:" + jsonObject.toString());

            getBaseHttpWithJson(c, requestCode, url, r, jsonObject);
        } catch (JSONException e) {
            // If a put fails, control skips the logging and getBaseHttpWithJson calls, so the
            // listener gets no call from this method.
            LogTools.e(TAG, "e:" + e.toString());

        }
    }
}
