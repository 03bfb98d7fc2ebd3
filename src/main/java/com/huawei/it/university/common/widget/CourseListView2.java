/*
 * Lays out a weekly timetable: setData turns each course into a CourseView placed by day column
 * and by its fractional top and bottom positions. onDraw paints horizontal grid lines behind the
 * blocks. Each block uses this view as its click listener, so onClick tracks the one highlighted
 * block and forwards the click to the OnCourseClickListener. setFromWhere only matters if called
 * before setData, because the flag is read while blocks are styled.
 */
package com.huawei.it.university.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.base.utils.LogUtils;
import com.huawei.it.university.R;
import com.huawei.it.university.coursesbooking.entity.CourseEntity2;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 
 * 课表UI控件，顶层容器
 */
public class CourseListView2 extends RelativeLayout implements View.OnClickListener {

	/**
	 * 课表中一个课程块的上下左右四周预留用于填充的距离，单位为像素。预留的PADDING像素为留白区域。
	 */
	private static final int PADDING = 10;

	/**
	 * 两个课程块中间的缝隙宽度，单位为像素
	 */
	private static final int COURSEGAP = 2;


	private Context mContext;
	private Resources res;

	public static final int BEGIN_TIME = 8;

	public static final int END_TIME = 22;

	SimpleDateFormat sdf;

	private TextPaint textPaint;

	Paint paint;

	StaticLayout staticLayout;

	public static final String pattern = "yyyy-MM-dd HH:mm:ss";
	public OnCourseClickListener listener;

	private boolean isFromDetail = true;

	int width;

	int height;

	private CourseEntity2 lastSelectedCourse;

	List<CourseEntity2> datas;

	CourseView courseView;
	CourseView currentSelectedView;

	RelativeLayout.LayoutParams params;

	public CourseListView2(Context context) {
		super(context);
		init(context);
	}

	public CourseListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void init(Context context) {
		LogUtils.e("courseListView init---------------------》");
		mContext = context;
		res = mContext.getResources();

		sdf = new SimpleDateFormat(pattern, Locale.getDefault());
		paint = new Paint();
		paint.setColor(context.getResources().getColor(R.color.ic_dcdcdc));
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1f);

		// ViewGroups skip onDraw by default, so without this the grid lines would never be drawn.
		setWillNotDraw(false);
	}

	/**
	 * Sizes come from getWidth and getHeight, so this must run after layout; with a zero width
	 * each block would be -4 px wide. Example with width 700, height 800, day index 3, top 0.25
	 * and bottom 0.5: the block is 96 by 196 px at margins 302 and 202, leaving a 2 px gap on each
	 * side.
	 */
	public void setData(List<CourseEntity2> list) {
		datas = list;
		// Repeated calls replace the schedule rather than stacking new blocks on the old ones.
		removeAllViews();
		width = getWidth();
		height = getHeight();
		for(CourseEntity2 course : datas){
			courseView = new CourseView(mContext, null, course);
			params = new LayoutParams(width / 7 - 4 , (int)((course.getBottomPosition() - course.getTopPosition())* height - 4));
			params.setMargins(course.getIndexInWeek() * width / 7 + 2 , (int)(course.getTopPosition() * height + 2), 0, 0);
			courseView.setLayoutParams(params);
			courseView.postInvalidate();

			if (course.isSelcted) {
				if (isFromDetail) {
					courseView.setBackgroundColor(Color.parseColor("#FCBE7A"));
					courseView.setTextColor(res.getColor(R.color.hu_666666));
					currentSelectedView = courseView;
					// The tag tells onClick not to reset this block, so it keeps its highlight
					// after another block is clicked.
					currentSelectedView.setTag(200);
				} else {
					courseView.setBackgroundResource(R.drawable.hu_course_selected);
					courseView.setTextColor(res.getColor(R.color.hu_666666));
					currentSelectedView = courseView;
				}
			} else {
				courseView.setBackgroundResource(R.drawable.hu_course_unselected);
				courseView.setTextColor(res.getColor(R.color.hu_999999));
			}
			courseView.setOnClickListener(CourseListView2.this);
			addView(courseView);
		}
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		//绘制横线
		for (int i =0 ;i< 6;i++) {
			canvas.drawLine(0f, (i + 1) * height / 7, width, (i + 1) * height / 7, paint);
		}
	}

	public void setOnCourseClickListener(OnCourseClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The previous block returns to the unselected style unless it carries the tag set in
		// setData. For the clicked block, only the text color changes here.
		if (null != currentSelectedView) {
			if (null == currentSelectedView.getTag()){
				currentSelectedView.setBackgroundResource(R.drawable.hu_course_unselected);
				currentSelectedView.setTextColor(res.getColor(R.color.hu_999999));
			}
		}

		currentSelectedView = (CourseView)v;
		currentSelectedView.setTextColor(res.getColor(R.color.base_666666));
		if (null != listener) {
			listener.onCourseClick(currentSelectedView);
		}
	}

	public void setFromWhere(boolean isFromDetail) {
		this.isFromDetail = isFromDetail;
	}

	public interface OnCourseClickListener {
		public void onCourseClick(CourseView courseView);
	}
}
