/*
 * Declares the course, topic, video, comment, favourite and message operations the app requests,
 * plus the string codes these requests use. List methods take a page number and size and mostly an
 * offline flag string. Detail methods take the Course to look up and return a Course. HRExpand
 * variants replace the offline arguments with a request type and topic id.
 */
package com.huawei.it.ilearning.android.biz;

import android.os.Handler;

import com.huawei.it.ilearning.android.biz.vo.Classify;
import com.huawei.it.ilearning.android.biz.vo.Comment;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.MessageData;
import com.huawei.it.ilearning.android.biz.vo.MessageItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface CoursesBiz {

    public final static int ANDROID = 5;

    /**
     * Action codes by value: browse "1", play "2", download "3".
     */
    public final static String PLAY = "2";
    public final static String DOWNLOAD = "3";
    public final static String BROWSE = "1";

    public final static String TYPE_COURSE = "10";// 课程
    public final static String TYPE_TOPIC = "11";// 专题
    public final static String TYPE_VIDEO = "12";// 微视频
    public final static String TYPE_BOOK = "15";
    public final static String TYPE_CASE = "16";// 组合课件

    /**
     * The favourite codes differ from the TYPE_* codes for course, topic and video. For example, a
     * course is "10" above but "1" here. Only the case type uses "16" in both sets, so use the set
     * the call expects.
     */
    public final static String FAVOURITE_TYPE_COURSE = "1";// 课程
    public final static String FAVOURITE_TYPE_TOPIC = "2";// 专题
    public final static String FAVOURITE_TYPE_VIDEO = "3";// 微视频
    public final static String FAVOURITE_TYPE_CASE = "16";// 组合课件
    public final static String CLASSIFY_REQUEST_PRODUCT = "2";// 产品分类
    public final static String CLASSIFY_REQUEST_PROFESSION = "1";// 专业分类
    public final static String CLASSIFY_REQUEST_COMMON = "3";// 公共分类
    /**
     * This is a parameter key, not a value. It pairs with the three CLASSIFY_REQUEST_* values
     * above.
     */
    public final static String CLASSIFY_REQUEST_TYPE = "requestType";

    public final static String COURSE_REQUEST_TYPE_RELATE = "3";// 课程相关课程
    public final static String COURSE_REQUEST_TYPE_NONE = "";// 默认请求，不需要再登录状态时上传
    public final static String TOPIC_REQUEST_TYPE_RELATE = "4";// 专题相关课程
    public final static String VIDEO_REQUEST_TYPE_RELATE = "5";// 微视频相关视频

    /**
     * Detail types reuse "1" to "3", matching the favourite codes for course, topic and video.
     */
    public final static String DETAIL_TYPE_COURSE = "1";// 课程详情
    public final static String DETAIL_TYPE_TOPIC = "2";// 专题详情
    public final static String DETAIL_TYPE_VIDEO = "3";// 微视频详情

    public final static String REPLY_NO = "false";// 点赞
    public final static String REPLY_YES = "true";// 踩

    /**
     * pageSize_5 holds 10 and pageSize_10 holds 40, so callers get these numbers, not the ones in
     * the names.
     */
    public final static int pageSize_5 = 10;
    public final static int pageSize_10 = 40;

    public ArrayList<Classify> requestAllClassify();

    public Course requestCourseDetail(Course mCourse, String courseOfflineFlag, int topicOfflineFlag);

    public List<Comment> requestCommentsList(Course course, int pageNo, int pageSize, String courseOfflineFlag);

    public List<Comment> requestCommentsListV2(Course course, int pageNo, int pageSize, String courseOfflineFlag);

    public List<Course> requestCourseList(Course classify, int pageNo, int pageSize, String courseOfflineFlag);

    public List<Course> requestCourseListV2(Course classify, int pageNo, int pageSize, String courseOfflineFlag);

    public List<Course> requestFavoriteList(Course course, int pageNo, int pageSize, String courseOfflineFlag);

    public List<Course> requestCourseListByTopic2(Course classify, int pageNo, int pageSize, String courseOfflineFlag);

    /**
     * Same arguments as the other course-list calls plus isOnline.
     */
    public List<Course> requestCourseListV3(Course classify, int pageNo, int pageSize, String courseOfflineFlag, boolean isOnline);

    /**
     * HR variant: takes requestType and topicId in place of the offline flags.
     */
    public Course requestCourseDetailHRExpand(Course mCourse, String requestType, int topicId);

    public List<Classify> requestFirstClassify(String classifyType);

    public List<Course> requestTopicList(Course classify, int pageNo, int pageSize, String courseOfflineFlag);

    public List<Course> requestTopicListV2(Course classify, int pageNo, int pageSize, String courseOfflineFlag);

    public List<Course> requestVideoList(Course classify, int pageNo, int pageSize, String courseOfflineFlag);

    /**
     * Parameter order here is pageSize then pageNo, the reverse of the other list methods, so
     * swapped arguments still compile.
     */
    public List<Course> requestCourseLsitByVideo(Course course, int pageSize, int pageNo, String courseRequestTypeNone);

    /**
     * Also takes page size before page number.
     */
    public ArrayList<Course> search(String keyword, int pageSize, int page, int searchType);

    // IMOBILE
    public void collect(Course course, String favouriteTypeVideo);

    public void comment(Course currentCourse, Comment comment, String commentContentInput, String realName);

    public Course requestTopicDetail(Course mCourse, String courseOfflineFlag, int topicOfflineFlag);

    public Course requestTopicDetailHRExpand(Course mCourse, String requestType, int topicId);

    public Course requestVideoDetail(Course mCourse, String courseOfflineFlag, int topicOfflineFlag);

    public Course requestVideoDetailHRExpand(Course mCourse, String requestType, int topicId);

    /**
     * Records a rating action on rating rId; commentId ties it to a comment.
     */
    public void requestAddRatting(long rId, String ratType, int rattingResult, int commentId);

    public Map<String, String> requestMessageNewCount();

    /**
     * Takes a Handler as well as returning MessageData.
     */
    public MessageData requestMsgDetail(MessageItem sendMsg, String requestType, Handler mHandler);

    public ArrayList<MessageItem> requestMsgList(MessageItem sendMsg, int i, int pagesize, String requestType);

    public void insertRatting(String content, String resName, int resId, String realName, int score);
}
