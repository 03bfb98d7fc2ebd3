/*
 * Plain data record for one video's playback history: the dimension, folder, index and course it
 * belongs to, the account it was watched under, its path and the last play position. Fields are
 * public and set directly by callers.
 */
package com.huawei.it.ilearning.video.entity;

/**
 * 视频path地址bean
 */
public class V2VideoPlayHistory {
    /**
     * 维度id
     */
    public int fid;
    /**
     * 视频Id
     */
    public long videoFolderId;
    /**
     * 下标位置
     */
    public int mIndex;
    /**
     * 上次播放的位置
     */
    public long lastPlayTime;

    /**
     * path 地址
     */
    public String mPath;

    /**
     * w3Account账号
     */
    public String w3Count;

    /**
     * 课程Id
     */
    public int courseId;


    /**
     * String fields are quoted in the output, and a null one prints as 'null'.
     */
    @Override
    public String toString() {
        return "V2VideoPlayHistory{" +
                "fid=" + fid +
                ", videoFolderId=" + videoFolderId +
                ", mIndex=" + mIndex +
                ", lastPlayTime=" + lastPlayTime +
                ", mPath='" + mPath + '\'' +
                ", w3Count='" + w3Count + '\'' +
                ", courseId=" + courseId +
                '}';
    }
}
