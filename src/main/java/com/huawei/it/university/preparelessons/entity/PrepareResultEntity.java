/*
 * Holds one teacher course as a plain bean: name, version and author strings plus a list of
 * attachment beans. The attachment list starts as an empty ArrayList and its setter ignores null,
 * so callers can size and index it directly.
 */
package com.huawei.it.university.preparelessons.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One course of the teacher, with its attachments.
 */
public class PrepareResultEntity {

    private String courseName;

    private String courseVersion;

    private String courseAuthor;

    /**
     * Never null: the list counts and indexes it without a check.
     */
    private List<CourseAttachmentBean> courseAttachment = new ArrayList<CourseAttachmentBean>();

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseVersion() {
        return courseVersion;
    }

    public void setCourseVersion(String courseVersion) {
        this.courseVersion = courseVersion;
    }

    public String getCourseAuthor() {
        return courseAuthor;
    }

    public void setCourseAuthor(String courseAuthor) {
        this.courseAuthor = courseAuthor;
    }

    public List<CourseAttachmentBean> getCourseAttachment() {
        return courseAttachment;
    }

    public void setCourseAttachment(List<CourseAttachmentBean> courseAttachment) {
        // A null argument keeps the current list rather than clearing it, which preserves the
        // non-null rule on the field.
        if (courseAttachment != null) {
            this.courseAttachment = courseAttachment;
        }
    }
}
