/*
 * Holds only the learning-progress sync endpoint, registering it with class id and relation id
 * keys when the class is initialized. It declares no fields of its own.
 */
package huawei.ilearning.apps.mooc.service.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 同步进度
 *     
 */
public class MoocProgressEntity extends BaseRequestEntity
{
    /**
     * 同步学习进度接口
     */
    public static String CREATE_PROGRESS =
        "mobile/mooc/imccourse/createProcess";
    
    /**
     * 同步学习进度接口参数key
     */
    public static final String[] CREATE_PROGRESS_KEY =
        {"il_classId", "il_relationId"};
    
    static
    {
        REQUEST_PARAMS_KEY.put(CREATE_PROGRESS, CREATE_PROGRESS_KEY);
    }
}
