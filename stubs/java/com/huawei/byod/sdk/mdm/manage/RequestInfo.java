package com.huawei.byod.sdk.mdm.manage;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the byod SDK's device and app record sent to the MDM service: the values set,
 * by name, as JSON (with the request type) or as report XML.
 */
public class RequestInfo {
    private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

    public RequestInfo(Context context) {
    }

    Map<String, Object> getFields() {
        return fields;
    }

    /** The record as JSON; dir is the request: 1 report, 2 query, 3 state update. */
    public String ToJsonStr(int dir) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("requestType", dir);
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            json.put(e.getKey(), e.getValue());
        }
        return json.toString();
    }

    public void setAvailableSpace(String v) { fields.put("availableSpace", v); }

    public void setCarrieroperator(String v) { fields.put("carrieroperator", v); }

    public void setClientVersion(String v) { fields.put("clientVersion", v); }

    public void setCurIP(String v) { fields.put("curIP", v); }

    public void setDevice_name(String v) { fields.put("device_name", v); }

    public void setDeviceCapactity(String v) { fields.put("deviceCapactity", v); }

    public void setDeviceType(String v) { fields.put("deviceType", v); }

    public void setDeviceID(String v) { fields.put("deviceID", v); }

    public void setEmei(String v) { fields.put("emei", v); }

    public void setMac(String v) { fields.put("mac", v); }

    public void setPackageName(String v) { fields.put("packageName", v); }

    public void setApp_name(String v) { fields.put("app_name", v); }

    public void setApp_version(String v) { fields.put("app_version", v); }

    public void setData(String v) { fields.put("data", v); }

    public void setDevice_state(int v) { fields.put("device_state", v); }

    public void setLast_login_time(String v) { fields.put("last_login_time", v); }

    public void setRegister_time(String v) { fields.put("register_time", v); }

    public void setRoot(boolean v) { fields.put("root", v); }

    public void setState(int v) { fields.put("state", v); }

    public void setUsername(String v) { fields.put("username", v); }
}
