/*
 * Request entity for the course FAQ: initializing the class registers the FAQ path with its single
 * il_courseId key in the table inherited from BaseRequestEntity. The fields hold the course id and
 * the FAQ text.
 */
package huawei.ilearning.apps.mooc.service.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class MoocFAQResultEntity extends BaseRequestEntity implements
	Serializable
{

    private static final long serialVersionUID = 2403976799479862572L;
    
    /**
     * 获取常见问题跟新内容
     */
    public static String GET_MOOC_FQA_CONTENT = "mobile/mooc/imccourse/getCourseFAQ";
    
    /**
     * 获取常见问题跟新内容URL 参数key
     */
    public static String[] GET_MOOC_FQA_CONTENT_PARAMS = {"il_courseId"};
    
    /**
     * Runs once, when the class is initialized, so this path's entry is present only after the
     * class has been loaded.
     */
    static
    {
        REQUEST_PARAMS_KEY.put(GET_MOOC_FQA_CONTENT, GET_MOOC_FQA_CONTENT_PARAMS);
    }
    
    // 课程Id
    public long il_courseId;
    
    // 常见问题更新内容
    public String il_faqString;
    
    @Override
    public String toString()
    {
        return "MoocFQAResultEntity [il_courseId=" + il_courseId + ", il_faqString=" + il_faqString + "]";
    }
    
    
}
