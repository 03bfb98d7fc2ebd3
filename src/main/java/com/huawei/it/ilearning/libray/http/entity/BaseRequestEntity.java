/*
 * Maps request URLs to ordered lists of parameter names and turns positional arguments or bean
 * fields into parameter maps for those URLs. All callers share one static registry,
 * REQUEST_PARAMS_KEY: getKeys looks a URL up and addRequestInfo adds or replaces an entry. Each
 * positional getParams variant throws when the URL is unregistered or the argument count differs
 * from the registered key count. The file-upload URL is registered with the single key "file" when
 * the class loads.
 */
package com.huawei.it.ilearning.libray.http.entity;

import com.huawei.it.ilearning.engine.util.BeanUtils;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.mjet.datastorage.db.annotation.Id;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class BaseRequestEntity {

    /**
     * This field is not final, but its value is copied into REQUEST_PARAMS_KEY when the class
     * loads, so reassigning it later does not move the registered key list.
     */
    public static String FILE_UPLOAD = Url.MEAP_DEFAULT_URL_SERVLET_FILE_UPLOAD;
    public static final String[] FILE_UPLOAD_PARAMS_KEY = {"file"};

    public static final HashMap<String, String[]> REQUEST_PARAMS_KEY = new HashMap<String, String[]>() {
        private static final long serialVersionUID = -9133330151267024927L;

        {
            put(FILE_UPLOAD, FILE_UPLOAD_PARAMS_KEY);
        }
    };

    @Id
    public long id = -1;

    /**
     * 根据请求URL取出需要的字段key列表，按顺序与参数组成Map，参数值转为字符串
     */
    public static Map<String, Object> getParams(String surl, Object... params) throws Exception {
        String[] pKey = getKeys(surl);
        // This also throws for an unknown URL, because pKey is then null. For example,
        // getParams(FILE_UPLOAD, 5) gives {"file": "5"}, while passing two arguments throws.
        if (pKey == null || pKey.length != params.length)
            throw new Exception("param error,request " + Arrays.toString(pKey) + ",but you are:" + Arrays.toString(params));

        HashMap<String, Object> pm = new HashMap<String, Object>();
        for (int i = 0; i < params.length; i++) {
            // Null arguments are skipped, so their key is absent from the map rather than mapped
            // to null.
            if (params[i] != null) {
                pm.put(pKey[i], params[i] + "");
            }
        }
        return pm;
    }

    /**
     * 根据请求URL取出需要的字段key列表，按顺序与参数组成Map，参数值保持原对象
     */
    public static Map<String, Object> getParamsWithFile(String surl, Object... params) throws Exception {
        String[] pKey = getKeys(surl);
        if (pKey == null || pKey.length != params.length)
            throw new Exception("param error,request " + Arrays.toString(pKey) + ",but you are:" + Arrays.toString(params));

        HashMap<String, Object> pm = new HashMap<String, Object>();
        for (int i = 0; i < params.length; i++) {
            if (params[i] != null) {
                pm.put(pKey[i], params[i]);
            }
        }
        return pm;
    }

    /**
     * 根据请求URL取出需要的字段key列表，按顺序与参数组成Map，并以 fileData0、fileData1... 附加文件
     */
    public static Map<String, Object> getParamsWithFiles(File[] files, String surl, Object... params) throws Exception {
        String[] pKey = getKeys(surl);
        if (pKey == null || pKey.length != params.length)
            throw new Exception("param error,request " + Arrays.toString(pKey) + ",but you are:" + Arrays.toString(params));

        HashMap<String, Object> pm = new HashMap<String, Object>();
        for (int i = 0; i < params.length; i++) {
            if (params[i] != null) {
                pm.put(pKey[i], params[i]);
            }
        }
        // Files are added under fileData0, fileData1 and so on, by array index. With two files and
        // the key list {"file"}, the map holds file, fileData0 and fileData1.
        String fileKey = "fileData";
        for (int i = 0; i < files.length; i++) {
            pm.put(fileKey + i, files[i]);
        }
        return pm;
    }

    public Map getParams() throws Exception {
        return getParams(this);
    }

    public Map getParams(String surl) throws Exception {
        return getParams(this, surl);
    }

    public static Map getParams(Object obj) throws Exception {
        return BeanUtils.beanToMap(obj);
    }

    /*
     * 只保留该URL登记的字段
     */
    public static Map getParams(Object obj, String surl) throws Exception {
        // The URL's key list is passed to beanToMap; for an unregistered URL that list is null.
        return BeanUtils.beanToMap(obj, getKeys(surl));
    }

    public static String[] getKeys(String surl) {
        return REQUEST_PARAMS_KEY.get(surl);
    }

    /*
     * 动态登记请求URL对应的字段key列表
     */
    public static void addRequestInfo(String url, String[] keys) {
        // Replaces any earlier key list for the same URL; the registry is a plain HashMap with no
        // synchronization.
        REQUEST_PARAMS_KEY.put(url, keys);
    }

    public static String concatHuHeader(String shortUrl) {
        return Url.URL_HU_SERVER_URL.concat(shortUrl);
    }
}
