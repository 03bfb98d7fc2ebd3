/*
 * Holds one entry of the learner's MOOC list, with course, class, attachment and student-progress
 * fields exposed through plain getters and setters. V2MoocBeanEntity carries a list of these as
 * its result, and V2MyMoocAdapter reads each one to fill a list row. The certificate screen gets
 * the class id from an entry. The class extends BaseRequestEntity and is Serializable, so it can
 * travel with the same request and response machinery as the other beans.
 */
package com.huawei.it.ilearning.home.mine.module.mymooc.Bean;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.math.BigInteger;

public class MoocVO extends BaseRequestEntity implements Serializable {
    /**
     * When courseCoverType is 2, the adapter turns this into text with String.valueOf to build the
     * cover download URL, so a null id becomes the text "null" in that URL.
     */
    private BigInteger attachmentId;
    /**
     * Passed with attachmentId to Url.getCourseDownloadUrl for video covers only.
     */
    private String attachmentType;
    private BigInteger certificateAttachmentId;
    private int isNew;
    private int isNeedClazz;
    /**
     * A value of 1 makes the adapter drop the class name from the row title and show the course
     * name alone.
     */
    private int isVirtual;
    private int studentId;
    private String studentEmployeeNumber;
    /**
     * The adapter shows the "not passed" text only for 0, and the pass text for any other value.
     * The certificate icon appears only for exactly 1, so a value such as 2 shows the pass text
     * with no certificate.
     */
    private int studentPassStatus;
    private double studentTotalPeriod;
    /**
     * Shown through String.valueOf(double), so a score of 85 displays as "85.0".
     */
    private double studentTotalScore;
    /**
     * The adapter casts this to int for both the percent label and the progress bar, so 67.9 shows
     * as "67%" and progress 67.
     */
    private double percentPeriod;


    private int courseId;
    private String courseName;
    /**
     * 2 matches V2MyMoocAdapter.COVER_TYPE_VIDEO and means a play button plus a cover taken from
     * the attachment. Any other value loads the cover from courseCover.
     */
    private int courseCoverType;
    /**
     * An image id rather than a URL. The adapter converts it to a string and hands it to
     * Url.getiLearningImageDownLoadUrl.
     */
    private int courseCover;

    /**
     * Sent as the int extra "clazzId" to V2MyMoocShowCertificate, which puts it in the diploma
     * download query.
     */
    private int clazzId;
    private String clazzName;
    private int clazzStatus;
    private String clazzBeginTime;
    private String clazzBeginTimeStr;
    private String clazzEndTime;
    private String clazzEndTimeStr;
    private String clazzEnrollBeginTime;
    private String clazzEnrollBeginTimeStr;
    private String clazzEnrollEndTime;
    private String clazzEnrollEndTimeStr;
    private int studentProcessStatus;
    private int rowIdx;

    public BigInteger getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(BigInteger mAttachmentId) {
        attachmentId = mAttachmentId;
    }

    public String getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(String mAttachmentType) {
        attachmentType = mAttachmentType;
    }

    public BigInteger getCertificateAttachmentId() {
        return certificateAttachmentId;
    }

    public void setCertificateAttachmentId(BigInteger mCertificateAttachmentId) {
        certificateAttachmentId = mCertificateAttachmentId;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int mIsNew) {
        isNew = mIsNew;
    }

    public int getIsNeedClazz() {
        return isNeedClazz;
    }

    public void setIsNeedClazz(int isNeedClazz) {
        this.isNeedClazz = isNeedClazz;
    }

    public int getIsVirtual() {
        return isVirtual;
    }

    public void setIsVirtual(int isVirtual) {
        this.isVirtual = isVirtual;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getStudentEmployeeNumber() {
        return studentEmployeeNumber;
    }

    public void setStudentEmployeeNumber(String studentEmployeeNumber) {
        this.studentEmployeeNumber = studentEmployeeNumber;
    }

    public int getStudentPassStatus() {
        return studentPassStatus;
    }

    public void setStudentPassStatus(int studentPassStatus) {
        this.studentPassStatus = studentPassStatus;
    }

    public double getStudentTotalPeriod() {
        return studentTotalPeriod;
    }

    public void setStudentTotalPeriod(double studentTotalPeriod) {
        this.studentTotalPeriod = studentTotalPeriod;
    }

    public double getStudentTotalScore() {
        return studentTotalScore;
    }

    public void setStudentTotalScore(double studentTotalScore) {
        this.studentTotalScore = studentTotalScore;
    }

    public double getPercentPeriod() {
        return percentPeriod;
    }

    public void setPercentPeriod(double percentPeriod) {
        this.percentPeriod = percentPeriod;
    }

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

    public int getCourseCoverType() {
        return courseCoverType;
    }

    public void setCourseCoverType(int courseCoverType) {
        this.courseCoverType = courseCoverType;
    }

    public int getCourseCover() {
        return courseCover;
    }

    public void setCourseCover(int courseCover) {
        this.courseCover = courseCover;
    }

    public int getClazzId() {
        return clazzId;
    }

    public void setClazzId(int clazzId) {
        this.clazzId = clazzId;
    }

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public int getClazzStatus() {
        return clazzStatus;
    }

    public void setClazzStatus(int clazzStatus) {
        this.clazzStatus = clazzStatus;
    }

    public String getClazzBeginTime() {
        return clazzBeginTime;
    }

    public void setClazzBeginTime(String clazzBeginTime) {
        this.clazzBeginTime = clazzBeginTime;
    }

    public String getClazzBeginTimeStr() {
        return clazzBeginTimeStr;
    }

    public void setClazzBeginTimeStr(String clazzBeginTimeStr) {
        this.clazzBeginTimeStr = clazzBeginTimeStr;
    }

    public String getClazzEndTime() {
        return clazzEndTime;
    }

    public void setClazzEndTime(String clazzEndTime) {
        this.clazzEndTime = clazzEndTime;
    }

    public String getClazzEndTimeStr() {
        return clazzEndTimeStr;
    }

    public void setClazzEndTimeStr(String clazzEndTimeStr) {
        this.clazzEndTimeStr = clazzEndTimeStr;
    }

    public String getClazzEnrollBeginTime() {
        return clazzEnrollBeginTime;
    }

    public void setClazzEnrollBeginTime(String clazzEnrollBeginTime) {
        this.clazzEnrollBeginTime = clazzEnrollBeginTime;
    }

    public String getClazzEnrollBeginTimeStr() {
        return clazzEnrollBeginTimeStr;
    }

    public void setClazzEnrollBeginTimeStr(String clazzEnrollBeginTimeStr) {
        this.clazzEnrollBeginTimeStr = clazzEnrollBeginTimeStr;
    }

    public String getClazzEnrollEndTime() {
        return clazzEnrollEndTime;
    }

    public void setClazzEnrollEndTime(String clazzEnrollEndTime) {
        this.clazzEnrollEndTime = clazzEnrollEndTime;
    }

    public String getClazzEnrollEndTimeStr() {
        return clazzEnrollEndTimeStr;
    }

    public void setClazzEnrollEndTimeStr(String clazzEnrollEndTimeStr) {
        this.clazzEnrollEndTimeStr = clazzEnrollEndTimeStr;
    }

    public int getStudentProcessStatus() {
        return studentProcessStatus;
    }

    public void setStudentProcessStatus(int studentProcessStatus) {
        this.studentProcessStatus = studentProcessStatus;
    }

    public int getRowIdx() {
        return rowIdx;
    }

    public void setRowIdx(int rowIdx) {
        this.rowIdx = rowIdx;
    }
}
