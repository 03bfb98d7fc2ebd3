/*
 * Serializable holder for the string fields of one learning resource, filled by Gson in Player
 * from the JSON object that the web page passes. Each field is a plain getter and setter pair with
 * no checks, so a key missing from the JSON leaves its field null. Player reads moocType to pick
 * the target screen, then reads only the fields that this type needs.
 */
package com.huawei.plugin.play;

import java.io.Serializable;

public class ParamBean implements Serializable {
    /**
     * When this is non-empty, Player plays it as video type 1 and does not use resUrl for the
     * video.
     */
    private String videoUrl;
    private String courseId;
    private String practiceId;
    /**
     * The meaning of this field depends on moocType: it is the fallback video URL for type "1",
     * the paper id parsed to an int for type "3", and the document id for type "4".
     */
    private String resUrl;
    private String version;
    private String resName;
    private String resContent;
    private String resId;
    /**
     * Compared as an exact string with the codes "1" to "4" in Player, so a value such as "01"
     * matches no screen.
     */
    private String moocType;
    private String moocId;
    private String chapterId;

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * The parameter name differs from the field, so the assignment works without this.
     */
    public void setVideoUrl(String mVideoUrl) {
        videoUrl = mVideoUrl;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getPracticeId() {
        return practiceId;
    }

    public void setPracticeId(String practiceId) {
        this.practiceId = practiceId;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getResContent() {
        return resContent;
    }

    public void setResContent(String resContent) {
        this.resContent = resContent;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getMoocType() {
        return moocType;
    }

    public void setMoocType(String moocType) {
        this.moocType = moocType;
    }

    public String getMoocId() {
        return moocId;
    }

    public void setMoocId(String moocId) {
        this.moocId = moocId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }
}
