/*
 * This class offers five course requests: detail, status, enroll, attention and FAQ. Each posts a
 * Runnable through ThreadUtils.execute that calls BaseService.execWithParams with the caller's
 * what code, callback and params plus a fixed service constant. Every method returns at once, and
 * results come back only through the callback. Exceptions inside the Runnable are caught and
 * logged as text, not rethrown. Its methods and constants match MoocCourseService one for one.
 */
package huawei.ilearning.apps.mooc.service;

import android.content.Context;

import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.it.ilearning.libray.http.BaseService;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import huawei.ilearning.apps.mooc.service.entity.MoocCourseListEntity;
import huawei.ilearning.apps.mooc.service.entity.MoocFAQResultEntity;

/**
 * 
 * mooc课程信息相关服务
 * 
 * 
 *
 */
public class CourseService extends BaseService {

	/**
	 * The params are forwarded unchanged as varargs, so their count and order must suit the
	 * GET_MOOC_COURSE_DETAIL service.
	 */
	public static void getCourse(final Context c, final int what,
			final EntityCallbackHandlerExtra r, final Object... params)
			throws Exception {
		ThreadUtils.execute(new Runnable() {
			public void run() {
				try {
					execWithParams(c, what,
							MoocCourseListEntity.GET_MOOC_COURSE_DETAIL, r,
							params);
				} catch (Exception e) {
					// Only toString() is logged, so the stack trace of a failed request is lost.
					LogUtil.e(e.toString());
				}
			}
		});
	}

	public static void getCourseStatus(final Context c, final int what,
			final EntityCallbackHandlerExtra r, final Object... params)
			throws Exception {
		ThreadUtils.execute(new Runnable() {
			public void run() {
				try {
					execWithParams(c, what,
							MoocCourseListEntity.GET_MOOC_COURSE_STATUS, r,
							params);
				} catch (Exception e) {
					LogUtil.e(e.toString());
				}
			}
		});
	}

	/**
	 * ENROLL_MOOC_COURSE comes from MoocCourseListEntity, the same entity as the detail and status
	 * requests.
	 */
	public static void enrollMoocCourse(final Context c, final int what,
			final EntityCallbackHandlerExtra r, final Object... params)
			throws Exception {
		ThreadUtils.execute(new Runnable() {
			public void run() {
				try {
					execWithParams(c, what,
							MoocCourseListEntity.ENROLL_MOOC_COURSE, r, params);
				} catch (Exception e) {
					LogUtil.e(e.toString());
				}
			}
		});
	}

	/**
	 * This method differs from the others only in the constant it passes, ATTENTION_MOOC_COURSE.
	 */
	public static void attentionMoocCourse(final Context c, final int what,
			final EntityCallbackHandlerExtra r, final Object... params)
			throws Exception {
		ThreadUtils.execute(new Runnable() {
			public void run() {
				try {
					execWithParams(c, what,
							MoocCourseListEntity.ATTENTION_MOOC_COURSE, r,
							params);
				} catch (Exception e) {
					LogUtil.e(e.toString());
				}
			}
		});
	}

	/**
	 * This request uses MoocFAQResultEntity.GET_MOOC_FQA_CONTENT rather than a
	 * MoocCourseListEntity constant.
	 */
	public static void getMoocCourseFAQ(final Context c, final int what,
			final EntityCallbackHandlerExtra r, final Object... params)
			throws Exception {
		ThreadUtils.execute(new Runnable() {
			public void run() {
				try {
					execWithParams(c, what,
							MoocFAQResultEntity.GET_MOOC_FQA_CONTENT, r,
							params);
				} catch (Exception e) {
					LogUtil.e(e.toString());
				}
			}
		});
	}
}
