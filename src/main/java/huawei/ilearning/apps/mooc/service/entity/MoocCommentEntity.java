/*
 * Holds one display row of the course comment list: a section title, a top-level comment or a
 * reply, told apart by isType using TYPE_TITLE, TYPE_COMMENT and TYPE_REPLY.
 * MoocCommentNewEntity.converMoocCommentEntity builds these rows from the flat comment feed and
 * fills only the fields each row type needs. At load time the class also registers the older
 * comment-list request path with class, course and account keys.
 */
package huawei.ilearning.apps.mooc.service.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

/**
 * 课程评论实体
 */
public class MoocCommentEntity extends BaseRequestEntity implements Serializable {
    /**
     * Java serialization compares this value when it reads an object back and rejects a stream
     * written with a different value with InvalidClassException; MoocCommentNewEntity uses the
     * same number.
     */
    private static final long serialVersionUID = -1559259417200114425L;
    
    /**
     * 用于保存的评论内容
     */
    public String saveCommentContext;
    
    /**
     * 标题1
     */
    public static final int TYPE_TITLE = 0;
    /**
     * 评论1
     */
    public static final int TYPE_COMMENT = 1;
    /**
     * 回复1
     */
    public static final int TYPE_REPLY = 2;
    /**
     * 获取课程评论
     */
    public static String GET_MOOC_COMMENT = "mobile/mooc/imccourse/getCommentList";
    /**
     * 课程评论参数
     */
    public static final String[] GET_MOOC_COMMENT_PARAMS = new String[] {"il_classId", "il_courseId",
            "w3HuaweiAccount"};
    
    static {
        // Adds the comment-list path and its three keys to the inherited table once, when this
        // class is loaded.
        REQUEST_PARAMS_KEY.put(GET_MOOC_COMMENT, GET_MOOC_COMMENT_PARAMS);
    }
    
    /**
     * The converter copies teacherType here on comment rows and postTeacherType on reply rows;
     * title rows leave it null.
     */
    public String teacherType;// 特殊老师 0不是，1是
    /**
     * 主题帖判断
     */
    public String isTop;
    /**
     * 主题帖ID
     */
    public long topicId = 0;
    /**
     * 評論用戶ID
     */
    public long createUserId;
    /**
     * 評論員W3
     */
    public String w3HuaweiAccount;
    
    /**
     * 評論內容
     */
    public String rattingContent;
    /**
     * 評論日期
     */
    public String rattingDate;
    
    /**
     * 回复数量
     */
    public long replyCount;
    
    /**
     * 類型
     */
    public int isType;
    
    /**
     * 評論ID
     */
    public long rattingId;
    
    /**
     * 上一個評論用戶ID
     */
    public long parCreateUserId;
    
    /**
     * 上一個評論員W3
     */
    public String parRattingW3Account;
    
    /**
     * 上一個評論內容
     */
    public String parRattingContent;
    
    public String getTeacherType() {
        return teacherType;
    }
    
    public void setTeacherType(String teacherType) {
        this.teacherType = teacherType;
    }
    
    public String getIsTop() {
        return isTop;
    }
    
    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }
    
    /**
     * On reply rows built by the converter this holds the reply's post ID, and rattingId holds the
     * ID of the topic the reply belongs to; on comment rows both hold the topic ID.
     */
    public long getTopicId() {
        return topicId;
    }
    
    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }
    
    public long getCreateUserId() {
        return createUserId;
    }
    
    public void setCreateUserId(long createUserId) {
        this.createUserId = createUserId;
    }
    
    public String getW3HuaweiAccount() {
        return w3HuaweiAccount;
    }
    
    public void setW3HuaweiAccount(String w3HuaweiAccount) {
        this.w3HuaweiAccount = w3HuaweiAccount;
    }
    
    public String getRattingContent() {
        return rattingContent;
    }
    
    public void setRattingContent(String rattingContent) {
        this.rattingContent = rattingContent;
    }
    
    public String getRattingDate() {
        return rattingDate;
    }
    
    public void setRattingDate(String rattingDate) {
        this.rattingDate = rattingDate;
    }
    
    public long getReplyCount() {
        return replyCount;
    }
    
    public void setReplyCount(long replyCount) {
        this.replyCount = replyCount;
    }
    
    /**
     * Rows from the converter hold TYPE_TITLE, TYPE_COMMENT or TYPE_REPLY; a title row sets
     * nothing else except the section name in rattingContent.
     */
    public int getIsType() {
        return isType;
    }
    
    public void setIsType(int isType) {
        this.isType = isType;
    }
    
    public long getRattingId() {
        return rattingId;
    }
    
    public void setRattingId(long rattingId) {
        this.rattingId = rattingId;
    }
    
    public long getParCreateUserId() {
        return parCreateUserId;
    }
    
    public void setParCreateUserId(long parCreateUserId) {
        this.parCreateUserId = parCreateUserId;
    }
    
    public String getParRattingW3Account() {
        return parRattingW3Account;
    }
    
    public void setParRattingW3Account(String parRattingW3Account) {
        this.parRattingW3Account = parRattingW3Account;
    }
    
    public String getParRattingContent() {
        return parRattingContent;
    }
    
    /**
     * The parameter name differs from the field it writes: the value goes to parRattingContent,
     * which getParRattingContent returns.
     */
    public void setParRattingW3Content(String parRattingW3Content) {
        this.parRattingContent = parRattingW3Content;
    }
    
    /**
     * 赋值saveCommentContext
     * 
     * @param saveCommentContext
     *            saveCommentContext
     */
    public void setSaveCommentContext(String saveCommentContext) {
        this.saveCommentContext = saveCommentContext;
    }
    
    /**
     * 获取saveCommentContext
     * 
     * @return 获取saveCommentContext
     */
    public String getSaveCommentContext() {
        return this.saveCommentContext;
    }
    
    @Override
    public String toString() {
        // Leaves out teacherType, isTop and saveCommentContext, labels the output CommentEntity
        // and prints parRattingContent under the name parRattingW3Content.
        return "CommentEntity [topicId=" + topicId + ", createUserId=" + createUserId + ", w3HuaweiAccount="
                + w3HuaweiAccount + ", rattingContent=" + rattingContent + ", rattingDate=" + rattingDate
                + ", replyCount=" + replyCount + ", isType=" + isType + ", rattingId=" + rattingId
                + ", parCreateUserId=" + parCreateUserId + ", parRattingW3Account=" + parRattingW3Account
                + ", parRattingW3Content=" + parRattingContent + "]";
    }
}
