/*
 * Holds a comment or reply, built from one of two JSON shapes. wrapContent reads a flat array, and
 * wrapMsgListContent flattens a list of groups that each hold a "detail" array. The two readers
 * use different key names for the same fields, for example "contentDesc" and "rattingContent" for
 * the content. They also fill different subsets: only wrapContent sets userPic, applyNums and
 * toCommentId, and only wrapMsgListContent sets targetType, targetId and courseTitle. Any field a
 * reader does not fill keeps its initial value.
 */
package com.huawei.it.ilearning.android.biz.vo;

import com.huawei.it.ilearning.engine.converter.annotation.MoonEntity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@MoonEntity(methodRule = true)
public class Comment implements Serializable {
    private static final long serialVersionUID = 8714703875828186260L;

    private int id = 0;
    private int toCommentId = 0;
    private String userid = "";
    /**
     * These strings start as null while the others start as "". After parsing they hold ""
     * instead, because optString returns "" for a missing key.
     */
    private String userself = null;
    private String content = "";
    private String toUserId = "";
    private String toUserName = "";
    private String toUserContent = null;
    private int applyNums = 0;
    private String time = null;
    private String userPic = null;
    private int rating = 0;

    /**
     * Neither JSON reader sets these three; they change only through their setters.
     */
    private String saveCommentContext;
    private String commentPic;
    private int pos;

    /**
     * wrapContent leaves these at 1 and -1; only wrapMsgListContent overwrites them.
     */
    private int targetType = 1;
    private int targetId = -1;

    private String courseTitle = "";

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getUserPic() {
        return userPic;
    }

    public int getToCommentId() {
        return toCommentId;
    }

    public void setToCommentId(int toCommentId) {
        this.toCommentId = toCommentId;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserself() {
        return userself;
    }

    public void setUserself(String userself) {
        this.userself = userself;
    }

    public String getToUserContent() {
        return toUserContent;
    }

    public void setToUserContent(String toUserContent) {
        this.toUserContent = toUserContent;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public int getApplyNums() {
        return applyNums;
    }

    public void setApplyNums(int applyNums) {
        this.applyNums = applyNums;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSaveCommentContext() {
        return saveCommentContext;
    }

    public void setSaveCommentContext(String saveCommentContext) {
        this.saveCommentContext = saveCommentContext;
    }

    public String getCommentPic() {
        return commentPic;
    }

    public void setCommentPic(String commentPic) {
        this.commentPic = commentPic;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * arr must be non-null, and each element yields one comment in array order. Missing keys give
     * 0 from optInt and "" from optString.
     */
    public static ArrayList<Comment> wrapContent(JSONArray arr) {
        ArrayList<Comment> list = new ArrayList<Comment>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject json = arr.optJSONObject(i);
            int id = json.optInt("rattingId");
            String userPic = json.optString("userPic");
            String userid = json.optString("createUserId");
            String userself = json.optString("w3Account");
            String content = json.optString("contentDesc");
            // The reply target comes from "fromreplyUserId" and "fromreplyUserAccount", which are
            // spelled differently from the keys in wrapMsgListContent.
            String touserId = json.optString("fromreplyUserId");
            String toUserName = json.optString("fromreplyUserAccount");
            int applyNums = json.optInt("replyCount");
            String toUserContent = json.optString("parentContent");
            String time = json.optString("rattingDate");
            // A missing "parentId" gives 0, the same as the field's default.
            int toCommentId = json.optInt("parentId");

            int rating = json.optInt("rating");

            Comment o = new Comment();
            o.setId(id);
            o.setApplyNums(applyNums);
            o.setUserid(userid);
            o.setUserself(userself);
            o.setUserPic(userPic);
            o.setContent(content);
            o.setTime(time);
            o.setToUserContent(toUserContent);
            o.setToUserId(touserId);
            o.setToUserName(toUserName);
            o.setToCommentId(toCommentId);
            o.setRating(rating);
            list.add(o);
        }
        return list;
    }

    /**
     * jsonobj, its "list" array and each group's "detail" array must be non-null. Groups are
     * flattened in order: a group with two details followed by a group with one gives three
     * comments.
     */
    public static ArrayList<Comment> wrapMsgListContent(JSONObject jsonobj) {
        JSONArray arr = jsonobj.optJSONArray("list");

        ArrayList<Comment> list = new ArrayList<Comment>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject jobj = arr.optJSONObject(i);
            JSONArray detailArr = jobj.optJSONArray("detail");

            for (int j = 0; j < detailArr.length(); j++) {

                JSONObject json = detailArr.optJSONObject(j);

                int id = json.optInt("rattingId");
                int targetType = json.optInt("targetType");
                int targetId = json.optInt("targetId");

                String userid = json.optString("userId");
                String userself = json.optString("w3Account");
                String content = json.optString("rattingContent");
                // The reply keys here are "fromReplayUserId" and "fromReplayW3Account", not the
                // "fromreply..." keys used in wrapContent.
                String touserId = json.optString("fromReplayUserId");
                String toUserName = json.optString("fromReplayW3Account");
                String toUserContent = json.optString("parentContent");
                String time = json.optString("rattingDate");
                String courseTitle = json.optString("courseTitle"); // 资源的名称
                int rating = json.optInt("rating");

                Comment o = new Comment();
                o.setId(id);
                o.setTargetId(targetId);
                o.setTargetType(targetType);

                o.setCourseTitle(courseTitle);

                o.setUserid(userid);
                o.setUserself(userself);
                o.setContent(content);
                o.setTime(time);
                o.setToUserContent(toUserContent);
                o.setToUserId(touserId);
                o.setToUserName(toUserName);
                o.setRating(rating);
                list.add(o);
            }

        }

        return list;

    }

    @Override
    public String toString() {
        // saveCommentContext, commentPic and pos are left out of this text.
        return "Comment [id=" + id + ", toCommentId=" + toCommentId + ", userid=" + userid + ", userself=" + userself
                + ", content=" + content + ", toUserId=" + toUserId + ", toUserName=" + toUserName
                + ", toUserContent=" + toUserContent + ", applyNums=" + applyNums + ", time=" + time + ", userPic="
                + userPic + ", rating=" + rating + ", targetType=" + targetType + ", targetId=" + targetId
                + ", courseTitle=" + courseTitle + "]";
    }
}
