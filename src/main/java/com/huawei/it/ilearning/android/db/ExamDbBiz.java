/*
 * Stores exam and practice records in the local SQLite table EXAM and maps rows to and from
 * ExamDBVo, with rows looked up by the pair of exam ID and user ID. Each public method gets its
 * own connection through DbService.getDB(mContext).openDb() and closes it in a finally block, so
 * calls share no open handle and the context set by the constructor is the only shared state.
 * insertExam writes rows, getExamVoToBean reads whole rows back, and the two update methods
 * rewrite only some columns. Query failures are logged and reported as null, while update failures
 * come back as 0 and delete failures as -1.
 */
package com.huawei.it.ilearning.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.huawei.base.utils.PublicUtil;
import com.huawei.it.ilearning.android.biz.vo.ret.ExamDBVo;
import com.huawei.it.ilearning.android.util.LanguageInfo;

import java.util.ArrayList;
import java.util.Date;

/**
 * 
 * 类的功能描述： 考试本地数据库操作封装
 * 
 */
public class ExamDbBiz {
    /**
     * Log tag for the methods that log caught exceptions with Log.e.
     */
    private final String TAG = "ExamDbBiz";

    /**
     * Set once by the constructor and passed to DbService on every call to open the database.
     */
    private Context mContext = null;

    /** 此表存储考试类信息 */
    private final String TABLE = "EXAM";

    /** 活动ID */
    private final String EXAM_ID = "exam_id";

    /** 活动标题 */
    private final String EXAM_TITLE = "exam_title";

    /** 用户ID */
    private final String USER_ID = "user_id";

    /** 考试题的内容Json */
    private final String EXAM_SUBJECT = "exam_subject";

    /** 考试选项的内容Json */
    private final String EXAM_OPTION = "exam_option";

    /** 考试时长 */
    private final String EXAM_TIME = "exam_time";

    /** 考试开始时间 */
    private final String START_TIME = "start_time";

    /** 对应语言的索引值 */
    private final String LANGUAGE = "language";

    /** 完成状态 */
    private final String FINISH_STATE = "finish_state";

    /** 喝彩次数 */
    private final String ACCLAIM_NUMBER = "acclaim_number";

    /** 是考试还是练习type==1考试,type == 2练习 */
    private final String TASK_TYPE = "task_type";

    /** 备用字段 */
    private final String SPAREFIELD = "spare_field";

    public ExamDbBiz(Context ctx) {
        this.mContext = ctx;
    }

    /**
     * 向sqlit添加考试信息
     * 
     * @param oExamDBVo
     *            oExamDBVo
     * @return boolean
     */
    public boolean insertExam(ExamDBVo oExamDBVo) {
        // The connection is opened before the try, and the finally closes it whether the insert
        // succeeds or throws.
        SQLiteDatabase db = DbService.getDB(mContext).openDb();
        boolean flag = false;
        try {
            ContentValues localContentValues = new ContentValues();
            // Copies the VO's columns, except the language column, which takes
            // LanguageInfo.CURRENT_LANGUAGE_INDEX at insert time instead of a value from the VO.
            setExamVoToDB(oExamDBVo, localContentValues);

            db.insert(TABLE, null, localContentValues);
            // Reached only when mapping and insert return without throwing; an exception leaves
            // flag false.
            flag = true;
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return flag;
    }

    /**
     * Returns this user's rows whose time has run out: seconds since the stored start time
     * (milliseconds) are compared with the stored exam time in minutes times 60. Example: a start
     * time 600000 ms before now and an exam time of "10" give an elapsed 600 against a limit of
     * 600, and 600 >= 600 adds the row. The result is an empty list when no row qualifies, and
     * null if the connection is null or reading throws.
     */
    public ArrayList<ExamDBVo> queryOverdueExamByID(String userID) {
        SQLiteDatabase db = DbService.getDB(mContext).openDb();
        if (db == null) {
            return null;
        }
        String where = USER_ID + " = ? ";
        Cursor cursor = db.query(TABLE, null, where, new String[] { userID }, null, null, null);
        try {
            ArrayList<ExamDBVo> lstExamDBVo = new ArrayList<ExamDBVo>();
            // Read once before the loop so every row is measured against the same instant.
            long currentTime = new Date().getTime();
            while (cursor.moveToNext()) {
                ExamDBVo oExamDBVo = new ExamDBVo();
                // 取出数据
                getExamVoToBean(cursor, oExamDBVo);
                // 当前时间与考试时间单位换算
                long time = (currentTime - PublicUtil.parseLong(oExamDBVo.getStartTime(), currentTime)) / 1000;
                // An exam time of "0" gives a limit of 0, so such a row is listed whenever the
                // elapsed seconds are zero or more.
                long startTime = (long) (PublicUtil.parseInt(oExamDBVo.getExamTime(), 0) * 60);
                // 如果距考试开始时间的秒数已达到考试时长（分钟）×60 则该考试已经结束
                if (time >= startTime) {
                    lstExamDBVo.add(oExamDBVo);
                }
            }
            return lstExamDBVo;
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        } finally {
            // Cursor and connection are closed here before the list or null reaches the caller.
            cursor.close();
            // 关闭数据库
            if (db != null) {
                db.close();
            }
        }
        return null;
    }

    /**
     * Rewrites only the question and option JSON columns of the row matching the VO's user ID and
     * activity ID. Returns the number of rows changed, which is 0 when none matched or when an
     * exception was caught.
     */
    public int updateExamByID(ExamDBVo oExam) {
        int result = 0;
        SQLiteDatabase sdb = null;
        try {
            sdb = DbService.getDB(mContext).openDb();
            ContentValues cv = new ContentValues();
            // 更新考试题
            cv.put(EXAM_SUBJECT, oExam.getExamSubject());
            // 更新考试选项
            cv.put(EXAM_OPTION, oExam.getExamOption());

            // The bind arguments follow the placeholder order: user ID first, then activity ID.
            String whereClause = USER_ID + " = ? and " + EXAM_ID + " = ? ";
            String[] whereArg = new String[] { oExam.getUserId(), oExam.getActivityId() };
            result = sdb.update(TABLE, cv, whereClause, whereArg);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (sdb != null) {
                sdb.close();
            }
        }
        return result;
    }

    /**
     * Works like updateExamByID but also writes the VO's exam time, so a practice row keeps its
     * time together with its questions and options.
     */
    public int updatePractiseByID(ExamDBVo oExam) {
        int result = 0;
        SQLiteDatabase sdb = null;
        try {
            sdb = DbService.getDB(mContext).openDb();
            ContentValues cv = new ContentValues();
            // 更新考试题
            cv.put(EXAM_SUBJECT, oExam.getExamSubject());
            // 更新考试选项
            cv.put(EXAM_OPTION, oExam.getExamOption());
            // 更新练习时间
            cv.put(EXAM_TIME, oExam.getExamTime());
            String whereClause = USER_ID + " = ? and " + EXAM_ID + " = ? ";
            String[] whereArg = new String[] { oExam.getUserId(), oExam.getActivityId() };
            result = sdb.update(TABLE, cv, whereClause, whereArg);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (sdb != null) {
                sdb.close();
            }
        }

        return result;
    }

    /**
     * 查询考试题
     * 
     * @param activityID
     *            activityID
     * @param userId
     *            userId
     * @return ExamDBVo
     */
    public ExamDBVo queryQueByID(String activityID, String userId) {
        // Returns the row for this activity and user, or null when the connection is null, no row
        // matches or reading throws. The loop returns on its first row, so if the pair occurs more
        // than once only the first row the query yields is used.
        SQLiteDatabase db = DbService.getDB(mContext).openDb();
        if (db == null) {
            return null;
        }
        String where = EXAM_ID + " = ? and " + USER_ID + " = ?";
        Cursor cursor = db.query(TABLE, null, where, new String[] { activityID, userId }, null, null, null);
        try {
            while (cursor.moveToNext()) {
                ExamDBVo oExamDBVo = new ExamDBVo();
                getExamVoToBean(cursor, oExamDBVo);
                return oExamDBVo;
            }
        } catch (Exception ex) {
            return null;
        } finally {
            // Runs before the value returned inside the try reaches the caller, so the cursor and
            // connection are released on every path.
            cursor.close();
            // 关闭数据库
            if (db != null) {
                db.close();
            }
        }
        return null;
    }

    /**
     * 查询考试时间
     * 
     * @param oExam
     *            oExam
     * @return ExamDBVo
     */
    public ExamDBVo queryExamTimeByID(ExamDBVo oExam) {
        // Does the same lookup as queryQueByID but takes its keys from a VO; appending "" turns
        // the activity ID into a String before binding, and exceptions are logged before null is
        // returned.
        SQLiteDatabase db = DbService.getDB(mContext).openDb();
        if (db == null) {
            return null;
        }
        String where = EXAM_ID + " = ? and " + USER_ID + " = ?";
        Cursor cursor = db.query(TABLE, null, where, new String[] { oExam.getActivityId() + "", oExam.getUserId() }, null, null, null);
        try {
            while (cursor.moveToNext()) {
                ExamDBVo oExamDBVo = new ExamDBVo();
                getExamVoToBean(cursor, oExamDBVo);
                return oExamDBVo;
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        } finally {
            cursor.close();
            // 关闭数据库
            if (db != null) {
                db.close();
            }
        }
        return null;
    }

    /**
     * 删除考试
     * 
     * @param oExamDBVo
     * @return int
     */
    public int delExamById(ExamDBVo oExamDBVo) {
        // Deletes every row matching the VO's activity and user IDs and returns how many were
        // removed: 0 when none matched, or -1 if opening or deleting throws. The finally still
        // closes the connection after the return value has been computed.
        SQLiteDatabase sdb = null;
        try {
            sdb = DbService.getDB(mContext).openDb();
            String whereClause = EXAM_ID + " = ? and " + USER_ID + " = ?";
            String[] whereArg = new String[] { oExamDBVo.getActivityId() + "", oExamDBVo.getUserId() };

            return sdb.delete(TABLE, whereClause, whereArg);
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
            return -1;
        } finally {
            if (sdb != null) {
                sdb.close();
            }
        }
    }

    /**
     * Fills the VO from the cursor's current row by column name, so the query's column order does
     * not matter. Text columns are read as strings, while language, task type, finish state and
     * acclaim number are read as ints.
     */
    private void getExamVoToBean(Cursor cursor, ExamDBVo oExamDBVo) {
        // 活动ID
        String activityId = cursor.getString(cursor.getColumnIndex(EXAM_ID));
        oExamDBVo.setActivityId(activityId);
        oExamDBVo.setExamTitle(cursor.getString(cursor.getColumnIndex(EXAM_TITLE)));
        oExamDBVo.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
        oExamDBVo.setExamSubject(cursor.getString(cursor.getColumnIndex(EXAM_SUBJECT)));
        oExamDBVo.setExamOption(cursor.getString(cursor.getColumnIndex(EXAM_OPTION)));
        oExamDBVo.setExamTime(cursor.getString(cursor.getColumnIndex(EXAM_TIME)));
        oExamDBVo.setStartTime(cursor.getString(cursor.getColumnIndex(START_TIME)));
        oExamDBVo.setLanguage(cursor.getInt(cursor.getColumnIndex(LANGUAGE)));
        oExamDBVo.setTaskType(cursor.getInt(cursor.getColumnIndex(TASK_TYPE)));
        oExamDBVo.setFinishState(cursor.getInt(cursor.getColumnIndex(FINISH_STATE)));
        oExamDBVo.setAcclaimNumber(cursor.getInt(cursor.getColumnIndex(ACCLAIM_NUMBER)));
    }

    /**
     * 设置
     * 
     * @param oExamDBVo
     *            oExamDBVo
     * @param localContentValues
     *            localContentValues
     */
    private void setExamVoToDB(ExamDBVo oExamDBVo, ContentValues localContentValues) {
        // 活动ID
        localContentValues.put(EXAM_ID, oExamDBVo.getActivityId());
        // 活动标题
        localContentValues.put(EXAM_TITLE, oExamDBVo.getExamTitle());
        // 用户ID
        localContentValues.put(USER_ID, oExamDBVo.getUserId());
        // 考试题的内容Json
        localContentValues.put(EXAM_SUBJECT, oExamDBVo.getExamSubject());
        // 考试选项的内容Json
        localContentValues.put(EXAM_OPTION, oExamDBVo.getExamOption());
        // 考试时长
        localContentValues.put(EXAM_TIME, oExamDBVo.getExamTime());
        // 考试开始时间
        localContentValues.put(START_TIME, oExamDBVo.getStartTime());
        // 对应语言的索引值
        localContentValues.put(LANGUAGE, LanguageInfo.CURRENT_LANGUAGE_INDEX);
        // 是考试还是练习Type==1考试,Type == 2练习
        localContentValues.put(TASK_TYPE, oExamDBVo.getTaskType());
        // 完成状态
        localContentValues.put(FINISH_STATE, oExamDBVo.getFinishState());
        // 喝彩次数
        localContentValues.put(ACCLAIM_NUMBER, oExamDBVo.getAcclaimNumber());
    }
}
