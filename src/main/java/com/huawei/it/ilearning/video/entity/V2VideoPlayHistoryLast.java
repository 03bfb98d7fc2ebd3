/*
 * Plain data record naming the last video played in a dimension, keyed by dimension id, video
 * folder id, account and course, with a toString that prints all four fields.
 */
package com.huawei.it.ilearning.video.entity;

/**
 * 维度下最后播放视频
 */
public class V2VideoPlayHistoryLast {
    /**
     * 维度id
     */
    public int fid;
    /**
     * 视频Id
     */
    public long videoFolderId;


    /**
     * w3Account账号
     */
    public String w3Count;

    /**
     * 课程Id
     */
    public int courseId;


    @Override
    public String toString() {
        return "V2VideoPlayHistoryLast{" +
                "fid=" + fid +
                ", videoFolderId=" + videoFolderId +
                ", w3Count='" + w3Count + '\'' +
                ", courseId=" + courseId +
                '}';
    }
}
