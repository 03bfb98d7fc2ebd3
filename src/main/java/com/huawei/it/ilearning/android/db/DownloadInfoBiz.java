/*
 * Reads and writes the download records of one table for the current user. Each method opens the
 * database, runs a single statement, and closes the database again. query turns rows into
 * DownloadRecord objects. addRecord updates the row matching course, parent, type and user, and
 * inserts only when no row matched. Errors are printed and swallowed: reads then return what was
 * collected so far, and delete returns 0.
 */
package com.huawei.it.ilearning.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.it.ilearning.android.biz.vo.DownloadRecord;
import com.huawei.it.ilearning.android.util.DownloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载记录 (table DOWNLOAD_INFO of the bundled base.db). A record is keyed by its course id, the id
 * of the course it belongs to (ATTACHID, "-1" for a main record) and its attach type (ISATTACH:
 * NONE for a main record, TOPIC, VIDEO or VIDEOCHILD for a child). Rows are kept per user: a
 * record without a user gets the download manager's current user.
 */
public class DownloadInfoBiz {
	public static final String TABLE = "DOWNLOAD_INFO";

	public static final String COURSEID = "COURSEID";
	public static final String SIZEMB = "SIZEMB";
	public static final String BYTESIZE = "BYTESIZE";
	public static final String TYPEINDEX = "TYPEINDEX";
	public static final String TITLE = "TITLE";
	/**
	 * DESC is an SQL keyword, so the column name is quoted when used in ContentValues.
	 */
	public static final String DESC = "\"DESC\"";
	public static final String ROOTID = "ROOTID";
	public static final String SECONDID = "SECONDID";
	public static final String ICON = "ICON";
	public static final String CATEGORY = "CATEGORY";
	public static final String ISATTACH = "ISATTACH";
	public static final String ATTACHID = "ATTACHID";
	public static final String ATTACHEMENTURL = "ATTACHEMENTURL";
	public static final String DURATION = "DURATION";
	public static final String DOWN_STATE = "DOWN_STATE";
	public static final String DOWN_PROGRESS = "DOWN_PROGRESS";
	public static final String LOCALPATH = "LOCALPATH";
	public static final String LOCALNAME = "LOCALNAME";
	public static final String USERID = "USERID";
	public static final String SYSVIDEOID = "SYSVIDEOID";

	/** 主记录的附件类型 */
	private static final String TYPE_MAIN = "NONE";

	/**
	 * Kept only to reach the database through DbService on each call.
	 */
	private Context mContext = null;

	public DownloadInfoBiz(Context c) {
		mContext = c;
	}

	/**
	 * Maps a missing user to an empty string, because SQLite bind arguments may not be null.
	 */
	private String getCurrentUser() {
		String user = DownloadManager.getInstance().getCurrentUser();
		return user == null ? "" : user;
	}

	/**
	 * 当前用户的主下载记录
	 */
	public List<DownloadRecord> getMainListInfo() {
		// Main records are the rows whose attach type is NONE.
		return query(ISATTACH + "=? and " + USERID + "=?", new String[] { TYPE_MAIN, getCurrentUser() });
	}

	/**
	 * 某课程下某类型的子记录
	 */
	public List<DownloadRecord> getAttachListInfoByCourseId(String courseId, String type) {
		// Child records are matched through their parent course id in ATTACHID.
		return query(ATTACHID + "=? and " + ISATTACH + "=? and " + USERID + "=?",
				new String[] { courseId, type, getCurrentUser() });
	}

	/**
	 * Adds the record, or replaces the stored one with the same course, parent and type.
	 */
	public void addRecord(DownloadRecord record) {
		// A null or empty user on the record is replaced by the current user; the same value is
		// stored and used in the match.
		String user = record.getUserID() == null || record.getUserID().length() == 0 ? getCurrentUser()
				: record.getUserID();
		SQLiteDatabase db = DbService.getDB(mContext).openDb();
		try {
			ContentValues values = new ContentValues();
			values.put(COURSEID, record.getCourseid());
			values.put(SIZEMB, record.getSizemb());
			values.put(BYTESIZE, record.getBytesize());
			values.put(TYPEINDEX, record.getTypeindex());
			values.put(TITLE, record.getTitle());
			values.put(DESC, record.getDesc());
			values.put(ROOTID, record.getRootid());
			values.put(SECONDID, record.getSecondid());
			values.put(ICON, record.getIcon());
			values.put(CATEGORY, record.getCategory());
			values.put(ISATTACH, record.getIsattach());
			values.put(ATTACHID, record.getAttachid());
			values.put(ATTACHEMENTURL, record.getAttachementurl());
			values.put(DURATION, record.getDuration());
			values.put(DOWN_STATE, record.getDown_state());
			values.put(DOWN_PROGRESS, record.getDown_progress());
			values.put(LOCALPATH, record.getLocalPath());
			values.put(LOCALNAME, record.getLocalName());
			values.put(USERID, user);
			values.put(SYSVIDEOID, record.getSysVideoId());
			String where = COURSEID + "=? and " + ATTACHID + "=? and " + ISATTACH + "=? and " + USERID + "=?";
			// nn turns null key parts into empty strings, because null bind arguments are
			// rejected.
			String[] args = new String[] { nn(record.getCourseid()), nn(record.getAttachid()), nn(record.getIsattach()), user };
			// update returns the number of rows changed. Zero means no matching row exists, so the
			// values are inserted as a new row.
			if (db.update(TABLE, values, where, args) == 0) {
				db.insert(TABLE, null, values);
			}
		} catch (Exception e) {
			// A failure is only printed, so callers cannot tell that the record was not saved.
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Marks every record of the course as downloaded (state 3).
	 */
	public void updateStateSuccessedByCourseId(String courseId) {
		SQLiteDatabase db = DbService.getDB(mContext).openDb();
		try {
			ContentValues values = new ContentValues();
			values.put(DOWN_STATE, DownloadRecord.state_finish);
			// Matches on course and user only, so the main record and all of its children are
			// marked together.
			db.update(TABLE, values, COURSEID + "=? and " + USERID + "=?", new String[] { courseId, getCurrentUser() });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * @return the number of records deleted
	 */
	public int delete(String courseId, String type, String parentId) {
		int count = 0;
		SQLiteDatabase db = DbService.getDB(mContext).openDb();
		try {
			// Needs all four key parts; a null courseId, type or parentId cannot be bound as an
			// argument.
			count = db.delete(TABLE, COURSEID + "=? and " + ISATTACH + "=? and " + ATTACHID + "=? and " + USERID + "=?",
					new String[] { courseId, type, parentId, getCurrentUser() });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return count;
	}

	/**
	 * @return the number of stored records of this course, parent and type
	 */
	public int getEqualsCourse(String courseId, String type, String parentId) {
		List<DownloadRecord> list = query(COURSEID + "=? and " + ISATTACH + "=? and " + ATTACHID + "=? and " + USERID + "=?",
				new String[] { courseId, type, parentId, getCurrentUser() });
		// This is the count of matching rows, normally 0 or 1 because addRecord replaces instead
		// of duplicating.
		return list == null ? 0 : list.size();
	}

	private static String nn(String s) {
		return s == null ? "" : s;
	}

	private List<DownloadRecord> query(String where, String[] args) {
		List<DownloadRecord> list = new ArrayList<DownloadRecord>();
		SQLiteDatabase db = DbService.getDB(mContext).openDb();
		Cursor c = null;
		try {
			// Passing null columns selects every column of the table.
			c = db.query(TABLE, null, where, args, null, null, null);
			while (c.moveToNext()) {
				DownloadRecord r = new DownloadRecord();
				r.setCourseid(c.getString(c.getColumnIndex(COURSEID)));
				r.setSizemb(c.getString(c.getColumnIndex(SIZEMB)));
				r.setBytesize(c.getString(c.getColumnIndex(BYTESIZE)));
				r.setTypeindex(c.getString(c.getColumnIndex(TYPEINDEX)));
				r.setTitle(c.getString(c.getColumnIndex(TITLE)));
				// The cursor reports the column name without the quotes used when writing.
				r.setDesc(c.getString(c.getColumnIndex("DESC")));
				r.setRootid(c.getString(c.getColumnIndex(ROOTID)));
				r.setSecondid(c.getString(c.getColumnIndex(SECONDID)));
				r.setIcon(c.getString(c.getColumnIndex(ICON)));
				r.setCategory(c.getString(c.getColumnIndex(CATEGORY)));
				r.setIsattach(c.getString(c.getColumnIndex(ISATTACH)));
				r.setAttachid(c.getString(c.getColumnIndex(ATTACHID)));
				r.setAttachementurl(c.getString(c.getColumnIndex(ATTACHEMENTURL)));
				r.setDuration(c.getString(c.getColumnIndex(DURATION)));
				r.setDown_state(c.getString(c.getColumnIndex(DOWN_STATE)));
				r.setDown_progress(c.getString(c.getColumnIndex(DOWN_PROGRESS)));
				r.setLocalPath(c.getString(c.getColumnIndex(LOCALPATH)));
				r.setLocalName(c.getString(c.getColumnIndex(LOCALNAME)));
				r.setUserID(c.getString(c.getColumnIndex(USERID)));
				r.setSysVideoId(c.getString(c.getColumnIndex(SYSVIDEOID)));
				list.add(r);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return list;
	}
}
