/*
 * Defines the my-favorites request: the service address, its three parameter names, numeric codes
 * for six favorite kinds, and a TYPE key string. The static block registers the parameter names
 * under the address in REQUEST_PARAMS_KEY when the class is loaded.
 */
package com.huawei.it.ilearning.plans.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

/**
 * 我的收藏请求参数
 */
public class V2MyCollectEntity extends BaseRequestEntity implements Serializable {
    public static String GET_COLLECT_LIST = Url.V2_SERVER_URL + "imobile/mbFavoirteService/findMyFavorite";
    public static final String[] GET_COLLECT_COURSE_LIST_PARAMS = {"currentPage", "pageSize", "type"};

    /**
     * The kind codes run from 1 to 6 with no gaps.
     */
    public static final int COURSE = 1;// 课程收藏
    public static final int Prefecture = 2;// 专区收藏
    public static final int NEWFASHION = 3;// 新头形态
    public static final int EXAM = 4;//考试
    public static final int MOOC = 5;// mooc收藏
    public static final int FACETEACH = 6;//面授课

    public static final String TYPE = "TYPE";

    static {
        REQUEST_PARAMS_KEY.put(GET_COLLECT_LIST, GET_COLLECT_COURSE_LIST_PARAMS);
    }



}
