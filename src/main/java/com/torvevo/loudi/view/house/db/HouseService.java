/*
 * Deletes from the house table, either the rows for one house id or every row. Each call opens a
 * writable database from its own helper and closes it afterwards.
 */
package com.torvevo.loudi.view.house.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvevo.loudi.database.SQLiteOpenHelper;
import com.torvevo.loudi.database.Tables;

/**
 * 房产收藏（house 表）
 */
public class HouseService {
	private SQLiteOpenHelper dbhelper;

	public HouseService(Context context) {
		dbhelper = new SQLiteOpenHelper(context);
	}

	/**
	 * Deletes every collected row with this houseid.
	 */
	public void delteByHouseId(Integer houseId) throws Exception {
		SQLiteDatabase dbw = dbhelper.getWritableDatabase();
		// The id is bound through ?, so it never becomes part of the SQL text; an id with no rows
		// simply deletes nothing.
		String sql = "delete from " + Tables.TABLE_NAME_HOUSE + " where houseid=?";
		Object[] obj = { houseId };
		dbw.execSQL(sql, obj);
		dbw.close();
	}

	public void deleteAll() throws Exception {
		SQLiteDatabase dbw = dbhelper.getWritableDatabase();
		String sql = "delete from " + Tables.TABLE_NAME_HOUSE;
		dbw.execSQL(sql);
		dbw.close();
	}
}
