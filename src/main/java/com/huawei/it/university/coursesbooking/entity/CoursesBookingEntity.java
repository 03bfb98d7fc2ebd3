/*
 * Describes one teacher course-booking record and also holds the booking service's request URLs.
 * Each URL is built once by concatHuHeader from a relative path. The static block then pairs each
 * URL with the names of the request parameters it takes, through addRequestInfo. Instance fields
 * hold the record's course, class, teacher, invitation and payment data, along with view flags
 * such as isGray and isExpand. The static isFireType uses a record's course date and start time to
 * decide whether the course starts after a given moment but before the seventh calendar day ahead.
 */
package com.huawei.it.university.coursesbooking.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;
import com.huawei.it.ilearning.libray.utils.DateUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class CoursesBookingEntity extends BaseRequestEntity implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    /**
     * 课程邀请类型：主讲
     */
    public static final int INVITE_TYPE_HEAD_TEACHER = 1;
    
    /**
     * 课程邀请类型：辅导
     */
    public static final int INVITE_TYPE_GUIDER = 2;
    
    public static final int INVITE_TYPE_LECTURER = 3;
    
    /**
     * 课程是否作废：是
     */
    public static final int INVALID_FLAG_YES = 2;
    
    /**
     * 课程是否作废：否
     */
    public static final int INVALID_FLAG_NO = 3;
    
    /**
     * Static and mutable, so one count is shared by every instance and every caller rather than
     * kept per record.
     */
    public static int totalcount;
    
    public String hu_courseid;
    
    public String hu_coursename;
    
    public int hu_invitetype;
    
    public String hu_teacherid;
    
    public String hu_teacheruserid;
    
    public String hu_subprjname;//培训子项目名称
    
    public String hu_classbegindatestr;
    
    public String hu_classenddatestr;
    
    public String hu_coursedatestr;
    
    public String hu_coursebegintimestr;
    
    public String hu_courseendtimestr;
    
    public String hu_schoolHour;//课时
    
    public String hu_remark;//备注
    
    public String hu_trainingdddress;//培训地点
    
    public String hu_PayStatus;//付款状态
    
    public String hu_payMoney;//支付金额
    
    public String hu_classbegindate;
    
    public String hu_classenddate;
                                
    public String hu_classdode;
    
    public String hu_classid;
    
    public String hu_coursebegintime;
    
    public String hu_courseendtime;
    
    public String hu_courselistid;

    public String hu_projectname;
    
    public String hu_inviteid;
    
    public String hu_teachername;
    
    public String hu_teachsalary;//教师课酬
    
    public int hu_coursestatus;
    
    public int hu_initiativeflag;//是否是主动授课
    
    public String hu_useremail;
    
    public String hu_lecturersatisfaction;//经理满意度
    
    public String hu_pushtime;
    
    public String hu_creationdatestr;
    
    public boolean isHtmlItem;
    
    public boolean isGray;
    
    public int hu_invalidflag;
    
    public String courseTime;
    
    public String courseName;
    
    /** 消息类型 */
    public String messageType;
    
    public String messageContent;

    public String messageTime;
    
    public boolean isExpand;
    
    public static String GET_COURSE_LIST = concatHuHeader("mobileinterface/mobileintservice/huappmybookcourse");
    
    /**
     * Paging parameter names. This one array is reused when registering the course list, my course
     * list, lecture list and message list URLs.
     */
    public static final String[] COURSE_LIST_PARAMS = new String[] {"currentpage", "pagesize"};
    
    public static String COMFIRM_COURSE = concatHuHeader("mobileinterface/mobileintservice/huappconfirmcourse");
    
    /**
     * Also registered for CANCEL_COURSE, so cancelling uses the same fourteen parameter names as
     * confirming.
     */
    public static final String[] COMFIRM_COURSE_PARAMS = new String[] {"hu_teacheruserid", "hu_courselistid",
        "hu_classid", "hu_inviteid", "hu_invitetype", "hu_teacherid", "hu_coursename", "hu_classbegindatestr",
        "hu_classenddatestr", "hu_coursedatestr", "hu_coursebegintimestr", "hu_courseendtimestr", "hu_teachername", "hu_useremail"};
    
    public static String CANCEL_COURSE = concatHuHeader("mobileinterface/mobileintservice/huappcancelcourse");
    
    public static String REFUSE_COURSE = concatHuHeader("mobileinterface/mobileintservice/huapprefusecourse");
    
    public static final String[] REFUSE_COURSE_PARAMS = new String[] {"hu_inviteid"};
    
    public static String GET_MY_COURSE_LIST = concatHuHeader(
        "mobileinterface/mobileintservice/huappmycourseofinfo");

    public static String GET_MY_LECTURE_LIST = concatHuHeader(
            "mobileinterface/mobileintservice/huappteachcourselist");
    
    //消息列表
    public static String GET_MESSAGE_LIST = concatHuHeader(
        "mobileinterface/mobileintservice/huappmessagelist");
    
    public static String GET_CALENDAR = concatHuHeader("mobileinterface/mobileintservice/huappgetcalendar");
    
    public static final String[] GET_CALENDAR_PARAMS = new String[] {};
    
    public static String GET_COURSE_ON_CALENDAR = concatHuHeader(
        "mobileinterface/mobileintservice/huappgetcourseoncalendar");
    
    public static final String[] GET_COURSE_ON_CALENDAR_PARAMS = new String[] {"hu_coursedatestr"};
    
    public static String INITIATIVE_CONFIRM = concatHuHeader(
        "mobileinterface/mobileintservice/huappinitiativeconfirm");
    
    /**
     * The same names as COMFIRM_COURSE_PARAMS without hu_teacheruserid and hu_inviteid, which
     * leaves twelve.
     */
    public static final String[] INITIATIVE_CONFIRM_PARAMS = new String[] {"hu_courselistid", "hu_classid",
        "hu_invitetype", "hu_teacherid", "hu_coursename", "hu_classbegindatestr",
        "hu_classenddatestr", "hu_coursedatestr", "hu_coursebegintimestr", "hu_courseendtimestr", "hu_teachername","hu_useremail"};
    
    public static String GET_MORE_COURSES = concatHuHeader(
        "mobileinterface/mobileintservice/huAppFindCalendarInitiative");
    
    public static final String[] GET_MORE_COURSES_PARAMS = new String[] {};
    
    public static String GET_MORE_COURSES_BY_MONTH = concatHuHeader(
        "mobileinterface/mobileintservice/huAppFindCalendarInitiativeByMonth");
    
    public static final String[] GET_MORE_COURSES_BY_MONTH_PARAMS = new String[] {"hu_invitetype", "hu_courselistid",
        "hu_calendar"};
    
    /**
     * 获取课程报名问卷调查
     */
    public static String GET_COURSE_BOOKING_DETAIL = concatHuHeader(
        "mobileinterface/mobileintservice/huappdemandproblem");
    
    public static final String[] GET_COURSE_BOOKING_DETAIL_PARAMS = new String[] {"hu_classid", "hu_invitetype"};
    
    public static String GET_AD_PAGE = concatHuHeader(
            "mobileinterface/mobileintservice/huappnewfindguide");
        
    public static final String[] GET_AD_PAGE_PARAMS = new String[] { };
    
    /**
     * Registers thirteen URL and parameter-array pairs. The block reads the fields above by simple
     * name, so it cannot be moved above their declarations: that would be an illegal forward
     * reference.
     */
    static
    {
        addRequestInfo(GET_COURSE_LIST, COURSE_LIST_PARAMS);
        addRequestInfo(COMFIRM_COURSE, COMFIRM_COURSE_PARAMS);
        addRequestInfo(CANCEL_COURSE, COMFIRM_COURSE_PARAMS);
        addRequestInfo(REFUSE_COURSE, REFUSE_COURSE_PARAMS);
        addRequestInfo(GET_MY_COURSE_LIST, COURSE_LIST_PARAMS);
        addRequestInfo(GET_MY_LECTURE_LIST, COURSE_LIST_PARAMS);
        addRequestInfo(GET_MESSAGE_LIST, COURSE_LIST_PARAMS);
        addRequestInfo(GET_COURSE_ON_CALENDAR, GET_COURSE_ON_CALENDAR_PARAMS);
        addRequestInfo(INITIATIVE_CONFIRM, INITIATIVE_CONFIRM_PARAMS);
        addRequestInfo(GET_MORE_COURSES, GET_MORE_COURSES_PARAMS);
        addRequestInfo(GET_MORE_COURSES_BY_MONTH, GET_MORE_COURSES_BY_MONTH_PARAMS);
        addRequestInfo(GET_COURSE_BOOKING_DETAIL, GET_COURSE_BOOKING_DETAIL_PARAMS);
        addRequestInfo(GET_AD_PAGE, GET_AD_PAGE_PARAMS);
    }
    
    /**
     * 判断课程是否尚未开始且在七天之内开始
     * 
     * @param entity 课程
     * @param systemdate 当前系统时间
     */
    public static boolean isFireType (CoursesBookingEntity entity, long systemdate)
    {
        // Expects hu_coursedatestr as yyyy-MM-dd and hu_coursebegintimestr as HH:mm, so appending
        // :00 completes the yyyy-MM-dd HH:mm:ss pattern parsed next. A null entity throws
        // NullPointerException here.
        String startTime=entity.hu_coursedatestr+" "+entity.hu_coursebegintimestr+":00";
        long sTime=DateUtil.DateFormatLong("yyyy-MM-dd HH:mm:ss", startTime);
        Date date = new Date(sTime);
        // Both calendars use the default time zone, so the years and days of year compared below
        // are local calendar days.
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(date);
        Date date1 = new Date(systemdate);
        Calendar calendar1=Calendar.getInstance();
        calendar1.setTime(date1);
        // 当前日期后移七天，比较年份和年内天数，跨年时也成立
        calendar1.add(Calendar.DAY_OF_YEAR, 7);
        // The course day must fall strictly before the day seven days ahead, so only today through
        // today plus six qualify. Example in a 365-day year: if now is day 360, the cutoff is day
        // 2 of the next year. A course on day 365 passes the year test, one on day 1 of the next
        // year passes the day test, and one on day 2 fails.
        boolean withinWeek = calendar.get(Calendar.YEAR) < calendar1.get(Calendar.YEAR)
            || (calendar.get(Calendar.YEAR) == calendar1.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) < calendar1.get(Calendar.DAY_OF_YEAR));
        // The millisecond comparison rejects a course whose start time has already passed, even
        // earlier today, while a course later today still qualifies.
        if((systemdate<sTime)&&withinWeek)
        {
            return true;
        }
        return false;
    }
    
    @Override
    public String toString()
    {
        // Prints only the course date, so two records on the same day print identically.
        return "CoursesBookingEntity [hu_coursedatestr=" + hu_coursedatestr + "]";
    }
    
}
