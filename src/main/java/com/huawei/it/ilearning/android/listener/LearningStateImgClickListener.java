/*
 * Opens the Course held in a tapped view's tag according to its category. A category 1 course with
 * a usable online path plays at once through CourseBizImpl; other category 1 courses open
 * CourseDetail, and categories 3 and 4 open VideoDetail, both flagged to play. Categories 15 and
 * 16 only show a toast, while other categories or a missing tag do nothing. When the listener's
 * context is itself a VideoDetail, the finish handler is told and that activity closes after the
 * new one is launched.
 */
package com.huawei.it.ilearning.android.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.CourseDetail;
import com.huawei.it.ilearning.android.activity.video.VideoDetail;
import com.huawei.it.ilearning.android.biz.CourseBiz;
import com.huawei.it.ilearning.android.biz.impl.CourseBizImpl;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.mjet.utility.StringUtils;

public class LearningStateImgClickListener implements View.OnClickListener {
	
	private OnVideoFinish mfinishHandler;

	private Fragment frg;

	/**
	 * When a fragment is set, detail screens start through it for a result with request code 0 and
	 * carry show=1.
	 */
	public void setFrg(Fragment frg) {
		this.frg = frg;

	}

	private Context mContext;

	public LearningStateImgClickListener(Context c) {
		mContext = c;
	}

	@Override
	public void onClick(View v) {
		Course course = (Course) v.getTag();
		if (course != null) {
			// Direct play needs category 1 and a path whose first slash comes after position 0.
			// For example, "a/b" plays here, while "/a" or "ab" falls through to CourseDetail.
			if (!StringUtils.isEmptyOrNull(course.getOnlinePlayPath())
					&& course.getCategory() == 1
					&& course.getOnlinePlayPath().indexOf("/") > 0) {
                CourseBiz biz = new CourseBizImpl(mContext);
                biz.playCourse(course.getId(), course.getCategory(), course.getOnlinePlayPath(), course.getTitle(), course.getPaperId());
            }else if (1 == course.getCategory()) {
				Intent intent = new Intent(mContext, CourseDetail.class);
				intent.putExtra("if_play", true);
				intent.putExtra("course", course);
				if (frg != null) {
					intent.putExtra("show", 1);
					frg.startActivityForResult(intent, 0);
				} else {
					mContext.startActivity(intent);
				}
				OperatingReportUtil.onEvent(mContext, "iLearning_studyCenter_course_play_click");
			} else if ((3 == course.getCategory())
					|| (4 == course.getCategory())) {
				Intent intent = new Intent(mContext, VideoDetail.class);
				intent.putExtra("if_play", true);
				intent.putExtra("course", course);
				if (frg != null) {
					intent.putExtra("show", 1);
					frg.startActivityForResult(intent, 0);
				} else {
					mContext.startActivity(intent);
				}
				// Opened from a video page: close the current one so only the new video stays
				if (VideoDetail.class.equals(mContext.getClass())) {
					Activity mActivity =(Activity)mContext;
					// mfinishHandler must be set through setFinishHandler before a click inside
					// VideoDetail, or this call fails.
					mfinishHandler.finish(true);
					mActivity.finish();
				}
				OperatingReportUtil.onEvent(mContext, "iLearning_studyCenter_video_play_click");
			} else if (15 == course.getCategory()) {
				Toast.makeText(mContext, mContext.getString(R.string.function_not), Toast.LENGTH_SHORT).show();
			} else if (16 == course.getCategory()) {
				Toast.makeText(mContext, mContext.getString(R.string.function_not), Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	
	
	  /**
	*   Notified before a video page is closed in favour of a new one.
	*/  
	 public interface OnVideoFinish {  
	    /**
	     * Called with true just before the hosting VideoDetail is finished.
	     */
	    public void finish(boolean finish);  
	 }  

	 public void setFinishHandler(OnVideoFinish finishHandler) {  
	    this.mfinishHandler = finishHandler;  
	 }
}
