/*
 * Integer list-type codes for the type argument of CoursesBookingService.getCoursesBookingList,
 * where codes 0–3 each select their own endpoint.
 */
package com.huawei.it.university.coursesbooking.util;

/**
 * CoursesBookingConstants.
 */
public class CoursesBookingConstants {
    /**
     * 课程列表
     */
    public static final int TYPE_COURSES_BOOKING = 0;
    /**
     * 我的预约
     */
    public static final int TYPE_MY_COURSES_BOOKING = 1;
    /**
     * 我的讲课
     */
    public static final int TYPE_MY_LECTRUES = 2;

    /**
     * 消息
     */
    public static final int TYPE_MESSAGE = 3;

    /**
     * Has no case in getCoursesBookingList, so passing it there fetches the default course list.
     */
    public static final int TYPE_CALENDAR = 4;


}
