/*
 * Holds the like and dislike counts for a comment, the current user's like and dislike states, and
 * a rating count. wrapComment fills all five from a single JSON object.
 */
package com.huawei.it.ilearning.android.biz.vo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 评论的详细信息VO
 * <p/>
 */
public class CommentDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private int acclaimNumber; // 点赞数
    private int userAcclaim; // 当前用户是否点赞
    private int trampleNumber; // 踩的数量
    private int userTrample; // 当前用户是否踩的状态
    private int hasRating; // 当前的评论数量

    public int getAcclaimNumber() {
        return acclaimNumber;
    }

    public void setAcclaimNumber(int acclaimNumber) {
        this.acclaimNumber = acclaimNumber;
    }

    public int getUserAcclaim() {
        return userAcclaim;
    }

    public void setUserAcclaim(int userAcclaim) {
        this.userAcclaim = userAcclaim;
    }

    public int getTrampleNumber() {
        return trampleNumber;
    }

    public void setTrampleNumber(int trampleNumber) {
        this.trampleNumber = trampleNumber;
    }

    public int getUserTrample() {
        return userTrample;
    }

    public void setUserTrample(int userTrample) {
        this.userTrample = userTrample;
    }

    public void setHasRating(int hasRating) {
        this.hasRating = hasRating;
    }

    public int getHasRating() {
        return hasRating;
    }

    /**
     * json must be non-null. Each field is read with optInt under a key that matches the field
     * name, so a missing or non-numeric value gives 0. Example: {"acclaimNumber":3} gives
     * acclaimNumber 3 and every other field 0.
     */
    public static CommentDetail wrapComment(JSONObject json) {

        CommentDetail oCommentDetail = new CommentDetail();

        oCommentDetail.setAcclaimNumber(json.optInt("acclaimNumber"));
        oCommentDetail.setTrampleNumber(json.optInt("trampleNumber"));
        oCommentDetail.setUserAcclaim(json.optInt("userAcclaim"));
        oCommentDetail.setUserTrample(json.optInt("userTrample"));
        oCommentDetail.setHasRating(json.optInt("hasRating"));

        return oCommentDetail;
    }

}
