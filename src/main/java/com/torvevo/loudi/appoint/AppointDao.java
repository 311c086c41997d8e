/*
 * Maps Reservation objects to and from rows of the liveAppointment table. Each write and lookup
 * runs in its own transaction on the shared handle. Each catches and prints any exception and then
 * returns a default (0, an empty list or a blank Reservation) rather than throwing. Stored
 * reservations are found by the pair of channel id and program start time. Rows become objects
 * only through getReservationByCursor, so that method must keep to the columns written by insert
 * and insertBatch.
 */
package com.torvevo.loudi.appoint;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvevo.loudi.bean.Reservation;
import com.torvevo.loudi.bean.Stream;
import com.torvevo.loudi.database.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the liveAppointment table. All instances share one writable database opened from
 * a single helper rather than using MyApplication's.
 */
public class AppointDao {
	private static SQLiteDatabase sharedDb;
	private SQLiteDatabase db;

	/**
	 * The class lock means concurrent constructors open the handle once. If the handle was closed,
	 * the next constructor opens a new one from the application context, while instances built
	 * earlier keep their old reference.
	 */
	public AppointDao(Context context) {
		synchronized (AppointDao.class) {
			if (sharedDb == null || !sharedDb.isOpen()) {
				SQLiteOpenHelper dbHelper = new SQLiteOpenHelper(context.getApplicationContext());
				sharedDb = dbHelper.getWritableDatabase();
			}
			db = sharedDb;
		}
	}

	/**
	 * 插入预约代码
	 * 
	 * @param reservation
	 * @return
	 */
	public long insert(Reservation reservation) {
		ContentValues cv = new ContentValues();
		cv.put("channel_id", reservation.getChannelId());
		cv.put("channel_type", reservation.getType());
		cv.put("channel_name", reservation.getChannelName());
		cv.put("channel_img_url", reservation.getImgUrl());
		cv.put("channel_play_url", reservation.getPlayUrl());
		cv.put("program_title", reservation.getTitle());
		cv.put("program_start_time", reservation.getTime());
		cv.put("channel_share_url", reservation.getShareURL());
		// Stays 0 if insert throws. SQLiteDatabase.insert returns -1 for a failed insert it does
		// not throw for, and otherwise returns the new row id.
		long result = 0;
		db.beginTransaction();
		try {
			result = db.insert("liveAppointment", null, cv);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * 批量插入数据
	 * 
	 * @param list
	 * @return
	 */
	public long insertBatch(List<Reservation> list) {
		long result = 0;
		// A null list returns 0 without opening a transaction. An empty list commits an empty
		// transaction and also returns 0.
		if(list == null){
			return 0;
		}
		try {
			db.beginTransaction();
			for (int i = 0; i < list.size(); i++) {
				Reservation reservation = list.get(i);
				ContentValues cv = new ContentValues();
				cv.put("channel_id", reservation.getChannelId());
				cv.put("channel_type", reservation.getType());
				cv.put("channel_name",reservation.getChannelName());
				cv.put("channel_img_url",reservation.getImgUrl());
				cv.put("channel_play_url", reservation.getPlayUrl());
				cv.put("program_title", reservation.getTitle());
				cv.put("program_start_time", reservation.getTime());
				cv.put("channel_share_url",reservation.getShareURL());
				// Overwritten on every pass, so the method returns only the last row's id; inserts
				// given ids 7, 8 and 9 return 9.
				result = db.insert("liveAppointment", null, cv);
			}
			// Reached only when no insert threw; otherwise endTransaction rolls back every row of
			// the batch.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * 根据id删除预约代码
	 * 
	 * @param id
	 * @return
	 */
	public int deleteById(int id) {
		int result = 0;
		db.beginTransaction();
		try {
			String[] args = { String.valueOf(id) };
			// Returns how many rows were deleted, which is 0 when no row has that _id.
			result += db.delete("liveAppointment",
					"_id = ?", args);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * 删除全部预约
	 * 
	 * @return
	 */
	public int deleteAll() {
		int result = 0;
		db.beginTransaction();
		try {
			// A null where clause removes every row, and the number removed is returned.
			result += db.delete("liveAppointment", null, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * 查询所有预约内容
	 * 
	 * @return
	 */
	public List<Reservation> queryAll() {
		List<Reservation> list = new ArrayList<Reservation>();
		Cursor cursor = null;
		try {
			// Earliest start time comes first. If reading fails midway, the rows read so far are
			// still returned.
			String sql = "SELECT * FROM liveAppointment ORDER BY program_start_time ASC";
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				Reservation reservation = getReservationByCursor(cursor);
				list.add(reservation);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 用cursor对象构建预约对象
	 * 
	 * @param cursor
	 * @return
	 */
	private Reservation getReservationByCursor(Cursor cursor) {
		// Columns are looked up by name, so their order in the table does not matter.
		int id = cursor.getInt(cursor
				.getColumnIndex("_id"));
		int channel_id = cursor.getInt(cursor
				.getColumnIndex("channel_id"));
		int channel_type = cursor.getInt(cursor
				.getColumnIndex("channel_type"));
		String channel_name = cursor.getString(cursor
				.getColumnIndex("channel_name"));
		String channel_img_url = cursor.getString(cursor
				.getColumnIndex("channel_img_url"));
		String channel_play_url = cursor.getString(cursor
				.getColumnIndex("channel_play_url"));
		String program_title = cursor.getString(cursor
				.getColumnIndex("program_title"));
		long program_start_time = cursor.getLong(cursor
				.getColumnIndex("program_start_time"));
		String channel_share_url = cursor.getString(cursor.getColumnIndex("channel_share_url"));
		Reservation reservation = new Reservation();
		reservation.setId(id);
		reservation.setType(channel_type);
		reservation.setChannelId(channel_id);
		reservation.setChannelName(channel_name);
		reservation.setImgUrl(channel_img_url);
		reservation.setShareURL(channel_share_url);
		// The single stored play URL is wrapped in a one-element stream list.
		List<Stream> streams = new ArrayList<Stream>();
		Stream stream = new Stream();
		stream.setPlayUrl(channel_play_url);
		streams.add(stream);
		reservation.setStreams(streams);
		reservation.setTitle(program_title);
		reservation.setTime(program_start_time);
		return reservation;
	}

	/**
	 * 检测是否这存在 根据频道ID和节目的时间判断是否已预约,0 没预约 >=1已经预约
	 * 
	 * @param channelId
	 * @param time
	 * @return
	 */
	public int getCount(int channelId, long time) {
		int result = 0;
		db.beginTransaction();
		try {
			String sql = "SELECT COUNT(*) FROM liveAppointment WHERE channel_id=" + channelId + " AND program_start_time=" + time;
			Cursor cursor = db.rawQuery(sql, null);
			// COUNT(*) yields exactly one row, so the move is not checked.
			cursor.moveToNext();
			 result = (int) cursor.getLong(0);
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return result;
	}

	public int findReservationId(int channelId, long time){
		int result = 0;
		db.beginTransaction();
		try {
			String sql = "SELECT * FROM liveAppointment WHERE channel_id=" + channelId + " AND program_start_time=" + time;
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			// When several rows match, only the first row's _id is used; with no match the result
			// stays 0.
			if(cursor.getCount() > 0){
				result = cursor.getInt(cursor.getColumnIndex("_id"));
				System.out.println("==findReservationId========="+result);
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return result;
	}

	public Reservation findReservation(int channelId, long time){
		// Returned blank when no row matches or the query fails, so the result is never null and
		// callers must check its fields instead.
		Reservation reservation = new Reservation();
		db.beginTransaction();
		try {
			String sql = "SELECT * FROM liveAppointment WHERE channel_id=" + channelId + " AND program_start_time=" + time;
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			if(cursor.getCount() > 0){
				reservation = getReservationByCursor(cursor);
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return reservation;
	}

}
