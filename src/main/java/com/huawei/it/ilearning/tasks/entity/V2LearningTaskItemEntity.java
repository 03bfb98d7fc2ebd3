/*
 * Describes one course-like item inside a task group, which the adapter shows as a child row. It
 * is Serializable and holds only plain fields with getters and setters, plus study-status codes.
 */
package com.huawei.it.ilearning.tasks.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class V2LearningTaskItemEntity extends BaseRequestEntity implements Serializable {

    private int courseId;
    private String courseName;
    private double courseGuage;
    private String cover;
    private String ownerName;
    /**
     * The adapter treats 0 as optional and any other value as required.
     */
    private int isRequired;
    /**
     * Held as a string code; the adapter labels "1", "2" and "4" and shows no label for other
     * codes.
     */
    private String resourceType;
    /**
     * Compared with the TASK_STATUS_ constants below; the adapter shows its finished icon only
     * when this equals TASK_STATUS_FINISHED.
     */
    private int studyStatus;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public double getCourseGuage() {
        return courseGuage;
    }

    public void setCourseGuage(double courseGuage) {
        this.courseGuage = courseGuage;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public int getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(int isRequired) {
        this.isRequired = isRequired;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public int getStudyStatus() {
        return studyStatus;
    }

    public void setStudyStatus(int studyStatus) {
        this.studyStatus = studyStatus;
    }

    @Override
    public String toString() {
        // Lists every field except studyStatus, with string fields in single quotes.
        return "V2LearningTaskItemEntity{" +
                "courseGuage=" + courseGuage +
                ", courseId=" + courseId +
                ", courseName='" + courseName + '\'' +
                ", cover='" + cover + '\'' +
                ", ownerName='" + ownerName + '\'' +
                ", isRequired=" + isRequired +
                ", resourceType='" + resourceType + '\'' +
                '}';
    }

    /**
     * The codes are not consecutive: 0, 1 and 2 are followed by 8.
     */
    public static final int TASK_STATUS_NO_START = 0;
    public static final int TASK_STATUS_PROGRESS = 1;
    public static final int TASK_STATUS_FINISHED = 2;
    public static final int TASK_STATUS_OVER = 8;

}
