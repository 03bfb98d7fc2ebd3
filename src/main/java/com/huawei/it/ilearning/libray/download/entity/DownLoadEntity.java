/*
 * Request entity for the download module's learning records: public fields carry one record's
 * values. Loading the class registers the learn-record list URL with its paging parameters in the
 * inherited REQUEST_PARAMS_KEY map.
 */
package com.huawei.it.ilearning.libray.download.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 类描述：下载模块请求使用的实体类
 */

public class DownLoadEntity extends BaseRequestEntity {

    public int rowIdx;

    public String lastLearnDate;

    public String cover;
    public String courseName;
    public String creationDate;
    public String lastUpdateUserCN;
    public int courseId;
    public String ownerEmployeeNum;
    public String ownerName;
    public String ownerUserId;
    public String rootUrl;
    public String language;
    public String devicetype;
    public String creationUserCN;
    public String lastUpdateDate;

    public String learnPercentage;
    public String sectionLearnedCount;
    public String summary;
    public String sectionTotalCount;


    /**
     * Built from Url.V2_SERVER_URL at class load; the map key is the string this held when the
     * static block ran.
     */
    public static String GET_LEANING_RECORD_LIST = Url.V2_SERVER_URL + "corporallyCore/findLearnRecord";
    /**
     * Parameter names registered for that URL, in order: currentPage then pageSize.
     */
    public static final String[] GET_LEANING_RECORD_LIST_PARAMS = new String[]{"currentPage", "pageSize"};


    static {
        REQUEST_PARAMS_KEY.put(GET_LEANING_RECORD_LIST, GET_LEANING_RECORD_LIST_PARAMS);
    }



}
