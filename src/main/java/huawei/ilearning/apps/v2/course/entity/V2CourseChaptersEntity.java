/*
 * Describes one course section, the resource it carries and its values, dates, authors, size and
 * time. It also keeps local state: whether the section is downloaded, checked or learned. Sections
 * nest through subSectionList, whose elements are the same type, so a course outline forms a tree.
 * The public fields are mirrored by getters and setters that only read or assign them. wrap builds
 * an entry from a download record, and toString prints most fields.
 */
package huawei.ilearning.apps.v2.course.entity;

import com.huawei.it.ilearning.libray.download.entity.DownloadCourseRecord;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课程章节信息
 *
 */
public class V2CourseChaptersEntity extends BaseRequestEntity implements Serializable {


    /**
     * Identifiers are kept as strings here, unlike V2CourseDetailEntity, which uses ints.
     */
    public String courseId;
    public String sectionId;
    public String sectionName;
    public String relationId;
    public String resourceId;
    public String resourceType;
    public String resourceName;
    public String language;
    public String cover;
    /**
     * Order key as given; nothing here sorts by it.
     */
    public int rank;
    /**
     * Validity flag stored as a number; this class attaches no meaning to its values.
     */
    public int sectionValidflag;
    public boolean isdownloaded;// 当前课时是否被下载
    public boolean isCheck = false;// 默认未选中

    /**
     * This class never interprets the contents of the six value strings.
     */
    public String documentValue;
    public String pictureValue;
    public String textValue;
    public String videoValue;
    public String zipValue;
    public String testValue;
    /**
     * Dates are plain strings; no parsing or format check happens here.
     */
    public String creationDate;
    public String lastUpdateDate;
    public String creationUserCN;
    public String lastUpdateUserCN;
    public String documentUrl;
    /**
     * Size and time are strings, kept as received.
     */
    public String resourceSize;
    public String resourceTime;
    public int sectionJb;
    /**
     * Starts as an empty list rather than null, so children can be added at once.
     * setSubSectionList may replace it, including with null.
     */
    public ArrayList<V2CourseChaptersEntity> subSectionList = new ArrayList<V2CourseChaptersEntity>();

    /**
     * An int, not a boolean; this class gives its values no meaning.
     */
    public int islearned;
    /**
     * A count held as a string; wrap copies it as is.
     */
    public String downlaodcoursecount;
    /**
     * Row index, only stored and printed.
     */
    public int rowIdx;

    public String getCreationUserCN() {
        return creationUserCN;
    }

    public void setCreationUserCN(String mCreationUserCN) {
        this.creationUserCN = mCreationUserCN;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public String getDocumentValue() {
        return documentValue;
    }

    public void setDocumentValue(String mDocumentValue) {
        this.documentValue = mDocumentValue;
    }

    public String getDownlaodcoursecount() {
        return downlaodcoursecount;
    }

    public void setDownlaodcoursecount(String mDownlaodcoursecount) {
        this.downlaodcoursecount = mDownlaodcoursecount;
    }

    /**
     * The getter shares the field's name and has no get prefix.
     */
    public boolean isdownloaded() {
        return isdownloaded;
    }

    public int getIslearned() {
        return islearned;
    }

    public void setIslearned(int mIslearned) {
        this.islearned = mIslearned;
    }

    public String getLastUpdateUserCN() {
        return lastUpdateUserCN;
    }

    public void setLastUpdateUserCN(String mLastUpdateUserCN) {
        this.lastUpdateUserCN = mLastUpdateUserCN;
    }

    public String getPictureValue() {
        return pictureValue;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceSize() {
        return resourceSize;
    }

    public String getResourceTime() {
        return resourceTime;
    }

    public int getRowIdx() {
        return rowIdx;
    }

    public void setRowIdx(int mRowIdx) {
        this.rowIdx = mRowIdx;
    }

    public int getSectionJb() {
        return sectionJb;
    }

    public void setSectionJb(int mSectionJb) {
        this.sectionJb = mSectionJb;
    }

    public int getSectionValidflag() {
        return sectionValidflag;
    }

    public void setSectionValidflag(int mSectionValidflag) {
        this.sectionValidflag = mSectionValidflag;
    }

    /**
     * Returns the list held in the field, so changes through it alter this entity.
     */
    public ArrayList<V2CourseChaptersEntity> getSubSectionList() {
        return subSectionList;
    }

    /**
     * Stores the given list itself, so later changes by the caller show up here.
     */
    public void setSubSectionList(ArrayList<V2CourseChaptersEntity> mSubSectionList) {
        this.subSectionList = mSubSectionList;
    }

    public String getTestValue() {
        return testValue;
    }

    public void setTestValue(String mTestValue) {
        this.testValue = mTestValue;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String mTextValue) {
        this.textValue = mTextValue;
    }

    public String getVideoValue() {
        return videoValue;
    }

    public String getZipValue() {
        return zipValue;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Selection state, false by default and not printed by toString.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setIsdownloaded(boolean isdownloaded) {
        this.isdownloaded = isdownloaded;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public int getRank() {
        return rank;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }


    public String getLanguage() {
        return language;
    }

    public String getCover() {
        return cover;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setPictureValue(String pictureValue) {
        this.pictureValue = pictureValue;
    }

    public void setVideoValue(String videoValue) {
        this.videoValue = videoValue;
    }

    public void setZipValue(String zipValue) {
        this.zipValue = zipValue;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
    }

    public void setResourceSize(String resourceSize) {
        this.resourceSize = resourceSize;
    }

    public void setResourceTime(String resourceTime) {
        this.resourceTime = resourceTime;
    }

    /**
     * Copies only course id, name, cover and download count from the record; section and resource
     * fields stay null, 0 or false. A null record throws NullPointerException at the first getter
     * call.
     */
    public static V2CourseChaptersEntity wrap(DownloadCourseRecord courseRecord) {

        V2CourseChaptersEntity entity = new V2CourseChaptersEntity();
        // The record's course name goes into resourceName; sectionName stays null.
        entity.courseId = courseRecord.getCousrseid();
        entity.setResourceName(courseRecord.getCousrsename());
        entity.setCover(courseRecord.getCoursecover());
        // Assigned directly rather than through its setter; both have the same effect.
        entity.downlaodcoursecount = courseRecord.getDownlaodcoursecount();

        return entity;
    }

    @Override
    public String toString() {
        // Leaves out isCheck and subSectionList, so child sections are not printed.
        return "V2CourseChaptersEntity{" +
                "courseId='" + courseId + '\'' +
                ", sectionId='" + sectionId + '\'' +
                ", sectionName='" + sectionName + '\'' +
                ", sectionValidflag=" + sectionValidflag +
                ", relationId='" + relationId + '\'' +
                ", resourceId='" + resourceId + '\'' +
                ", resourceType='" + resourceType + '\'' +
                ", resourceName='" + resourceName + '\'' +
                ", rank=" + rank +
                ", documentValue='" + documentValue + '\'' +
                ", pictureValue='" + pictureValue + '\'' +
                ", textValue='" + textValue + '\'' +
                ", videoValue='" + videoValue + '\'' +
                ", zipValue='" + zipValue + '\'' +
                ", testValue='" + testValue + '\'' +
                ", creationDate='" + creationDate + '\'' +
                ", lastUpdateDate='" + lastUpdateDate + '\'' +
                ", rowIdx=" + rowIdx +
                ", creationUserCN='" + creationUserCN + '\'' +
                ", lastUpdateUserCN='" + lastUpdateUserCN + '\'' +
                ", islearned=" + islearned +
                ", documentUrl='" + documentUrl + '\'' +
                ", resourceSize='" + resourceSize + '\'' +
                ", language='" + language + '\'' +
                ", resourceTime='" + resourceTime + '\'' +
                ", cover='" + cover + '\'' +
                ", isdownloaded=" + isdownloaded +
                ", downlaodcoursecount='" + downlaodcoursecount + '\'' +
                ", sectionJb=" + sectionJb +
                '}';
    }
}
