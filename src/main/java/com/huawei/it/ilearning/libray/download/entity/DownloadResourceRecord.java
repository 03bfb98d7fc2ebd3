/*
 * Serializable record of one downloadable resource: ids, sizes, title, type, course, URL, download
 * state and progress, local file location, owning user, an enable flag, a rank and a language.
 * Nearly every value is a String defaulting to null; userID starts empty and the two ints start at
 * 1 and 0. Accessors only read or write fields with no checks, and toString lists every field.
 */
package com.huawei.it.ilearning.libray.download.entity;

import java.io.Serializable;

/**
 * 类描述：下载资源表实体表定义类
 */

public class DownloadResourceRecord implements Serializable {
    /**
     * @Fields serialVersionUID 对象序列化ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Identifier of this resource; null until set.
     */
    private String resourceId = null;

    /**
     * Size is held as text twice, here for megabytes and in bytesize for bytes, and each is
     * changed only through its own setter.
     */
    private String sizemb = null;

    private String bytesize = null;

    private String title = null;

    private String desc = null;

    private String rootid = null;

    private String secondid = null;

    private String resourceType = null;

    private String resourceName = null;

    private String courseId = null;

    private String downloadUrl = null;

    private String duration = null;

    /**
     * Download state as a String, the same type as the STATE_ constants, so comparisons with them
     * must use equals.
     */
    private String down_state = null;

    /**
     * Progress is also text; the setter enforces no range or format.
     */
    private String down_progress = null;

    private String localPath = null;

    private String localName = null;

    /**
     * Starts as an empty string, unlike the other text fields, so getUserID returns non-null until
     * it is set to null.
     */
    private String userID = "";

    /**
     * Enable flag stored as an int starting at 1; the setter accepts any value.
     */
    private int isEnableDownload = 1;

    /**
     * Each constant is a String to match down_state's type; compare with equals, not ==, since a
     * state read from elsewhere may be a different String object.
     */
    public static final String STATE_EXPIRE = "-1";
    public static final String STATE_AVALIBLE = "1";
    public static final String STATE_PAUSE = "2";
    public static final String STATE_FINISH = "3";
    /**
     * Defaults to 0 until setRank is called.
     */
    private int rank;
    /**
     * Public and also reachable through getLanguage and setLanguage, so it can be changed without
     * the setter.
     */
    public String language;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getSizemb() {
        return sizemb;
    }

    public void setSizemb(String sizemb) {
        this.sizemb = sizemb;
    }

    public String getBytesize() {
        return bytesize;
    }

    public void setBytesize(String bytesize) {
        this.bytesize = bytesize;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRootid() {
        return rootid;
    }

    public void setRootid(String rootid) {
        this.rootid = rootid;
    }

    public String getSecondid() {
        return secondid;
    }

    public void setSecondid(String secondid) {
        this.secondid = secondid;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDown_state() {
        return down_state;
    }

    /**
     * Stores any string; there is no check that it is one of the STATE_ constants.
     */
    public void setDown_state(String down_state) {
        this.down_state = down_state;
    }

    public String getDown_progress() {
        return down_progress;
    }

    public void setDown_progress(String down_progress) {
        this.down_progress = down_progress;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getIsEnableDownload() {
        return isEnableDownload;
    }

    public void setIsEnableDownload(int isEnableDownload) {
        this.isEnableDownload = isEnableDownload;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    @Override
    public String toString() {
        // Lists fields in declaration order, except that resourceName follows resourceType; ints
        // appear unquoted and strings in quotes, with null shown as 'null'.
        return "DownloadResourceRecord{" +
                "resourceId='" + resourceId + '\'' +
                ", sizemb='" + sizemb + '\'' +
                ", bytesize='" + bytesize + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", rootid='" + rootid + '\'' +
                ", secondid='" + secondid + '\'' +
                ", resourceType='" + resourceType + '\'' +
                ", resourceName='" + resourceName + '\'' +
                ", courseId='" + courseId + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", duration='" + duration + '\'' +
                ", down_state='" + down_state + '\'' +
                ", down_progress='" + down_progress + '\'' +
                ", localPath='" + localPath + '\'' +
                ", localName='" + localName + '\'' +
                ", userID='" + userID + '\'' +
                ", isEnableDownload=" + isEnableDownload +
                ", rank=" + rank +
                ", language='" + language + '\'' +
                '}';
    }
}
