/*
 * Holds the favorites-list request address with its three parameter names, plus fields for one
 * favorite's picture id, related id, name and type. Loading the class runs the static block, which
 * maps the address to those names in REQUEST_PARAMS_KEY.
 */
package com.huawei.it.ilearning.plans.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 考试
 */
public class V2LearningExamEntity extends BaseRequestEntity {
    /**
     * 课程收藏列表请求
     */
    public static String GET_COLLECT_COURSE_LIST = Url.V2_SERVER_URL + "corporallyCore/getFavoriteList";
    /**
     * Adds a status parameter beyond the currentPage and pageSize pair.
     */
    public static final String[] GET_COLLECT_COURSE_LIST_PARAMS = {"currentPage", "pageSize", "status"};

    static {
        REQUEST_PARAMS_KEY.put(GET_COLLECT_COURSE_LIST, GET_COLLECT_COURSE_LIST_PARAMS);
    }

    /**
     * 图片id
     */
    public int picId;

    /**
     * 关联的id
     */
    public int relationId;
    /**
     * 关联到的名字
     */
    public String relationName;
    /**
     * 收藏的类型 1：课程； 2：专区； 3：新形态；
     */
    public int type;
}
