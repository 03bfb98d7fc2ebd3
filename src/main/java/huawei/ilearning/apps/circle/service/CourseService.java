/*
 * Serves course lists through BaseService. Its isTest flag starts true, so listAll and list answer
 * with generated CourseEntity data unless a caller clears it. listAll fakes its reply in the
 * four-argument onComplete and passes msg through unchanged in the two-argument one, while list
 * does the reverse. Which overload the test runner invokes therefore decides whether the
 * fabricated data or the raw msg arrives.
 */
package huawei.ilearning.apps.circle.service;

import android.content.Context;

import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.it.ilearning.libray.http.BaseService;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandler;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;

import huawei.ilearning.apps.circle.service.entity.CourseEntity;
import huawei.ilearning.apps.circle.service.entity.CourseTypeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供课程相关服务
 * 
 */
public class CourseService extends BaseService {
	/**
	 * Starts true, unlike the flags in the other services. While it is true, both list methods
	 * return fabricated courses.
	 */
	public static boolean isTest = true;

	public static void listAllSync(final Context c,
			final EntityCallbackHandler r, final Object... params) {
		ThreadUtils.execute(new Runnable() {
			public void run() {
			}
		});
	}

	public static void listAll(final Context c, int requestCode,
			final EntityCallbackHandler r, final Object... params)
			throws Exception {
		if (isTest) {
			execTestWithParams(null, c, requestCode,
					CourseEntity.COURSE_LIST,
					new StringCallbackListener(r) {

						@Override
						public void onComplete(
								int requestCode,
								int errorCode,
								String msg) {
							ResultEntity re = new ResultEntity();
							re.flag = 1;
							re.flagMsg = "success";
							re.currentPage = 0;
							List<CourseEntity> courses = new ArrayList<CourseEntity>();
							// i runs from 1 to 4, giving four courses. Each gets a
							// CourseTypeEntity whose id and title follow i, so course 3 has type
							// id 3 titled "type 3".
							for (int i=1;i<5;i++) {
								CourseEntity ce = new CourseEntity();
								ce.id = i;
								ce.title = "title"+i;
								ce.secondId = i;
								ce.courseType = new CourseTypeEntity();
								((CourseTypeEntity) ce.courseType).id = i;
								ce.courseType.title = "type "+i;
								courses.add(ce);
							}
							re.items = JSONUtils.toJSON(courses);
							String rejson = JSONUtils.toJSON(re);
							super.onComplete(requestCode,
									errorCode, rejson);
						}

						@Override
						public void onComplete(
								final int errorCode,
								final String msg) {
							super.onComplete(
									errorCode, msg);
						}
					}, params);
		} else {
			// The live path forwards requestCode with the request, which the test path also does.
			execWithParams(c, requestCode,
					CourseEntity.COURSE_LIST,
					r, params);
		}
	}

	public void list(Context c, final EntityCallbackHandler r,
			final Object... params) throws Exception {
		if (isTest) {
			// Unlike listAll, this passes getDefaultHttpAdapter() instead of null and sends no
			// requestCode.
			execTestWithParams(getDefaultHttpAdapter(), c,
					CourseEntity.COURSE_LIST, new StringCallbackListener(r) {
						@Override
						public void onComplete(
								int requestCode,
								int errorCode,
								String msg) {
							super.onComplete(requestCode, errorCode, msg);
						}

						@Override
						public void onComplete(
								final int errorCode,
								final String msg) {
							ResultEntity re = new ResultEntity();
							re.flag = 1;
							re.flagMsg = "success";
							re.currentPage = 0;
							List<CourseEntity> courses = new ArrayList<CourseEntity>();
							// Ten courses with ids and titles 0–9 and no course type set.
							for (int i = 0; i < 10; i++) {
								CourseEntity ce = new CourseEntity();
								ce.id = i;
								ce.title = "title" + i;
								courses.add(ce);
							}
							re.items = JSONUtils.toJSON(courses);
							String rejson = JSONUtils.toJSON(re);
							super.onComplete(errorCode, rejson);
						}
					}, params);
		}
	}

}
