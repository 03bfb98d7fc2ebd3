/*
 * Holds the static updateDB hook that DbService calls when a database's stored version is older.
 */
package com.huawei.it.ilearning.libray.download.db;

import android.database.sqlite.SQLiteDatabase;

public class DbUpdateFactory {

    public static void updateDB(SQLiteDatabase db, int version, boolean isDirect) {
    }
}
