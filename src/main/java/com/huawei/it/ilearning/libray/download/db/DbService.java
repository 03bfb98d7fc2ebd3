/*
 * Supplies one SQLiteDatabase source for the download module. On first use it copies a bundled
 * database from raw resources to the path Common gives, then opens it, upgrades it to the target
 * version and turns on write-ahead logging.
 */
package com.huawei.it.ilearning.libray.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.it.ilearning.libray.Common;
import com.huawei.it.ilearning.libray.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 类描述：下载模块使用的数据库
 */

public class DbService {

    private Context mContext = null;


    /**
     * Created on the first getDB call. Later calls return it and ignore the context they pass.
     */
    private static DbService db = null;


    public static final String DB_PATH = "new_base.db";

    /**
     * Target schema version. onUpgrade compares the file's stored version with it.
     */
    private int version = 1;

    private DbService(Context ctx) {
        // Stores the application context rather than the one passed in, since the instance
        // outlives callers.
        mContext = ctx.getApplicationContext();
    }

    public static DbService getDB(Context ctx) {
        if (db == null) {
            db = new DbService(ctx);
        }
        return db;
    }


    private void onUpgrade(SQLiteDatabase db) {


        // Upgrades run only when the stored version is lower. openDb then stamps the file with
        // this version.
        if (db.getVersion() < version) { //如果当前的版本下小于

            DbUpdateFactory.updateDB(db, version, true);
        }

    }

    /**
     * 打开现有的数据库，如果没有找到，则从资源文件复制后再打开
     *
     * @return 数据库，出现IO错误时为null
     */

    public synchronized SQLiteDatabase openDb() {

        SQLiteDatabase db = null;
        FileOutputStream fos = null;
        InputStream is = null;

        File file = Common.getNewDownLoadDbPath(mContext, DB_PATH);
        try {

            // Copies the bundled database in 4096-byte chunks only when no file exists yet. An
            // existing file is opened as it is.
            if (!file.exists()) {
                is = mContext.getResources().openRawResource(R.raw.new_base);
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                int lenth = 0;

                while ((lenth = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, lenth);
                }
            }
            db = SQLiteDatabase.openOrCreateDatabase(file.getAbsolutePath(), null);

            onUpgrade(db);
            db.setVersion(version);
            db.enableWriteAheadLogging();
        } catch (IOException e) {
            e.printStackTrace();
            // fos is set only once copying has begun, so only a partly written copy is deleted,
            // and the next call copies again.
            if (fos != null) {
                file.delete();
            }
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return db;

    }


}
