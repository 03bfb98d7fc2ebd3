/*
 * One notification entry with plain getters and setters. V2InfoMessageCommentAdapter shows
 * messageTitle, messageContent and lastMessageTime, while V2InfoMessagePrefectureAdapter shows
 * noticeCounten in place of messageContent.
 */
package com.huawei.it.ilearning.home.mine.module.message.bean;

import java.io.Serializable;

/**
 * 一条通知：评论回复（对象为课程或专区讨论）或专区公告
 */
public class CommentBeanItem implements Serializable {
    /**
     * Kept as a string, like the type on InfoMessageBean.
     */
    private String messageType;
    /**
     * The only numeric field; it is 0 when never set.
     */
    private int objID;
    private String objName;
    private String messageContent;
    private String quoteId;
    private String messageTitle;
    /**
     * Shown as received; no date parsing happens in this class.
     */
    private String lastMessageTime;
    /**
     * Second-line text for announcement rows; the comment adapter does not read it.
     */
    private String noticeCounten;

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String mMessageType) {
        messageType = mMessageType;
    }

    public int getObjID() {
        return objID;
    }

    public void setObjID(int mObjID) {
        objID = mObjID;
    }

    public String getObjName() {
        return objName;
    }

    public void setObjName(String mObjName) {
        objName = mObjName;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String mMessageContent) {
        messageContent = mMessageContent;
    }

    public String getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(String mQuoteId) {
        quoteId = mQuoteId;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String mMessageTitle) {
        messageTitle = mMessageTitle;
    }

    public String getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(String mLastMessageTime) {
        lastMessageTime = mLastMessageTime;
    }

    public String getNoticeCounten() {
        return noticeCounten;
    }

    public void setNoticeCounten(String mNoticeCounten) {
        noticeCounten = mNoticeCounten;
    }
}
