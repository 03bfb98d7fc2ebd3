/*
 * Wraps the user-side server calls (browse history, favourites, feedback, list settings) so that
 * each method turns its arguments into a string parameter map, sends it with
 * PhoneMPHttpRequest.requestGet using the stored Context, and reads the "code" and "result"
 * entries of the returned map. A code of "200" leads to parsing the result text as JSON, either
 * into value objects through the parse utilities or into a single "flag" field that decides a
 * boolean. Parse errors are logged under TAG and never rethrown, so callers see null or false
 * instead. The methods share only the Context and do not depend on each other's calls.
 */
package com.huawei.it.ilearning.android.biz.impl;

import android.content.Context;
import android.util.Log;

import com.huawei.it.ilearning.android.biz.CourseUrl;
import com.huawei.it.ilearning.android.biz.UserBiz;
import com.huawei.it.ilearning.android.biz.vo.ret.HistoryRetVo;
import com.huawei.it.ilearning.android.biz.vo.ret.ListorUpdate;
import com.huawei.it.ilearning.android.biz.vo.ret.UpdateListNum;
import com.huawei.it.ilearning.android.pushmes.util.PushMesUtil;
import com.huawei.it.ilearning.android.util.JSONParserUtil;
import com.huawei.it.ilearning.android.util.MyHistoryParseUtil;
import com.huawei.it.ilearning.android.util.PhoneMPHttpRequest;
import com.huawei.it.ilearning.android.util.PublicUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBizImpl implements UserBiz {
    private static final String TAG = UserBizImpl.class.getSimpleName();
    /**
     * Set once in the constructor and passed to every request, so all calls made by one instance
     * use the same Context.
     */
    private Context context;
    
    public UserBizImpl(Context context){
        this.context = context;
    }
       
    
    /* (non-Javadoc)
     * @see com.huawei.it.ilearning.android.biz.UserBiz#getMyHistory(int, int)
     */
    @Override
    public HistoryRetVo getMyHistory(int currentPage, int pageSize) {
        // Stays null for any response code other than 200 or 10009, and also when parsing a 200
        // result throws, so callers must handle null.
        HistoryRetVo vo = null;
        HashMap<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("currentPage", "" + currentPage);
        requestMap.put("pageSize", "" + pageSize);
        // 发送GET请求
        HashMap<String, Object> map = PhoneMPHttpRequest.requestGet(context, CourseUrl.USER_BROWSE_LIST, requestMap);
        // The code is turned into an int so the switch can branch on it, for example "200" becomes
        // 200.
        int code = PublicUtil.parseInt(map.get("code").toString());
        switch (code) {
            case 200:
                String result = map.get("result").toString();
                try {
                    vo = MyHistoryParseUtil.parseHistory(result);
                } catch (Exception e) {
                    // Any parse failure is only logged here, which leaves vo as null.
                    Log.e(TAG, e.getMessage());
                }
                break;
            // Code 10009 yields an empty HistoryRetVo whose flag is "10009" instead of null, so a
            // caller can tell this response apart from a failed one.
            case 10009:
                vo = new HistoryRetVo();
                vo.setFlag("10009");
                break;
        }
        return vo;
    }
    
    @Override
    public HistoryRetVo getMyHistoryHR(int currentPage, int pageSize) {
        // Follows the same steps and return rules as getMyHistory, on the same endpoint, differing
        // only in the extra isHrFlag parameter.
        HistoryRetVo vo = null;
        HashMap<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("currentPage", "" + currentPage);
        requestMap.put("pageSize", "" + pageSize);
        // The only parameter that separates this request from the one getMyHistory sends.
        requestMap.put("isHrFlag", "1");
        // 发送GET请求
        HashMap<String, Object> map = PhoneMPHttpRequest.requestGet(context, CourseUrl.USER_BROWSE_LIST, requestMap);
        int code = PublicUtil.parseInt(map.get("code").toString());
        switch (code) {
            case 200:
                String result = map.get("result").toString();
                try {
                    vo = MyHistoryParseUtil.parseHistory(result);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
                break;
            case 10009:
                vo = new HistoryRetVo();
                vo.setFlag("10009");
                break;
        }
        return vo;
    }

    @Override
    public boolean deleteMyFavorite(
            String targetType,String targetId,boolean isBatch) {
        boolean flag = false;
        // 请求参数
        HashMap<String, String> requestMap = new HashMap<String, String>();
        // The boolean is sent as the text "true" or "false" through string concatenation.
        requestMap.put("isBatch", ""+isBatch);
        // Batch and single deletes use different parameter names, batchaType with batchTargetId
        // against tagetType with targetId, and they are sent exactly as written.
        if (isBatch) {
            requestMap.put("batchaType",targetType);
            requestMap.put("batchTargetId",targetId);
        } else {
            requestMap.put("tagetType", targetType);
            requestMap.put("targetId", targetId);
        }
        // 发送GET请求
        HashMap<String, Object> map = PhoneMPHttpRequest.requestGet(context, CourseUrl.DELETE_FAVO, requestMap);
        // True is returned only when the code is "200" and the JSON flag is "1". Any other flag,
        // any other code, or a result that is not valid JSON returns false.
        if ("200".equals(map.get("code").toString())) {
            String result = map.get("result").toString();
            try {
                JSONObject object = new JSONObject(result);
                String jsonflag = object.getString("flag");
                if ("1".equals(jsonflag)) {
                    flag = true;
                }
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return flag;
    }
    
    @Override
    public boolean deleteMyHistory(String targetId, String targetType) {
        boolean flag = false;
        HashMap<String, String> requestMap = new HashMap<String, String>();
        // Each argument is added only when PushMesUtil.notN accepts it, so a rejected value is
        // left out of the request rather than sent.
        if (PushMesUtil.notN(targetId)) {
            requestMap.put("targetId", ""+targetId);
        }
        if (PushMesUtil.notN(targetType)) {
            requestMap.put("targetType", ""+targetType);
        }
        // 发送GET请求
        HashMap<String, Object> map = PhoneMPHttpRequest.requestGet(context, CourseUrl.DELETE_USER_BROWSE, requestMap);
        if ("200".equals(map.get("code").toString())) {
            String result = map.get("result").toString();
            try {
                JSONObject object = new JSONObject(result);
                String jsonflag = object.getString("flag");
                if ("1".equals(jsonflag)) {
                    flag = true;
                }
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return flag;
    }

    @Override
    public boolean sendFeedBack(String content) {
        boolean flag = false;
        // 请求参数
        HashMap<String, String> requestMap = new HashMap<String, String>();
        // The feedback text goes into the map unchanged, with no length or empty check before
        // sending.
        requestMap.put("content", content);

        // 发送GET请求
        HashMap<String, Object> map = PhoneMPHttpRequest.requestGet(context, CourseUrl.SEND_FEEDBACK, requestMap);
        if ("200".equals(map.get("code").toString())) {
            String result = map.get("result").toString();
            try {
                JSONObject object = new JSONObject(result);
                String jsonflag = object.getString("flag");
                if ("1".equals(jsonflag)) {
                    // The raw result and flag are logged in both outcomes, which helps trace
                    // rejected feedback.
                    Log.i("sendFeedBack", result+"成功"+jsonflag);
                    flag = true;
                }else{
                    Log.i("sendFeedBack", result+"失败"+jsonflag);
                }
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return flag;
    }

    @Override
    public boolean setListorUpdate(String interfaceType,String tagId,String tagType,String operate) {
        boolean flag = false;
        // 请求参数
        HashMap<String, String> requestMap = new HashMap<String, String>();
        // All four values are put into the map as given, even when null.
        requestMap.put("interfaceType", interfaceType);
        requestMap.put("tagId", tagId);
        requestMap.put("tagType", tagType);
        requestMap.put("operate", operate);

        // 发送GET请求
        HashMap<String, Object> map = PhoneMPHttpRequest.requestGet(context, CourseUrl.UPDATE_ILIKE, requestMap);
        if ("200".equals(map.get("code").toString())) {
            String result = map.get("result").toString();
            try {
                JSONObject object = new JSONObject(result);
                String jsonflag = object.getString("flag");
                // Success needs the JSON flag "1", the same rule used by the delete and feedback
                // methods.
                if ("1".equals(jsonflag)) {
                    Log.i("setListorUpdate", result+"成功"+jsonflag);
                    flag = true;
                }else{
                    Log.i("setListorUpdate", result+"失败"+jsonflag);
                }
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return flag;
    }

    @Override
    public Map<String, Object> getListorUpdate(String interfaceType) {
        // Stays null when the code is not "200" or when parsing throws.
        Map<String, Object> map = null;
        // 请求参数
        HashMap<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("interfaceType", interfaceType);

        // 发送GET请求
        HashMap<String, Object> rMap = PhoneMPHttpRequest.requestGet(context, CourseUrl.UPDATE_ILIKE, requestMap);
        if ("200".equals(rMap.get("code").toString())) {
            String result = rMap.get("result").toString();
            try {
                // The "items" array in the result is parsed into ListorUpdate objects, and the map
                // is returned in whatever shape parseILearningItem builds.
                map = JSONParserUtil.parseILearningItem(
                        ListorUpdate.class, result, "items");
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return map;
    }


    @Override
    public Map<String, Object> getOrUpdateList(String interfaceType, String courseOrArea) {
        Map<String, Object> map = null;
        // 请求参数
        HashMap<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("interfaceType", interfaceType);
        // courseOrArea is sent only for interfaceType "2" and is ignored for every other type.
        if ("2".equals(interfaceType)) {
            requestMap.put("courseOrArea", courseOrArea);
        }
        // 发送GET请求
        HashMap<String, Object> rMap = PhoneMPHttpRequest.requestGet(context, CourseUrl.GETORUPDATELIST_V2, requestMap);
        // For interfaceType "2" the request is still sent, but its response is not read and null
        // is returned. Every other type with code "200" is parsed into UpdateListNum items.
        if (!"2".equals(interfaceType)) {
            if ("200".equals(rMap.get("code").toString())) {
                String result = rMap.get("result").toString();
                try {
                    map = JSONParserUtil.parseILearningItem(UpdateListNum.class, result, "items");
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
        return map;
    }
}
