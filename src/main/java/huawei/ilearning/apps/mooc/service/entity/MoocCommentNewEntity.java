/*
 * Holds one flat record of the paged course comment feed: a topic, the section it sits in, and one
 * post under that topic together with the post's parent. At class load it registers the paged
 * request path with class, course, page, page size and topic category keys. The static
 * converMoocCommentEntity turns a list of these records into MoocCommentEntity display rows. It
 * adds a title row the first time a section name is met, a comment row for each new topic and a
 * reply row for each post. The caller's sections set is updated in place, so passing the same set
 * to later calls suppresses titles already shown, and tempTopicId tells the method which topic the
 * previous rows ended on.
 */
package huawei.ilearning.apps.mooc.service.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 课程评论实体
 */
public class MoocCommentNewEntity extends BaseRequestEntity implements Serializable {
    /**
     * Same value as MoocCommentEntity's serialVersionUID; Java serialization rejects a stream
     * whose stored value differs from this one.
     */
    private static final long serialVersionUID = -1559259417200114425L;
    /**
     * 获取课程评论列表链接
     */
    public static String GET_MOOC_COMMENT_NEW = "mobile/mooc/imccourse/getCommentListV2";
    /**
     * 获取课程评论列表参数
     */
    public static final String[] GET_MOOC_COMMENT_NEW_PARAMS = new String[] {"il_classId", "il_courseId",
            "currentPage", "pageSize", "il_topicCategory"};
    
    static {
        // Adds the paged path and its five keys to the inherited table once, at class load.
        REQUEST_PARAMS_KEY.put(GET_MOOC_COMMENT_NEW, GET_MOOC_COMMENT_NEW_PARAMS);
    }
    
    /**
     * The converter copies this onto the topic's comment row, while postTeacherType goes onto
     * reply rows.
     */
    public String teacherType;// 特殊老师 0不是，1是
    
    public String postTeacherType;// 特殊老师 0不是，1是
    
    /**
     * 主题帖判断
     */
    public String isTop;// 帖子是否置顶
    
    /**
     * 用于保存的评论内容
     */
    public String saveCommentContext;
    
    /**
     * 評論ID
     */
    public long postId;
    /**
     * 評論内容
     */
    public String postContent;
    /**
     * 評論用户id
     */
    public long postUserId;// 发贴人的id
    /**
     * 評論用户姓名
     */
    public String postUser;// 发贴人的名字
    /**
     * 評論时间
     */
    public String postDate;
    /**
     * 评论的id
     */
    public long topicId;
    /**
     * 评论的名称
     */
    public String topicName;
    /**
     * 评论用户的id
     */
    public long topicUserId;
    /**
     * 评论者的名字
     */
    public String topicUser;
    /**
     * 评论时间
     */
    public String topicDate;
    /**
     * 课程节点的id
     */
    public long sectionId;
    /**
     * 课程节点的名称（用于区分不同的节点）
     */
    public String sectionName;
    /**
     * 上一个发言人的id
     */
    public long parentUserid;
    /**
     * 上一个发言人的名字
     */
    public String parentUser;
    /**
     * 上一个发言的内容
     */
    public String parentContent;
    /**
     * 评论回复的数量（如果回复数量大于0，那就说明跟回复帖）
     */
    public int replyCount;
    
    /**
     * Static accessor for the serialization version constant; it reads no instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
    
    public String getPostTeacherType() {
        return postTeacherType;
    }
    
    public void setPostTeacherType(String postTeacherType) {
        this.postTeacherType = postTeacherType;
    }
    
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
    
    public long getPostId() {
        return postId;
    }
    
    public void setPostId(long postId) {
        this.postId = postId;
    }
    
    public String getPostContent() {
        return postContent;
    }
    
    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }
    
    public long getPostUserId() {
        return postUserId;
    }
    
    public void setPostUserId(long postUserId) {
        this.postUserId = postUserId;
    }
    
    public String getPostUser() {
        return postUser;
    }
    
    public void setPostUser(String postUser) {
        this.postUser = postUser;
    }
    
    public String getPostDate() {
        return postDate;
    }
    
    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }
    
    public long getTopicId() {
        return topicId;
    }
    
    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }
    
    public String getTopicName() {
        return topicName;
    }
    
    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
    
    public long getTopicUserId() {
        return topicUserId;
    }
    
    public void setTopicUserId(long topicUserId) {
        this.topicUserId = topicUserId;
    }
    
    public String getTopicUser() {
        return topicUser;
    }
    
    public void setTopicUser(String topicUser) {
        this.topicUser = topicUser;
    }
    
    public String getTopicDate() {
        return topicDate;
    }
    
    public void setTopicDate(String topicDate) {
        this.topicDate = topicDate;
    }
    
    public long getSectionId() {
        return sectionId;
    }
    
    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }
    
    public String getSectionName() {
        return sectionName;
    }
    
    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
    
    public long getParentUserid() {
        return parentUserid;
    }
    
    public void setParentUserid(long parentUserid) {
        this.parentUserid = parentUserid;
    }
    
    public String getParentUser() {
        return parentUser;
    }
    
    public void setParentUser(String parentUser) {
        this.parentUser = parentUser;
    }
    
    public String getParentContent() {
        return parentContent;
    }
    
    public void setParentContent(String parentContent) {
        this.parentContent = parentContent;
    }
    
    public int getReplyCount() {
        return replyCount;
    }
    
    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }
    
    public void setSaveCommentContext(String saveCommentContext) {
        this.saveCommentContext = saveCommentContext;
    }
    
    /**
     * 获取用于保存的评论内容
     * 
     * @return 返回saveCommentContext
     */
    public String getSaveCommentContext() {
        return saveCommentContext;
    }
    
    /**
     * @param tempList
     *            评论list
     * @param sections
     *            为了区分不同的课程节点准备的
     * @param tempTopicId
     *            存储发言的id的
     * @return 需要进行页面展示的评论list
     */
    public static synchronized List<MoocCommentEntity> converMoocCommentEntity(List<MoocCommentNewEntity> tempList,
            HashSet<String> sections, long tempTopicId) {
        // A new list is returned in every case, and it is empty for null or empty input, so
        // callers need no null check on the result.
        List<MoocCommentEntity> comment = new ArrayList<MoocCommentEntity>();
        if (tempList == null || tempList.size() == 0) {
            return comment;
        }
        // Being static and synchronized, the method locks on MoocCommentNewEntity.class, so
        // concurrent calls run one at a time and their updates to a shared sections set do not
        // interleave with each other.
        int i = 0;
        // Walks the records in order and depends on records of one topic being adjacent: only the
        // immediately preceding topic is remembered, so a topic that reappears after a different
        // one gets a second comment row.
        while (i < tempList.size()) {
            // Reads the fields used below into locals. sectionId is never read, so sections are
            // told apart by name alone, and the source records are left unchanged.
            MoocCommentNewEntity moocCommentEntity = tempList.get(i);
            String sectionName = moocCommentEntity.sectionName;
            long postId = moocCommentEntity.postId;
            long postUserId = moocCommentEntity.postUserId;
            String postUser = moocCommentEntity.postUser;
            String postContent = moocCommentEntity.postContent;
            String postDate = moocCommentEntity.postDate;
            long parentUserid = moocCommentEntity.parentUserid;
            String parentUser = moocCommentEntity.parentUser;
            String parentContent = moocCommentEntity.parentContent;
            long topicId = moocCommentEntity.topicId;
            long topicUserId = moocCommentEntity.topicUserId;
            String topicUser = moocCommentEntity.topicUser;
            String topicName = moocCommentEntity.topicName;
            String topicDate = moocCommentEntity.topicDate;
            int replyCount = moocCommentEntity.replyCount;
            String saveCommentContext = moocCommentEntity.saveCommentContext;
            String teacherType = moocCommentEntity.teacherType;
            String isTop = moocCommentEntity.isTop;
            String postTeacherType = moocCommentEntity.getPostTeacherType();
            // A record whose topic matches the previous record's topic, or the caller's
            // tempTopicId for the first record, adds only a reply row. Example: take records A
            // (topic 5, section S1, replyCount 2, post 50), B (topic 5, post 51) and C (topic 7,
            // section S1, replyCount 0), with tempTopicId 0 and an empty set. They give the rows
            // title S1, comment 5, reply 50, reply 51, comment 7.
            if (tempTopicId == topicId) {
                MoocCommentEntity replyentity = new MoocCommentEntity();
                replyentity.setIsType(MoocCommentEntity.TYPE_REPLY);
                replyentity.setW3HuaweiAccount(postUser);
                replyentity.setCreateUserId(postUserId);
                replyentity.setRattingId(topicId);
                replyentity.setRattingContent(postContent);
                replyentity.setRattingDate(postDate);
                // A positive parent user ID means the post answers another post, so that post's
                // author and text become the quoted parent; an ID of zero or below quotes the
                // topic's author and title instead.
                if (parentUserid > 0) {
                    replyentity.setParCreateUserId(parentUserid);
                    replyentity.setParRattingW3Account(parentUser);
                    replyentity.setParRattingW3Content(parentContent);
                }
                else {
                    replyentity.setParCreateUserId(topicUserId);
                    replyentity.setParRattingW3Account(topicUser);
                    replyentity.setParRattingW3Content(topicName);
                }
                // The reply row keeps the post ID in topicId, while rattingId above keeps the
                // topic ID.
                replyentity.setTopicId(postId);
                replyentity.setTeacherType(postTeacherType);
                // The index must advance before continue, or the loop would revisit the same
                // record forever; tempTopicId is left alone because it already equals this topic.
                i++;
                comment.add(replyentity);
                continue;
            }
            // sections must not be null once a record reaches this check, or contains throws
            // NullPointerException; a null sectionName is stored like any other name, so all
            // null-named topics share one title row.
            if (!sections.contains(sectionName)) {
                sections.add(sectionName);
                MoocCommentEntity nodeEntity = new MoocCommentEntity();
                nodeEntity.setIsType(MoocCommentEntity.TYPE_TITLE);
                nodeEntity.setRattingContent(sectionName);
                comment.add(nodeEntity);
            }
            // Only comment rows receive saveCommentContext, isTop and replyCount; reply rows leave
            // them at their defaults.
            MoocCommentEntity topic = new MoocCommentEntity();
            topic.setSaveCommentContext(saveCommentContext);
            topic.setIsType(MoocCommentEntity.TYPE_COMMENT);
            topic.setTopicId(topicId);
            topic.setW3HuaweiAccount(topicUser);
            topic.setRattingId(topicId);
            topic.setRattingContent(topicName);
            topic.setRattingDate(topicDate);
            topic.setCreateUserId(topicUserId);
            topic.setReplyCount(replyCount);
            topic.setTeacherType(teacherType);
            topic.setIsTop(isTop);
            comment.add(topic);
            // The post carried by a new topic's record becomes a reply row only when replyCount is
            // above zero; with zero, that record's post fields are not shown.
            if (replyCount > 0) {
                MoocCommentEntity replyentity = new MoocCommentEntity();
                replyentity.setIsType(MoocCommentEntity.TYPE_REPLY);
                replyentity.setW3HuaweiAccount(postUser);
                replyentity.setCreateUserId(postUserId);
                replyentity.setRattingId(topicId);
                replyentity.setRattingContent(postContent);
                replyentity.setRattingDate(postDate);
                replyentity.setTopicId(postId);
                replyentity.setTeacherType(postTeacherType);
                if (parentUserid > 0) {
                    replyentity.setParCreateUserId(parentUserid);
                    replyentity.setParRattingW3Account(parentUser);
                    replyentity.setParRattingW3Content(parentContent);
                }
                else {
                    replyentity.setParCreateUserId(topicUserId);
                    replyentity.setParRattingW3Account(topicUser);
                    replyentity.setParRattingW3Content(topicName);
                }
                comment.add(replyentity);
            }
            // Remembered so that the next record with the same topic adds only a reply row.
            tempTopicId = topicId;
            i++;
        }
        
        return comment;
    }
    
    @Override
    public String toString() {
        // Leaves out teacherType, postTeacherType, isTop and saveCommentContext.
        return "MoocCommentNewEntity [postId=" + postId + ", postContent=" + postContent + ", postUserId="
                + postUserId + ", postUser=" + postUser + ", postDate=" + postDate + ", topicId=" + topicId
                + ", topicName=" + topicName + ", topicUserId=" + topicUserId + ", topicUser=" + topicUser
                + ", topicDate=" + topicDate + ", sectionId=" + sectionId + ", sectionName=" + sectionName
                + ", parentUserid=" + parentUserid + ", parentUser=" + parentUser + ", parentContent=" + parentContent
                + ", replyCount=" + replyCount + "]";
    }
    
}
