/*
 * Serializable record of one downloaded course item. Every value, including sizes, state and
 * progress, is kept as a String. A chapter record can carry its videos' records in childs. The
 * state_* constants are the string codes meant for down_state.
 */
package com.huawei.it.ilearning.android.biz.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 下载记录
 */
public class DownloadRecord implements Serializable {
    /**
     * If this value changes, instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /** 下载状态：可用 */
    public static final String state_avalible = "1";
    /** 下载状态：暂停 */
    public static final String state_pause = "2";
    /** 下载状态：结束 */
    public static final String state_finish = "3";
    /** 下载状态：过期或者不可下载 */
    public static final String state_expire = "-1";
    // 通用参数
    /** 课程ID */
    private String courseid = null;// 课程id
    /** 视频系统内ID */
    private String sysVideoId = null;// 视频系统内ID
    /** 文件大小-用于展示 */
    private String sizemb = null;// 文件大小-用于展示
    /** 文件大小-单位是byte */
    private String bytesize = null;// 文件大小-单位是byte
    /** 类型代码 */
    private String typeindex = null;// 类型代码
    /** 标题（中文） */
    private String title = null;// 标题（中文）
    /** 课程描述 */
    private String desc = null;// 课程描述
    /** 视频在课程根目录中的ID */
    private String rootid = null;// 一级目录
    /** 视频在课程二级目录中的ID */
    private String secondid = null;// 二级目录
    /** 封面 */
    private String icon = null;// 封面
    /** 类型 课程、章节、视频等 */
    private String category = null;// 类型 课程、章节、视频等
    // 视频特有的相关参数
    /** 是否含有附件 */
    private String isattach = null;// 是否含有附件；0:无；1:有
    /** 附件ID */
    private String attachid = null;// 附件id
    /** 附件下载url */
    private String attachementurl = null;// 附件访问地址
    /** 视频播放时间 */
    private String duration = null;// 视频播放时间（单位：分钟、小时等）
    // 下载相关参数
    /** 下载状态 */
    private String down_state = null;// 是否下载完成；1、可下载 2、下载暂停 3、下载完毕；-1过期或者不可下载
    /** 下载进度 */
    private String down_progress = null;// 下载进度
    // 本地路径
    /** 下载本地路径 */
    private String localPath = null;
    /** 下载本地文件名称 */
    private String localName = null;
    // 给章节使用的用户保存章节对应的该用户下的视频下载数据
    private List<DownloadRecord> childs;

    /**
     * Unlike the other fields, this starts as an empty string, so getUserID returns non-null
     * unless setUserID(null) is called.
     */
    private String userID = "";

    /**
     * Leaves every field at its declared default: null, or "" for userID.
     */
    public DownloadRecord() {
        super();
    }

    public String getSysVideoId() {
        return sysVideoId;
    }

    public void setSysVideoId(String sysVideoId) {
        this.sysVideoId = sysVideoId;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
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
        // The byte count is stored unparsed, and no number check is done here.
        this.bytesize = bytesize;
    }

    public String getTypeindex() {
        return typeindex;
    }

    public void setTypeindex(String typeindex) {
        this.typeindex = typeindex;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getIsattach() {
        return isattach;
    }

    public void setIsattach(String isattach) {
        this.isattach = isattach;
    }

    public String getAttachid() {
        return attachid;
    }

    public void setAttachid(String attachid) {
        this.attachid = attachid;
    }

    public String getAttachementurl() {
        return attachementurl;
    }

    public void setAttachementurl(String attachementurl) {
        this.attachementurl = attachementurl;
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
     * The state is a String, so compare it with the state_* constants using equals rather than ==.
     */
    public void setDown_state(String down_state) {
        this.down_state = down_state;
    }

    public String getDown_progress() {
        return down_progress;
    }

    /**
     * Progress is stored as given; no range is enforced.
     */
    public void setDown_progress(String down_progress) {
        this.down_progress = down_progress;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        // Accepts null, which replaces the empty-string default.
        this.userID = userID;
    }

    @Override
    public String toString() {
        // The label printed is "DownloadResourceRecord", and userID is left out. childs prints
        // through List.toString, which calls each child's toString in turn.
        return "DownloadResourceRecord [courseid=" + courseid + ", sizemb=" + sizemb + ", bytesize=" + bytesize
                + ", typeindex=" + typeindex + ", title=" + title + ", desc=" + desc + ", rootid=" + rootid
                + ", secondid=" + secondid + ", icon=" + icon + ", category=" + category + ", isattach=" + isattach
                + ", attachid=" + attachid + ", attachementurl=" + attachementurl + ", duration=" + duration
                + ", down_state=" + down_state + ", down_progress=" + down_progress + ", localPath=" + localPath
                + ", localName=" + localName + ", childs=" + childs + ", sysVideoId=" + sysVideoId + "]";
    }

    /**
     * 章节数据结构下的视频参数
     */

    public boolean hasChild() {
        // False both when no list was set and when the list is empty.
        return childs != null && !childs.isEmpty();
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through this
     * record.
     */
    public void setChild(List<DownloadRecord> childs) {
        this.childs = childs;
    }

    /**
     * Returns null if setChild was never called; check hasChild first.
     */
    public List<DownloadRecord> getChild() {
        return childs;
    }
}
