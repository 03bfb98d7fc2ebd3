// Stand-in for the MJet framework class com.huawei.mjet.request.receiver.MPHttpResult: the answer of
// a request as a map with "code" (the HTTP status, or an MPErrorMsgEnum code, as text) and "result"
// (the body, or the error message).
package com.huawei.mjet.request.receiver;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MPHttpResult extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    private JSONObject jsonResult;
    private Map<String, List<String>> headers;

    /**
     * The "code" entry as a number, or -1 when there is none.
     */
    public int getResponseCode() {
        Object code = get("code");
        if (code == null) {
            return -1;
        }
        try {
            return Integer.parseInt(code.toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void setResponseCode(int code) {
        put("code", String.valueOf(code));
    }

    public String getResult() {
        Object result = get("result");
        return result == null ? null : result.toString();
    }

    public void setResult(String result) {
        put("result", result);
    }

    public JSONObject getJSONResult() {
        return jsonResult;
    }

    public void setJSONResult(JSONObject jsonResult) {
        this.jsonResult = jsonResult;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }
}
