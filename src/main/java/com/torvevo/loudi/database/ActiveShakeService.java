/*
 * Stores and reads rows of the activeshake table, each tying a user id and an activity id to a
 * code id, ticket number, seat number and bound flag copied from a Content. Each method asks the
 * helper for a database, runs one statement or query, and closes the database before returning
 * normally. The Android helper reuses its cached connection only while it is open, so the next
 * call simply reopens it.
 */
package com.torvevo.loudi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvevo.loudi.bean.Content;

public class ActiveShakeService {
	
	private SQLiteOpenHelper dbHelper;
	
	public ActiveShakeService(Context context) {
		this.dbHelper = new SQLiteOpenHelper(context);
	}
	
	/**
	 * 插入数据
	 * 
	 * @param content
	 * @throws Exception
	 */
	public void insert(Content content) throws Exception {
		android.util.Log.d("insert", "数据库插入操作");
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();// 初始化一个values的实例
		values.put("userid", content.getUserId());
		values.put("activityid", content.getActivityId());
		values.put("codeid", content.getId());
		values.put("ticketnumber", content.getTickeNumber());
		values.put("seatnumber", content.getSeatNumber());
		values.put("bound", content.getFlagbound());
		database.insert("activeshake", null, values);
		Log.d("lala", "插入完毕了");
		database.close();
	}
	
	public void deleteAll() throws Exception {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		String sql = "delete from  activeshake";
		database.execSQL(sql);
		database.close();
	}
	
	/**
	 * Returns only the first row matching both ids, or null when none match; for userId 5 and
	 * activitId 12 the query binds "5" and "12".
	 */
	public Content queryByBound(int userId, int activitId) throws Exception {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		String sql = "SELECT * FROM activeshake WHERE userid = ? AND activityid = ?";
		String[] strArr = { String.valueOf(userId), String.valueOf(activitId) };
		Cursor cursor = database.rawQuery(sql, strArr);
		Content model = new Content();
		// On an empty result moveToFirst returns false, and the count check below sends the call
		// to the null branch before any column is read.
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			model.setUserId(cursor.getInt(cursor.getColumnIndex("userid")));
			model.setTickeNumber(cursor.getString(cursor.getColumnIndex("ticketnumber")));
			model.setId(cursor.getInt(cursor.getColumnIndex("codeid")));
			model.setActivityId(cursor.getInt(cursor.getColumnIndex("activityid")));
			model.setFlagbound(cursor.getInt(cursor.getColumnIndex("bound")));
			model.setSeatNumber(cursor.getString(cursor.getColumnIndex("seatnumber")));
		} else {
			cursor.close();
			database.close();
			return null;

		}

		cursor.close();
		database.close();
		return model;

	}
	//查询数据
	public int getCount() {
		String sql = "select count(*) from activeshake";
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql, null);
		// count(*) always yields exactly one row, so a single moveToNext positions the cursor on
		// it.
		cursor.moveToNext();
		int count = (int) cursor.getLong(0);
		cursor.close();
		database.close();
		return count;
	}
	/**
	 * 
	 * @param userid 用户Id
	 * @param activityid 活动Id
	 * @return
	 */
	public int getCountS(int userid,long activityid) {
		int result=0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// The ids are written straight into the text: userid 3 and activityid 40 give "...
			// WHERE userid=3 AND activityid=40".
			String sql="SELECT COUNT(*) FROM activeshake WHERE userid="+userid+" AND activityid="+activityid;
			Cursor cursor = db.rawQuery(sql, null);
			try {
				cursor.moveToNext();
				result = (int) cursor.getLong(0);
			} finally {
				cursor.close();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
		return result;
	}
}
