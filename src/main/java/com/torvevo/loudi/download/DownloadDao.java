/*
 * Stores download records in the downloadinfo table through the app's SQLiteOpenHelper, mapping
 * each DownloadInfo field to a column named in Tables. One shared instance serves the whole
 * process, and every public method is synchronized on it. That way the download thread and the UI
 * never touch the table at the same time. saveInfo gives a record its taskId, the row id.
 * updateInfo and deleteInfo then find the row by that id, so a record must be saved before either
 * is called on it. getInfos splits records by whether their state equals STATE_DONE.
 */
package com.torvevo.loudi.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvevo.loudi.database.SQLiteOpenHelper;
import com.torvevo.loudi.database.Tables;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载记录（downloadinfo 表）
 */
public class DownloadDao {

	/**
	 * Created lazily on the first getInstance call and kept for the life of the process.
	 */
	private static DownloadDao instance;
	private SQLiteOpenHelper dbHelper;

	private DownloadDao(Context context) {
		// Only the application context is held, so an Activity passed in is not retained.
		dbHelper = new SQLiteOpenHelper(context.getApplicationContext());
	}

	/**
	 * Synchronized so two threads calling at once can't create two helpers.
	 */
	public static synchronized DownloadDao getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadDao(context);
		}
		return instance;
	}

	/**
	 * 是否已有这个地址的下载记录
	 */
	public synchronized boolean isHasInfors(String url) {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		// count(*) always yields exactly one row, so moving to it and reading column 0 is safe
		// even with no matches.
		Cursor cursor = database.rawQuery("select count(*) from " + Tables.TABLE_LOAD_NAME + " where "
				+ Tables.TABLE_LOAD_LOADURL + "=?", new String[] { url });
		cursor.moveToNext();
		long count = cursor.getLong(0);
		cursor.close();
		return count > 0;
	}

	/**
	 * 新增一条记录，taskId 设为新行的 id
	 */
	public synchronized void saveInfo(DownloadInfo info) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(Tables.TABLE_LOAD_TITLE, info.getName());
		values.put(Tables.TABLE_LOAD_LOADURL, info.getUrl());
		values.put(Tables.TABLE_LOAD_FILEURL, info.getFilePath());
		values.put(Tables.TABLE_LOAD_LOCALName, info.getLocalName());
		values.put(Tables.TABLE_LOAD_STARTPOS, info.getStartPos());
		values.put(Tables.TABLE_LOAD_ENDPOS, info.getEndPos());
		values.put(Tables.TABLE_LOAD_TYPE, info.getType());
		values.put(Tables.TABLE_LOAD_STATE, info.getState());
		values.put(Tables.TABLE_LOAD_PID, info.getpId());
		values.put(Tables.TABLE_LOAD_PIC, info.getpImgUrl());
		// insert returns the new row id, or -1 on failure, and it is cast to int as the taskId.
		info.setTaskId((int) database.insert(Tables.TABLE_LOAD_NAME, null, values));
	}

	/**
	 * 更新进度和状态
	 */
	public synchronized void updateInfo(DownloadInfo info) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(Tables.TABLE_LOAD_STARTPOS, info.getStartPos());
		values.put(Tables.TABLE_LOAD_ENDPOS, info.getEndPos());
		values.put(Tables.TABLE_LOAD_STATE, info.getState());
		// Writes only the progress and state columns; name, url and paths set at save time are
		// left as they were.
		database.update(Tables.TABLE_LOAD_NAME, values, Tables.TABLE_LOAD_ID + "=?",
				new String[] { String.valueOf(info.getTaskId()) });
	}

	/**
	 * 已完成（complete 为 true）或未完成的记录，新的在前
	 */
	public synchronized List<DownloadInfo> getInfos(boolean complete) {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		// complete true selects state = 500; false selects every other state (error, waiting,
		// downloading and any other value). The number is bound as a string argument, with the
		// newest id first.
		Cursor cursor = database.query(Tables.TABLE_LOAD_NAME, null, Tables.TABLE_LOAD_STATE
				+ (complete ? "=?" : "<>?"), new String[] { String.valueOf(DownloadInfo.STATE_DONE) },
				null, null, Tables.TABLE_LOAD_ID + " desc");
		List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
		while (cursor.moveToNext()) {
			DownloadInfo info = new DownloadInfo();
			// Columns are looked up by name, so the order of columns in the table doesn't matter.
			info.setTaskId(cursor.getInt(cursor.getColumnIndex(Tables.TABLE_LOAD_ID)));
			info.setName(cursor.getString(cursor.getColumnIndex(Tables.TABLE_LOAD_TITLE)));
			info.setUrl(cursor.getString(cursor.getColumnIndex(Tables.TABLE_LOAD_LOADURL)));
			info.setFilePath(cursor.getString(cursor.getColumnIndex(Tables.TABLE_LOAD_FILEURL)));
			info.setLocalName(cursor.getString(cursor.getColumnIndex(Tables.TABLE_LOAD_LOCALName)));
			info.setStartPos(cursor.getLong(cursor.getColumnIndex(Tables.TABLE_LOAD_STARTPOS)));
			info.setEndPos(cursor.getLong(cursor.getColumnIndex(Tables.TABLE_LOAD_ENDPOS)));
			info.setType(cursor.getInt(cursor.getColumnIndex(Tables.TABLE_LOAD_TYPE)));
			info.setState(cursor.getInt(cursor.getColumnIndex(Tables.TABLE_LOAD_STATE)));
			info.setpId(cursor.getInt(cursor.getColumnIndex(Tables.TABLE_LOAD_PID)));
			info.setpImgUrl(cursor.getString(cursor.getColumnIndex(Tables.TABLE_LOAD_PIC)));
			infos.add(info);
		}
		cursor.close();
		return infos;
	}

	/**
	 * 删掉记录和已下载的文件
	 */
	public synchronized void deleteInfo(DownloadInfo info) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		database.delete(Tables.TABLE_LOAD_NAME, Tables.TABLE_LOAD_ID + "=?",
				new String[] { String.valueOf(info.getTaskId()) });
		// The row goes first, then the file; the result of File.delete is not checked, so a
		// missing file causes no error.
		if (info.getFilePath() != null) {
			new File(info.getFilePath()).delete();
		}
	}
}
