/*
 * Stores the offline-download list in two SQLite tables, keyed by the current user: one row per
 * course with a running downloaded count, and one row per downloadable resource. Most methods
 * first resolve the user through getCurrentUser, then open their own handle from DbService, run
 * one query or change, and close the handle in finally, so no connection is held between calls.
 * Reads turn cursor rows into record entities through two private wrappers, and inserts first run
 * a separate counting query to skip duplicates. Several resource-side changes also move the parent
 * course's count so the two tables stay in step. Failures are printed and reported as null, 0 or a
 * silent return rather than thrown.
 */
package com.huawei.it.ilearning.libray.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.huawei.it.ilearning.libray.app.AppProxy;
import com.huawei.it.ilearning.libray.download.DownloadManager;
import com.huawei.it.ilearning.libray.download.entity.DownloadCourseRecord;
import com.huawei.it.ilearning.libray.download.entity.DownloadResourceRecord;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.Encryptor;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.ilearning.libray.utils.Unit;
import com.huawei.mjet.utility.LogTools;

import java.util.LinkedList;
import java.util.List;

public class DownloadInfoBiz {

	private static final String TAG = "DownloadInfoBiz";
    /**
     * Passed to DbService.getDB on every call to obtain a fresh database handle.
     */
    private Context mContext;
	public DownloadInfoBiz(Context mContext) {
        this.mContext = mContext;
    }
    
    /**
     * Returns the name that scopes every per-user query. The download manager's current user is
     * preferred. When that is empty, the stored login account is read from shared preferences and
     * decrypted. When both are empty, the empty value is logged and returned unchanged, and
     * callers bind it as the user in their selections.
     */
    public String getCurrentUser(){
    	String username = DownloadManager.getInstance().getCurrentUser();
    	if (EmptyHelper.isEmpty(username)) {
    		// 下载管理器中没有用户时，从本地保存的登录账号中解密得到
    		String account = SharedPreferencesUtil.getString(AppProxy.app().getAppApplication(), "LOGIN_RENMING");
    		if (EmptyHelper.isNotEmpty(account)) {
    			username = Encryptor.decryptString(account);
    		} else {
    			LogTools.p("username is empty");
    		}
    	}
    	return username;
    }

	/**
	 * Gives the same rows as getCourseALLRecordFromDB, but through a raw SQL string. The result is
	 * null, not an empty list, when the query or row mapping throws, so callers must check for
	 * null.
	 */
	public List<DownloadCourseRecord> getDownlaodCourseListForDB() {
		List<DownloadCourseRecord> result = null;
		SQLiteDatabase sdb = null;
		Cursor c = null;
		String current = getCurrentUser();
		DbService db = DbService.getDB(mContext);
		sdb = db.openDb();
		try {
			c = sdb.rawQuery("select * from "
					+ TABLE_V2_DOWNLOAD_COURSE+" where "+USERID+"= ?", new String[]{current});
			result = wrapDownloadCousrseRecord(c);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != c) {
				c.close();
			}
			if (null != sdb) {
				sdb.close();
			}
		}
		return result;
	}
	
	/**
	 * Returns every resource row of the current user across all courses, in cursor order. The
	 * result is null if the query or mapping fails.
	 */
	public List<DownloadResourceRecord> getResourceALLRecordFromDB() {
		List<DownloadResourceRecord> result = null;
		SQLiteDatabase sdb = null;
		String current = getCurrentUser();
		Cursor c = null;
		DbService db = DbService.getDB(mContext);
		sdb = db.openDb();
		try {
			c = sdb.query(TABLE_V2_DOWNLOAD_RESOURCE, null,
					USERID + " = ?",
					new String[] { current }, null, null,
					null);
			result = wrapDownloadRecord(c);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != c) {
				c.close();
			}
			if (null != sdb) {
				sdb.close();
			}
		}
		return result;
	}

	/**
	 * Returns every course row of the current user, mapped by wrapDownloadCousrseRecord. The
	 * result is null on failure.
	 */
	public List<DownloadCourseRecord> getCourseALLRecordFromDB() {
		List<DownloadCourseRecord> result = null;
		SQLiteDatabase sdb = null;
		String current = getCurrentUser();
		Cursor c = null;
		DbService db = DbService.getDB(mContext);
		sdb = db.openDb();
		try {
			c = sdb.query(TABLE_V2_DOWNLOAD_COURSE, null,
					USERID + " = ?",
					new String[] { current }, null, null,
					null);
			result = wrapDownloadCousrseRecord(c);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != c) {
				c.close();
			}
			if (null != sdb) {
				sdb.close();
			}
		}
		return result;
	}

	/**
	 * Filters on the ROOTID column, while most other resource methods here match the course id
	 * against COURSEID. A course whose resources store a different ROOTID therefore returns an
	 * empty list.
	 */
	public List<DownloadResourceRecord> getResourceRecordFromDB(
			String courseId) {
		List<DownloadResourceRecord> result = null;
		SQLiteDatabase sdb = null;
		Cursor c = null;
		String current = getCurrentUser();
		DbService db = DbService.getDB(mContext);
		sdb = db.openDb();
		try {
			c = sdb.query(TABLE_V2_DOWNLOAD_RESOURCE, null,
					ROOTID + " = ? and "+USERID+" = ?",
					new String[] { courseId,current }, null, null,
					null);
			result = wrapDownloadRecord(c);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != c) {
				c.close();
			}
			if (null != sdb) {
				sdb.close();
			}
		}
		return result;
	}

	/**
	 * Narrowest lookup: course id, resource id, download URL and user must all match. This
	 * normally yields zero or one record, but every matching row is returned. The logged value is
	 * null when the query failed.
	 */
	public List<DownloadResourceRecord> getAttachListInfoByCourseId(String courseId, String resourceId,String downloadURL) {
		List<DownloadResourceRecord> result = null;
		SQLiteDatabase sdb = null;
		Cursor c = null;
		String current = getCurrentUser();
		DbService db = DbService.getDB(mContext);
		sdb = db.openDb();
		try {
			c = sdb.query(TABLE_V2_DOWNLOAD_RESOURCE, null,
					COURSEID+" = ? and "+RESOURCEID+" = ? and "+DOWNLOADURL+" = ? and "+USERID+" = ? ",new String[]{courseId,resourceId,downloadURL,current}, null, null,null);
			result = wrapDownloadRecord(c);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != c)
				c.close();
			if (null != sdb)
				sdb.close();
		}

		Log.d("db","getAttachListInfoByCourseId="+result);
		return result;
	}

	/**
	 * Turns each remaining cursor row into a DownloadResourceRecord. Column positions are looked
	 * up by name on every row. The caller owns and closes the cursor.
	 */
	private List<DownloadResourceRecord> wrapDownloadRecord(Cursor cursor) {
		List<DownloadResourceRecord> records = new LinkedList<DownloadResourceRecord>();
		while (cursor.moveToNext()) {
			String courseid = cursor.getString(cursor
					.getColumnIndex(DownloadInfoBiz.COURSEID));
			String sizemb = cursor.getString(cursor
					.getColumnIndex(DownloadInfoBiz.SIZEMB));
			String bytesize = cursor.getString(cursor
					.getColumnIndex(DownloadInfoBiz.BYTESIZE));
			String title = cursor.getString(cursor
					.getColumnIndex(DownloadInfoBiz.TITLE));
			String desc = cursor.getString(cursor
					.getColumnIndex(DownloadInfoBiz.DESC));
			String rootid = cursor.getString(cursor
					.getColumnIndex(DownloadInfoBiz.ROOTID));
			String secondid = cursor.getString(cursor
					.getColumnIndex(DownloadInfoBiz.SECONDID));
			String resourceType = cursor.getString(cursor
					.getColumnIndex(RESOURCETYPE));
			String resourceName = cursor.getString(cursor
					.getColumnIndex(RESOURCENAME));
			String resourceid = cursor.getString(cursor
					.getColumnIndex(RESOURCEID));
			String downloadurl = cursor.getString(cursor
					.getColumnIndex(DownloadInfoBiz.DOWNLOADURL));
			String duration = cursor.getString(cursor
					.getColumnIndex(DownloadInfoBiz.DURATION));
			String down_state = cursor.getString(cursor
					.getColumnIndex(DownloadInfoBiz.DOWN_STATE));
			String down_progress = cursor.getString(cursor
					.getColumnIndex(DownloadInfoBiz.DOWN_PROGRESS));
			String localpath = cursor.getString(cursor
					.getColumnIndex(DownloadInfoBiz.LocalPath));
			String localName = cursor.getString(cursor
					.getColumnIndex(DownloadInfoBiz.LocalName));
			String userID = cursor.getString(cursor
					.getColumnIndex(USERID));
			String isenabledownload = cursor.getString(cursor.getColumnIndex(ISENABLEDOWNLOAD));
			String rank = cursor.getString(cursor.getColumnIndex(RANK));
			String language = cursor.getString(cursor.getColumnIndex(LANGUAGE));
			DownloadResourceRecord record = new DownloadResourceRecord();
			record.setCourseId(courseid);
			record.setSizemb(sizemb);
			record.setBytesize(bytesize);
			record.setTitle(title);
			record.setDesc(desc);
			record.setRootid(rootid);
			record.setSecondid(secondid);
			record.setResourceName(resourceName);
			record.setResourceType(resourceType);
			record.setResourceId(resourceid);
			record.setDownloadUrl(downloadurl);
			record.setDuration(duration);
			record.setDown_state(down_state);
			record.setDown_progress(down_progress);
			record.setLocalName(localName);
			record.setLocalPath(localpath);
			record.setUserID(userID);
			// ISENABLEDOWNLOAD and RANK are read as text and parsed. A stored "1" becomes 1, but a
			// null or non-numeric value throws NumberFormatException, which the calling method
			// catches, so its whole result becomes null rather than just skipping the row.
			record.setIsEnableDownload(Integer.parseInt(isenabledownload));
			record.setRank(Integer.parseInt(rank));
			record.setLanguage(language);
			records.add(record);
		}
		return records;
	}

	/**
	 * Maps course rows. The count stays a string because it is inserted as "0" and then changed
	 * only by SQL arithmetic.
	 */
	private List<DownloadCourseRecord> wrapDownloadCousrseRecord(Cursor cursor) {
		List<DownloadCourseRecord> records = new LinkedList<DownloadCourseRecord>();
		while (cursor.moveToNext()) {
			String coursename = cursor.getString(cursor
					.getColumnIndex(DownloadInfoBiz.COUSRSENAME));
			String coursecover = cursor.getString(cursor
					.getColumnIndex(DownloadInfoBiz.COURSECOVER));
			String downlaodcoursecount = cursor.getString(cursor
					.getColumnIndex(DownloadInfoBiz.DOWNLAODCOURSECOUNT));
			String courseid = cursor.getString(cursor
					.getColumnIndex(COURSEID));
			cursor.getString(cursor
					.getColumnIndex(USERID));
			DownloadCourseRecord record = new DownloadCourseRecord();
			record.setCousrsename(coursename);
			record.setCoursecover(coursecover);
			record.setDownlaodcoursecount(downlaodcoursecount);
			record.setCousrseid(courseid);
			records.add(record);
		}
		return records;
	}

	/**
	 * Counts matching course rows by stepping through the cursor. addCourseRecord treats any value
	 * above zero as already present. An exception yields 0, which looks the same as not found.
	 */
	public int getEqualsCourseIsDown(String courseid) {
		SQLiteDatabase sdb = null;
		int result = 0;
		Cursor cursor = null;
		String current = getCurrentUser();
		DbService db = DbService.getDB(mContext);
		sdb = db.openDb();
		try {
			cursor = sdb.query(TABLE_V2_DOWNLOAD_COURSE,
					null, COURSEID+" = ? and "+USERID+" = ? ", new String[] { courseid ,current}, null, null,
					null);
			while (cursor.moveToNext()) {
				result++;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("db", "Query Course=" + result);
			return 0;
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			if (null != sdb) {
				sdb.close();
			}
		}
		return result;
	}
	
	/**
	 * Duplicate check used by addRecord. The key is course id, title, second id and user; resource
	 * id and download URL play no part, so two resources sharing those three values count as the
	 * same.
	 */
	public int getEqualsCourse(String courseid, String title, String secondid) {
		SQLiteDatabase sdb = null;
		int result = 0;
		Cursor cursor = null;
		String current = getCurrentUser();
		DbService db = DbService.getDB(mContext);
		sdb = db.openDb();
		try {
			cursor = sdb.query(TABLE_V2_DOWNLOAD_RESOURCE, null, COURSEID+" = ? and "+TITLE+" = ? and "+SECONDID+" = ? and "+USERID+" = ? ", new String[] { courseid, title, secondid ,current}, null, null, null);
			while (cursor.moveToNext()) {
				result++;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("db", "Query Course="+result);
			return 0;
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			if (null != sdb) {
				sdb.close();
			}
		}
		return result;
	}
	
	/**
	 * Unlike the other queries, this one leaves USERID out of the selection, so it counts matching
	 * rows of every user. It also does not call getCurrentUser.
	 */
	public int queryCourseByAll(String courseid,String resourceid,String resourcetype) {
		SQLiteDatabase sdb = null;
		int result = 0;
		Cursor cursor = null;
		DbService db = DbService.getDB(mContext);
		sdb = db.openDb();
		try {
			cursor = sdb.query(TABLE_V2_DOWNLOAD_RESOURCE, null, COURSEID+" = ? and "+RESOURCEID+" = ? and "+RESOURCETYPE+" = ? ", new String[] { courseid, resourceid, resourcetype }, null, null, null);
			while (cursor.moveToNext()) {
				result++;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			if (null != sdb) {
				sdb.close();
			}
		}
		return result;
	}
	
	
	/**
	 * Inserts a course row only when getEqualsCourseIsDown finds none for this course and user.
	 * The check and the insert each open and close their own handle. Insert errors are printed and
	 * swallowed, and the caller gets no result.
	 */
	public void addCourseRecord(DownloadCourseRecord courserecord){
		long start = System.currentTimeMillis();
		int result = getEqualsCourseIsDown(courserecord.getCousrseid());
		long end = System.currentTimeMillis();
		Log.d("db", "addCourseRecord Query takeTime=" + (end - start));
		if (result > 0) {
			Log.d("db", "addCourseRecord 已有" + result + "相同课程=" + courserecord);
			return;
		}
		String current = getCurrentUser();
		SQLiteDatabase sdb = null;
		try {
			DbService dbServer = DbService.getDB(mContext);
			sdb = dbServer.openDb();
			ContentValues values = new ContentValues();
			values.put(COUSRSENAME, courserecord.getCousrsename());
			values.put(COURSECOVER, courserecord.getCoursecover());
			values.put(COURSEID, courserecord.getCousrseid());
			values.put(USERID, current);
			// Every new course starts at a count of "0". The update and delete methods below later
			// move it up or down by one.
			values.put(DOWNLAODCOURSECOUNT, "0");
			Log.d("db", "addCourseRecord=" + values.toString());
			sdb.insert(TABLE_V2_DOWNLOAD_COURSE, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != sdb) {
				sdb.close();
			}
		}
	}

	/**
	 * Inserts a resource row unless getEqualsCourse finds one with the same course id, title and
	 * second id. USERID comes from getCurrentUser, not from the record, so the record's own user
	 * field is not stored. The parent course count is not touched here.
	 */
	public void addRecord(DownloadResourceRecord record) {
		long start = System.currentTimeMillis();
		int result = getEqualsCourse(record.getCourseId(),
				record.getTitle(), record.getSecondid());
		long end = System.currentTimeMillis();
		Log.d("db", "Query takeTime=" + (end - start));
		if (result > 0) {
			Log.d("db", "已有" + result + "相同课程=" + record);
			return;
		}

		String current = getCurrentUser();
		SQLiteDatabase sdb = null;
		try {
			DbService dbServer = DbService.getDB(mContext);
			sdb = dbServer.openDb();
			ContentValues values = new ContentValues();
			values.put(COURSEID, record.getCourseId());
			values.put(SIZEMB, record.getSizemb());
			values.put(BYTESIZE, record.getBytesize());
			values.put(TITLE, record.getTitle());
			values.put(DESC, record.getDesc());
			values.put(ROOTID, record.getRootid());
			values.put(SECONDID, record.getSecondid());
			values.put(RESOURCETYPE, record.getResourceType());
			values.put(RESOURCENAME, record.getResourceName());
			values.put(RESOURCEID, record.getResourceId());
			values.put(DOWNLOADURL, record.getDownloadUrl());
			values.put(DURATION, record.getDuration());
			values.put(DOWN_STATE, record.getDown_state());
			values.put(DOWN_PROGRESS, record.getDown_progress());
			values.put(LocalPath, record.getLocalPath());
			values.put(LocalName, record.getLocalName());
			values.put(USERID, current);
			values.put(ISENABLEDOWNLOAD, record.getIsEnableDownload());
			values.put(RANK, record.getRank());
			values.put(LANGUAGE, record.language);
			Log.d("db", "addRecord=" + values.toString());
			sdb.insert(TABLE_V2_DOWNLOAD_RESOURCE, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != sdb) {
				sdb.close();
			}
		}
	}

	/**
	 * Adds one to the course's downloaded count with SQL arithmetic, so no prior read is needed.
	 * execSQL reports no row count, so the return is 1 whenever no exception occurred, even if no
	 * course row matched. It is 0 only on exception.
	 */
	public int updateStateSuccessedByCourseId(String id) {
		int ret = 0;
		SQLiteDatabase sdb = null;
		String current = getCurrentUser();
		try {
			DbService dbServer = DbService.getDB(mContext);
			sdb = dbServer.openDb();
			sdb.execSQL("update "+TABLE_V2_DOWNLOAD_COURSE+" set "+DOWNLAODCOURSECOUNT+" = "+DOWNLAODCOURSECOUNT+"+1 where "+USERID+" = ? and " + COURSEID + " = ?", new Object[]{current, id});
			// This log line rebuilds the statement with the values inlined, for reading only. The
			// executed statement binds them as arguments.
			LogTools.p("DownloadInfoBiz","update "+TABLE_V2_DOWNLOAD_COURSE+" set "+DOWNLAODCOURSECOUNT+" = "+DOWNLAODCOURSECOUNT+"+1 where "+USERID+" = '"+current+"' and " + COURSEID + " = " + id);
			ret = 1;
		} catch (Exception e) {
			LogTools.p("DownloadInfoBiz","DOWNLAODCOURSECOUNT Exception: "+e.getMessage());
			e.printStackTrace();
		} finally {
			if (null != sdb)
				sdb.close();
		}
		return ret;
	}

	/**
	 * 将课程的已下载数减一
	 * @param courseId
	 */
	public int updateStateDeleteByCourseId(String courseId) {
		// Uses the same return rule as the increment: 1 unless execSQL throws. The statement sets
		// no lower bound, so a count of 0 becomes -1.
		int ret = 0;
		SQLiteDatabase sdb = null;
		String current = getCurrentUser();
		try {
			DbService dbServer = DbService.getDB(mContext);
			sdb = dbServer.openDb();
			sdb.execSQL("update "+TABLE_V2_DOWNLOAD_COURSE+" set "+DOWNLAODCOURSECOUNT+" = "+DOWNLAODCOURSECOUNT+"-1 where "+USERID+" = ? and " + COURSEID + " = ?", new Object[]{current, courseId});
			LogTools.p("DownloadInfoBiz","update "+TABLE_V2_DOWNLOAD_COURSE+" set "+DOWNLAODCOURSECOUNT+" = "+DOWNLAODCOURSECOUNT+"-1 where "+USERID+" = '"+current+"' and " + COURSEID + " = " + courseId);
			ret = 1;
		} catch (Exception e) {
			LogTools.p("DownloadInfoBiz","DOWNLAODCOURSECOUNT Exception: "+e.getMessage());
			e.printStackTrace();
		} finally {
			if (null != sdb)
				sdb.close();
		}
		return ret;
	}

	/**
	 * 下载完成时，修改下载资源的记录
	 * @param courseId
	 * @param selectionId
	 * @param byteSize
	 * @return
	 */
	public int updateResourceCountSuccessedByCourseId(String courseId,
													  String selectionId,long byteSize) {
		// Returns the number of resource rows changed, or 0 on no match or failure. The course
		// count is left untouched here.
		int update = 0;
		SQLiteDatabase sdb = null;
		String current = getCurrentUser();
		LogTools.p("update TABLE_V2_DOWNLOAD_RESOURCE courseId:"+courseId+" , resourceId :"+selectionId);
		try {
			DbService dbServer = DbService.getDB(mContext);
			sdb = dbServer.openDb();
			ContentValues values = new ContentValues();
			values.put(DownloadInfoBiz.DOWN_STATE, "3");
			//下载完成修改SIZE与BYTESIZE
			if (byteSize != 0) {
			// A byteSize of 0 leaves the stored sizes unchanged. Any other value overwrites both
			// the megabyte string from Unit.getMB and the raw byte count.
			values.put(DownloadInfoBiz.SIZEMB, String.valueOf(Unit.getMB(byteSize)));
			values.put(DownloadInfoBiz.BYTESIZE, String.valueOf(byteSize));
			}
			// The selectionId argument is matched against the RESOURCEID column.
			update = sdb.update(DownloadInfoBiz.TABLE_V2_DOWNLOAD_RESOURCE, values,DownloadInfoBiz.COURSEID+" = ? and "+DownloadInfoBiz.USERID+" = ? and "+DownloadInfoBiz.RESOURCEID+" = ? ",new String[] { courseId,current,selectionId });
			LogTools.p("update TABLE_V2_DOWNLOAD_RESOURCE update:" + update);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != sdb) {
				sdb.close();
			}
		}
		return update;
	}

	/**
	 * 重置资源的下载状态，并将课程的已下载数减一
	 * @param courseId
	 * @param selectionId
	 * @return
	 */
	public int updateResourceStatuIfFileError(String courseId,
													  String selectionId) {
		// Resets DOWN_STATE to "1" for the matching resource. Then, using the same open handle, it
		// subtracts one from the course count, but only if a resource row actually changed. The
		// return is the number of resource rows updated, forced to 0 if either step throws, even
		// when the first update already succeeded.
		int update = 0;
		SQLiteDatabase sdb = null;
		String current = getCurrentUser();
		LogTools.p("DownloadInfoBiz","[record.update] update status courseId:"+courseId+" , selectionId :"+selectionId);
		try {
			DbService dbServer = DbService.getDB(mContext);
			sdb = dbServer.openDb();
			ContentValues values = new ContentValues();
			values.put(DownloadInfoBiz.DOWN_STATE,
					"1");
			update = sdb.update(
					DownloadInfoBiz.TABLE_V2_DOWNLOAD_RESOURCE,
					values,
					DownloadInfoBiz.COURSEID
							+ " = ? and "+DownloadInfoBiz.USERID+" = ? and "
							+ DownloadInfoBiz.RESOURCEID
							+ " = ? ", new String[] { courseId ,current,selectionId});
			LogTools.p("DownloadInfoBiz","[record.update] update TABLE_V2_DOWNLOAD_RESOURCE update:" + update);
			// Example: an unknown selectionId updates 0 rows, so the course count stays as it was
			// and 0 is returned.
			if (update > 0) {
				sdb.execSQL("update "+TABLE_V2_DOWNLOAD_COURSE+" set "+DOWNLAODCOURSECOUNT+" = "+DOWNLAODCOURSECOUNT+"-1 where "+USERID+" = ? and " + COURSEID + " = ?", new Object[]{current, courseId});
			}
		} catch (Exception e) {
			e.printStackTrace();
			update = 0;
		} finally {
			if (null != sdb) {
				sdb.close();
			}
		}
		return update;
	}
	
	/**
	 * Removes only the course row for this id and user. Resource rows stay until deleteCourseChild
	 * removes them. Returns the number of course rows deleted.
	 */
	public int delete(String courseid){
		int ret = 0;
		SQLiteDatabase sdb = null;
		String current = getCurrentUser();
		try {
			DbService db = DbService.getDB(mContext);
			sdb = db.openDb();
			ret = sdb.delete(TABLE_V2_DOWNLOAD_COURSE, COURSEID+" = ? and "+USERID+" = ? ",new String[]{courseid,current});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != sdb)
				sdb.close();
		}
		return ret;
	}
	/**
	 * Removes every resource row of the course for the current user and returns how many were
	 * deleted. The course row and its count are not changed.
	 */
	public int deleteCourseChild(String courseid){
		int ret = 0;
		SQLiteDatabase sdb = null;
		String current = getCurrentUser();
		try {
			DbService db = DbService.getDB(mContext);
			sdb = db.openDb();
			ret = sdb.delete(TABLE_V2_DOWNLOAD_RESOURCE, COURSEID+" = ? and "+USERID+" = ? ",new String[]{courseid,current});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != sdb)
				sdb.close();
		}
		return ret;
	}
	
	/**
	 * Deletes one resource, matching fileName against the RESOURCEID column. It then keeps the
	 * parent course in step: it decrements the count only for a finished download, or it removes
	 * the course row when no resources remain. Returns the number of resource rows deleted, or 0
	 * on any exception.
	 */
	public int delete(String rootId, String downloadURL, String fileName, boolean isFinish) {
		int ret = 0;
		String current = getCurrentUser();
		SQLiteDatabase sdb = null;
		Cursor cursor = null;
		try {
			DbService db = DbService.getDB(mContext);
			sdb = db.openDb();
			ret = sdb.delete(TABLE_V2_DOWNLOAD_RESOURCE, COURSEID+" = ? and "+DOWNLOADURL+" = ? and "+RESOURCEID+" = ? and "+USERID+" = ? ",new String[]{rootId,downloadURL,fileName,current});
			if (ret > 0) {
				// 关联删除 : 删除最后一个时，也删除其主表
				cursor = sdb.rawQuery("select count("+COURSEID+") count from "+TABLE_V2_DOWNLOAD_RESOURCE+" where "+COURSEID+" = ? and "+USERID+" = ? ", new String[]{rootId,current});
				// An aggregate count yields exactly one row, so column 0 holds the number of this
				// user's resources still listed under the course.
				cursor.moveToFirst();
				long dbCount = cursor.getInt(0);
				cursor.close();
				
				// Example: a course with two resources, one deleted with isFinish true, leaves a
				// count of 1, so the course count drops by one. Deleting the second leaves 0, so
				// the course row goes instead.
				if (dbCount > 0L) {
					//仍有数据
					if (isFinish) {
						LogTools.i("DownloadInfoBiz","[db.delete.resource] - 1");
						sdb.execSQL("update "+TABLE_V2_DOWNLOAD_COURSE+" set "+DOWNLAODCOURSECOUNT+" = "+DOWNLAODCOURSECOUNT+"-1 where "+USERID+" = ? and " + COURSEID + " = ?", new Object[]{current, rootId});
					}
				}else {
					LogTools.i("DownloadInfoBiz","[db.delete.resource] is last one delete ");
					sdb.delete(TABLE_V2_DOWNLOAD_COURSE, USERID+" = ? and "+COURSEID+" = ?", new String[]{current,rootId});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (null != sdb) {
				sdb.close();
			}
			if (null !=  cursor) {
				cursor.close();
			}
		}
		return ret;
	}
	
	/**
	 * Clears only the current user's rows in the course table; the resource table is not touched.
	 * Returns the number of course rows removed.
	 */
	public int delete() {
		//清空本账号数据
		int ret = 0;
		SQLiteDatabase sdb = null;
		String current = getCurrentUser();
		try {
			DbService db = DbService.getDB(mContext);
			sdb = db.openDb();
			ret = sdb.delete(TABLE_V2_DOWNLOAD_COURSE, USERID+" = ? ",new String[]{current});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != sdb)
				sdb.close();
		}
		return ret;
	}
	
	/**
	 * A null where clause deletes every row of the course table, for all users. Resource rows are
	 * left in place.
	 */
	public int deleteForALlUser() {
		//清空所有用户的数据
		int ret = 0;
		SQLiteDatabase sdb = null;
		try {
			DbService db = DbService.getDB(mContext);
			sdb = db.openDb();
			ret = sdb.delete(DownloadInfoBiz.TABLE_V2_DOWNLOAD_COURSE,null,new String[]{});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != sdb) {
				sdb.close();
			}
		}
		return ret;
	}
	
	/**
	 * Deletes resources whose COURSEID equals rootid, whose RESOURCEID equals the courseid
	 * argument, and whose title and second id match. The isUserId flag is not read: the current
	 * user is always part of the selection.
	 */
	public int delete(String rootid, String title, String secondid,String courseid, boolean isUserId) {
		String current = getCurrentUser();
		SQLiteDatabase sdb = null;
		try {
			DbService db = DbService.getDB(mContext);
			sdb = db.openDb();
			int result = sdb.delete(DownloadInfoBiz.TABLE_V2_DOWNLOAD_RESOURCE, DownloadInfoBiz.COURSEID+"= ? and "+DownloadInfoBiz.TITLE+"= ? and "+DownloadInfoBiz.SECONDID+"= ? and "+DownloadInfoBiz.RESOURCEID+" = ? and "+DownloadInfoBiz.USERID+" = ? ",new String[]{rootid,title,secondid,courseid,current});
			if (result > 0) {
				// The course count drops by exactly one whenever at least one row was deleted. If
				// two duplicate rows were removed, the result is 2 but the count still falls by
				// only 1.
				sdb.execSQL("update "+TABLE_V2_DOWNLOAD_COURSE+" set "+DOWNLAODCOURSECOUNT+" = "+DOWNLAODCOURSECOUNT+"-1 where "+USERID+" = ? and " + COURSEID + " = ?", new Object[]{current, rootid});
			}
			// Returning from inside try still runs finally, so the handle is closed on this path
			// too.
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != sdb) {
				sdb.close();
			}
		}
		return 0;
	}
	
	/**
	 * These strings are used verbatim as SQL table and column names in every statement here.
	 * Changing a value changes which column is read or written.
	 */
	public final static String TABLE_V2_DOWNLOAD_COURSE = "V2_DOWNLOAD_COURSE";

	public static final String COUSRSENAME = "COUSRSENAME";
	public static final String COURSECOVER = "COURSECOVER";

	/**
	 * The per-course downloaded count. It is inserted as "0" and changed only by the +1 and -1
	 * update statements above.
	 */
	public static final String DOWNLAODCOURSECOUNT = "DOWNLAODCOURSECOUNT";
	
	public static final String COURSEID = "COURSEID";
	public static final String USERID = "USERID";
	
	public final static String TABLE_V2_DOWNLOAD_RESOURCE = "V2_DOWNLOAD_RESOURCE";
	public final static String SIZEMB = "SIZEMB";
	public final static String BYTESIZE = "BYTESIZE";
	public final static String TITLE = "TITLE";
	public final static String DESC = "DESC";
	public final static String ROOTID = "ROOTID";
	public final static String SECONDID = "SECONDID";
	public final static String RESOURCEID = "RESOURCEID";
	public final static String DOWNLOADURL = "DOWNLOADURL";
	public final static String DURATION = "DURATION";
	/**
	 * Holds the download state as text. This class writes "3" when a download finishes and "1"
	 * when a file error resets the resource.
	 */
	public final static String DOWN_STATE = "DOWN_STATE";
	public final static String DOWN_PROGRESS = "DOWN_PROGRESS";
	public final static String LocalPath = "LocalPath";
	public final static String LocalName = "LocalName";
	
	public final static String ISENABLEDOWNLOAD = "ISENABLEDOWNLOAD";
	public final static String RANK = "RANK";
	public final static String LANGUAGE = "LANGUAGE";
	
	/**
	 * Tag values for the RESOURCETYPE column, which queryCourseByAll matches against.
	 */
	public final static String IS_ATTACH_DOC = "DOC";//文档
	public final static String IS_ATTACH_ZIP = "ZIP";//压缩包
	public final static String IS_ATTACH_VIDEO = "VIDEO";//视频
	public final static String IS_ATTACH_VIDEO_CHILD = "VIDEOCHILD";
	public final static String IS_ATTACH_PIC = "PIC";//图片
	public final static String IS_ATTACH_TOPIC = "TOPIC";//主题
	public final static String IS_ATTACH_NONE = "NONE";//无

	public static final String RESOURCETYPE = "RESOURCETYPE";
	public static final String RESOURCENAME = "RESOURCENAME";

}
