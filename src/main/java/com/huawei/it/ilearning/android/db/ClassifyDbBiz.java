/*
 * Stores the category tree in the CLASSIFY table, one row per node with its id, name, leaf flag,
 * root id, level, type, language and an integer kept in TXT. addOne writes nodes one at a time.
 * They are read back only for the current language, level 1 for roots and level 2 for the children
 * of a given root, through wrapClassify. Every value is stored as text and parsed again on
 * reading.
 */
package com.huawei.it.ilearning.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.it.ilearning.android.biz.vo.Classify;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassifyDbBiz {
	public static final String TABLE="CLASSIFY";
	
	public static final String CID="CID";
	public static final String CNAME="CNAME";
	public static final String ISLEAF="ISLEAF";
	public static final String ROOTID="ROOTID";
	
	public static final String LEVEL="LEVEL";
	public static final String TYPE="TYPE";
	public static final String LANGUAGE="LANGUAGE";
	public static final String TXT="TXT";
	
	private Context mContext = null;
	
	public ClassifyDbBiz(Context c){
		mContext = c;
	}
	
	/**
	 * Type and language come from the arguments rather than from c. The leaf flag is stored as the
	 * text true or false and read back with Boolean.valueOf.
	 */
	public void addOne(Classify c,String type,String language){
		SQLiteDatabase db = DbService.getDB(mContext).openDb();
		try {
			ContentValues values = new ContentValues();
			values.put(CID, String.valueOf(c.getId()));
			values.put(CNAME, c.getName());
			values.put(ISLEAF, String.valueOf(c.isleaf()));
			values.put(ROOTID, String.valueOf(c.getRootId()));
			values.put(LEVEL, c.getLevel());
			values.put(TYPE, type);
			values.put(LANGUAGE, language);
			values.put(TXT, String.valueOf(c.getSctype()));
			db.insert(TABLE, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(db!=null){
				db.close();
			}
		}
	}
	
	
	public void addOne(Classify c){
		SQLiteDatabase db = DbService.getDB(mContext).openDb();
		try {
			ContentValues values = new ContentValues();
			values.put(CID, String.valueOf(c.getId()));
			values.put(CNAME, c.getName());
			values.put(ISLEAF, String.valueOf(c.isleaf()));
			values.put(ROOTID, String.valueOf(c.getRootId()));
			values.put(LEVEL, c.getLevel());
			// Unlike the other overload, type and language are taken from c itself.
			values.put(TYPE, c.getType());
			values.put(LANGUAGE, Integer.valueOf(c.getLanguage()));
			values.put(TXT, String.valueOf(c.getSctype()));
			db.insert(TABLE, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(db!=null){
				db.close();
			}
		}
	}

	public List<Classify> getAllRoot() {
		Cursor cursor = null;
		SQLiteDatabase db = DbService.getDB(mContext).openDb();
		List<Classify> clist = null;
		try {
			String selection = LEVEL + " = ? and " + LANGUAGE + " = ? ";
			// Roots are level 1 rows in the current language; no match gives an empty list, while
			// any failure returns null.
			String[] selectionArgs = { "1", String.valueOf(LanguageInfo.CURRENT_LANGUAGE_INDEX) };
			cursor = db.query(TABLE, null, selection, selectionArgs, null, null, null);
			clist = wrapClassify(cursor);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return clist;
	}

	
	public List<Classify> getAllSecond(long rootId) {
		Cursor cursor = null;
		SQLiteDatabase db = DbService.getDB(mContext).openDb();
		List<Classify> clist = null;
		try {
			String selection = LEVEL + " = ? and " + ROOTID + " = ? and " + LANGUAGE + " = ?";
			// Children are level 2 rows whose ROOTID equals rootId, again limited to the current
			// language.
			String[] selectionArgs = { "2", String.valueOf(rootId), String.valueOf(LanguageInfo.CURRENT_LANGUAGE_INDEX)};
			cursor = db.query(TABLE, null, selection, selectionArgs, null, null, null);
			clist = wrapClassify(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db!=null){
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return clist;
	}
	
	/**
	 * Reads every remaining cursor row, but the language column is not copied back into Classify.
	 * Long.valueOf throws on a non-numeric id or root id; the caller's catch then returns null,
	 * dropping rows already read.
	 */
	private List<Classify> wrapClassify(Cursor cursor){
		List<Classify> clist = new ArrayList<Classify>();
		while (cursor.moveToNext()) {
			String cid = cursor.getString(cursor.getColumnIndex(CID));
			String cname = cursor.getString(cursor.getColumnIndex(CNAME));
			String isleaf = cursor.getString(cursor.getColumnIndex(ISLEAF));
			String rootid = cursor.getString(cursor.getColumnIndex(ROOTID));
			String level = cursor.getString(cursor.getColumnIndex(LEVEL));
			String type = cursor.getString(cursor.getColumnIndex(TYPE));
			String txt = cursor.getString(cursor.getColumnIndex(TXT));
			Classify c =new Classify();
			c.setId(Long.valueOf(cid));
			c.setName(cname);
			c.setLeaf(Boolean.valueOf(isleaf));
			c.setRootId(Long.valueOf(rootid));
			c.setLevel(level);
			c.setType(type);
			c.setSctype(PublicUtil.parseInt(txt));
			clist.add(c);
		}
		return clist;
	}

	
	public void deleteAll() {
		SQLiteDatabase db = DbService.getDB(mContext).openDb();
		try {

			// A null where clause deletes every row, whatever its language or level.
			db.delete(TABLE, null, null);
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

}
