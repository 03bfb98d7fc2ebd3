/*
 * Draws one timetable block as text. The course name is always at the top. When enough lines fit,
 * either the first teacher's name or the start time, "~", end time and teacher go at the bottom.
 * onDraw measures how many name-sized lines fit inside the padding, spends some on the bottom text
 * and gives the rest to the name, cutting it short if needed. Without a course from the
 * three-argument constructor, nothing is drawn.
 */
package com.huawei.it.university.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.it.university.R;
import com.huawei.it.university.coursesbooking.entity.CourseEntity2;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 
 * 课表中的单个课程块控件
 */
public class CourseView extends View {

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

	SimpleDateFormat sdf;

	private TextPaint textPaint;

	Paint paint;

	StaticLayout staticLayout;

	public static final String pattern = "yyyy-MM-dd HH:mm:ss";

	int width;

	int height;

	private CourseEntity2 lastSelectedCourse;

	List<CourseEntity2> datas;

	CourseEntity2 course;

	public CourseView(Context context) {
		super(context);
		init(context);
	}

	public CourseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * init runs first through this(context, attrs), so the paints exist before the course is
	 * stored.
	 */
	public CourseView(Context context, AttributeSet attrs, CourseEntity2 course) {
		this(context, attrs);
		this.course = course;
	}

	public void init(Context context) {
		mContext = context;
		res = mContext.getResources();

		sdf = new SimpleDateFormat(pattern, Locale.getDefault());
		paint = new Paint();
		paint.setColor(context.getResources().getColor(R.color.hu_f4f4f4));
		paint.setStyle(Paint.Style.FILL);

		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(20f);
		textPaint.setColor(mContext.getResources().getColor(R.color.base_999999));
	}

	public CourseEntity2 getCourse(){
		return course;
	}

	/**
	 * The new color is used by the redraw this schedules.
	 */
	public void setTextColor(int mColor) {
		textPaint.setColor(mColor);
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		width = getWidth();
		height = getHeight();
		if (course == null || course.hu_coursename == null) {
			return;
		}
		//按可用高度计算能显示的行数
		staticLayout = new StaticLayout(course.hu_coursename, textPaint, width - 2 * PADDING, Layout.Alignment.ALIGN_CENTER,
				1.0F, 0, false);
		float itemHieght = height -2 * PADDING;
		int lineHeight = staticLayout.getLineBottom(0) - staticLayout.getLineTop(0);
		// The line height comes from the name's first line. If a line is 24 px and the block is
		// 200 px tall, (200 - 20) / 24 gives 7 lines.
		int maxlineCount = (int)(itemHieght / lineHeight);
		int lineCount = staticLayout.getLineCount();
		// Under one line draws nothing. One or two lines show only the name. Three to five reserve
		// one line for the teacher, and six or more reserve four. At least one line is always left
		// for the name, which keeps getLineEnd(maxlineCount - 1) below in range.
		if (maxlineCount <= 0) {
			return;
		} else if (maxlineCount <= 2) {
			//空间不足，只显示课程名称
		} else if (maxlineCount <= 5) {
			//底部显示老师名称
			if (null != course.hu_courseList && course.hu_courseList.size() > 0 ) {
				String first = course.hu_courseList.get(0).hu_teachername;
				if (null != first) {
					int cutLength = first.length();
					staticLayout = new StaticLayout(first,0,cutLength, textPaint, width - 2 * PADDING, Layout.Alignment.ALIGN_CENTER,
							1.0F, 0, false,TextUtils.TruncateAt.END, width);
					int sc = canvas.save();
					canvas.translate(PADDING, (float)(height - PADDING - lineHeight*1));
					staticLayout.draw(canvas);
					canvas.restoreToCount(sc);
					// A line is taken from the name's budget only when a teacher name was actually
					// drawn.
					maxlineCount -= 1;
				}
			}
		} else {
			//底部显示起止时间和老师名称
			String teachername = "";
			if (null != course.hu_courseList && course.hu_courseList.size() > 0
					&& null != course.hu_courseList.get(0).hu_teachername) {
				teachername = course.hu_courseList.get(0).hu_teachername;
			}
			// concat needs both time strings to be non-null; the teacher part falls back to an
			// empty string.
			String first = course.hu_coursebegintimestr
					.concat("\n")
					.concat("~")
					.concat("\n")
					.concat(course.hu_courseendtimestr)
					.concat("\n")
					.concat(teachername);
			int cutLength = first.length();
			staticLayout = new StaticLayout(first, 0, cutLength, textPaint, width - 2 * PADDING, Layout.Alignment.ALIGN_CENTER,
					1.0F, 0, false,TextUtils.TruncateAt.END, width);
			int sc = canvas.save();
			// This starts four line heights above the bottom padding, so the bottom text ends at
			// that edge.
			canvas.translate(PADDING, (float)(height - PADDING - lineHeight * 4));
			staticLayout.draw(canvas);
			canvas.restoreToCount(sc);
			maxlineCount -= 4;
		}

		//在剩余行数内绘制课程名称，超出部分截断
		staticLayout = new StaticLayout(course.hu_coursename, textPaint, width - 2 * PADDING, Layout.Alignment.ALIGN_CENTER,
				1.0F, 0, false);
		if (lineCount <= maxlineCount) {
			staticLayout = new StaticLayout(course.hu_coursename, textPaint, width - 2 * PADDING, Layout.Alignment.ALIGN_NORMAL,
					1.0F, 0, false);
		} else {
			int cutLength = staticLayout.getLineEnd(maxlineCount - 1);
			staticLayout = new StaticLayout(course.hu_coursename, 0,cutLength, textPaint, width - 2 * PADDING, Layout.Alignment.ALIGN_NORMAL,
					1.0F, 0, false,TextUtils.TruncateAt.END, width / 2);
		}
		int sc = canvas.save();
		canvas.translate(PADDING, PADDING);
		staticLayout.draw(canvas);
		canvas.restoreToCount(sc);
	}

}
