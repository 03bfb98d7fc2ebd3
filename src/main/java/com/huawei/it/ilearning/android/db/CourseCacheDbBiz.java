/*
 * Caches course lists in the COURSERECORD table, one row per course, tagged with a caller-chosen
 * label and the current language index. Every read and delete filters on both label and language,
 * so switching language hides the other language's rows without removing them. insertCourse and
 * the two-argument delete work on a database handle the caller opened and must close. The other
 * methods open their own handle through DbService and close it before returning. setCourseToDB and
 * getCourseToBean map Course fields to and from the columns.
 */
package com.huawei.it.ilearning.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.util.LanguageInfo;

import java.util.ArrayList;
import java.util.List;

public class CourseCacheDbBiz {
	private static final String TAG = "CourseCacheDbBiz";

	private static final String TABLE = "COURSERECORD";

	private static final String CONTENTSIZE = "contentSize";
	private static final String FINISHSTATE = "finishState";
	private static final String ACCLAIMNUMBER = "acclaimNumber";

	private static final String ID = "id";
	private static final String TITLE = "title";
	private static final String VIEWCOUNT = "viewCount";
	private static final String DOWNLOADCOUNT = "downloadCount";
	private static final String PIC = "pic";
	private static final String TYPEINDEX = "typeIndex";
	private static final String STAR = "star";
	private static final String CATEGORY = "category";
	private static final String DURATION = "duration";
	private static final String N_SECTION = "n_section";

	private static final String LANGUAGE = "language";

	/**
	 * Holds the category argument passed to insertCourse, unlike CATEGORY, which stores the
	 * course's own getCategory() value.
	 */
	private static final String LABEL = "label";
	private Context mContext;

	public CourseCacheDbBiz(Context context) {
		mContext = context;
	}

	/**
	 * Each course becomes one row carrying the label and language index; an empty list inserts
	 * nothing, and the caller's handle is left open.
	 */
	public void insertCourse(List<Course> lstcourse, String category,
			SQLiteDatabase sqlDB) {
		ContentValues cval;
		for (Course course : lstcourse) {
			cval = new ContentValues();
			setCourseToDB(course, cval);
			cval.put(LABEL, category);
			cval.put(LANGUAGE, LanguageInfo.CURRENT_LANGUAGE_INDEX);
			sqlDB.insert(TABLE, null, cval);
		}
	}

	/**
	 * Returns the number of rows deleted, or -1 if opening the database or deleting throws; the
	 * handle it opens is always closed.
	 */
	public int delCourseByLabel(String category) {
		SQLiteDatabase mDB = null;
		try {
			mDB = DbService.getDB(mContext).openDb();
			String whereClause = LABEL + " = ? and " + LANGUAGE + " = ?";
			// The language index is bound as its decimal text, so index 1 becomes "1".
			return mDB.delete(TABLE, whereClause, new String[] { category,
					"" + LanguageInfo.CURRENT_LANGUAGE_INDEX });
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		} finally {
			if (mDB != null) {
				mDB.close();
			}
		}
		return -1;
	}

	/**
	 * Same filter as above, but on the caller's handle, which stays open; exceptions reach the
	 * caller.
	 */
	public int delCourseByLabel(String category, SQLiteDatabase sqlDB) {
		String whereClause = LABEL + " = ? and " + LANGUAGE + " = ?";
		return sqlDB.delete(TABLE, whereClause, new String[] { category,
				"" + LanguageInfo.CURRENT_LANGUAGE_INDEX });
	}

	/**
	 * Returns an empty list when nothing matches, and null if the database cannot be opened or
	 * reading a row throws.
	 */
	public ArrayList<Course> queryCourseByLabel(String category) {
		// Each call opens a fresh handle, which the finally block closes along with the cursor.
		SQLiteDatabase mDB = DbService.getDB(mContext).openDb();
		if (mDB == null) {
			return null;
		}
		String whereClause = LABEL + " = ? and " + LANGUAGE + " = ? ";
		String[] whereArgs = { category,
				String.valueOf(LanguageInfo.CURRENT_LANGUAGE_INDEX) };
		Cursor cursor = mDB.query(TABLE, null, whereClause, whereArgs, null,
				null, null);

		ArrayList<Course> lstCourse;
		try {
			lstCourse = new ArrayList<Course>();

			while (cursor.moveToNext()) {
				// The stored CATEGORY value goes to the Course constructor, and getCourseToBean
				// copies the remaining columns.
				int type = cursor.getInt(cursor.getColumnIndex(CATEGORY));

				Course course = new Course(type);
				getCourseToBean(cursor, course);

				lstCourse.add(course);
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return null;
		} finally {
			cursor.close();
			if (mDB != null) {
				mDB.close();
			}
		}

		return lstCourse;
	}

	/**
	 * Columns are looked up by name, so their order in the table does not matter; LABEL and
	 * LANGUAGE are not copied into the bean.
	 */
	private void getCourseToBean(Cursor cursor, Course course) {
		course.setId(cursor.getLong(cursor.getColumnIndex(ID)));
		course.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
		course.setViewCount(cursor.getInt(cursor.getColumnIndex(VIEWCOUNT)));
		course.setDownlaodNums(cursor
				.getInt(cursor.getColumnIndex(DOWNLOADCOUNT)));
		course.setImageUrl(cursor.getString(cursor.getColumnIndex(PIC)));
		course.setRating(cursor.getInt(cursor.getColumnIndex(STAR)));
		course.setType(cursor.getInt(cursor.getColumnIndex(TYPEINDEX)));
		course.setContentSize(cursor.getString(cursor
				.getColumnIndex(CONTENTSIZE)));
		course.setDuration(cursor.getString(cursor.getColumnIndex(DURATION)));
		course.setN_section(cursor.getInt(cursor.getColumnIndex(N_SECTION)));
		course.setAcclaimNumber(cursor.getInt(cursor
				.getColumnIndex(ACCLAIMNUMBER)));
		course.setFinishState(cursor.getInt(cursor
				.getColumnIndex(FINISHSTATE)));
	}

	/**
	 * LABEL and LANGUAGE are not set here; insertCourse adds them after this call.
	 */
	private void setCourseToDB(Course course, ContentValues cval) {
		cval.put(ID, course.getId());
		cval.put(TITLE, course.getTitle());
		cval.put(VIEWCOUNT, course.getViewCount());
		cval.put(DOWNLOADCOUNT, course.getDownlaodNums());
		cval.put(PIC, course.getImageUrl());
		cval.put(STAR, course.getRating());
		cval.put(TYPEINDEX, course.getType());
		cval.put(CONTENTSIZE, course.getContentSize());
		cval.put(N_SECTION, course.getN_section());
		cval.put(DURATION, course.getDuration());
		cval.put(CATEGORY, course.getCategory());
		cval.put(ACCLAIMNUMBER, course.getAcclaimNumber());
		cval.put(FINISHSTATE, course.getFinishState());
	}
}
