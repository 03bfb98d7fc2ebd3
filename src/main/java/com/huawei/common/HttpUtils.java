/*
 * Posts JSON requests to the map manager service under the LBS base address and reads JSON
 * answers. checkMapVersion turns the reply into a VersionResponse, while uploadLocRecord discards
 * it. Each call blocks the calling thread, and any non-200 status or I/O error becomes null.
 */
package com.huawei.common;

import android.util.Log;

import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.support.LocRecordReq;
import com.huawei.support.VersionRequest;
import com.huawei.support.VersionResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 室内地图服务(地图管理服务, LBS地址下)的请求: json提交, json应答
 */
public class HttpUtils {

    private static final String TAG = "HttpUtils";

    private static String getUrl(String method) {
        // The method name is appended directly to the base, so the base header has to end with a
        // slash.
        return AppProxy.enviroment().getW3mLBSUrlHeader() + "services/business/mapManager/mapManagerService/" + method;
    }

    /**
     * 检查地图与wifi指纹数据的版本
     * 
     * @return 服务端的版本与需要下载的数据, 请求失败时为null
     */
    public static VersionResponse checkMapVersion(VersionRequest req) {
        String json = post(getUrl("checkMapVersion"), CommonUtil.g.toJson(req));
        // A null reply means the request failed, so null is returned rather than parsed.
        return json == null ? null : CommonUtil.g.fromJson(json, VersionResponse.class);
    }

    /**
     * 上传定位记录
     */
    public static void uploadLocRecord(LocRecordReq req) {
        post(getUrl("uploadLocRecord"), CommonUtil.g.toJson(req));
    }

    private static String post(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Waits up to 10 s to connect and up to 20 s for each read. A timeout is an
            // IOException, so it also results in null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            // Writing and closing the body sends the request, and getResponseCode then waits for
            // the reply.
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, url + " : " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            String answer = org.apache.commons.io.IOUtils.toString(in, "UTF-8");
            in.close();
            return answer;
        } catch (IOException e) {
            Log.w(TAG, url + " : " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
