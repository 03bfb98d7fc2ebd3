/*
 * Request entity for posting a comment reply. The static block registers the addComment path with
 * its nine parameter keys, and the only field of its own is flag.
 */
package huawei.ilearning.apps.mooc.service.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class MoocReplyEntity extends BaseRequestEntity implements Serializable
{
    
    private static final long serialVersionUID = 6359681088000093171L;
    
    /**
     * 评论回复接口
     */
    public static String MOOC_REPLY = "mobile/mooc/imccourse/addComment";
    
    /**
     * 评论回复接口请求参数
     */
    public static final String[] MOOC_REPLY_PARAMS = {"il_classId", "il_courseId",
    "il_rattingId", "il_post_id", "il_isType", "il_rattingContent",
    "w3HuaweiAccount", "fromreplyUserId","il_topicCategory"};
    
    /**
     * Runs once at class initialization, before any instance is used.
     */
    static
    {
        REQUEST_PARAMS_KEY.put(MOOC_REPLY, MOOC_REPLY_PARAMS);
    }
    
    public int flag;
}
