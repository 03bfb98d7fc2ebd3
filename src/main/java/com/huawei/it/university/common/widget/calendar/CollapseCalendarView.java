/*
 * Builds a month calendar in code: a header with previous and next arrows around the month title,
 * a grid of week rows, and the course list of one day below. The CalendarManager holds which month
 * shows and which day is selected, setData supplies the booking data, and populate rebuilds the
 * grid and the list from both. An arrow click moves the manager one month, redraws at once, then
 * asks the server for that month; an accepted answer replaces the data's month lists and runs
 * populate again. The grid stays empty until init supplies a manager.
 */
package com.huawei.it.university.common.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.base.http.client.entity.ResultEntity;
import com.huawei.it.university.R;
import com.huawei.it.university.callback.EntityCallbackListener;
import com.huawei.it.university.common.adapter.CalendarAdapter;
import com.huawei.it.university.coursesbooking.entity.CourseBookingDayEntity;
import com.huawei.it.university.coursesbooking.entity.CoursesBookingCalendarEntity;
import com.huawei.it.university.coursesbooking.entity.CoursesBookingEntity;
import com.huawei.it.university.coursesbooking.service.CoursesBookingService;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 可约课程月历：月份切换、按天着色（已约满/有空课），点击某天列出当天课程，点击课程回调 OnClassClickListener
 */
public class CollapseCalendarView extends LinearLayout {

	/**
	 * Gives both the title and the month string sent with each request.
	 */
	private static final String MONTH_PATTERN = "yyyy-MM";

	private CalendarManager mManager;

	/**
	 * Its month lists are replaced by each accepted answer; the invite type, course list id and
	 * teacher id stay as set.
	 */
	private CoursesBookingCalendarEntity mData;

	private OnClassClickListener mClassClickListener;

	private CalendarAdapter mAdapter;

	private TextView mTitle;

	private LinearLayout mWeeks;

	private LinearLayout mCourses;

	/** Cells of the grid, blanks before the first day included */
	private List<CourseBookingDayEntity> mCells = new ArrayList<CourseBookingDayEntity>();

	public interface OnClassClickListener {
		void onClassClick(CoursesBookingEntity entity, String hu_teacherid);
	}

	public CollapseCalendarView(Context context) {
		this(context, null);
	}

	public CollapseCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Used only to build cell views; it is never attached to a list.
		mAdapter = new CalendarAdapter(context);

		LinearLayout header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER_VERTICAL);
		ImageView prev = new ImageView(context);
		prev.setImageResource(R.drawable.previous);
		mTitle = new TextView(context);
		mTitle.setGravity(Gravity.CENTER);
		ImageView next = new ImageView(context);
		next.setImageResource(R.drawable.next);
		header.addView(prev);
		// Weight 1 with zero width gives the title all the space between the arrows.
		header.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		header.addView(next);
		addView(header);

		mWeeks = new LinearLayout(context);
		mWeeks.setOrientation(VERTICAL);
		addView(mWeeks);
		mCourses = new LinearLayout(context);
		mCourses.setOrientation(VERTICAL);
		addView(mCourses);

		prev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens before init, or when prev finds that the day before the shown
				// month lies under the min date.
				if (mManager != null && mManager.prev()) {
					populate();
					// populate runs first, so the month appears at once; its cells stay uncoloured
					// until the answer arrives, since findDay matches whole dates and the data
					// still holds the old month.
					getMonthData();
				}
			}
		});
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mManager != null && mManager.next()) {
					populate();
					getMonthData();
				}
			}
		});
	}

	public void init(CalendarManager manager) {
		mManager = manager;
		populate();
	}

	public void setData(CoursesBookingCalendarEntity data) {
		mData = data;
		populate();
	}

	public void setOnClassClickListener(OnClassClickListener listener) {
		mClassClickListener = listener;
	}

	/**
	 * Asks the server for the days of the month shown. The request is posted, so it is built from
	 * the manager and data that the caller sets right after this call.
	 */
	public void getMonthData() {
		post(new Runnable() {
			@Override
			public void run() {
				if (mManager == null || mData == null) {
					return;
				}
				// The month index is the request code, and the month goes as a yyyy-MM string.
				CoursesBookingService.getMoreCoursesByMonth(getContext(), monthIndex(), callback,
						mData.getHu_invitetype(), mData.getHu_courselistid(), mManager.getActiveMonth().toString(MONTH_PATTERN));
			}
		});
	}

	/** The request code of a month's request, so an answer for a month no longer shown is dropped. */
	private int monthIndex() {
		// The months of year Y map to Y*12+1 through Y*12+12, and January of Y+1 maps to Y*12+13,
		// so each month gets its own number.
		return mManager.getActiveMonth().getYear() * 12 + mManager.getActiveMonth().getMonthOfYear();
	}

	/**
	 * The answer is the calendar entity of the course for the month asked, its days in
	 * courseListByMonth.
	 */
	private EntityCallbackListener callback = new EntityCallbackListener() {
		@Override
		public void onSuccess(int requestCode, ResultEntity re) {
			List<CoursesBookingCalendarEntity> list = new Gson().fromJson(re.items,
					new TypeToken<List<CoursesBookingCalendarEntity>>() {
					}.getType());
			// An answer for a month the user has since left fails the index test and is ignored.
			if (mData != null && mManager != null && requestCode == monthIndex() && list != null && list.size() > 0) {
				// Only the first entity of the list is used.
				mData.setHu_calendar(list.get(0).getHu_calendar());
				mData.setCourseListByMonth(list.get(0).getCourseListByMonth());
				populate();
			}
		}

		@Override
		public void onFinish(int requestCode) {
		}
	};

	/**
	 * Lays out the month of the manager as weeks from Monday to Sunday; a day is coloured from the
	 * data's day of the same date.
	 */
	private void populate() {
		mWeeks.removeAllViews();
		// Both parts are cleared, so another month's course list never stays on screen.
		mCourses.removeAllViews();
		if (mManager == null) {
			return;
		}
		LocalDate first = mManager.getActiveMonth();
		mTitle.setText(first.toString(MONTH_PATTERN));

		LinearLayout names = new LinearLayout(getContext());
		for (int i = 0; i < 7; i++) {
			TextView name = new TextView(getContext());
			name.setGravity(Gravity.CENTER);
			// withDayOfWeek(i + 1) steps from Monday to Sunday, named in the default locale.
			name.setText(first.withDayOfWeek(i + 1).dayOfWeek().getAsShortText(Locale.getDefault()));
			names.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		mWeeks.addView(names);

		mCells.clear();
		// One blank goes in per weekday before the 1st: a month starting on Thursday (4) gets 3.
		for (int i = 1; i < first.getDayOfWeek(); i++) {
			CourseBookingDayEntity blank = new CourseBookingDayEntity();
			blank.setCurrentDateStr("");
			mCells.add(blank);
		}
		int days = first.dayOfMonth().getMaximumValue();
		for (int d = 1; d <= days; d++) {
			CourseBookingDayEntity cell = new CourseBookingDayEntity();
			// A day with no matching data entity keeps the new cell's default flags and course
			// list.
			CourseBookingDayEntity day = findDay(first.withDayOfMonth(d));
			if (day != null) {
				cell.setHasEngaged(day.isHasEngaged());
				cell.setHasEmptyCourse(day.isHasEmptyCourse());
				cell.setCourseListByDay(day.getCourseListByDay());
			}
			// The day number as text; showCourses parses it back to select the day.
			cell.setCurrentDateStr(String.valueOf(d));
			mCells.add(cell);
		}
		mAdapter.refresh(mCells);

		LinearLayout week = null;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			if (i % 7 == 0) {
				week = new LinearLayout(getContext());
				mWeeks.addView(week);
			}
			View cell = mAdapter.getView(i, null, week);
			((TextView) cell).setGravity(Gravity.CENTER);
			// Each listener captures its own cell's entity.
			final CourseBookingDayEntity entity = mCells.get(i);
			cell.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showCourses(entity);
				}
			});
			week.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// pads the last week so its days keep their columns
		while (week != null && week.getChildCount() < 7) {
			week.addView(new View(getContext()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}

		LocalDate selected = mManager.getSelectedDay();
		if (selected != null && selected.withDayOfMonth(1).equals(first)) {
			// Day d sits after getDayOfWeek() - 1 blanks, at index dayOfWeek - 2 + d; if the 1st
			// is a Wednesday, day 5 is cell 6.
			showCourses(mCells.get(first.getDayOfWeek() - 2 + selected.getDayOfMonth()));
		}
	}

	private CourseBookingDayEntity findDay(LocalDate date) {
		if (mData == null || mData.getCourseListByMonth() == null) {
			return null;
		}
		// Compared as yyyy-MM-dd text, so only an entity for this exact date matches.
		String dateStr = date.toString("yyyy-MM-dd");
		for (CourseBookingDayEntity day : mData.getCourseListByMonth()) {
			if (dateStr.equals(day.getCurrentDateStr())) {
				return day;
			}
		}
		return null;
	}

	/**
	 * Lists the courses of one day under the grid; a tap on a course reports it with the teacher id
	 * of the data.
	 */
	private void showCourses(CourseBookingDayEntity day) {
		mCourses.removeAllViews();
		// A day with no course list clears the list and leaves the selected day as it was.
		if (day.getCourseListByDay() == null) {
			return;
		}
		// Blank cells carry an empty date string, so they never change the selection.
		if (mManager != null && day.getCurrentDateStr().length() > 0) {
			mManager.selectDay(mManager.getActiveMonth().withDayOfMonth(Integer.parseInt(day.getCurrentDateStr())));
		}
		for (final CoursesBookingEntity course : day.getCourseListByDay()) {
			TextView row = new TextView(getContext());
			row.setText(course.hu_coursename + " " + course.hu_coursebegintimestr + "-" + course.hu_courseendtimestr);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mClassClickListener != null) {
						// The teacher id comes from the data, and is null when no data is set.
						mClassClickListener.onClassClick(course, mData == null ? null : mData.teacherId);
					}
				}
			});
			mCourses.addView(row);
		}
	}
}
