package com.huawei.it.ilearning.android.activity.video;

import android.content.Context;

import com.huawei.it.ilearning.android.activity.course.CourseAdapter;
import com.huawei.it.ilearning.android.biz.vo.Course;

import java.util.List;

/**
 * 微视频列表: the course list's rows, which show a video folder (category 3) with its video mark.
 */
public class VideoAdapter extends CourseAdapter {

	public VideoAdapter(Context context, List<Course> datas) {
		super(context, datas);
	}
}
