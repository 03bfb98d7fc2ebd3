/*
 * Serializable holder for one downloaded course's name, cover, id and downloaded-item count, all
 * stored as strings that start as null, with plain getters, setters and a field-by-field toString.
 */
package com.huawei.it.ilearning.libray.download.entity;

import java.io.Serializable;

/**
 * 类描述：封装的课程下载和管理的类
 */

public class DownloadCourseRecord implements Serializable{
    /**
     * @Fields serialVersionUID 对象序列化ID
     */
    private static final long serialVersionUID = 1L;

    private String cousrsename = null;

    private String coursecover = null;


    private String cousrseid = null;

    /**
     * The count is a String, not a number, and is null until set.
     */
    private String downlaodcoursecount = null;

    public String getCousrsename() {
        return cousrsename;
    }

    public void setCousrsename(String cousrsename) {
        this.cousrsename = cousrsename;
    }

    public String getCoursecover() {
        return coursecover;
    }

    public void setCoursecover(String coursecover) {
        this.coursecover = coursecover;
    }

    public String getCousrseid() {
        return cousrseid;
    }

    public void setCousrseid(String cousrseid) {
        this.cousrseid = cousrseid;
    }

    public String getDownlaodcoursecount() {
        return downlaodcoursecount;
    }

    public void setDownlaodcoursecount(String downlaodcoursecount) {
        this.downlaodcoursecount = downlaodcoursecount;
    }


    /**
     * Exposes the fixed serialization id, which is 1.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    @Override
    public String toString() {
        // Quotes each value, so an unset field prints as 'null' inside quotes.
        return "DownloadCourseRecord{" +
                "cousrsename='" + cousrsename + '\'' +
                ", coursecover='" + coursecover + '\'' +
                ", cousrseid='" + cousrseid + '\'' +
                ", downlaodcoursecount='" + downlaodcoursecount + '\'' +
                '}';
    }
}
