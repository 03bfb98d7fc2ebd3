/*
 * Holds schema migration steps for the app's SQLite database, each a static method that runs raw
 * SQL on the handle it is given. updateVersionOne creates three cache tables. updateVersionTwo and
 * updateVersionThree drop the cache tables and recreate them with newer columns, and
 * updateVersionFour runs updateVersionThree and then adds a column to DOWNLOAD_INFO. Each step
 * reads sqlDB.getVersion() to decide whether to do extra work, so it must run before the caller
 * stores the new version. DOWNLOAD_INFO is not created by these methods and must already exist in
 * the database they run on.
 */
package com.huawei.it.ilearning.android.db;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.huawei.base.utils.PublicUtil;

import java.io.File;

public class DbScript {

	public static void updateVersionOne(SQLiteDatabase sqlDB) {
		// Uses plain create table, so this step throws if COURSECACHE, HISTORYCACHE or
		// FOCUSCOURSECACHE already exists; unlike the later steps, it drops nothing first.
		String sql = "create table COURSECACHE (id VARCHAR, title VARCHAR, viewCount VARCHAR, downloadCount VARCHAR, pic VARCHAR, star VARCHAR, isHotCourse VARCHAR, typeName VARCHAR, contentSize VARCHAR, byteSize VARCHAR, teacher VARCHAR, description VARCHAR, rootId VARCHAR, secondId VARCHAR, videoId VARCHAR, sort VARCHAR, n_section VARCHAR, feature VARCHAR, duration VARCHAR, parentId VARCHAR, parentCategory VARCHAR, attachmentId VARCHAR, onlinePlayPath VARCHAR, filePath VARCHAR, playUrl VARCHAR, category VARCHAR, totalCount VARCHAR, totalPage VARCHAR, type VARCHAR, label VARCHAR, language VARCHAR,  refreshTime VARCHAR)";
		sqlDB.execSQL(sql);
		sql = "create table HISTORYCACHE (today VARCHAR,yesterday VARCHAR,category VARCHAR,language VARCHAR,refreshtime VARCHAR,type VARCHAR,dateString VARCHAR,title VARCHAR,visttime VARCHAR,coursetype VARCHAR,yesterday1 VARCHAR,rn VARCHAR,filesize VARCHAR,coursetime VARCHAR,courseid VARCHAR,vistdate VARCHAR,swimageid VARCHAR,pxdate VARCHAR,filesize1 VARCHAR,mtype VARCHAR)";
		sqlDB.execSQL(sql);
		sql = "create table FOCUSCOURSECACHE (newsId VARCHAR, title VARCHAR, description VARCHAR, url VARCHAR, imageId VARCHAR, totalCount VARCHAR, totalPage VARCHAR, language VARCHAR, refreshTime VARCHAR)";
		sqlDB.execSQL(sql);

		// Unconditionally clears the download records and then the files under the external
		// iLearning/download folder, keeping the two in step; the folder is passed to
		// PublicUtil.deleteFileNoDir only if it exists.
		sql = "delete from DOWNLOAD_INFO";
		sqlDB.execSQL(sql);
		String downloadDir = Environment.getExternalStorageDirectory()
				+ File.separator + "iLearning"
				+ File.separator + "download";
		File fileDir = new File(downloadDir);
		if (fileDir.exists()) {
			PublicUtil.deleteFileNoDir(fileDir);
		}
	}

	public static void updateVersionTwo(SQLiteDatabase sqlDB) {
		// IF EXISTS lets these drops succeed on a database that never had the tables, so the plain
		// create statements below never meet an existing table.
		String sql = "drop table IF EXISTS FOCUSCOURSECACHE";
		sqlDB.execSQL(sql);

		sql = "drop table IF EXISTS COURSECACHE";
		sqlDB.execSQL(sql);

		sql = "drop table IF EXISTS HISTORYCACHE";
		sqlDB.execSQL(sql);

		sql = "create table CACHELIST (rootId VARCHAR, secondId VARCHAR, sort VARCHAR, classifyName VARCHAR, label VARCHAR, language VARCHAR, refreshTime VARCHAR)";
		sqlDB.execSQL(sql);

		sql = "create table COURSERECORD (id VARCHAR, title VARCHAR, viewCount VARCHAR, downloadCount VARCHAR, pic VARCHAR, star VARCHAR, typeIndex VARCHAR, contentSize VARCHAR,n_section VARCHAR, duration VARCHAR, category VARCHAR,label VARCHAR, language VARCHAR)";
		sqlDB.execSQL(sql);

		sql = "create table HISTORYCACHE (today VARCHAR,yesterday VARCHAR,label VARCHAR,language VARCHAR,type VARCHAR,dateString VARCHAR,title VARCHAR,visttime VARCHAR,coursetype VARCHAR,yesterday1 VARCHAR,rn VARCHAR,filesize VARCHAR,coursetime VARCHAR,courseid VARCHAR,vistdate VARCHAR,swimageid VARCHAR,pxdate VARCHAR,filesize1 VARCHAR,mtype VARCHAR)";
		sqlDB.execSQL(sql);

		sql = "create table EXAM (exam_id VARCHAR, exam_title VARCHAR, user_id VARCHAR,exam_subject VARCHAR, exam_option VARCHAR,exam_time VARCHAR,start_time VARCHAR, language VARCHAR)";
		sqlDB.execSQL(sql);

		// Version 0 is SQLite's user version when none has been stored. Download rows and files
		// are wiped only in that case, so an upgrade from a stored version keeps downloads.
		if (sqlDB.getVersion() == 0) {
			sql = "delete from DOWNLOAD_INFO";
			sqlDB.execSQL(sql);
			String downloadDir = Environment.getExternalStorageDirectory()
					+ File.separator + "iLearning"
					+ File.separator + "download";
			File fileDir = new File(downloadDir);
			if (fileDir.exists()) {
				PublicUtil.deleteFileNoDir(fileDir);
			}
		}
	}

	/**
	 * Drops all six tables the earlier steps could have created, then recreates four of them.
	 * COURSERECORD and HISTORYCACHE gain finishState, acclaimNumber and spareField, and EXAM gains
	 * the underscore forms plus task_type. All cached rows are lost, so the caches start empty.
	 */
	public static void updateVersionThree(SQLiteDatabase sqlDB) {
		String sql = "drop table IF EXISTS FOCUSCOURSECACHE";
		sqlDB.execSQL(sql);

		sql = "drop table IF EXISTS COURSECACHE";
		sqlDB.execSQL(sql);

		sql = "drop table IF EXISTS HISTORYCACHE";
		sqlDB.execSQL(sql);

		sql = "drop table IF EXISTS CACHELIST";
		sqlDB.execSQL(sql);

		sql = "drop table IF EXISTS COURSERECORD";
		sqlDB.execSQL(sql);

		sql = "drop table IF EXISTS EXAM";
		sqlDB.execSQL(sql);

		sql = "create table CACHELIST (rootId VARCHAR, secondId VARCHAR, sort VARCHAR, classifyName VARCHAR, label VARCHAR, language VARCHAR, refreshTime VARCHAR)";
		sqlDB.execSQL(sql);

		// CourseCacheDbBiz reads and writes this column list, so a column renamed here must also
		// be renamed there.
		sql = "create table COURSERECORD (id VARCHAR, title VARCHAR, viewCount VARCHAR, downloadCount VARCHAR, pic VARCHAR, star VARCHAR, typeIndex VARCHAR, contentSize VARCHAR,n_section VARCHAR, duration VARCHAR, category VARCHAR,label VARCHAR, language VARCHAR, finishState VARCHAR,acclaimNumber VARCHAR, spareField VARCHAR)";
		sqlDB.execSQL(sql);

		sql = "create table HISTORYCACHE (today VARCHAR,yesterday VARCHAR,label VARCHAR,language VARCHAR,type VARCHAR,dateString VARCHAR,title VARCHAR,visttime VARCHAR,coursetype VARCHAR,yesterday1 VARCHAR,rn VARCHAR,filesize VARCHAR,coursetime VARCHAR,courseid VARCHAR,vistdate VARCHAR,swimageid VARCHAR,pxdate VARCHAR,filesize1 VARCHAR,mtype VARCHAR,finishState VARCHAR, acclaimNumber VARCHAR, spareField VARCHAR)";
		sqlDB.execSQL(sql);

		sql = "create table EXAM (exam_id VARCHAR, exam_title VARCHAR, user_id VARCHAR,exam_subject VARCHAR, exam_option VARCHAR, exam_time VARCHAR,start_time VARCHAR, language VARCHAR,task_type VARCHAR, finish_state VARCHAR, acclaim_number VARCHAR, spare_field VARCHAR)";
		sqlDB.execSQL(sql);

		if (sqlDB.getVersion() == 0) {
			sql = "delete from DOWNLOAD_INFO";
			sqlDB.execSQL(sql);
			String downloadDir = Environment.getExternalStorageDirectory()
					+ File.separator + "iLearning"
					+ File.separator + "download";
			File fileDir = new File(downloadDir);
			if (fileDir.exists()) {
				PublicUtil.deleteFileNoDir(fileDir);
			}
		}
	}

	/**
	 * Example: a database at version 2 gets its cache tables rebuilt, keeps its downloads because
	 * 2 is not 0, and gains SYSVIDEOID because 2 < 4.
	 */
	public static void updateVersionFour(SQLiteDatabase sqlDB) {
		updateVersionThree(sqlDB);
		// SQLite rejects adding a column that already exists, so if this step runs on a database
		// already at version 4, the ALTER is skipped while the caches are still rebuilt.
		if (sqlDB.getVersion() < 4) {
			String sql = "ALTER TABLE DOWNLOAD_INFO ADD COLUMN SYSVIDEOID text;";
			sqlDB.execSQL(sql);
		}
	}
}
