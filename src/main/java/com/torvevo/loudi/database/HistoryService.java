/*
 * Records items in the hisrecord table, holding newsid, section_id, title, type, type_id and
 * imageurl copied from a Content; unlike the news table it keeps a section id and no share link.
 * insert adds a row without checking for an existing newsid, so the same item can appear more than
 * once unless a caller first checks getCountByNewsId or deletes by newsid. queryAll returns at
 * most the 20 rows with the highest _id, while the type and type_id queries return all matches.
 * Each method opens its own database through the helper and closes it before returning normally.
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
 * 最近收看数据库详情
 */
public class HistoryService {
	private SQLiteOpenHelper dbHelper;

	public HistoryService(Context context) {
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
		values.put("section_id", content.getSection_id());
		values.put("title", content.getTitle());
		// getContentType is stored under type, and the queries read it back through setType, so
		// both sides must keep using the same column.
		values.put("type", content.getContentType());
		values.put("type_id", content.getTypeid());
		values.put("imageurl", content.getImg_url());
		database.insert("hisrecord", null, values);
		Log.d("lala", "插入完毕了");
		database.close();
	}

	/**
	 * Deletes every row with that newsid, duplicates included.
	 */
	public void deleteByContentID(Integer newsID) throws Exception {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		String sql = "delete from hisrecord where newsid = ?";
		Object[] obj = { newsID };
		database.execSQL(sql, obj);
		database.close();
	}

	public void deleteAll() throws Exception {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		String sql = "delete from hisrecord";
		database.execSQL(sql);
		database.close();
	}

	/**
	 * Maps only the first matching row; no match closes the cursor and database and gives null.
	 * newsID must be non-null because its toString supplies the bound value.
	 */
	public Content queryByContentID(Integer newsID) throws Exception {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		String sql = "select * from hisrecord where newsid = ?";
		String[] strArr = { newsID.toString() };
		Cursor cursor = database.rawQuery(sql, strArr);
		Content newsModel = null;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			newsModel = new Content();
			newsModel.setId(cursor.getInt(cursor.getColumnIndex("newsid")));
			newsModel.setSection_id(cursor.getInt(cursor.getColumnIndex("section_id")));
			newsModel.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			newsModel.setType(cursor.getInt(cursor.getColumnIndex("type")));
			newsModel.setTypeid(cursor.getInt(cursor.getColumnIndex("type_id")));
			newsModel.setImg_url(cursor.getString(cursor.getColumnIndex("imageurl")));
		} else {
			cursor.close();
			database.close();
			return null;
		}
		cursor.close();
		database.close();
		return newsModel;
	}

	public List<Content> queryAll() {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// At most 20 rows come back, highest _id first; older rows stay in the table and are only
		// skipped here.
		String sql = "select * from hisrecord order by _id desc limit 20";
		Cursor cursor = database.rawQuery(sql, null);
		List<Content> list = new ArrayList<Content>();
		while (cursor.moveToNext()) {
			Content model = new Content();
			model.setId(cursor.getInt(cursor.getColumnIndex("newsid")));
			model.setSection_id(cursor.getInt(cursor.getColumnIndex("section_id")));
			model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			model.setType(cursor.getInt(cursor.getColumnIndex("type")));
			model.setTypeid(cursor.getInt(cursor.getColumnIndex("type_id")));
			model.setImg_url(cursor.getString(cursor.getColumnIndex("imageurl")));
			list.add(model);
		}
		cursor.close();
		database.close();
		return list;
	}

	/**
	 * Counts rows with the given newsid; a result above 1 means insert stored the item more than
	 * once.
	 */
	public long getCountByNewsId(Integer newsId) {
		String sql = "select count(*) from hisrecord where newsid=?";
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql, new String[] { newsId.toString() });
		cursor.moveToNext();
		long count = cursor.getLong(0);
		cursor.close();
		database.close();
		return count;
	}
	
	/**
	 * Returns all rows of that type without a limit; an empty result yields an empty list.
	 */
	public List<Content> queryByListContentByType(Integer newsType)
			throws Exception {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		String sql = "select * from hisrecord where type = ?";
		String[] strArr = { newsType.toString() };
		Cursor cursor = database.rawQuery(sql, strArr);
		List<Content> mLits = new ArrayList<Content>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Content model = new Content();
				model.setId(cursor.getInt(cursor.getColumnIndex("newsid")));
				model.setSection_id(cursor.getInt(cursor.getColumnIndex("section_id")));
				model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				model.setType(cursor.getInt(cursor.getColumnIndex("type")));
				model.setTypeid(cursor.getInt(cursor.getColumnIndex("type_id")));
				model.setImg_url(cursor.getString(cursor
						.getColumnIndex("imageurl")));
				mLits.add(model);

			}
		}
		cursor.close();
		database.close();
		return mLits;
	}
	
	public List<Content> queryByListContentByTypeId(Integer typeId)
			throws Exception {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		String sql = "select * from hisrecord where type_id = ?";
		String[] strArr = { typeId.toString() };
		Cursor cursor = database.rawQuery(sql, strArr);
		List<Content> mLits = new ArrayList<Content>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Content model = new Content();
				model.setId(cursor.getInt(cursor.getColumnIndex("newsid")));
				model.setSection_id(cursor.getInt(cursor.getColumnIndex("section_id")));
				model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				model.setType(cursor.getInt(cursor.getColumnIndex("type")));
				model.setTypeid(cursor.getInt(cursor.getColumnIndex("type_id")));
				model.setImg_url(cursor.getString(cursor
						.getColumnIndex("imageurl")));
				mLits.add(model);

			}
		}
		cursor.close();
		database.close();
		return mLits;
	}
	
	
	public void deleteByContentType(Integer newsType) throws Exception {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		String sql = "delete from hisrecord where type = ?";
		Object[] obj = { newsType };
		database.execSQL(sql, obj);
		database.close();
	}

	/**
	 * The value is matched against type_id, so every row with that type_id is removed.
	 */
	public void deleteByContentTypeId(Integer newsId) throws Exception {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		String sql = "delete from hisrecord where type_id = ?";
		Object[] obj = { newsId };
		database.execSQL(sql, obj);
		database.close();
	}
	
	public long getCount() {
		String sql = "select count(*) from hisrecord";
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql, null);
		// count(*) always yields one row, so one moveToNext is enough before reading column 0.
		cursor.moveToNext();
		long count = cursor.getLong(0);
		cursor.close();
		database.close();
		return count;

	}
}
