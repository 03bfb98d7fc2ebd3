/*
 * Request entity for the learning-record list: it holds the endpoint URL, registers its parameter
 * names under that URL in the inherited REQUEST_PARAMS_KEY map when the class loads, and carries
 * one course record's fields.
 */
package com.huawei.it.ilearning.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 学习记录实体类 2
 */
public class V2LearningRecordEntity2 extends BaseRequestEntity{
	
	/**
	 * 根据状态查找课程列表接口
	 */
    public static String GET_LEANING_RECORD_LIST = Url.V2_SERVER_URL + "corporallyCore/findLearnRecordByState";
    
    public static final String[] GET_LEANING_RECORD_LIST_PARAMS = { "currentPage", "pageSize", "searchState" };

    
    static {
        REQUEST_PARAMS_KEY.put(GET_LEANING_RECORD_LIST, GET_LEANING_RECORD_LIST_PARAMS);
    }
    
    
    public String courseName;

    public int courseId;

    public String lastLearnDate;

    public String courseGuage;

    public String language;

    public String cover;

    public String summary;
}
