/*
 * Sends the version-check request and builds its JSON body. checkUpgrade takes the object from
 * getParams and posts it to UpdateEntity.findAppVersion through the inherited
 * getPostDataByNoParamName, passing requestCode and callback along unchanged. Below Lollipop,
 * getParams first runs the app id list through wrap.
 */
package com.huawei.it.ilearning.home.mooc.request;

import android.content.Context;
import android.os.Build;

import com.huawei.it.hwa.android.common.CommonUtil;
import com.huawei.it.ilearning.home.mooc.entity.UpdateEntity;
import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.http.BaseService;
import com.huawei.it.ilearning.libray.http.V2BaseService;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class V2MoocRequest extends V2BaseService{
	
	public static void checkUpgrade(Context context, int requestCode, StringCallbackListener callback){
		String url = UpdateEntity.findAppVersion;
		getPostDataByNoParamName(context,requestCode,url,callback,getParams(context));
	}
	
	public static JSONObject getParams(Context mContext){
		Map<String,Object> mStringObjectHashMap = new HashMap<>();
		List<Integer> mIntegers = new ArrayList<>();
		// The list carries the two H5 app ids the page may need: MOOC and iClass.
		mIntegers.add(AppProxy.enviroment().getMoocH5AppId());
		mIntegers.add(AppProxy.enviroment().getIclassH5AppId());
		// 低版本的JSONObject(Map)不会把集合转成JSONArray，需手动包装
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mStringObjectHashMap.put("appIdList",mIntegers);
		}else{
			mStringObjectHashMap.put("appIdList",wrap(mIntegers));
		}
		mStringObjectHashMap.put("clientVer", CommonUtil.getVersion(mContext));
		mStringObjectHashMap.put("devicetype",BaseService.getClientType());
		// Example body: {"appIdList":[moocId,iclassId],"clientVer":...,"devicetype":...}. The key
		// order is not fixed because the map is a HashMap.
		return new JSONObject(mStringObjectHashMap);
	}
	
	@SuppressWarnings("rawtypes")
	public static Object wrap(Object o) {
        if (o == null) {
        	return JSONObject.NULL;
        }
        if (o instanceof JSONArray || o instanceof JSONObject) {
        	return o;
        }
        if (o.equals(JSONObject.NULL)) {
        	return o;
        }
        try {
            if (o instanceof Collection) {
                return new JSONArray((Collection)o);
            } else if (o instanceof Map) {
                return new JSONObject((Map)o);
            }
            if (o instanceof Boolean ||
                o instanceof Byte ||
                o instanceof Character ||
                o instanceof Double ||
                o instanceof Float ||
                o instanceof Integer ||
                o instanceof Long ||
                o instanceof Short ||
                o instanceof String) {
                return o;
            }
            // Any other class from a java.* package is sent as its toString() text.
            if (o.getClass().getPackage().getName().startsWith("java.")) {
                return o.toString();
            }
        } catch (Exception ignored) {
        }
        // Reached for classes outside java.* and when a conversion throws, because the exception
        // is swallowed above.
        return null;
    }
}
