/*
 * Serializable data object for one face-to-face training entry, one element of V2FaceDataEntity's
 * result list. V2FaceAdapter reads its picture, name and dates. It holds plain fields with getters
 * and setters and no logic, and its dates stay as strings with no parsing.
 */
package com.huawei.it.ilearning.home.mine.module.myface.bean;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class FaceteachTrainVO extends BaseRequestEntity implements Serializable {

    /**
     * Has the same name as the single parameter that V2MyFaceCancelBean registers for its cancel
     * request.
     */
    private int studyClassId;
    /**
     * Picture path as stored. V2FaceAdapter passes it through Url.getImageUrl before loading it.
     */
    private String faceteachPic;

    private String closeDate;

    public String getCloseDate() {
        return closeDate;
    }

    public void setCloseDate(String mCloseDate) {
        closeDate = mCloseDate;
    }

    public int getStudyClassId() {
        return studyClassId;
    }

    public void setStudyClassId(int mStudyClassId) {
        studyClassId = mStudyClassId;
    }

    public String getFaceteachPic() {
        return faceteachPic;
    }

    public void setFaceteachPic(String mFaceteachPic) {
        faceteachPic = mFaceteachPic;
    }

    /**
     * Returns the address field declared further down. Field order inside the class does not
     * affect access in Java.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * classStatus and auditStatus are raw ints. This class gives no meaning to their values.
     */
    private int classStatus;
    private String address;
    private String faceteachName;
    private String studyclassName;
    private int auditStatus;
    private int faceteachId;
    private String lecturer;
    /**
     * openDate and closeDate are plain strings, shown by V2FaceAdapter as "open ~ close" with no
     * parsing or validation. A missing date appears as "null".
     */
    private String openDate;
    private String master;
    private String creationDate;
    private String lastUpdateDate;
    /**
     * Like the other id fields, it defaults to 0 when never set.
     */
    private int classmateId;

    public int getClassStatus() {
        return classStatus;
    }

    public void setClassStatus(int classStatus) {
        this.classStatus = classStatus;
    }

    public int getClassmateId() {
        return classmateId;
    }

    public void setClassmateId(int classmateId) {
        this.classmateId = classmateId;
    }

    public String getFaceteachName() {
        return faceteachName;
    }

    public void setFaceteachName(String faceteachName) {
        this.faceteachName = faceteachName;
    }

    public String getStudyclassName() {
        return studyclassName;
    }

    public void setStudyclassName(String studyclassName) {
        this.studyclassName = studyclassName;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getFaceteachId() {
        return faceteachId;
    }

    public void setFaceteachId(int faceteachId) {
        this.faceteachId = faceteachId;
    }

    public String getLecturer() {
        return lecturer;
    }

    public void setLecturer(String lecturer) {
        this.lecturer = lecturer;
    }

    public String getOpenDate() {
        return openDate;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    /**
     * Declared to return Object while the field and setter use String, so callers get the stored
     * String typed as Object.
     */
    public Object getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * Like getCreationDate, it returns the String field typed as Object.
     */
    public Object getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

}
