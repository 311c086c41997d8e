/*
 * Keeps favourite channels in the zhengdang_favorite table through the application's shared
 * database helper: each row holds a Content's id, its section id as item_id, image URL, title as
 * content, and a type fixed to '13' on insert. Reading rebuilds Content objects from those same
 * columns, and lookups and deletes go by id.
 */
package com.torvevo.loudi.handle;

import android.database.Cursor;

import com.torvevo.loudi.app.MyApplication;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.database.SQLiteOpenHelper;

import java.util.ArrayList;

public class FavoriteHandler{

	/**
	 * 添加直播频道收藏
	 * 
	 * @param c 要收藏的内容
	 */
	public static void addZDFavourite(Content c){
		if (c!=null) {
			// Bind arguments fill the first four columns in order; type is a literal, so every
			// added row gets '13'.
			String sql = "insert into zhengdang_favorite(id,item_id,img_url,content,type) values(?,?,?,?,'13')";
			SQLiteOpenHelper dbHelper=MyApplication.getDatabaseHelper();
			dbHelper.getDatabase().execSQL(sql, new Object[]{c.getId(), c.getSection_id(), c.getImg_url(), c.getTitle()});
		}
	}
	//删除收藏
	public static void removeZDFavorite(Content c){
		if (c!=null) {
			String sql = "delete from zhengdang_favorite where id="+c.getId();
			SQLiteOpenHelper dbHelper=MyApplication.getDatabaseHelper();
			dbHelper.getDatabase().execSQL(sql);
		}
	}
	//查询
	public static boolean isZDFavorite(Content c){
		boolean isDY=false;
		if (c!=null) {
			SQLiteOpenHelper dbHelper=MyApplication.getDatabaseHelper();
			String sql= "select count(*) from zhengdang_favorite where id="+c.getId();
			// count(*) always yields exactly one row, so moveToNext positions the cursor and
			// getLong(0) reads the count.
			Cursor cs = dbHelper.getWritableDatabase().rawQuery(sql, null);
			cs.moveToNext();
			int mCount = (int)cs.getLong(0);
			cs.close();
			if (mCount > 0) {
				isDY=true;
			}
		}
		return isDY;
	}
	//查询所有的频道
	public static ArrayList<Content> getMyLiveChannel() {
		SQLiteOpenHelper dbHelper=MyApplication.getDatabaseHelper();
		String sql = "select * from zhengdang_favorite";
		ArrayList<Content> list = new ArrayList<Content>();
		Cursor cursor = dbHelper.getDatabase().rawQuery(sql, null);
		// An empty table yields an empty list, never null.
		while (cursor.moveToNext()) {
			Content content = new Content();
			content.setId(cursor.getInt(cursor.getColumnIndex("id")));
			content.setSection_id(cursor.getString(cursor
					.getColumnIndex("item_id")));
			content.setImg_url(cursor.getString(cursor
					.getColumnIndex("img_url")));
			content.setTitle(cursor.getString(cursor
					.getColumnIndex("content")));
			content.setType(cursor.getString(cursor
					.getColumnIndex("type")));
			list.add(content);
		}
		cursor.close();
		return list;
	}
	
	//清空频道收藏
	public static void deleteAll()throws Exception {
		SQLiteOpenHelper dbHelper=MyApplication.getDatabaseHelper();
		String sql = "delete from  zhengdang_favorite";
		dbHelper.getDatabase().execSQL(sql);		
	}
}
