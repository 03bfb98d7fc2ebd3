/*
 * Chooses which DbScript migration steps run for a target schema version.
 */
package com.huawei.it.ilearning.android.db;

import android.database.sqlite.SQLiteDatabase;

public class DbUpdateFactory {

	/**
	 * Steps from the stored version plus one up to newVersion, but only version 1 has a script.
	 */
	public static void updateDB(SQLiteDatabase sqlDB, int newVersion) {
		int version = sqlDB.getVersion() + 1;
		for (; version <= newVersion; version++) {
			switch (version) {
			case 1:
				DbScript.updateVersionOne(sqlDB);
				break;
			}
		}
	}

	/**
	 * Chooses by target version alone and ignores isfix; the current version matters only inside
	 * the scripts.
	 */
	public static void updateDB(SQLiteDatabase sqlDB, int newVersion,
			boolean isfix) {
		if (newVersion == 2) {
			DbScript.updateVersionTwo(sqlDB);
		} else if (newVersion == 3) {
			DbScript.updateVersionThree(sqlDB);
		} else if (newVersion == 4) {
			DbScript.updateVersionFour(sqlDB);
		}

	}
}
