/*
 * Gives one shared instance that opens the app's SQLite file, copying a bundled database from raw
 * resources on first use. After opening, it upgrades older files and stamps the current schema
 * version. Each openDb call returns a new handle that the caller must close.
 */
package com.huawei.it.ilearning.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.it.ilearning.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DbService {
	private static DbService db = null;
	private Context mContext = null;

	public final static String DB_PATH = "base.db";

	/**
	 * Files whose stored version is below this, for example 3, go through DbUpdateFactory.updateDB
	 * before being stamped with 4.
	 */
	private int version = 4;

	public static synchronized DbService getDB(Context context) {
		if (db == null) {
			db = new DbService(context);
		}
		return db;
	}

	private DbService(Context context) {
		mContext = context;
	}

	private void onUpgrade(SQLiteDatabase sqlDB) {
		if (sqlDB.getVersion() < version) {
			DbUpdateFactory.updateDB(sqlDB, version, true);
		}
	}

	/**
	 * Synchronized so that two threads cannot both see the file missing and copy it at the same
	 * time.
	 */
	public synchronized SQLiteDatabase openDb() {
		SQLiteDatabase sqlDB = null;
		FileOutputStream fos = null;
		InputStream in = null;
		try {
			File f = mContext.getDatabasePath(DB_PATH);
			// On first use, copy the bundled database out of the raw resources
			if (!f.exists()) {
				in = mContext.getResources().openRawResource(R.raw.base);
				f.getParentFile().mkdirs();
				fos = new FileOutputStream(f);
				byte[] buf = new byte[1024 * 4];
				int len;
				while ((len = in.read(buf)) != -1) {
					fos.write(buf, 0, len);
				}
			}

			sqlDB = SQLiteDatabase.openOrCreateDatabase(f.getAbsolutePath(),
					null);
			onUpgrade(sqlDB);
			sqlDB.setVersion(version);

		} catch (IOException e) {
			e.printStackTrace();
			// Removes a partly copied file so the next call copies it again; this call returns
			// null.
			mContext.getDatabasePath(DB_PATH).delete();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sqlDB;
	}
}
