/*
 * Caches browsing-history lists in the local table HISTORYCACHE. Each row holds one HistoryItemVo
 * plus the response-level today and yesterday values, a caller-given label and the current
 * language index. insertAllHistoryItemVo writes through a connection the caller supplies, while
 * the delete and query methods open their own connection via DbService and close it. Delete and
 * query both filter on the label and LanguageInfo.CURRENT_LANGUAGE_INDEX, so rows cached under
 * another language index stay out of reach until that index is current again. The two
 * getHistoryItemVoToBean overloads map the same set of columns in opposite directions.
 */
package com.huawei.it.ilearning.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.huawei.it.ilearning.android.biz.vo.ret.HistoryItemVo;
import com.huawei.it.ilearning.android.biz.vo.ret.HistoryRetVo;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;

import java.util.ArrayList;
import java.util.List;

public class HistoryCacheDbBiz {
    private final String TAG = "HistoryCacheDbBiz";

    /**
     * Used only to open the database in the delete and query methods; the insert method uses the
     * caller's connection instead.
     */
    private Context mContext = null;

    /** 数据表 */
    private final String TABLE = "HISTORYCACHE";

    /** 今天 */
    private final String TODAY = "today";

    /** 昨天 */
    private final String YESTERDAY = "yesterday";

    /** 标签 */
    private final String LABEL = "label";

    /** 语言 */
    private final String LANGUAGE = "language";

    /** 类型 */
    private final String TYPE = "type";

    /** 日期String */
    private final String DATESTRING = "dateString";

    /** 标题 */
    private final String TITLE = "title";

    /** 访问时间 */
    private final String VISTTIME = "visttime";

    /** 资源类型名称 */
    private final String COURSETYPE = "coursetype";

    /** 星期几 */
    private final String YESTERDAY1 = "yesterday1";

    /** 索引 */
    private final String RN = "rn";

    /** 文件大小 */
    private final String FILESIZE = "filesize";

    /** 时长 */
    private final String COURSETIME = "coursetime";

    /** 资源ID */
    private final String COURSEID = "courseid";

    /** 访问日期 */
    private final String VISTDATE = "vistdate";

    /** 图片ID */
    private final String SWIMAGEID = "swimageid";

    /**
     * Holds the item's PXDATE value and is written and read like the other text columns.
     */
    private final String PXDATE = "pxdate";

    /** 文件大小 */
    private final String FILESIZE1 = "filesize1";

    /** 资源类型 */
    private final String MTYPE = "mtype";

    /** 用户完成状态 */
    private static final String FINISHSTATE = "finishState";

    /** 喝彩次数 */
    private static final String ACCLAIMNUMBER = "acclaimNumber";

    public HistoryCacheDbBiz(Context ctx) {
        this.mContext = ctx;
    }

    /**
     * Adds one row per item without opening or closing the database, so the caller owns sqlDB and
     * any transaction around it; when EmptyHelper.isNotEmpty rejects the list, nothing is written.
     * An exception ends the loop and is logged, and rows already inserted stay in place unless the
     * caller's transaction rolls them back.
     */
    public void insertAllHistoryItemVo(HistoryRetVo oHistoryRetVo, String label, SQLiteDatabase sqlDB) {
        List<HistoryItemVo> lstHistoryItemVo = oHistoryRetVo.getItemVos();
        try {
            if (EmptyHelper.isNotEmpty(lstHistoryItemVo)) {
                for (HistoryItemVo o : lstHistoryItemVo) {
                    ContentValues localContentValues = new ContentValues();
                    getHistoryItemVoToBean(localContentValues, o);
                    // Every row repeats the same today and yesterday values so that the query can
                    // rebuild them from any one row.
                    localContentValues.put(TODAY, oHistoryRetVo.getToday());
                    localContentValues.put(YESTERDAY, oHistoryRetVo.getYesterday());
                    localContentValues.put(LABEL, label);
                    // Stamps the current language index so that later reads and deletes under that
                    // same index match this row.
                    localContentValues.put(LANGUAGE, LanguageInfo.CURRENT_LANGUAGE_INDEX);
                    sqlDB.insert(TABLE, null, localContentValues);
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * 根据分类删除
     * 
     * @param label
     *            label
     * @return int
     */
    public int delHistoryItemVoByCategory(String label) {
        // Removes this label's rows for the current language and returns how many went; -1 is
        // returned only after an exception has been logged.
        SQLiteDatabase sdb = null;
        try {
            sdb = DbService.getDB(mContext).openDb();

            String whereClause = LABEL + " = ? and " + LANGUAGE + " = ?";
            String[] whereArg = new String[] { label, LanguageInfo.CURRENT_LANGUAGE_INDEX + "" };

            return sdb.delete(TABLE, whereClause, whereArg);
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        } finally {
            if (sdb != null) {
                sdb.close();
            }
        }
        return -1;
    }

    /**
     * Rebuilds a HistoryRetVo from all rows for the label in the current language. With no rows it
     * still returns an object with an empty list and empty today and yesterday strings. It returns
     * null only when the connection is null or reading throws.
     */
    public HistoryRetVo queryHistoryItemVoByCategory(String label) {
        SQLiteDatabase db = DbService.getDB(mContext).openDb();
        if (db == null) {
            return null;
        }
        String where = LABEL + " = ? and " + LANGUAGE + " = ? ";
        Cursor cursor = db.query(TABLE, null, where, new String[] { label, String.valueOf(LanguageInfo.CURRENT_LANGUAGE_INDEX) }, null, null, null);
        try {
            String yesterday = "";
            String today = "";
            ArrayList<HistoryItemVo> lstHistoryItemVo = new ArrayList<HistoryItemVo>();
            while (cursor.moveToNext()) {
                HistoryItemVo h = new HistoryItemVo();
                getHistoryItemVoToBean(cursor, h);
                // Overwritten on each row, so the values from the last row read are the ones kept.
                today = cursor.getString(cursor.getColumnIndex(TODAY));
                yesterday = cursor.getString(cursor.getColumnIndex(YESTERDAY));
                lstHistoryItemVo.add(h);
            }
            HistoryRetVo oHistoryRetVo = new HistoryRetVo();
            oHistoryRetVo.setToday(today);
            oHistoryRetVo.setYesterday(yesterday);
            oHistoryRetVo.setItemVos(lstHistoryItemVo);
            return oHistoryRetVo;
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        } finally {
            cursor.close();
            if (db != null) {
                db.close();
            }
        }
        return null;
    }

    /**
     * Writes an item's fields into ContentValues for insert; the item's own YESTERDAY field goes
     * to the yesterday1 column, which is separate from the response-level yesterday column.
     */
    private void getHistoryItemVoToBean(ContentValues cv, HistoryItemVo h) {
        cv.put(COURSEID, h.getCOURSEID());
        cv.put(COURSETIME, h.getCOURSETIME());
        cv.put(COURSETYPE, h.getCOURSETYPE());
        cv.put(DATESTRING, h.getDateString());
        cv.put(FILESIZE, h.getFILESIZE());
        cv.put(FILESIZE1, h.getFILESIZE1());
        cv.put(MTYPE, h.getMTYPE());
        cv.put(PXDATE, h.getPXDATE());
        cv.put(RN, h.getRN());
        cv.put(SWIMAGEID, h.getSWIMAGEID());
        cv.put(TITLE, h.getTITLE());
        cv.put(TYPE, h.getType());
        cv.put(VISTDATE, h.getVISTDATE());
        cv.put(VISTTIME, h.getVISTTIME());
        cv.put(YESTERDAY1, h.getYESTERDAY());
        cv.put(FINISHSTATE, h.getFinishState());
        cv.put(ACCLAIMNUMBER, h.getAcclaimNumber());
    }

    /**
     * Reverses the overload above, reading by column name. The type column is read as a string and
     * passed through PublicUtil.valueOf before setType, while finish state and acclaim number are
     * read as ints.
     */
    private void getHistoryItemVoToBean(Cursor cursor, HistoryItemVo h) {
        h.setCOURSEID(cursor.getString(cursor.getColumnIndex(COURSEID)));
        h.setCOURSETIME(cursor.getString(cursor.getColumnIndex(COURSETIME)));
        h.setCOURSETYPE(cursor.getString(cursor.getColumnIndex(COURSETYPE)));
        h.setDateString(cursor.getString(cursor.getColumnIndex(DATESTRING)));
        h.setFILESIZE(cursor.getString(cursor.getColumnIndex(FILESIZE)));
        h.setFILESIZE1(cursor.getString(cursor.getColumnIndex(FILESIZE1)));
        h.setMTYPE(cursor.getString(cursor.getColumnIndex(MTYPE)));
        h.setPXDATE(cursor.getString(cursor.getColumnIndex(PXDATE)));
        h.setRN(cursor.getString(cursor.getColumnIndex(RN)));
        h.setSWIMAGEID(cursor.getString(cursor.getColumnIndex(SWIMAGEID)));
        h.setTITLE(cursor.getString(cursor.getColumnIndex(TITLE)));
        h.setType(PublicUtil.valueOf(cursor.getString(cursor.getColumnIndex(TYPE))));
        h.setVISTDATE(cursor.getString(cursor.getColumnIndex(VISTDATE)));
        h.setVISTTIME(cursor.getString(cursor.getColumnIndex(VISTTIME)));
        h.setYESTERDAY(cursor.getString(cursor.getColumnIndex(YESTERDAY1)));
        h.setFinishState(cursor.getInt(cursor.getColumnIndex(FINISHSTATE)));
        h.setAcclaimNumber(cursor.getInt(cursor.getColumnIndex(ACCLAIMNUMBER)));
    }
}
