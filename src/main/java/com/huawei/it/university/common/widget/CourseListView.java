/*
 * Draws a week timetable: each course is a block in one of seven equal columns chosen by
 * getIndexInWeek, spanning getTopPosition to getBottomPosition scaled by the view height, with its
 * name at the top and, when the block is tall enough, its teacher or time range at the bottom.
 * onDraw caches the view size and remembers the highlighted course; onTouchEvent reuses both to
 * hit-test taps, report them to the listener and move the highlight. setData keeps the caller's
 * list by reference and schedules a redraw.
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.base.utils.LogUtils;
import com.huawei.it.university.R;
import com.huawei.it.university.coursesbooking.entity.CourseEntity2;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CourseListView extends View {


	/**
	 * Pixels left empty on each side of a block so that neighbouring days do not touch.
	 */
	private static final int COURSEGAP = 2;
	private static final int PADDING = 10;
	/**
	 * Set in onDraw and read by onTouchEvent, so taps before the first draw see a zero size and
	 * match nothing.
	 */
	int width,height;
	private Resources res;
	Paint paint;
	private TextPaint textPaint;
	List<CourseEntity2> datas ;
	StaticLayout staticLayout;
	public static final String pattern = "yyyy-MM-dd HH:mm:ss";
	SimpleDateFormat sdf ;
	public CourseListView(Context context) {
		super(context);
		init(context);
	}

	public CourseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}


	/**
	 * 点击的时候计算的触屏时间
	 */
	long action_down_time = 0l;

	public void init(Context context){
		mContext = context;
		res = mContext.getResources();

		sdf = new SimpleDateFormat(pattern, Locale.getDefault());

		paint = new Paint();

		paint.setColor(context.getResources().getColor(R.color.ic_f4f4f4));
		paint.setStyle(Paint.Style.FILL);

		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);

		// Paint sizes are in pixels, so this text size does not follow screen density.
		textPaint.setTextSize(18f);
	}


	public void setData(List<CourseEntity2> list){
		LogUtils.d("setData-------------》");
		datas = list;

		postInvalidate();
	}

	private Context mContext;


	private CourseEntity2 lastSelectedCourse;



	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Log.d("CourseListView", "绘制了数据");
		width = getWidth();
		height = getHeight();

		if(datas == null){
			return;
		}
		for (CourseEntity2 course : datas) {
			if(course.isSelcted){
				paint.setColor(res.getColor(R.color.hu_e4f9ff));
				lastSelectedCourse = course;
			}else{
				paint.setColor(res.getColor(R.color.hu_dcdcdc));
			}

			// Example for width 700 and index 2: the block runs from 700*2/7+2 = 202 to 700*3/7-2
			// = 298, and the text gets 700/7-20 = 80 pixels of width.
			canvas.drawRect(width * course.getIndexInWeek() / 7 + COURSEGAP, height * course.getTopPosition(), width* (course.getIndexInWeek() + 1) / 7 - COURSEGAP , height * course.getBottomPosition(), paint);

			int txt_width = width / 7 - PADDING * 2;

			staticLayout = new StaticLayout
			(course.hu_coursename, textPaint,  txt_width,  Layout.Alignment.ALIGN_CENTER, 1, 0, false);

			float height_space = height * (course.getBottomPosition() - course.getTopPosition()) - PADDING * 2;

			int index_height = staticLayout.getLineBottom(0) - staticLayout.getLineTop(0);//单行文字的高度

			// Example: a block 200 pixels tall leaves 180 after padding, which with 24-pixel lines
			// is 7 lines. Above 5, a four-line block of begin, "~", end and teacher goes at the
			// bottom and 3 lines remain for the name; 3 to 5 lines give the teacher one line; 0 or
			// fewer skip the course, name included.
			int lineCount = (int) (height_space / index_height);//最多能绘制的行数

			int realLineCount = staticLayout.getLineCount();

			if(lineCount <= 0){

				continue;//跳过了
			}else if(lineCount > 2){
				if(lineCount > 5){
					//绘制时间和教师名
					String str = course.hu_coursebegintimestr
							.concat("\n")
							.concat("~").concat("\n")
							.concat(course.hu_courseendtimestr).concat("\n")
							.concat(course.hu_teachername == null? "":course.hu_teachername);
					staticLayout = new StaticLayout(str, 0, str.length(),
							textPaint, txt_width, Layout.Alignment.ALIGN_CENTER, 1, 0, false, TextUtils.TruncateAt.END, width / 7);

					int saveCount = canvas.save();
					canvas.translate(width * course.getIndexInWeek() / 7 +PADDING,
							height * course.getBottomPosition() - PADDING - index_height * 4);
					staticLayout.draw(canvas);
					canvas.restoreToCount(saveCount);
					lineCount -= 4;
				}else{
					//绘制教师名
					String str = course.hu_teachername;

					if (str != null) {
						staticLayout = new StaticLayout(str, 0, str.length(),
								textPaint, txt_width, Layout.Alignment.ALIGN_CENTER, 1, 0, false, TextUtils.TruncateAt.END, width / 7);

						int saveCount = canvas.save();
						canvas.translate(width * course.getIndexInWeek() / 7 +PADDING,
								height * course.getBottomPosition() - PADDING - index_height);
						staticLayout.draw(canvas);
						canvas.restoreToCount(saveCount);
						lineCount -= 1;
					}
				}



			}

			//绘制课程名
			staticLayout = new StaticLayout
			(course.hu_coursename, textPaint,  txt_width,  Layout.Alignment.ALIGN_CENTER, 1, 0, false);
			// realLineCount comes from the same text and width, so when it fits the whole name is
			// drawn; otherwise the text is cut after the last line that fits, at
			// getLineEnd(lineCount - 1), and ellipsized.
			if(realLineCount <= lineCount){
				staticLayout = new StaticLayout
				(course.hu_coursename, textPaint,  txt_width,  Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

			}else{
				int endint = staticLayout.getLineEnd(lineCount - 1);

				staticLayout = new StaticLayout
				(course.hu_coursename, 0, endint, textPaint,  txt_width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false, TextUtils.TruncateAt.END, width / 14);
			}



			int saveCount = canvas.save();
			canvas.translate(width * course.getIndexInWeek() / 7 + PADDING , height* course.getTopPosition() + PADDING);
			staticLayout.draw(canvas);
			canvas.restoreToCount(saveCount);

		}


	}

	//获取选中的课程

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			action_down_time = System.currentTimeMillis();

			break;
			// A tap is an up within 300 ms of the down; how far the finger moved in between is not
			// checked.
			case MotionEvent.ACTION_UP:

				// 计算触屏时间相减，小于300ms 则为点击
				if(System.currentTimeMillis() - action_down_time < 300 && datas != null){
					for (CourseEntity2 course : datas) {

						// 计算选中的是哪个课程
						if(event.getX() > width*course.getIndexInWeek()/7

								 && event.getX() < width*(course.getIndexInWeek()+1)/7
								 && event.getY() > height * course.getTopPosition()
								 && event.getY() < height * course.getBottomPosition()){

							// The listener is called without a null check, so it must be set
							// before taps reach a course. The previous highlight, remembered from
							// the last draw, is cleared after the new one is marked.
							listener.onCourseClick(course);
							//标记选中
							course.isSelcted = true;
							if(lastSelectedCourse != null)
								lastSelectedCourse.isSelcted = false;

						}
					}
					postInvalidate();
				}

				break;
				case MotionEvent.ACTION_MOVE:
					break;
				default:
					break;
				}
		// Returning true for every event keeps the down event consumed, which Android requires
		// before it delivers the matching up.
		return true;
	}

	public OnCourseClickListener listener ;
	public void setOnCourseClickListener(OnCourseClickListener listener){
		this.listener = listener;
	}

	/**
	 * 课程点击回调接口
	 */
	public interface  OnCourseClickListener{
		public void onCourseClick(CourseEntity2 course);
	}
}
