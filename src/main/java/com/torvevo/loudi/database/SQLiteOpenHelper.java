/*
 * Opens the app's SQLite file at version 8 and creates its tables through Tables.createTable on
 * first use. When the version rises, it drops the listed tables and builds them again, so the rows
 * stored in them are lost.
 */
package com.torvevo.loudi.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SQLiteOpenHelper extends android.database.sqlite.SQLiteOpenHelper {

	// 数据库名、版本号
	public static String DATABASE_NAME = "loudi_2015_database.db";
	public static  int DATABASE_VERSION = 8;

	private SQLiteDatabase database;

	public SQLiteDatabase getDatabase() {
		return database;
	}

	/**
	 * Opens a writable database at once and keeps it in the field; a failure is only printed, and
	 * getDatabase then returns null.
	 */
	public SQLiteOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		try {
			this.database = getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		Tables.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists user_vote");
	    db.execSQL("drop table if exists " + Tables.TABLE_WEATHER);
		db.execSQL("drop table if exists news");
		db.execSQL("drop table if exists hisrecord");
		db.execSQL("DROP TABLE IF EXISTS house");
		db.execSQL("DROP TABLE IF EXISTS zhengdang_favorite");
		db.execSQL("drop table if exists househisrecord");
        db.execSQL("drop table if exists liveAppointment");
        db.execSQL("drop table if exists activeshake");
        db.execSQL("drop table if exists activevote");
		onCreate(db);
	}
}
