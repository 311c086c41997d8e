/*
 * Keeps city strings in keyunhisrecord as a search history without repeats: insert deletes any
 * equal entry before adding the new one, and queryHistory returns the strings newest first by
 * descending _id. Each public call opens its database through the shared helper, and insert and
 * queryHistory close it when done.
 */
package com.torvevo.loudi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class TransportHistoryDao {

	private SQLiteOpenHelper dbhelper;
	
	public TransportHistoryDao(Context context) {
		dbhelper = new SQLiteOpenHelper(context);
	}
	
	public void insert(String content) throws Exception{
		// Deleting first moves a repeated city to the top: inserting A, B, A leaves rows B then A,
		// read back as A, B.
		deleteExist(content);
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		ContentValues val = new ContentValues();
		val.put("hiscity", content);
		db.insert(Tables.TABLE_KEYUN_HISTROY, null, val);
		System.out.println("插入完毕");
		db.close();
	}
	
	public List<String> queryHistory(){
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		String sql = "select * from " + Tables.TABLE_KEYUN_HISTROY + " order by _id desc" ;
		Cursor rawQuery = db.rawQuery(sql, null);
		System.out.println("rawQuery" + rawQuery.getCount());
		List<String> list = new ArrayList<String>();
		if (rawQuery != null) {
			// The inner while consumes every row on the first pass, so later passes of the outer
			// loop add nothing and each row is added once.
			for (int i = 0; i < rawQuery.getCount(); i++) {
				while (rawQuery.moveToNext()) {
					String result = rawQuery.getString(rawQuery.getColumnIndex("hiscity"));
					list.add(result);
				}
			}
		}
		db.close();
		rawQuery.close();
		return list;
	}
	
	public void deleteExist(String content){
		SQLiteDatabase db = dbhelper.getReadableDatabase();
		String sql = "select * from "+ Tables.TABLE_KEYUN_HISTROY + " where hiscity = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{content});
		// The delete runs whenever the cursor exists, even with no match; deleting zero rows
		// changes nothing.
		if(cursor != null){
			String desql = "delete from " + Tables.TABLE_KEYUN_HISTROY + " where hiscity = ?";
			db.execSQL(desql, new String[]{content});
			cursor.close();
		}
	}
	
}
