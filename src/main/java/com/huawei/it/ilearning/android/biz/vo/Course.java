/*
 * Holds one learning item (course, topic, video, child video, book and other categories) as a
 * serializable value object, and provides static factories that turn server JSON arrays into lists
 * of these objects. wrapContent reads each course object and calls wrapVideoFiles to build child
 * video items, either from a videoFiles array or from parallel comma-separated strings read by
 * getSplitText. wrapVideoFiles appends a trailing item that carries only the summed size, and
 * wrapContent removes it again to set the parent's size and section count. wrapTopic and
 * wrapTopic2 build TopicParent groups whose course lists come from wrapContent, while wrapSearch
 * and wrapSearchAll map search-result fields directly. Equality and hashing use only category and
 * id, and typeTxts, filled in the static block, turns the isHotCourse type code into a label for
 * the current language.
 */
package com.huawei.it.ilearning.android.biz.vo;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.huawei.base.utils.PublicUtil;
import com.huawei.it.hwa.android.util.LogUtil;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.util.LanguageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程实体类
 */
@SuppressLint("NewApi")
public class Course implements Serializable {
	private static final long serialVersionUID = 3073130599784410302L;

    /**
     * Marker for "no category"; it is also the default for parentId, parentCategory and taskType.
     */
    public static final int CATEGORY_NONE = -1;

	/**
	 * Has the same value as CATEGORY_NONE, so a check against either constant matches the same
	 * items.
	 */
	public static final int ALL = CATEGORY_NONE;
	
	/** 课程 */
	public static final int CATEGORY_COURSE = 1;

	/** 分类（专题） */
	public static final int CATEGORY_TOPIC = 2;

	/** 视频 */
	public static final int CATEGORY_VIDEO = 3;

	/** 视频（孙节点） */
	public static final int CATEGORY_VIDEO_CHILD = 4;

	/** 电子书 */
	public static final int CATEGORY_BOOK = 5;
	
	/** ibook */
	public static final int CATEGORY_IBOOK = 15;

	/** 案例集 */
	public static final int CATEGORY_CASE = 16;

	/** MOOC课程 */
	public static final int CATEGORY_MOOC = 17;

	public static final int CATEGORY_HOME = 18;

	/** 对应cbg后台配置不干预普通课程专题的课程模块课程类型 */
	public static final int CATEGORY_CBG = 19;

	/** 空申明 */
	public static final int COURSE_NONE = -1;

	/** 未开始 */
	public static final int FINISH_STATE_NO_START = 1;
	/** 进行中 */
	public static final int FINISH_STATE_IN_PROGRESS = 2;
	/** 已完成 */
	public static final int FINISH_STATE_DONE = 3;

	/** 课程新样式*/
	public static final int CATEGORY_NEWCOURSE=20;
	/** 案例集新样式*/
	public static final int  CATEGORY_NEWZOEN=21;
	/**
	 * Stays -1 until setId is called; equals and hashCode depend on it, so two unset items with
	 * the same category compare equal.
	 */
	private long id = -1;
	private String title = null;
	private long downlaodNums = 0;
	private long viewCount = 0;
	private String imageUrl = null;
	/**
	 * wrapContent fills this with the isHotCourse code, which is also the key used to look up
	 * typeName in typeTxts.
	 */
	private int type = 0;
	/**
	 * Label for type in the current language; it stays empty when typeTxts has no entry for the
	 * code, for example 0 or 8.
	 */
	private String typeName = "";
	/**
	 * Size in MB kept as text and normalized by setContentSize; for a parent course built by
	 * wrapContent it becomes the sum of its child video sizes.
	 */
	private String contentSize = "";
	/**
	 * For child videos this is the MB size times 1024*1024 written as a float string, for example
	 * 1.5 MB gives "1572864.0".
	 */
	private String byteSize = "";
	private String teacher = null;
	private String description = null;
	private String author = "";
	private long rootId = 0;
	private long secondId = 0;
	private int rating = 0;
	private String caseState = "";
	/**
	 * Section count; wrapContent first takes addCourseCount (1 when the key is missing), then
	 * replaces it with the real number of child videos when there are any.
	 */
	private int n_section = 0;
	/**
	 * Stays -1 until set; the wrappers turn isNew "0" into 0, "2" into 2 and any other value,
	 * including a missing key, into 1.
	 */
	private int feature = -1;
	private String duration = "";
	/**
	 * Null when there are no children; wrapContent may also store an empty list here, which
	 * hasChild treats the same as null.
	 */
	private List<Course> childList = null;
	/**
	 * Uses -1 (CATEGORY_NONE) as the "no parent" value, even though it holds an id.
	 */
	private long parentId = Course.CATEGORY_NONE;
	private int parentCategory = Course.CATEGORY_NONE;
	private int paperId = -1;			// 试卷ID
	private int maxMark = 0;
    private int hasGroup = 0;
	/** 是否有权限 */
	public int purview = 1;			
	/** 课程是否为内部拍件 */
	public int isKnockOff = -1;		
	/** 是否收藏 */
	public int isFavorite = 0;			
	
	/** 学习状态         1：未开始，2：进行中，3：已完成*/
	private int finishState = 1;
	private String url;

	private long videoTime;
	
	/** 课程名称 */
	private String courseName;

	/** 作业 */
	private int taskType = CATEGORY_NONE;
	private String endDate;
	private int taskState;
	private long examId;
	private String beginDate;
	
	/** 赞数/踩数 */
	private int acclaimNumber;
	private int trampleNumber;
	private int userAcclaim;		
	private int userTrample;		
	
	private int isRatting;
	private boolean isMoocFinished;

	@Deprecated
	public Course() {
		// The category field initializer runs before this body, so this assignment decides the
		// value; wrapSearchAll and the size-only trailing item in wrapVideoFiles use this
		// constructor.
		category = CATEGORY_COURSE;
	}

	public Course(int category) {
		// The category field initializer at the end of the class runs before any constructor body,
		// so the value passed in here is the one that stays.
		this.category = category;
	}
	
	public long getVideoTime() {
		return videoTime;
	}

	public void setVideoTime(long videoTime) {
		this.videoTime = videoTime;
	}

	public int getHasGroup() {
        return hasGroup;
    }

    public void setHasGroup(int hasGroup) {
        this.hasGroup = hasGroup;
    }

    private int classId;
    private int resId;

    private int courseCoverType;
	private String teacherName;
	private int weekCount;
	private int peopleCount;
	private long clazzId;
	private int clazzStatus;
	private String clazzEnrollBeginTime;

	/**
	 * 附件类型
	 */
	private String moocAttachmentType;

	/**
	 * 考试附件id
	 */
	private String moocAttachmentId;

	/**
	 * 班级开课时间
	 */
	private String clazzBeginTime;
	private long docId;
	private String docName;
	private String docPath;
	private String docV;
	private String docEdocId;
	private String docType;

	public long getDocId() {
		return docId;
	}

	public void setDocId(long docId) {
		this.docId = docId;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public String getDocPath() {
		return docPath;
	}

	public void setDocPath(String docPath) {
		this.docPath = docPath;
	}

	public String getDocV() {
		return docV;
	}

	public void setDocV(String docV) {
		this.docV = docV;
	}

	public String getDocEdocId() {
		return docEdocId;
	}

	public void setDocEdocId(String docEdocId) {
		this.docEdocId = docEdocId;
	}

	public String getDocType() {
		return docType;
	}

	public void setDocType(String docType) {
		this.docType = docType;
	}

	public String getMoocAttachmentType() {
		return moocAttachmentType;
	}

	public void setMoocAttachmentType(String moocAttachmentType) {
		this.moocAttachmentType = moocAttachmentType;
	}

	/**
	 * 班级最小人数
	 */
	private int clazzMinStudent;

	/**
	 * 班级最大人数
	 */
	private int clazzMaxStudent;

	public int getClazzMinStudent() {
		return clazzMinStudent;
	}

	public void setClazzMinStudent(int clazzMinStudent) {
		this.clazzMinStudent = clazzMinStudent;
	}

	public int getClazzMaxStudent() {
		return clazzMaxStudent;
	}

	public void setClazzMaxStudent(int clazzMaxStudent) {
		this.clazzMaxStudent = clazzMaxStudent;
	}

	public String getClazzBeginTime() {
		return clazzBeginTime;
	}

	public void setClazzBeginTime(String clazzBeginTime) {
		this.clazzBeginTime = clazzBeginTime;
	}
	public void setMoocAttachmentId(String moocAttachmentId){
		this.moocAttachmentId = moocAttachmentId;
	}
	public String getMoocAttachmentId(){
		return moocAttachmentId;
	}
	
	/**
	 * MOOC 封面类型
	 */
	public int getCourseCoverType() {
		return courseCoverType;
	}

	public void setCourseCoverType(int courseCoverType) {
		this.courseCoverType = courseCoverType;
	}

	/**
	 * 课程讲师姓名
	 */
	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	/**
	 * 课程周数
	 */
	public int getWeekCount() {
		return weekCount;
	}

	public void setWeekCount(int weekCount) {
		this.weekCount = weekCount;
	}

	/**
	 * 课程学习人数
	 */
	public int getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(int peopleCount) {
		this.peopleCount = peopleCount;
	}

	/**
	 * 开课班级id
	 */
	public long getClazzId() {
		return clazzId;
	}

	public void setClazzId(long clazzId) {
		this.clazzId = clazzId;
	}
	public int getClazzStatus() {
		return clazzStatus;
	}

	public void setClazzStatus(int clazzStatus) {
			this.clazzStatus = clazzStatus;
		}
	public String getClazzEnrollBeginTime() { return clazzEnrollBeginTime; }
	public void setClazzEnrollBeginTime(String clazzEnrollBeginTime){this.clazzEnrollBeginTime = clazzEnrollBeginTime;}
	public int getClassId(){
		return classId;
	}
	public void setClassId(int classId){
		this.classId = classId;
	}
	public int getResId(){
		return resId;
	}
	public void setResId(int resId){
		this.resId = resId;
	}

	public boolean isMoocFinished() {
		return isMoocFinished;
	}

	public void setMoocFinished(boolean moocFinished) {
		isMoocFinished = moocFinished;
	}

	public int getIsRatting() {
		return isRatting;
	}

	public void setIsRatting(int isRatting) {
		this.isRatting = isRatting;
	}
	public int getFinishState() {
		return finishState;
	}

	public void setFinishState(int finishState) {
		this.finishState = finishState;
	}

	public int getMaxMark() {
	    return maxMark;
	}
	
	public String getCourseName(){
		return courseName;
	}
	
	public void setCourseName(String courseName){
		this.courseName = courseName;
	}
	
	public void setMaxMark(int maxMark) {
	    this.maxMark = maxMark;
	}

	public int getTaskType() {
	    return this.taskType;
	}

	public void setTaskType(int taskType) {
	    this.taskType = taskType;
	}

	public String getEndDate() {
	    return this.endDate;
	}

	public void setEndDate(String endDate) {
	    this.endDate = endDate;
	}

	public int getTaskState() {
	    return this.taskState;
	}

	public void setTaskState(int taskState) {
	    this.taskState = taskState;
	}
	
	public long getExamId() {
		return examId;
	}

	public void setExamId(long examId) {
		this.examId = examId;
	}
	
	public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getUrl() {
        return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}
	
	public int getParentCategory() {
		return parentCategory;
	}

	public void setParentCategory(int parentCategory) {
		this.parentCategory = parentCategory;
	}
	
	public List<Course> getChildList() {
		return childList;
	}

	public void setChildList(List<Course> childList) {
		this.childList = childList;
	}

	public boolean hasChild() {
		// Checks for both null and empty because wrapContent can store either one when a course
		// has no videos.
		return childList != null && !childList.isEmpty();
	}

	public String getDuration() {
		return duration;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setDuration(String duration) {
		// Null, empty and the literal text "null" sent by the server all become "", so callers
		// never see a null duration.
		if(TextUtils.isEmpty(duration) || "null".equals(duration)){
			duration = "";
		}
		this.duration = duration;
	}

	public String getAttachmentId() {
		// Reads the same field that setDownloadUrl writes; for courses it holds attachmentid, and
		// for child videos it holds the play URL.
		return downUrl;
	}

	public void setDownloadUrl(String attachmentId) {
		this.downUrl = attachmentId;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setCaseState(String caseState) {
		this.caseState = caseState;
	}

	public String getCaseState() {
		return caseState;
	}

	public LinkedHashMap<String, String> getSectionUrls() {
		return sectionUrls;
	}

	public void setSectionUrls(LinkedHashMap<String, String> sectionUrls) {
		this.sectionUrls = sectionUrls;
	}

	public int getN_section() {
		return n_section;
	}

	public void setN_section(int n_section) {
		this.n_section = n_section;
	}

	public int getFeature() {
		return feature;
	}

	public void setFeature(int feature) {
		this.feature = feature;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setRootId(long rootId) {
		this.rootId = rootId;
	}

	public void setSecondId(long id) {
		this.secondId = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getDownlaodNums() {
		return downlaodNums;
	}

	public void setDownlaodNums(long downlaodNums) {
		this.downlaodNums = downlaodNums;
	}

	public long getViewCount() {
		return viewCount;
	}

	public void setViewCount(long viewCount) {
		this.viewCount = viewCount;
	}

	public int getPaperId() {
		return paperId;
	}

	public void setPaperId(int paperId) {
		this.paperId = paperId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String url) {
		this.imageUrl = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 视频大小(M)
	 */
	public String getContentSize() {
		return contentSize;
	}

	public void setContentSize(String contentSize) {
		// Only non-empty values are adjusted: ".8" becomes "0.8" and the literal "null" becomes
		// "0"; null and "" are stored as they are.
		if(!TextUtils.isEmpty(contentSize)){	// 处理.8这类以点开头的数据
			if(contentSize.indexOf(".") == 0){
				contentSize = "0" + contentSize;
			}
			if("null".equals(contentSize)){
				contentSize = "0";
			}
		}
		this.contentSize = contentSize;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOnlinePlayPath() {
		return onlinePlayPath;
	}

	public void setOnlinePlayPath(String onlinePlayPath) {
		this.onlinePlayPath = onlinePlayPath;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	/**
	 * 视频大小(byte)
	 */
	public String getByteSize() {
		return byteSize;
	}

	public void setByteSize(String byteSize) {
		this.byteSize = byteSize;
	}

	public long getRootId() {
		return rootId;
	}

	public long getSecondId() {
		return secondId;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
	
	public int getAcclaimNumber() {
		return acclaimNumber;
	}

	public void setAcclaimNumber(int acclaimNumber) {
		this.acclaimNumber = acclaimNumber;
	}

	public int getTrampleNumber() {
		return trampleNumber;
	}

	public void setTrampleNumber(int trampleNumber) {
		this.trampleNumber = trampleNumber;
	}

	public int getUserAcclaim() {
		return userAcclaim;
	}

	public void setUserAcclaim(int userAcclaim) {
		this.userAcclaim = userAcclaim;
	}

	public int getUserTrample() {
		return userTrample;
	}

	public void setUserTrample(int userTrample) {
		this.userTrample = userTrample;
	}

	@Override
	public String toString() {
		// Includes childList, so printing a parent also prints every child through their own
		// toString.
		return "Course [id=" + id + ", title=" + title + ", downlaodNums="
				+ downlaodNums + ", viewCount=" + viewCount + ", imageUrl="
				+ imageUrl + ", type=" + type + ", typeName=" + typeName
				+ ", contentSize=" + contentSize + ", byteSize=" + byteSize
				+ ", teacher=" + teacher + ", description=" + description
				+ ", author=" + author + ", rootId="
				+ rootId + ", secondId=" + secondId + ", rating=" + rating
                + ", videoId=" + videoId + ", caseState=" + caseState + ", sort=" + sort
                + ", n_section=" + n_section + ", feature=" + feature + ", duration=" + duration
                + ", childList=" + childList + ", parentId=" + parentId + ", parentCategory=" + parentCategory
                + ", paperId=" + paperId + ", maxMark=" + maxMark + ", hasGroup=" + hasGroup
                + ", purview=" + purview + ", finishState=" + finishState + ", url=" + url + ", courseName=" + courseName
                + ", taskType=" + taskType + ", endDate=" + endDate + ", taskState=" + taskState + ", examId=" + examId
                + ", beginDate=" + beginDate
				+ ", acclaimNumber=" + acclaimNumber + ", trampleNumber=" + trampleNumber
				+ ", userAcclaim=" + userAcclaim + ", userTrample=" + userTrample + ", isRatting="
				+ isRatting + ", isMoocFinished="
				+ isMoocFinished + ", classId=" + classId + ", resId=" + resId + ", courseCoverType=" + courseCoverType
				+ ", teacherName=" + teacherName + ", weekCount=" + weekCount + ", peopleCount=" + peopleCount
				+ ", clazzId=" + clazzId + ", clazzStatus=" + clazzStatus + ", clazzEnrollBeginTime="
				+ clazzEnrollBeginTime + ", moocAttachmentType=" + moocAttachmentType + ", moocAttachmentId="
				+ moocAttachmentId + ", clazzMinStudent="+clazzMinStudent+", clazzMaxStudent="+clazzMaxStudent+", clazzBeginTime="+clazzBeginTime
				+ ", downUrl=" + downUrl + ", onlinePlayPath=" + onlinePlayPath + ", filePath=" + filePath
				+ ", sectionUrls=" + sectionUrls + ", playUrl=" + playUrl + ", category=" + category + "]";
	}

	/**
	 * 封装课程
	 */
	public static ArrayList<Course> wrapContent(JSONArray arr)	{
		// Returns null for a null array, and also throws away the whole result if any element is
		// not a JSON object, after logging that element.
		if(arr == null){
			return null;
		}
		ArrayList<Course> list = new ArrayList<Course>();
		for(int i=0; i<arr.length(); i++){
			JSONObject obj = arr.optJSONObject(i);
			if(obj == null){
				Log.e("HTTP", arr.optString(i));		// 出错的json
				return null;
			}
			long id = obj.optLong("courseId");
			String size = obj.optString("fileSizeMB");	// fileSizeMB
			String byteCount = obj.optString("fileSize"); // fileSize byte
			int rate = obj.optInt("star");
			int downloadnums = obj.optInt("downloadCount");
			String teacher = obj.optString("teacher");
			String desc = obj.optString("description");
			String title = obj.optString("title");
			int type = obj.optInt("isHotCourse");
			// SparseArray.get returns null for codes that are not registered, which leaves
			// typeName empty.
			String[] types = typeTxts.get(type);
			String typeName = "";
			if(types != null){
				// Each label array is indexed by the current language index, so every typeTxts
				// entry must have an element for each supported language.
				typeName = types[LanguageInfo.CURRENT_LANGUAGE_INDEX];
			}
			int acclaimNumber = obj.optInt("acclaimNumber");
			int trampleNumber = obj.optInt("trampleNumber");
			int userAcclaim = obj.optInt("userAcclaim");
			int userTrample = obj.optInt("userTrample");
			String url = obj.optString("pic");
			int viewCount = obj.optInt("viewCount");
			String videoid = obj.optString("videoId");
			String filePath = obj.optString("filePath");
			String duration = obj.optString("courseTime");
			// Read as text with "-1" as the default so the mapping below can treat anything except
			// "0" and "2" as 1.
			String feature = obj.optString("isNew", "-1");
			String attchmentId = obj.optString("attachmentid");
			int n_sections = obj.optInt("addCourseCount", 1);	// 默认值为1
			int paperId = obj.optInt("paperId", -1);
			int maxMark = obj.optInt("maxMark", 0);
            int finishState = obj.optInt("finishState", 1);
            // When videoFiles is missing this is null, and wrapVideoFiles then builds the children
            // from the comma-separated strings read below.
            JSONArray videoList = obj.optJSONArray("videoFiles");
			// optInt gives 0 when courseOrArea is missing, so such an item is created with
			// category 0 rather than CATEGORY_COURSE.
			int category = obj.optInt("courseOrArea");
            int hasGroup = obj.optInt("hasGroup");
			int purview = obj.optInt("purview");
			int isKonckOff = obj.optInt("isKonckOff");
			int isFavorite = obj.optInt("isFavorite");
			String docEdocId = obj.optString("docEdocId");
			long docId = obj.optLong("docId");
			String docName = obj.optString("docName");
			String docPath = obj.optString("docPath");
			String docType = obj.optString("docType");
			String docV = obj.optString("docV");
			String onlinePlayPath = obj.optString("onlinePlayPath");
			String videoTimeMin = obj.optString("videoTimeMin");
			String videoInfoId = obj.optString("videoInfoId");
			String fileName = obj.optString("fileName");
			String fileSizeMB = obj.optString("fileSizeMBList");
			String imageId = obj.optString("imageId");

			// The result is null when the videoFiles loop fails, empty when there is no video
			// data, and otherwise real children followed by one size-only item.
			LinkedList<Course> child = wrapVideoFiles(videoList,onlinePlayPath,videoTimeMin,videoInfoId,fileName,fileSizeMB,imageId,videoid);
			if(child != null && !child.isEmpty()){
				// The count is taken before pollLast, so size()-1 equals the number of real
				// videos. For example, videos of 10, 20 and 5.5 MB give a list of four items,
				// n_sections 3, and "35.5" replacing fileSizeMB; without videos the server's size
				// and addCourseCount stay in place.
				n_sections = child.size() -1;
				Course lastChild = child.pollLast();
				size = lastChild.getContentSize();	// 最后一个对象用于辅助保存父课程的大小！
			}

			// The category comes from the JSON, so the same courseId can produce items that are
			// not equal when courseOrArea differs.
			Course item = new Course(category);
			item.setId(id);
			item.setContentSize(size);
            item.setDescription(desc);
            // Uses the same three-way mapping as wrapSearch: "0" gives 0, "2" gives 2, and
            // anything else gives 1.
            if ("0".equals(feature)) {
            	item.setFeature(0);
            } else if ("2".equals(feature)) {
            	item.setFeature(2);
            } else {
            	item.setFeature(1);
            }
			item.setRating(rate);
			item.setTeacher(teacher);
			item.setTitle(title);
			item.setType(type);
			item.setTypeName(typeName);
			item.setImageUrl(url);
			item.setViewCount(viewCount);
			item.setDownlaodNums(downloadnums);
			item.setVideoId(videoid);
			item.setFilePath(filePath);
			item.setOnlinePlayPath(onlinePlayPath);
			item.setDuration(duration);
			item.setAcclaimNumber(acclaimNumber);
			item.setTrampleNumber(trampleNumber);
			item.setUserAcclaim(userAcclaim);
			item.setUserTrample(userTrample);
			item.setByteSize(byteCount);
			item.setDownloadUrl(attchmentId);
			// The list no longer contains the size-only item because pollLast removed it above; it
			// may be null or empty.
			item.setChildList(child);		// 设置课程序列！
			item.setN_section(n_sections);
			item.setPaperId(paperId);
            item.setMaxMark(maxMark);
            item.setBeginDate(obj.optString("beginDate"));
            item.setTaskType(obj.optInt("taskType"));
            item.setEndDate(obj.optString("endDate"));
            item.setTaskState(obj.optInt("taskState"));
            item.setFinishState(finishState);
            item.setHasGroup(hasGroup);
            // isKnockOff is filled from the key "isKonckOff" in this method.
            item.purview=purview;
            item.isKnockOff=isKonckOff;
            item.isFavorite = isFavorite;
			item.setDocEdocId(docEdocId);
			item.setDocId(docId);
			item.setDocName(docName);
			item.setDocPath(docPath);
			item.setDocType(docType);
			item.setDocV(docV);
			item.setVideoTime(obj.optLong("videoTime"));
			list.add(item);
		}
		return list;
	}

	/**
	 * 封装专题
	 */
	public static List<TopicParent> wrapTopic(JSONArray jsonArray){
		// Any exception stops the whole loop and returns the topics built so far. A null array, a
		// non-object element or a missing courseList therefore cuts the list short instead of
		// failing the call.
		List<TopicParent> tList = new ArrayList<TopicParent>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				TopicParent tParent = new TopicParent();
				JSONObject obj = jsonArray.optJSONObject(i);
				tParent.areaId = obj.optString("areaId");
				tParent.courseCount=obj.optInt("courseCount");
				tParent.examCount=obj.optInt("examCount");
				tParent.questionCount=obj.optInt("questionCount");
				tParent.topicTitle = obj.optString("topicTitle");
				tParent.finishPercent=obj.optString("finishPercent");
				tParent.videoCount=obj.optInt("videoCount");
				tParent.practiseCount=obj.optInt("practiseCount");
				// Unlike the opt calls around it, getJSONArray throws when courseList is missing,
				// and the outer catch then ends the parse.
				JSONArray ja=obj.getJSONArray("courseList");
				// Can be null when courseList contains a non-object element, because wrapContent
				// drops the whole list in that case.
				List<Course> cList=wrapContent(ja);
				tParent.cList=cList;
				tList.add(tParent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tList;
	}
	
	/**
	 * 课程视频列表 封装，最后追加一个仅保存总大小的对象
	 */
	private static LinkedList<Course> wrapVideoFiles(JSONArray arr,String onlinePlayPaths, String videoTimes, String videoInfoIds, String fileNames, String fileSizeMBs,
													 String imageIds,String videoids) {
		// Running total in MB of all child sizes; it ends up in the trailing size-only item.
		Float tsize=0f;
        Log.d("task", "视频子集：" + arr);
        LinkedList<Course> list = new LinkedList<Course>();
        // Builds children only when there is a videoFiles array or a non-empty videoInfoId string,
        // and only when that string is not the literal "null". Otherwise the empty list is
        // returned without a trailing item, which makes wrapContent keep the server's values.
        if ((arr != null || !TextUtils.isEmpty(videoInfoIds)) && !"null".equals(videoInfoIds)) {
            if (arr != null) {
                try {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject j = arr.optJSONObject(i);
                        // Integer division rounds down from seconds to whole minutes, and any
                        // result below 1 is raised to 1: 59 s gives 1, 150 s gives 2.
                        int videoTime = j.optInt("videoTime");	// 时间为：秒
                        videoTime = videoTime / 60;
                        if (videoTime < 1) {
                            videoTime = 1;	// 不足1分钟按1分钟计
                        }
                        String videoInfoId = j.optString("videoInfoId");	// 视频ID
                        String fileName = j.optString("fileName");	// 视频文件名
                        String fileSizeMb = j.optString("fileSizeMB");
                        // A missing map object makes the next line throw; the outer catch then
                        // returns null and the videos already parsed are lost.
                        JSONObject jo = j.optJSONObject("map");
                        String imageId = jo.optString("imageId");
						String playUrl=jo.optString("playUrl");
                        Course c = new Course(CATEGORY_VIDEO_CHILD);	// 作为子课程类型

                        Float fizeMb=0f;
                        // A size that cannot be parsed counts as 0 MB, both in the total and in
                        // the byte size.
                        try {
                            fizeMb = Float.valueOf(fileSizeMb);	// MB
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tsize += fizeMb;
                        String bytesize = (fizeMb * 1024 * 1024) + "";	// byte
                        c.setByteSize(bytesize);

                        // COURSE_NONE (-1) is passed as the fallback argument for an id string
                        // that cannot be parsed.
                        c.setId(PublicUtil.parseLong(videoInfoId, Course.COURSE_NONE));
                        c.setTitle(fileName);
                        c.setDuration(String.valueOf(videoTime));
                        c.setContentSize(fileSizeMb);
                        // Stores the play URL in downUrl, which getAttachmentId later returns.
                        c.setDownloadUrl(playUrl);	// 视频播放地址
                        c.setImageUrl(imageId);

                        list.add(c);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                try {
                    // The number of entries in onlinePlayPaths sets the child count; the other
                    // lists are read by the same index and fall back to their first entry. A null
                    // onlinePlayPaths or a non-numeric id ends the loop through the catch below,
                    // and the children built so far are kept.
                    int videoItemCount = onlinePlayPaths.split(",").length;
                    for (int i = 0; i < videoItemCount; i++) {
                        Course c = new Course(CATEGORY_VIDEO_CHILD);
                        c.setId(Long.valueOf(getSplitText(videoInfoIds, i)));
						c.setVideoId(getSplitText(videoids, i));
                        c.setTitle(getSplitText(fileNames, i));
                        // In this branch the duration is copied as text, without the
                        // seconds-to-minutes conversion done in the array branch.
                        c.setDuration(getSplitText(videoTimes, i));
                        c.setContentSize(getSplitText(fileSizeMBs, i));
                        c.setDownloadUrl(getSplitText(onlinePlayPaths, i));
                        c.setImageUrl(getSplitText(imageIds, i));
                        Float fizeMb=0f;
                        try {
                            fizeMb = Float.valueOf(getSplitText(fileSizeMBs, i));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tsize+=fizeMb;
                        String bytesize =  (fizeMb  * 1024 * 1024)  + "";
                        c.setByteSize(bytesize);

                        list.add(c);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Size-only trailing item, always appended once the branch runs, even after a caught
            // failure; String.valueOf on a Float gives text such as "35.5". Callers must remove
            // it, as wrapContent does with pollLast.
            Course c = new Course();
            c.setContentSize(String.valueOf(tsize));
            list.addLast(c);		// 用于保存父节点文件大小
            Log.d("task", "list.size=" + list.size() + ",封装之后的课程=" + list);
        }
		return list;
	}
	
	/**
	 * Returns the i-th comma-separated part, the first part when i is past the end, and null for
	 * null input. For example "a,b" with i = 3 gives "a". String.split drops trailing empty parts,
	 * so "a,b," counts as two entries.
	 */
	private static String getSplitText(String str, int i) {
		String s = null;
		if (str != null) {
			String[] strs = str.split(",");
			if (i < strs.length) {
				s = strs[i];
			} else {
				s = strs[0];
			}
		}
		return s;
	}

	/**
	 * 课件案例全局搜索
	 */
	public static ArrayList<Course> wrapSearchAll(JSONArray arr){
		// Returns null for a null array. A JSONException on any element only skips that element,
		// so elements without clazzMaxStudent, clazzMinStudent or clazzBeginTime, which are read
		// with throwing getters, are left out of the result.
		if(arr == null){
			return null;
		}
		ArrayList<Course> list = new ArrayList<Course>();
		LogUtil.debug(Course.class.getSimpleName(),"课程视频案例全局搜索:"+ arr.toString());
		for(int i=0; i<arr.length(); i++){
			JSONObject obj;
			try {
				obj = arr.getJSONObject(i);
				LogUtil.debug("====================  i="+i);
				// Starts as CATEGORY_COURSE through the default constructor and is then given
				// il_courseType, which becomes 0 when that key is missing.
				Course entity = new Course();
				entity.setId(obj.optLong("il_courseId"));
				LogUtil.debug("课程ID="+ obj.optLong("il_courseId"));
				entity.setImageUrl(obj.optString("il_courseImageId"));
				LogUtil.debug("缩略图id="+ obj.optLong("il_courseImageId"));
				entity.setTitle(obj.optString("il_courseName"));
				LogUtil.debug("标题="+ obj.optString("il_courseName"));
				entity.setCategory(obj.optInt("il_courseType"));
				LogUtil.debug("课程类型="+ obj.optLong("il_courseType"));
				entity.setType(obj.optInt("il_subType"));
				LogUtil.debug("课程子类型="+ obj.optInt("il_subType"));
				entity.setFinishState(obj.optInt("il_finishState"));
				LogUtil.debug("学习状态="+ obj.optInt("il_finishState"));
				entity.setAcclaimNumber(obj.optInt("il_praiseCount"));
				LogUtil.debug("赞数量="+ obj.optInt("il_praiseCount"));
				entity.setViewCount(obj.optLong("il_visitCount"));
				LogUtil.debug("访问量="+ obj.optLong("il_visitCount"));
				entity.setTeacherName(obj.optString("teacherName"));
				entity.setWeekCount(obj.optInt("weekCount"));
				entity.setPeopleCount(obj.optInt("peopleCount"));
				entity.setClazzId(obj.optLong("clazzId"));
				entity.setClazzStatus(obj.optInt("clazzStatus"));
				entity.setClazzEnrollBeginTime(obj.optString("clazzEnrollBeginTime"));
				entity.setCourseCoverType(obj.optInt("courseCoverType"));
				entity.setMoocAttachmentId(obj.optString("attachmentId"));
				entity.setMoocAttachmentType(obj.optString("attachmentType"));
				entity.setClazzMaxStudent(obj.getInt("clazzMaxStudent"));
				entity.setClazzMinStudent(obj.getInt("clazzMinStudent"));
				entity.setClazzBeginTime(obj.getString("clazzBeginTime"));
				list.add(entity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	public static ArrayList<Course> wrapSearch(JSONArray arr){
		// Returns null for a null array; non-object elements are skipped instead of discarding the
		// whole result as wrapContent does.
		if(arr == null){
			return null;
		}
		ArrayList<Course> list = new ArrayList<Course>();
		for(int i=0; i<arr.length(); i++){
			JSONObject obj = arr.optJSONObject(i);
			if(obj == null){
				continue;
			}

			long id = obj.optLong("courseId");
			String pic = obj.optString("pic");
			String title = obj.optString("title");
			// Rounds the rating half up: 3.5 gives 4 and 3.49 gives 3; a missing star gives 0.
			int star = (int) Math.floor(obj.optDouble("star", 0) + 0.5);
			String type = obj.optString("isHotCourse");
			// Empty or "null" codes are turned into "-1" before parsing, so tp is -1 whenever the
			// server sends no usable code.
			if("".equals(type) || "null".equals(type)){
				type = "-1";
			}
			int tp = PublicUtil.parseInt(type, -1);
			long viewCount = obj.optLong("viewCount");
			long downloadCount = obj.optLong("downloadCount");
			String feature = obj.optString("isNew", "-1");
			// Defaults to 0 when missing here, while wrapContent defaults addCourseCount to 1.
			int sections = obj.optInt("addCourseCount");
			int finishState = obj.optInt("finishState", 1);
			int category = obj.optInt("courseOrArea");
            int hasGroup = obj.optInt("hasGroup");
            int purview=obj.optInt("purview");
			int isKnockOff=obj.optInt("isKnockOff");
			int isFavorite = obj.optInt("isFavorite");
			// The CATEGORY_COURSE passed here is replaced at the end by courseOrArea, which is 0
			// when missing.
			Course course = new Course(Course.CATEGORY_COURSE);
			course.setAcclaimNumber(obj.optInt("acclaimNumber"));
			course.setTrampleNumber(obj.optInt("trampleNumber"));
			course.setUserAcclaim(obj.optInt("userAcclaim"));
			course.setUserTrample(obj.optInt("userTrample"));

			course.setId(id);
			course.setTitle(title);
			course.setImageUrl(pic);
			course.setTitle(title);
			course.setRating(star);
			course.setType(tp);
			course.setViewCount(viewCount);
            course.setFinishState(finishState);
            course.setDownlaodNums(downloadCount);
            course.setHasGroup(hasGroup);
            course.purview=purview;
			course.isKnockOff=isKnockOff;
			course.isFavorite = isFavorite;
			// 课程标记 feature
			if("0".equals(feature)){
				course.setFeature(0);
			}else if("2".equals(feature)){
				course.setFeature(2);
			}else{
				course.setFeature(1);
			}
			// 课程章节
			course.setN_section(sections);
			course.setCategory(category);
			list.add(course);
		}
		return list;
	}
	
	/**
	 * 封装专题，每个对象自身作为课程解析
	 */
	public static List<TopicParent> wrapTopic2(JSONArray jsonArray){
		// Each topic object is parsed once as a TopicParent and again as a single course. As a
		// result, cList holds one Course, or is null when wrapContent rejects the element.
		List<TopicParent> tList = new ArrayList<TopicParent>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				TopicParent tParent = new TopicParent();
                JSONObject obj = jsonArray.optJSONObject(i);
                tParent.areaId = obj.optString("areaId");
                tParent.courseCount = obj.optInt("courseCount");
                tParent.examCount = obj.optInt("examCount");
                tParent.questionCount = obj.optInt("questionCount");
                tParent.topicTitle = obj.optString("topicTitle");
                tParent.finishPercent = obj.optString("finishPercent");
                tParent.videoCount = obj.optInt("videoCount");
                tParent.practiseCount = obj.optInt("practiseCount");
                JSONArray ja = new JSONArray();
                // Wrapping the object in a one-element array lets wrapContent be reused unchanged;
                // a null element makes the next call return null instead of throwing.
                ja.put(0,obj);	// 自己构造JSONArray
                List<Course> cList = wrapContent(ja);
                tParent.cList = cList;
                tList.add(tParent);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return tList;
	}

	@Override
	public int hashCode() {
		// Combines only category and id, folding the 64-bit id by XOR of its high and low halves,
		// which keeps it consistent with equals.
		final int prime = 31;
		int result = 1;
		result = prime * result + category;
		result = prime * result + (int) (id ^ (id >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		// Comparing classes rather than using instanceof means an instance of a subclass is never
		// equal to a plain Course.
		if (getClass() != obj.getClass()) return false;
		Course other = (Course) obj;
		// 课程and案例都属于直接课程对象，但两者的ID会有重复的情况
		if (category != other.category)
			return false;
		if (id != other.id) return false;
		return true;
	}

	/**
	 * 用户继续动态图标定义
	 */
	public static int[][] typePics = new int[][]{
			{0,R.drawable.style_test},
			{1,R.drawable.style_video},
			{2,R.drawable.style_picture},
			{3,R.drawable.style_simulation},
			{4,R.drawable.style_read},
			{5,R.drawable.style_video},
			{6,R.drawable.style_read},
			{7,R.drawable.style_test},
			{8,R.drawable.style_word},
	};

	/**
	 * 动态图标对应文字
	 */
	public static SparseArray<String[]> typeTxts;
	static{
		// Registers labels for codes 1 to 7 only; codes 0 and 8, which have icons in typePics, get
		// an empty typeName in wrapContent.
		typeTxts = new SparseArray<String[]>();
		typeTxts.put(1, LanguageInfo.l_boke);
		typeTxts.put(2, LanguageInfo.l_pictureView);
		typeTxts.put(3, LanguageInfo.l_simulation);
		typeTxts.put(4, LanguageInfo.l_quickView);
		typeTxts.put(5, LanguageInfo.l_voice_ppt);
		typeTxts.put(6, LanguageInfo.l_ebook);
		typeTxts.put(7, LanguageInfo.l_quiz);
	}

	/**
	 * 视频ID
	 */
	private String videoId;

	/**
	 * This initializer runs before the body of each constructor, so the category passed to a
	 * constructor replaces this 0.
	 */
	private int category = 0;

	/**
	 * Starts as "" rather than null; none of the wrappers here set it.
	 */
	private String playUrl = "";

	private String downUrl;

	private String onlinePlayPath;

	private String filePath;

	/**
	 * Stays null unless setSectionUrls is called, since no wrapper here fills it.
	 */
	private LinkedHashMap<String, String> sectionUrls = null;

	// 排序权重
	private int sort;

}
