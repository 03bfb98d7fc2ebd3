/*
 * Declares the endpoints that list and post discussions and registers their parameter names when
 * the class loads. Each instance holds one discussion item, and its replay list nests replies of
 * the same type.
 */
package com.huawei.it.ilearning.ftf.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.util.ArrayList;
import java.util.List;

public class V2FtfDiscussEntity extends BaseRequestEntity {

    public static String V2_GET_DISCUSS = Url.V2_SERVER_URL + "imobile/mbDiscussionService/findDiscuss";
    /**
     * This array is not final, so the field can be reassigned, yet the map keeps the array object
     * registered at class load.
     */
    public static String[] V2_GET_DISCUSS_PARAMS = {"rid", "type", "currentPage", "pageSize"};
    static {
        REQUEST_PARAMS_KEY.put(V2_GET_DISCUSS, V2_GET_DISCUSS_PARAMS);
    }

    public static String V2_ADD_DISCUSS = Url.V2_SERVER_URL + "imobile/mbDiscussionService/createDiscuss";
    public static String[] V2_ADD_DISCUSS_PARAMS = {"type", "rid", "content", "quoteId", "rcourseName", "rw3account"};
    static {
        REQUEST_PARAMS_KEY.put(V2_ADD_DISCUSS, V2_ADD_DISCUSS_PARAMS);
    }


    public int id;
    public String quote;
    public String content;
    public String quoteUserId;
    public String quoteUserName;
    public String createdBy;
    public String createName;
    public String commentDate;
    public String w3account;
    public String commentId;
    public String quoteId;

    /**
     * Replies one level down, of the same type; it starts as an empty list.
     */
    public List<V2FtfDiscussEntity> replay = new ArrayList<V2FtfDiscussEntity>();

}
