/*
 * Keeps one metadata row per label and current language in the CACHELIST table, with the matching
 * course list or history items stored through two helper classes. The read methods return the
 * stored refresh time or the row as a CacheList. The update methods replace the row and its child
 * records and return the current time in epoch milliseconds, or -1 on failure. Each public method
 * gets its own database from DbService and closes it before returning, except the deleteCacheList
 * overload that is given a database by its caller.
 */
package com.huawei.it.ilearning.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.it.ilearning.android.biz.vo.CacheList;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.ret.HistoryRetVo;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CacheListDbBiz {

	private Context mContext;
	public static final String VIDEO_LIST = "3";
	public static final String COURSE_LIST = "2";
	public static final String FAVOR_LIST ="4";
	public static final String HISTORY_LIST ="5";
	public static final String HOT_LIST ="-1";
	public static final String LASTST_LIST ="-2";
	public static final String LOVE_LIST ="-3";
	public static final String TOPIC_LIST ="1";

	public static final String FOCUS_LIST ="6";

	private static final String TABLE = "CACHELIST";
	
	/**
	 * These helpers hold the child rows for a label: courses for the first updateCacheList
	 * overload and for deleteCacheList, and history items for the second overload.
	 */
	private CourseCacheDbBiz courseCacheBiz;
	private HistoryCacheDbBiz historyCacheDbBiz;

	
	/**
	 * Every query and delete filters on LABEL together with LANGUAGE, so each language keeps its
	 * own row for the same label.
	 */
	private static final String LABEL = "label";
	private static final String LANGUAGE = "language";
	private static final String REFRESHTIME = "refreshTime";
	private static final String ROOTID = "rootId";
	private static final String SECONDID = "secondId";
	private static final String SORT = "sort";
	private static final String CLASSIFYNAME = "classifyName";

	public CacheListDbBiz(Context c) {
		this.mContext = c;
		courseCacheBiz = new CourseCacheDbBiz(c);
		historyCacheDbBiz = new HistoryCacheDbBiz(c);

	}

	// 通过label 查询所对应的刷新时间，无数据时返回- 1
	public long queryRefreshTime(String label) {
		Cursor cursor = null;
		SQLiteDatabase db = DbService.getDB(mContext).openDb();
		// A database that cannot be opened gives the same -1 as a missing row, so callers cannot
		// tell the two cases apart.
		if (db == null) {
			return -1;
		}
		String selection = LABEL + " = ? and " + LANGUAGE + " = ?";
		// Both arguments are built by string concatenation, so a null label becomes the text
		// "null" and a language index of 1 becomes "1".
		String[] selectionArgs = { "" + label, "" + LanguageInfo.CURRENT_LANGUAGE_INDEX };
		cursor = db.query(TABLE, new String[] { REFRESHTIME }, selection, selectionArgs, null, null, null);

		try {
			// Only the first matching row is read, and its text is converted with
			// PublicUtil.parseLong, which is given -1L as its second argument.
			if (cursor.moveToFirst()) {
				String refreshTimeStr = cursor.getString(cursor.getColumnIndex(REFRESHTIME));
				long time = PublicUtil.parseLong(refreshTimeStr, -1L);
				return time;
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			// The finally block also runs after the return inside the try, so the cursor and
			// database are closed on every path that reaches the query.
			cursor.close();
			if (db != null) {
				db.close();
			}
		}

		return -1;
	}

	/**
	 * 通过label 查询缓存对象
	 * 
	 * @param label
	 * @return
	 */
	public CacheList queryCacheItem(String label) {
		Cursor cursor = null;
		SQLiteDatabase db = DbService.getDB(mContext).openDb();
		if (db == null) {
			return null;
		}
		String selection = LABEL + " = ? and " + LANGUAGE + " = ?";
		String[] selectionArgs = { "" + label, "" + LanguageInfo.CURRENT_LANGUAGE_INDEX };
		// A null projection selects all columns, so each CacheList field below can be read.
		cursor = db.query(TABLE, null, selection, selectionArgs, null, null, null);

		try {
			CacheList item = new CacheList();

			// If several rows match, the last one wins. With no rows an empty CacheList is
			// returned, and null only after an exception or when the database cannot be opened.
			while (cursor.moveToNext()) {
				String time = cursor.getString(cursor.getColumnIndex(REFRESHTIME));
				item.setRefreshTime(time);
				item.setRootId(cursor.getString(cursor.getColumnIndex(ROOTID)));
				item.setSecondId(cursor.getString(cursor.getColumnIndex(SECONDID)));
				item.setSort(cursor.getString(cursor.getColumnIndex(SORT)));
				// The label comes from the argument, not from the stored column.
				item.setLabel(label);
				item.setClassifyName(cursor.getString(cursor.getColumnIndex(CLASSIFYNAME)));

			}

			return item;
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			cursor.close();
			if (db != null) {
				db.close();
			}
		}

		return null;
	}

	/**
	 * This delegates to the course helper, and no language value is passed from here.
	 */
	public List<Course> queryCourse(String label) {
		ArrayList<Course> result = courseCacheBiz.queryCourseByLabel(label);
		return result;

	}
	
	/**
	 * 查询历史记录
	 */
	public HistoryRetVo queryHistoryCourse(String label){
		HistoryRetVo retVo = historyCacheDbBiz.queryHistoryItemVoByCategory(label);
		return retVo;
	}
	
	
	/**
	 * @param item
	 * @param courseList
	 * @return 将数据赋予一个ItemCache根据Label，最后一次保存数据的时间，单次查询数量，当前语言
	 */
	public long updateCacheList(CacheList item, List<Course> courseList) {
		if (courseList == null) {
			return -1;
		}

		// The returned time is taken before any write. It is not the REFRESHTIME that gets stored,
		// which comes from the item.
		long time = new Date().getTime();
		String label = item.getLabel();
		SQLiteDatabase db = DbService.getDB(mContext).openDb();
		try {
			// The delete, the row insert and the course inserts all share this transaction. Any
			// exception skips setTransactionSuccessful, so endTransaction rolls all three back and
			// the method returns -1.
			db.beginTransaction();

			// Passing db makes the deletes join the open transaction instead of opening another
			// database through the other overload.
			deleteCacheList(item, db);// 删除后插入

			ContentValues values = new ContentValues();
			values.put(LABEL, label);
			values.put(LANGUAGE, LanguageInfo.CURRENT_LANGUAGE_INDEX);// 默认当前语言
			values.put(REFRESHTIME, item.getRefreshTime());
			values.put(ROOTID, item.getRootId());
			values.put(SECONDID, item.getSecondId());
			values.put(SORT, item.getSort());
			values.put(CLASSIFYNAME, item.getClassifyName());

			db.insert(TABLE, null, values);

			courseCacheBiz.insertCourse(courseList, label, db);

			db.setTransactionSuccessful();
		} catch (Exception e) {
			time = -1;
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}

		}
		return time;
	}
	
	
	/**
	 * 历史记录
	 * @param item
	 * @param hcourseList
	 * @return
	 */
	public long updateCacheList(CacheList item, HistoryRetVo hcourseList) {
		if (hcourseList == null) {
			return -1;
		}

		long time = new Date().getTime();
		String label = item.getLabel();
		// Old history items are removed through the helper before this method opens its own
		// database, so this step sits outside the transaction below.
		historyCacheDbBiz.delHistoryItemVoByCategory(label);

		SQLiteDatabase db = DbService.getDB(mContext).openDb();
		try {
			db.beginTransaction();
			// This removes only the CACHELIST row for the label. Course rows are not touched by
			// this overload.
			String where = LABEL + " = ? and " + LANGUAGE + " = ?";
			String[] args = { label, LanguageInfo.CURRENT_LANGUAGE_INDEX + "" };
			db.delete(TABLE, where, args);
			ContentValues values = new ContentValues();
			values.put(LABEL, label);
			values.put(LANGUAGE, LanguageInfo.CURRENT_LANGUAGE_INDEX);// 默认当前语言
			values.put(REFRESHTIME, item.getRefreshTime());
			values.put(ROOTID, item.getRootId());
			values.put(SECONDID, item.getSecondId());
			values.put(SORT, item.getSort());
			values.put(CLASSIFYNAME, item.getClassifyName());

			db.insert(TABLE, null, values);
			// The history items are written with the same db, inside the transaction.
			historyCacheDbBiz.insertAllHistoryItemVo(hcourseList, label, db);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			time = -1;
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}

		}
		return time;
	}
	

	/**
	 * The caller owns db. This overload neither opens, closes nor begins a transaction, and it
	 * deletes the course rows before the CACHELIST row.
	 */
	public void deleteCacheList(CacheList item, SQLiteDatabase db) {
		String label = item.getLabel();
		courseCacheBiz.delCourseByLabel(label, db);
		String where = LABEL + " = ? and " + LANGUAGE + " = ?";
		String[] args = { label, LanguageInfo.CURRENT_LANGUAGE_INDEX + "" };
		db.delete(TABLE, where, args);

	}

	/**
	 * The courses are removed through the helper's own call before the database is opened. The
	 * CACHELIST delete runs without a transaction, and exceptions are only printed, so the caller
	 * is not told of a failure.
	 */
	public void deleteCacheList(CacheList item) {
		String label = item.getLabel();
		courseCacheBiz.delCourseByLabel(label);
		SQLiteDatabase db = DbService.getDB(mContext).openDb();
		try {
			String where = LABEL + " = ? and " + LANGUAGE + " = ?";
			String[] args = { label, LanguageInfo.CURRENT_LANGUAGE_INDEX + "" };
			db.delete(TABLE, where, args);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}

		}
	}

}
