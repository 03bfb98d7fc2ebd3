/*
 * Static helpers that send the home card requests through the post methods inherited from
 * V2BaseService. Each takes a context, a request code and a StringCallbackListener, and reads its
 * URL from a constant on an entity class. Two calling styles are used: getHttpDataByPost with
 * loose positional values, and getPostDataByNoParamName with a JSONObject body built here or by
 * the caller. When building a body throws, the exception is caught here and no request is made.
 */
package com.huawei.it.ilearning.home.cbg.service;

import android.content.Context;

import com.huawei.it.ilearning.home.cbg.entity.V2CBGAdvertisementEntity;
import com.huawei.it.ilearning.home.cbg.entity.V2CBGCardEntity;
import com.huawei.it.ilearning.home.cbg.entity.V2CBGCardOrderEntity;
import com.huawei.it.ilearning.home.cbg.entity.V2CBGCardTagListEntity;
import com.huawei.it.ilearning.home.cbg.entity.V2newcopyCBGCardEntity;
import com.huawei.it.ilearning.libray.http.V2BaseService;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CBGService extends V2BaseService {
    
    /**
     * 获取顺序排列。
     *
     * @param mActivity
     * @param mStringCallbackListener
     * @param mParams
     */
    public static void getChangeCardOrder(Context mActivity, int mReqesutCode,
        StringCallbackListener mStringCallbackListener, Object... mParams) {
        String fullUrl = V2CBGCardOrderEntity.ULR;
        getHttpDataByPost(mActivity, mReqesutCode, fullUrl, mStringCallbackListener, mParams);
    }
    
    public static void findSubCardAllList(Context mActivity, int mReqesutCode,
        StringCallbackListener mStringCallbackListener, String subWebId) {
        
        String fullUrl = V2newcopyCBGCardEntity.GET_CARD_CBG;
        // The trailing "2" fills the callType slot, which is registered for this URL after
        // subWebId.
        getHttpDataByPost(mActivity, mReqesutCode, fullUrl, mStringCallbackListener, subWebId, "2");
    }
    
    public static void getCBGCardList(Context mActivity, int mReqesutCode,
        StringCallbackListener mStringCallbackListener, String subWebId) {
        String fullUrl = V2CBGCardEntity.GET_CARD_CBG;
        try {
            JSONObject map = new JSONObject();
            // The body carries only subWebId, while findSubCardList posts to the same URL and also
            // adds callType "2".
            map.put("subWebId", subWebId);
            getPostDataByNoParamName(mActivity, mReqesutCode, fullUrl, mStringCallbackListener, map);
        }
        catch (Exception e) {
        }
        
    }
    
    public static void findSubCardList(Context mActivity, int mReqesutCode,
        StringCallbackListener mStringCallbackListener, String subWebId) {
        String fullUrl = V2CBGCardEntity.GET_CARD_CBG;
        try {
            // Same URL as getCBGCardList, but callType "2" is sent as well, the value
            // findSubCardAllList passes positionally.
            JSONObject map = new JSONObject().put("subWebId", subWebId).put("callType", "2");
            getPostDataByNoParamName(mActivity, mReqesutCode, fullUrl, mStringCallbackListener, map);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
    
    public static void saveCBGCard(Context context, int mReqesutCode, StringCallbackListener mStringCallbackListener,
        JSONObject map) {
        // The caller builds the whole JSON body, and it is posted to SAVE_CARD_CBG without
        // changes.
        getPostDataByNoParamName(context, mReqesutCode, V2CBGCardEntity.SAVE_CARD_CBG, mStringCallbackListener, map);
    }
    
    public static void findPlacardList(Context context, int mReqesutCode,
        StringCallbackListener mStringCallbackListener, Object... params) {
        String fullUrl = V2CBGAdvertisementEntity.URL_ADVERTISEMENT_LIST;
        // The params are forwarded as positional values, in the same way as getChangeCardOrder.
        getHttpDataByPost(context, mReqesutCode, fullUrl, mStringCallbackListener, params);
    }
    
    /**
     *  首页加载卡片内容
     *
     * @param mActivity
     * @param mReqesutCode
     * @param mStringCallbackListener
     * @param cardId
     */
    public static void findZoneCardList(Context mActivity, int mReqesutCode,
        final StringCallbackListener mStringCallbackListener, int cardId) {
        String fullUrl = V2CBGCardTagListEntity.ULR;
        JSONObject jo = new JSONObject();
        try {
            // cardId goes into the body as a JSON number, not as a string.
            jo.put("cardid", cardId);
            getPostDataByNoParamName(mActivity, mReqesutCode, fullUrl, mStringCallbackListener, jo);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public static final boolean TEST_FLAG = false;
    
}
