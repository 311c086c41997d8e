/*
 * Keeps a local copy of news items in the news table. insert turns a Content into one row, and the
 * query methods rebuild Content objects from the newsid, title, type, type_id, imageurl and
 * shareurl columns. Rows can be selected or deleted by newsid, by type or by type_id, and counted
 * in total or per newsid. insert does not check for an existing newsid, so getCountByNewsId
 * reports how many rows share an id, duplicates included. Every method takes its own database from
 * the helper and closes it before returning normally.
 */
package com.torvevo.loudi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvevo.loudi.bean.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章信息
 */
public class ContentService {
	private SQLiteOpenHelper dbHelper;

	public ContentService(Context context) {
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
		values.put("newsid", content.getId());
		values.put("title", content.getTitle());
		// The value from getContentType goes into the type column, which the queries later hand to
		// setType.
		values.put("type", content.getContentType());
		values.put("type_id", content.getTypeid());
		values.put("imageurl", content.getImg_url());
		values.put("shareurl", content.getRefUrl());
		database.insert("news", null, values);
		Log.d("lala", "插入完毕了");
		database.close();
	}

	public void deleteByContentID(Integer newsID) throws Exception {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		String sql = "delete from news where newsid = ?";
		Object[] obj = { newsID };
		// The Integer is passed as a bind argument and bound as a number; a newsID matching no row
		// deletes nothing and raises no error.
		database.execSQL(sql, obj);
		database.close();
	}

	public void deleteAll() throws Exception {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		String sql = "delete from  news";
		database.execSQL(sql);
		database.close();
	}

	/**
	 * newsID must not be null, since its toString supplies the bound value. When several rows
	 * share the id, only the first one the cursor returns is mapped; no match gives null.
	 */
	public Content queryByContentID(Integer newsID) throws Exception {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		String sql = "select * from  news  where newsid = ?";
		String[] strArr = { newsID.toString() };
		Cursor cursor = database.rawQuery(sql, strArr);
		Content newsModel = null;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			newsModel = new Content();
			newsModel.setId(cursor.getInt(cursor.getColumnIndex("newsid")));
			newsModel.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			newsModel.setType(cursor.getInt(cursor.getColumnIndex("type")));
			newsModel.setTypeid(cursor.getInt(cursor.getColumnIndex("type_id")));
			newsModel.setImg_url(cursor.getString(cursor.getColumnIndex("imageurl")));
			newsModel.setRefUrl(cursor.getString(cursor.getColumnIndex("shareurl")));
		} else {
			cursor.close();
			database.close();
			return null;
		}
		cursor.close();
		database.close();
		return newsModel;
	}

	/**
	 * Returns every row whose type equals newsType, with no limit and in the order SQLite yields
	 * them; no match gives an empty list rather than null.
	 */
	public List<Content> queryByListContentByType(Integer newsType)
			throws Exception {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		String sql = "select * from  news where type = ?";
		String[] strArr = { newsType.toString() };
		Cursor cursor = database.rawQuery(sql, strArr);
		List<Content> mLits = new ArrayList<Content>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Content model = new Content();
				model.setId(cursor.getInt(cursor.getColumnIndex("newsid")));
				model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				model.setType(cursor.getInt(cursor.getColumnIndex("type")));
				model.setTypeid(cursor.getInt(cursor.getColumnIndex("type_id")));
				model.setImg_url(cursor.getString(cursor
						.getColumnIndex("imageurl")));
				model.setRefUrl(cursor.getString(cursor.getColumnIndex("shareurl")));
				mLits.add(model);

			}
		}
		cursor.close();
		database.close();
		return mLits;
	}

	public List<Content> queryAll() {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// Sorting by _id descending with limit 20 returns at most the 20 rows with the highest _id
		// values, highest first; an empty table gives an empty list.
		String sql = "select * from  news  order by _id desc limit 20";
		Cursor cursor = database.rawQuery(sql, null);
		List<Content> list = new ArrayList<Content>();
		while (cursor.moveToNext()) {
			Content model = new Content();
			model.setId(cursor.getInt(cursor.getColumnIndex("newsid")));
			model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			model.setType(cursor.getInt(cursor.getColumnIndex("type")));
			model.setTypeid(cursor.getInt(cursor.getColumnIndex("type_id")));
			model.setImg_url(cursor.getString(cursor.getColumnIndex("imageurl")));
			model.setRefUrl(cursor.getString(cursor.getColumnIndex("shareurl")));
			list.add(model);
		}
		cursor.close();
		database.close();
		return list;
	}

	public long getCountByNewsId(Integer newsId) {
		String sql = "select count(*) from news where newsid=?";
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql, new String[] { newsId.toString() });
		// count(*) always produces one row, so moveToNext lands on it; a result of 0 means the
		// newsid is absent.
		cursor.moveToNext();
		long count = cursor.getLong(0);
		cursor.close();
		database.close();
		return count;
	}
	
	
	/**
	 * Removes every row of that type in one statement, which can cover many newsids.
	 */
	public void deleteByContentType(Integer newsType) throws Exception {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		String sql = "delete from news where type = ?";
		Object[] obj = { newsType };
		database.execSQL(sql, obj);
		database.close();
	}
	
	public void deleteByContentTypeId(Integer typeId) throws Exception {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		String sql = "delete from news where type_id = ?";
		Object[] obj = { typeId };
		database.execSQL(sql, obj);
		database.close();
	}
	
	public long getCount() {
		String sql = "select count(*) from news";
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToNext();
		long count = cursor.getLong(0);
		cursor.close();
		database.close();
		return count;
		
	}

	/**
	 * Same mapping as queryByListContentByType but filtered on type_id; for typeId 7 the bound
	 * string is "7".
	 */
	public List<Content> queryByListContentByTypeId(Integer typeId)
			throws Exception {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		String sql = "select * from news where type_id = ?";
		String[] strArr = { typeId.toString() };
		Cursor cursor = database.rawQuery(sql, strArr);
		List<Content> mLits = new ArrayList<Content>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Content model = new Content();
				model.setId(cursor.getInt(cursor.getColumnIndex("newsid")));
				model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				model.setType(cursor.getInt(cursor.getColumnIndex("type")));
				model.setTypeid(cursor.getInt(cursor.getColumnIndex("type_id")));
				model.setImg_url(cursor.getString(cursor
						.getColumnIndex("imageurl")));
				model.setRefUrl(cursor.getString(cursor.getColumnIndex("shareurl")));
				mLits.add(model);

			}
		}
		cursor.close();
		database.close();
		return mLits;
	}


}
