/*
 * Describes the learning-progress list request: its address, its two paging parameter names, and
 * fields for one course's name, id, cover, progress text and document id. The static block maps
 * the address to the parameter names in REQUEST_PARAMS_KEY when the class is initialized.
 */
package com.huawei.it.ilearning.plans.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 课程请求
 */
public class V2LearningCourseEntity extends BaseRequestEntity {
    /**
     * 学习进度列表请求
     */
    public static String GET_LEARNING_PLAN_LIST = Url.V2_SERVER_URL + "corporallyCore/learnGuage";
    public static final String[] GET_LEARNING_PLAN_LIST_PARAMS = {"currentPage", "pageSize"};

    static {
        // Runs once, on class load, so the mapping exists only after this class has been touched.
        REQUEST_PARAMS_KEY.put(GET_LEARNING_PLAN_LIST, GET_LEARNING_PLAN_LIST_PARAMS);
    }


    public String courseName;
    public int courseId;

    public String cover;
    public String courseGuage;
    public String DOC_ID;

    /**
     * DOC_ID is a public field and also has this accessor pair; both paths read the same value.
     */
    public String getDOC_ID() {
        return DOC_ID;
    }

    public void setDOC_ID(String DOC_ID) {
        this.DOC_ID = DOC_ID;
    }
}
