/*
 * Registers five server request URLs, each built by appending a service path to Url.V2_SERVER_URL,
 * in the inherited REQUEST_PARAMS_KEY map. Each URL is stored there with the ordered array of
 * parameter names its request takes. The static blocks run once, in textual order, when the class
 * loads. Each block runs after the field initializers above it, so every URL and array is already
 * set when it is put into the map. Instances carry the detail data for one face-to-face course:
 * its name, id, introduction, rating, enrolment count, favourite flag, status, picture, class list
 * and catalogue list.
 */
package com.huawei.it.ilearning.ftf.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.util.List;

public class V2FtfDetailEntity extends BaseRequestEntity {

    /**
     * The URL fields are not final, but the map key is the string as it was at class load.
     * Reassigning a field later leaves the registered entry under the old URL.
     */
    public static String V2_FTF_DETAIL = Url.V2_SERVER_URL + "imobile/mbFaceteachService/findMbFaceteachInfoById";
    public static final String[] V2_FTF_DETAIL_PARAMS = { "faceteachId" };
    static {
        // Links the detail request to its single "faceteachId" parameter, so the base request
        // class can find the parameter names by URL.
        REQUEST_PARAMS_KEY.put(V2_FTF_DETAIL, V2_FTF_DETAIL_PARAMS);
    }

    public static String V2_FTF_ENROLL = Url.V2_SERVER_URL + "imobile/mbClassMateManagerService/createMbClassMateUser";
    public static final String[] V2_FTF_ENROLL_PARAMS = { "studyClassId", "faceTeachName" };
    static {
        REQUEST_PARAMS_KEY.put(V2_FTF_ENROLL, V2_FTF_ENROLL_PARAMS);
    }

    public static String V2_FTF_COLLECT = Url.V2_SERVER_URL + "imobile/mbFavoirteService/createFavorite";
    public static final String[] V2_FTF_COLLECT_PARAMS = { "type", "relationId", "relationName" };
    static {
        REQUEST_PARAMS_KEY.put(V2_FTF_COLLECT, V2_FTF_COLLECT_PARAMS);
    }

    public static String V2_FTF_COLLECT_CANCEL = Url.V2_SERVER_URL + "imobile/mbFavoirteService/cancelFavorite";
    public static final String[] V2_FTF_COLLECT_CANCEL_PARAMS = { "relationId", "type" };
    static {
        REQUEST_PARAMS_KEY.put(V2_FTF_COLLECT_CANCEL, V2_FTF_COLLECT_CANCEL_PARAMS);
    }

    public static String V2_FIND_STATUS_IN_CLASS = Url.V2_SERVER_URL + "imobile/mbClassMateManagerService/findMbUserStatusInClass";
    /**
     * The eight parameter names are registered in this order for the status-in-class request.
     */
    public static final String[] V2_FIND_STATUS_IN_CLASS_PARAMS = {"enrollMembers", "enrollMembersMax", 
                                                                    "enrollStartDate", "enrollStopDate",
                                                                    "enrollType", "openDate", "closeDate",
                                                                    "studyClassId"};
    static {
        REQUEST_PARAMS_KEY.put(V2_FIND_STATUS_IN_CLASS, V2_FIND_STATUS_IN_CLASS_PARAMS);
    }

    //面授名称
    public String faceteachName;
    public int faceteachId;
    //面授简介
    public String introduce;
    //好评率
    public String goodAppraisePercent;
    //已报名人数
    public int allclassmatesNum;
    //收藏状态
    public int isFavorite;
    public int status;
    //面授图片
    public String faceteachPic;
    //班次列表
    public List<V2FtfClassEntity> studyclassList;
    //目录列表
    public List<V2FtfCatalogEntity> faceteachDetailList;
}
