/*
 * Static request helpers: each one picks an endpoint constant from an entity class and passes it
 * to the inherited HUBaseService POST helpers, along with the caller's context, request code,
 * StringCallbackListener and parameters. The request code and listener go through unchanged, so
 * results reach the caller only through that listener. Every method except getCourseBookDocuments
 * sends only when isTest(TEST_FLAG) returns false. getCourseBookDocuments always posts a
 * JSONObject through getBaseHttpWithJson instead of varargs parameters.
 */
package com.huawei.it.university.coursesbooking.service;

import android.content.Context;

import com.huawei.it.ilearning.libray.HUBaseService;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;
import com.huawei.it.university.coursesbooking.entity.CalenderEntity;
import com.huawei.it.university.coursesbooking.entity.CalenderLectureEntity;
import com.huawei.it.university.coursesbooking.entity.CourseBookDocumentEntity;
import com.huawei.it.university.coursesbooking.entity.CoursesBookingEntity;
import com.huawei.it.university.coursesbooking.util.CoursesBookingConstants;

import org.json.JSONObject;

/**
 * CoursesBookingService.
 */
public class CoursesBookingService extends HUBaseService {
    /**
     * Fixed argument to the inherited isTest in every guarded method; a request goes out only when
     * isTest(TEST_FLAG) is false.
     */
    private static final boolean TEST_FLAG = false;

    /**
     * Maps a type code from CoursesBookingConstants to an endpoint: course list, my bookings, my
     * lectures or messages. Any other code, including TYPE_CALENDAR, keeps the course-list URL.
     * values are forwarded unchanged as the POST parameters.
     */
    public static void getCoursesBookingList(Context context, int requestCode, StringCallbackListener listener, int type, Object... values) {
        // This initial value is also the fallback for unknown type codes, which is why the default
        // branch needs no assignment.
        String str = CoursesBookingEntity.GET_COURSE_LIST;
        switch (type) {
            case CoursesBookingConstants.TYPE_COURSES_BOOKING:
                str = CoursesBookingEntity.GET_COURSE_LIST;
                break;
            case CoursesBookingConstants.TYPE_MY_COURSES_BOOKING:
                str = CoursesBookingEntity.GET_MY_COURSE_LIST;
                break;
            case CoursesBookingConstants.TYPE_MY_LECTRUES:
                str = CoursesBookingEntity.GET_MY_LECTURE_LIST;
                break;
            case CoursesBookingConstants.TYPE_MESSAGE:
                str = CoursesBookingEntity.GET_MESSAGE_LIST;
                break;
            default:
                break;
        }
        if (!isTest(TEST_FLAG)) {
            getHttpDataByPost(context, requestCode, str, listener, values);
        }
    }

    /**
     * confirmCourse.
     *
     * @param context context
     * @param requestCode requestCode
     * @param listener listener
     * @param params params
     */
    public static void confirmCourse(Context context, int requestCode, StringCallbackListener listener, Object... params) {
        // The number, order and meaning of params are not checked here; they are forwarded as-is
        // to the confirm endpoint.
        String url = CoursesBookingEntity.COMFIRM_COURSE;
        if (!isTest(TEST_FLAG)) {
            getHttpDataByPost(context, requestCode, url, listener, params);
        }
    }

    /**
     * cancelCourse.
     *
     * @param context context
     * @param requestCode requestCode
     * @param listener listener
     * @param params params
     */
    public static void cancelCourse(Context context, int requestCode, StringCallbackListener listener, Object... params) {
        // Same guarded pattern as confirmCourse, aimed at the cancel endpoint.
        String url = CoursesBookingEntity.CANCEL_COURSE;
        if (!isTest(TEST_FLAG)) {
            getHttpDataByPost(context, requestCode, url, listener, params);
        }
    }

    /**
     * Same guarded pattern as cancelCourse, aimed at the refuse endpoint.
     */
    public static void refuseCourse(Context context, int requestCode, StringCallbackListener listener, Object... params) {
        String url = CoursesBookingEntity.REFUSE_COURSE;
        if (!isTest(TEST_FLAG)) {
            getHttpDataByPost(context, requestCode, url, listener, params);
        }
    }

    /**
     * Takes its URL from CalenderEntity rather than CoursesBookingEntity, but otherwise follows
     * the same guarded POST.
     */
    public static void showcalender(Context context, int requestCode, StringCallbackListener listener, Object... params) {
        String url = CalenderEntity.GET_CALENDER;
        if (!isTest(TEST_FLAG)) {
            getHttpDataByPost(context, requestCode, url, listener, params);
        }
    }

    /**
     * Posts to the day-info endpoint defined on CalenderLectureEntity, with the same isTest guard.
     */
    public static void showcalenderDayLecture(Context context, int requestCode, StringCallbackListener listener, Object... params) {
        String url = CalenderLectureEntity.CALENDER_DAY_INFO;
        if (!isTest(TEST_FLAG)) {
            getHttpDataByPost(context, requestCode, url, listener, params);
        }
    }

    /**
     * Guarded POST to the initiative-confirm endpoint; params pass through untouched.
     */
    public static void initiativeConfirm(Context context, int requestCode, StringCallbackListener listener, Object... params) {
        String url = CoursesBookingEntity.INITIATIVE_CONFIRM;
        if (!isTest(TEST_FLAG)) {
            getHttpDataByPost(context, requestCode, url, listener, params);
        }
    }

    /**
     * getMoreCourses and getMoreCoursesByMonth differ only in their endpoint; any paging or month
     * arguments must travel inside params.
     */
    public static void getMoreCourses(Context context, int requestCode, StringCallbackListener listener, Object... params) {
        String url = CoursesBookingEntity.GET_MORE_COURSES;
        if (!isTest(TEST_FLAG)) {
            getHttpDataByPost(context, requestCode, url, listener, params);
        }
    }

    public static void getMoreCoursesByMonth(Context context, int requestCode, StringCallbackListener listener, Object... params) {
        String url = CoursesBookingEntity.GET_MORE_COURSES_BY_MONTH;
        if (!isTest(TEST_FLAG)) {
            getHttpDataByPost(context, requestCode, url, listener, params);
        }
    }

    /**
     * Guarded POST to the booking-detail endpoint; whatever identifies the booking must be
     * supplied in params.
     */
    public static void getCourseBookingDetail(Context context, int requestCode, StringCallbackListener listener, Object... params) {
        String url = CoursesBookingEntity.GET_COURSE_BOOKING_DETAIL;
        if (!isTest(TEST_FLAG)) {
            getHttpDataByPost(context, requestCode, url, listener, params);
        }
    }

    /**
     * Unlike the other methods, this one sends a JSON body through getBaseHttpWithJson and has no
     * isTest guard, so it posts on every call.
     */
    public static void getCourseBookDocuments(Context context, int requestCode, StringCallbackListener listener, JSONObject jsonObject) {
        String url = CourseBookDocumentEntity.GET_COURSE_BOOK_DOCUMENT;
        getBaseHttpWithJson(context, requestCode, url, listener, jsonObject);
    }

    /**
     * Guarded POST to the ad-page endpoint, following the same pattern as the list requests.
     */
    public static void getAdPages(Context context, int requestCode, StringCallbackListener listener, Object... params) {
        String url = CoursesBookingEntity.GET_AD_PAGE;
        if (!isTest(TEST_FLAG)) {
            getHttpDataByPost(context, requestCode, url, listener, params);
        }
    }
}
