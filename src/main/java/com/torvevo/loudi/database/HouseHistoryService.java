/*
 * Keeps a history of House objects in the househisrecord table, writing eleven columns per row
 * through a positional insert and reading them back. queryByHouseId rebuilds one House. queryAll
 * wraps each of the newest 20 houses in a Content that repeats its id, title, image and type and
 * carries the House itself. Rows can be removed by house id or all at once. Because insert adds a
 * row without checking, getCountByHouseId reports how many rows share one id.
 */
package com.torvevo.loudi.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.view.house.bean.House;

import java.util.ArrayList;
import java.util.List;

public class HouseHistoryService {
	private SQLiteOpenHelper dbhelper;

	public HouseHistoryService(Context context) {
		dbhelper = new SQLiteOpenHelper(context);
	}

	public void insert(House house) throws Exception {

		SQLiteDatabase dbw = dbhelper.getWritableDatabase();
		// The eleven values line up by position with the column list in the statement below; the
		// last one stores 8 in the type column, which both queries read back into setType.
		Object[] obj = {house.getId(),house.getTitle(),house.getImg(),house.getBigimg(),house.getLongitude(),house.getLatitude(),
				house.getIntro(),house.getTelephone(),house.getPrice(),house.getState(),8};
		dbw.execSQL("insert into househisrecord (houseid,title,img,bigimg,longitude,latitude,intro,telephone,price,state,type) values(?,?,?,?,?,?,?,?,?,?,?)", obj);
		dbw.close();
	}
	
	/**
	 * A houseId with no rows deletes nothing and raises no error.
	 */
	public void delteByHouseId(Integer houseId) throws Exception {
		SQLiteDatabase dbw = dbhelper.getWritableDatabase();
		String sql ="delete from househisrecord where houseid=?";
		Object[] obj={houseId};
		dbw.execSQL(sql, obj);
		dbw.close();
	}
	
	public void deleteAll() throws Exception {
		SQLiteDatabase dbw = dbhelper.getWritableDatabase();
		String sql ="delete from househisrecord";
		dbw.execSQL(sql);
		dbw.close();
	}

	/**
	 * Returns null when no row has that id; otherwise only the first matching row is mapped.
	 * houseId must be non-null because its toString supplies the bound value.
	 */
	public House queryByHouseId(Integer houseId) throws Exception {
		SQLiteDatabase dbr = dbhelper.getWritableDatabase();
		String sql = "select * from househisrecord where houseid=?";
		String[] strArr = {houseId.toString()};
		Cursor cursor =  dbr.rawQuery(sql, strArr);
		House house =null ;
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			house =new House();
			house.setId(cursor.getString(cursor.getColumnIndex("houseid")));
			house.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			house.setImg(cursor.getString(cursor.getColumnIndex("img")));
			house.setBigimg(cursor.getString(cursor.getColumnIndex("bigimg")));
			house.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
			house.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
			house.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
			house.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
			house.setPrice(cursor.getString(cursor.getColumnIndex("price")));
			house.setState(cursor.getInt(cursor.getColumnIndex("state")));
			house.setType(cursor.getInt(cursor.getColumnIndex("type")));
		}else{
			cursor.close();
			dbr.close();
			return null;
		}
		cursor.close();
		dbr.close();
		return house;
	}
	
	public List<Content> queryAll(){
		SQLiteDatabase dbr = dbhelper.getWritableDatabase();
		String sql = "select * from househisrecord order by _id desc limit 20";
		Cursor cursor =  dbr.rawQuery(sql, null);
		List<Content> list = new ArrayList<Content>();
		while(cursor.moveToNext()){
			Content content =new Content();
			House house = new House();
			String id = cursor.getString(cursor.getColumnIndex("houseid"));
			String title =cursor.getString(cursor.getColumnIndex("title"));
			house.setId(id);
			house.setTitle(title);
			String image = cursor.getString(cursor.getColumnIndex("img"));
			house.setImg(image);
			house.setBigimg(cursor.getString(cursor.getColumnIndex("bigimg")));
			house.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
			house.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
			house.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
			house.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
			house.setPrice(cursor.getString(cursor.getColumnIndex("price")));
			house.setState(cursor.getInt(cursor.getColumnIndex("state")));
			// type is read once and given to both the House and the wrapping Content, so the two
			// always agree.
			int type = cursor.getInt(cursor.getColumnIndex("type"));
			house.setType(type);
			content.setId(id);
			content.setTitle(title);
			content.setImg_url(image);
			content.setType(type);
			content.setHouse(house);
			list.add(content);
		}
		cursor.close();
		dbr.close();
		return list;
	}


	
	public long getCountByHouseId(Integer newsId) {
		// SQLite matches column names without regard to case, so houseId here refers to the
		// houseid column.
		String sql = "select count(*) from househisrecord where houseId=?";
		SQLiteDatabase dbr = dbhelper.getReadableDatabase();
		Cursor cursor = dbr.rawQuery(sql, new String[] { newsId.toString() });
		cursor.moveToNext();
		long count = cursor.getLong(0);
		cursor.close();
		dbr.close();
		return count;
	}
}
