package huawei.ilearning.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.it.ilearning.android.activity.mylearning.MyTaskDetailActivity;
import com.huawei.it.ilearning.android.activity.topic.TopicDetailActivity;
import com.huawei.it.ilearning.android.activity.video.VideoDetail;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;

import java.util.Locale;

public class PublicUtilV2 {
	/**
	 * Returns "" for null, and also for an object equal to the String "null". Any other object
	 * gives its toString().
	 */
	public static String getStringNotNull(Object object) {
		return object == null || "null".equals(object) ? "" : object
				.toString();
	}

	/**
	 * These negative codes cannot collide with the positive category numbers used below.
	 */
	private static final int TYPE_FUNCTION = -4096;
	private static final int TYPE_MESSAGE = -4097;
	private static final int TYPE_BOOK = -4098;
	private static final String FUNCTION_PERMISSION_DENIED = "permission_denied";
	private static final String FUNCTION_BACK = "back";
	private static final String FUNCTION_ESPACE = "espace";

	public static Intent processIStore(Activity context, String url,
			boolean isWidgetClicked) {
		Intent intent = null;
		// 判断URL是否为空
		if (TextUtils.isEmpty(url)) {
			return intent;
		}

		// istore
		final String iStroeKey = "istore://";
		if (!url.toLowerCase(Locale.CHINA).startsWith(iStroeKey)) {
			return intent;
		}
		// 截取类型判断，动态key
		String temp = url.substring(iStroeKey.length());
		if (!temp.contains(":")) {
			return intent;
		}

		String[] strs = temp.split(":");
		if (strs.length < 2) {
			return intent;
		}

		String category = strs[0];
		String id = strs[1];

		// 开始判断类型
		int type = 0;

		if ("courseV2".equals(category)) {
			type = 1;
		} else if ("video".equals(category)) {
			type = 3;
		} else if ("topic".equals(category)) {
			type = 2;
		} else if ("exam".equals(category)) {
			type = 5;
		} else if ("practise".equals(category) || "practice".equals(category)) {
			type = 7;
		} else if ("questionnaire".equals(category)) {
			type = 6;
		} else if ("function".equals(category)) {
			type = TYPE_FUNCTION;
		} else if ("message".equals(category)) {
			type = TYPE_MESSAGE;
		} else if ("book".equals(category)) {
			type = TYPE_BOOK;
		} else if ("case".equals(category)) {
			type = 16;
		} else {
			// 未知类型
			type = -9999;
		}
		// 组装Intent
		intent = new Intent();
		switch (type) {
		case 1:
			// course
			intent = new Intent(
					"com.huawei.it.ilearning.course.CurriculumDetailsActivity");
			// A non-numeric id makes parseInt throw NumberFormatException, which propagates to the
			// caller.
			int courseId = Integer.parseInt(id);
			intent.putExtra("courseId", courseId);
			OperatingReportUtil.onEvent(context,
					"iLearning_new_course_detail_click");
			break;

		case 2:
			// topic
			intent.setClass(context, TopicDetailActivity.class);
			break;
		case 3:
			// video
			intent.setClass(context, VideoDetail.class);
			break;
		case 5:
			// exam
			intent.setClass(context, MyTaskDetailActivity.class);
			intent.putExtra("intent_activityId", id);
			break;
		// Every other type, including the practice, book, message and case codes set above, yields
		// null.
		default:
			// 不是咱们自己的站内调用
			intent = null;
			break;
		}
		return intent;
	}
}
