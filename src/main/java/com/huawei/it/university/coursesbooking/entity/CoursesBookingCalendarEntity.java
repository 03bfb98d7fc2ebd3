/*
 * Carries calendar booking data for a course: string keys for the calendar, teacher user, invite
 * type, course name and course list, plus the per-day entries in courseListByMonth. Most fields
 * are private and reached through plain getters and setters. teacherId and isExpandable are public
 * fields with no accessors. The class extends BaseRequestEntity and implements Serializable, so an
 * instance can be passed along whole.
 */
package com.huawei.it.university.coursesbooking.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.List;

public class CoursesBookingCalendarEntity extends BaseRequestEntity implements Serializable
{
    private static final long serialVersionUID = -7392803159412088048L;
    private String hu_calendar;
    
    private String hu_teacheruserid;
    
    private String hu_invitetype;
    
    private String hu_coursename;
    
    private String hu_courselistid;
    
    /**
     * Per-day entries. It stays null until set, and the getter returns the stored list itself, so
     * a caller's changes to it show up in this object.
     */
    private List<CourseBookingDayEntity> courseListByMonth;
    
    public String teacherId;
    
    // 课程邀请标识
    private int isInvited;
    
    // 是否展开
    public boolean isExpandable;
       
    public String getHu_teacheruserid()
    {
        return hu_teacheruserid;
    }
    
    public void setHu_teacheruserid(String hu_teacheruserid)
    {
        this.hu_teacheruserid = hu_teacheruserid;
    }
    
    public String getHu_invitetype()
    {
        return hu_invitetype;
    }
    
    public void setHu_invitetype(String hu_invitetype)
    {
        this.hu_invitetype = hu_invitetype;
    }
    
    public String getHu_coursename()
    {
        return hu_coursename;
    }
    
    public void setHu_coursename(String hu_coursename)
    {
        this.hu_coursename = hu_coursename;
    }
    
    public String getHu_courselistid()
    {
        return hu_courselistid;
    }
    
    public void setHu_courselistid(String hu_courselistid)
    {
        this.hu_courselistid = hu_courselistid;
    }
    
    public List<CourseBookingDayEntity> getCourseListByMonth()
    {
        return courseListByMonth;
    }
    
    public void setCourseListByMonth(List<CourseBookingDayEntity> courseListByMonth)
    {
        this.courseListByMonth = courseListByMonth;
    }
    
    public Integer getIsInvited()
    {
        return isInvited;
    }
    
    /**
     * The Integer parameter is unboxed into the int field, so passing null throws
     * NullPointerException. The getter boxes the stored int and so never returns null.
     */
    public void setIsInvited(Integer isInvited)
    {
        this.isInvited = isInvited;
    }
    
    public String getHu_calendar()
    {
        return hu_calendar;
    }
    
    public void setHu_calendar(String hu_calendar)
    {
        this.hu_calendar = hu_calendar;
    }
}
