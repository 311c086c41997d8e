/*
 * Names the app's SQLite tables and columns and builds the CREATE TABLE statements for them;
 * createTable runs those statements one after another on the database it is given. Some builders
 * assemble their SQL from the column constants, while others write the same names as literals, so
 * a constant and its table can drift apart if only one of them is edited. All statements share one
 * try block, so the first one that throws is printed and every table after it in the sequence is
 * left uncreated.
 */
package com.torvevo.loudi.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class Tables {
	private static String Tag = "database.Tables";
	public static final String FIELD_ID = "_id";
	public static String TABLE_WEATHER = "weather";
	public static final String TABLE_NEWS = "news";
	public static final String TABLE_VOTE = "user_vote";
	public static final String TABLE_ACTIVE_BOUND = "activeshake";
	public static final String TABLE_ACTIVE_VOTE = "activevote";
	/**
	 * TABLE_ZD_CONTENT through TABLE_ZD_ID name columns of the zhengdang_favorite table rather
	 * than tables; TABLE_ZD_TYPE shares the value type with TABLE_CHANNEL_TYPE, and TABLE_ZD_ID
	 * shares id with TABLE_CHANNEL_ID.
	 */
	public static final String TABLE_ZD_CONTENT = "content";
	public static final String TABLE_ZD_IMG = "img_url";
	public static final String TABLE_HISTROY = "hisrecord";
	public static final String TABLE_ZD_TYPE = "type";
	public static final String TABLE_ZD_ITEM_ID = "item_id";
	public static final String TABLE_ZD_FAVORITE = "zhengdang_favorite";
	public static final String TABLE_ZD_ID = "id";
	/**
	 * TABLE_LOAD_NAME is the download table; the other TABLE_LOAD_ constants below are its columns
	 * as used by getTableLoadSQL.
	 */
	public static final String TABLE_LOAD_NAME = "downloadinfo";
	public static final String TABLE_LOAD_ID = "downloadinfoId";
	public static final String TABLE_LOAD_TITLE = "titleid";
	public static final String TABLE_LOAD_LOADURL = "loadurl";
	public static final String TABLE_LOAD_FILEURL = "fileurl";
	public static final String TABLE_LOAD_LOCALName = "localname";
	public static final String TABLE_LOAD_STARTPOS = "startPos";
	public static final String TABLE_LOAD_ENDPOS = "endPos";
	public static final String TABLE_LOAD_TYPE = "loadtype";
	public static final String TABLE_LOAD_STATE = "loadstate";
	public static final String TABLE_LOAD_PID = "progrmId";
	public static final String TABLE_LOAD_PIC = "progrmImage";
	/**
	 * TABLE_CHANNEL_NAME names the channel table; the other TABLE_CHANNEL_ constants are its
	 * columns, with TABLE_CHANNEL_ID as the autoincrement key.
	 */
	public static final String TABLE_CHANNEL_EDITABLE  = "editable";
	public static final String TABLE_CHANNEL_SORTABLE = "sortable";
	public static final String TABLE_CHANNEL_MINE_SORT = "mineSort";
	public static final String TABLE_CHANNEL_NAME = "channelInfo";
	public static final String TABLE_CHANNEL_TYPE = "type";
	public static final String TABLE_CHANNEL_ID = "id";
	public static final String TABLE_HOUSE_HISTROY = "househisrecord";
	public static final String TABLE_NAME_HOUSE = "house";
	public static final String TABLE_KEYUN_HISTROY = "keyunhisrecord";
	/**
	 * Column names of the activeshake table; getActiveShakeTableSQlS writes the same names as
	 * literals, so editing one of these constants does not change the created schema.
	 */
	public static final String ACTIVITY_ID = "activityid";
	public static final String CODE_ID = "codeid";
	public static final String IICKETNUMBER = "ticketnumber";
	public static final String SEATNUMBER = "seatnumber";
	public static final String FLAGBOUND = "bound";
	public static final String USER_ID = "userid";
	public static final String LIVE_APPOINTMENT = "liveAppointment";

	/**
	 * 创建表
	 */
	public static void createTable(SQLiteDatabase db) {
		// The statements without IF NOT EXISTS (house, househisrecord, liveAppointment,
		// keyunhisrecord) throw when their table already exists, which ends the sequence there;
		// for example, a second call on the same database passes the download, news and weather
		// statements but stops at house and creates nothing after it.
		try {
			Log.v(Tag, "开始创建表！！！");
			// 创建下载表
			db.execSQL(getTableLoadSQL());
			// 创建新闻表
			db.execSQL(getNewsTableSQL());
			// 创建天气表
			db.execSQL(getWeatherTableSQL());
			//创建房产信息表
			db.execSQL(getHouseTableSQL());
			// 创建历史记录表
			db.execSQL(getHisTableSQL());
			//创建UserVote表
			db.execSQL("CREATE TABLE IF NOT EXISTS user_vote"
				    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				    + "voteid VARCHAR(20)" + ");");
			//创建Activevote表
			db.execSQL("CREATE TABLE IF NOT EXISTS activevote"
				    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				    + "actvoteid VARCHAR(20)" + ");");
			// 创建频道表
			db.execSQL(getTableChannelSQL());
			// 创建政动表
			db.execSQL(getTableZDSQL());
			//创建房产历史表
			db.execSQL(getHouseHistoryTableSQL());
			//创建直播预约的表
			db.execSQL("CREATE TABLE " + LIVE_APPOINTMENT 
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "channel_id INTEGER, channel_type INTEGER,"
					+ "channel_name VARCHAR(100), channel_img_url VARCHAR(100), "
					+ "channel_play_url VARCHAR(100), program_title VARCHAR(100), "
					+ "program_start_time BIGINT," + "channel_share_url VARCHAR(100))");
			// Creates the activeshake table; it comes after the liveAppointment statement, so it
			// is skipped whenever that earlier statement throws.
			db.execSQL(getActiveShakeTableSQlS());
			//创建客运历史记录表
			db.execSQL(getKeyunHistoryTableSQl());
		} catch (Exception e) {
			// Errors are only printed, so callers cannot tell whether every table was created.
			e.printStackTrace();
		}
	}

	/**
	 * 表数据清除（目前只记录日志）
	 */
	public static void dropAllTable(SQLiteDatabase db) {
		try {
			Log.v(Tag, "删除所有表！！！");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Built from the TABLE_LOAD_ constants: every column clause ends in a comma except the last,
	 * so a column appended after TABLE_LOAD_PIC needs a comma added before it. The statement is
	 * logged before being returned.
	 */
	public static String getTableLoadSQL() {
		// 下载表
		String sql = "";
		sql += "CREATE TABLE IF NOT EXISTS " + TABLE_LOAD_NAME; 
		sql += " ( ";
		sql += TABLE_LOAD_ID + " INTEGER primary key AutoIncrement,";
		sql += TABLE_LOAD_TITLE + " TEXT,";
		sql += TABLE_LOAD_LOADURL + " TEXT,";
		sql += TABLE_LOAD_FILEURL + " TEXT,";
		sql += TABLE_LOAD_LOCALName + " TEXT,";
		sql += TABLE_LOAD_STARTPOS + " INTEGER,";
		sql += TABLE_LOAD_ENDPOS + " INTEGER,";
		sql += TABLE_LOAD_TYPE + " INTEGER,";
		sql += TABLE_LOAD_STATE + " INTEGER,";
		sql += TABLE_LOAD_PID + " INTEGER,";
		sql += TABLE_LOAD_PIC + " TEXT";
		sql += " ) ";
		Log.v(Tag, sql);
		return sql;
	}

	/**
	 * 天气信息表
	 */
	public static String getWeatherTableSQL() {
		// Uses IF NOT EXISTS, so running it again on an existing weather table changes nothing.
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_WEATHER + "(" + FIELD_ID+ " INTEGER primary key AutoIncrement," +"cityid INTEGER,"
				+ "name VARCHAR(50),"
				+ "enname VARCHAR(50))";
		return sql;
	}
	
	//房产信息表
	public static String getHouseTableSQL(){
		// Column names are literals here, and with no IF NOT EXISTS the statement fails if house
		// already exists.
		String sql="Create table house(_id integer primary key autoincrement,houseid varchar(100),title varchar(100),img varchar(200),bigimg varchar(200),longitude double,latitude double,intro varchar(500),telephone varchar(100),price varchar(50),state integer,type integer);";
		return sql;
	}
	/**
	 * Repeats the column list of getHouseTableSQL exactly, with only the table name changed; like
	 * it, it has no IF NOT EXISTS.
	 */
	public static String getHouseHistoryTableSQL(){
		String sql="Create table househisrecord(_id integer primary key autoincrement,houseid varchar(100),title varchar(100),img varchar(200),bigimg varchar(200),longitude double,latitude double,intro varchar(500),telephone varchar(100),price varchar(50),state integer,type integer);";
		return sql;
	}
	
	/**
	 * 客运城市历史记录的表
	 */
	public static String getKeyunHistoryTableSQl(){
		// Single text column hiscity, which TransportHistoryDao reads and writes; ascending _id
		// follows insertion order.
		String sql = "Create table keyunhisrecord(_id integer primary key autoincrement,hiscity varchar(100));";
		return sql;
	}
	
	/**
	 * 频道的表
	 */
	public static String getTableChannelSQL() {
		// The key here is the id column rather than the _id used by most other tables in this
		// class.
		String sql = "";
		sql += "CREATE TABLE IF NOT EXISTS " + TABLE_CHANNEL_NAME; 
		sql += " ( ";
		sql +=  TABLE_CHANNEL_ID + " INTEGER primary key AutoIncrement,";
		sql +=  TABLE_CHANNEL_EDITABLE + " INTEGER,";
		sql +=  TABLE_CHANNEL_SORTABLE + " INTEGER,";
		sql +=  TABLE_CHANNEL_MINE_SORT + " INTEGER,";
		sql +=  TABLE_CHANNEL_TYPE + " INTEGER";
		sql += " ) ";
		Log.v(Tag, sql);
		return sql;
	}
	
	/**
	 * Columns come from the TABLE_ZD_ constants; item_id is INTEGER while type is TEXT here,
	 * unlike the INTEGER type column of the channel table.
	 */
	public static String getTableZDSQL() {
		// 收藏政动信息表
		String sql = "";
		sql += "CREATE TABLE IF NOT EXISTS " + TABLE_ZD_FAVORITE; 
		sql += " ( ";
		sql += TABLE_ZD_ID + " INTEGER primary key AutoIncrement,";
		sql += TABLE_ZD_ITEM_ID + " INTEGER,";
		sql += TABLE_ZD_IMG  + " TEXT,";
		sql += TABLE_ZD_CONTENT  + " TEXT,";
		sql += TABLE_ZD_TYPE + " TEXT";
		sql += " ) ";
		Log.v(Tag, sql);
		return sql;
	}
	/**
	 * 新闻缓存表
	 */
	public static String getNewsTableSQL() {
		return "CREATE TABLE IF NOT EXISTS " + TABLE_NEWS + "(" + FIELD_ID+ " INTEGER primary key AutoIncrement," +"newsid INTEGER,"
				+ "title VARCHAR(100)," + "type INTEGER,"+ "type_id INTEGER,"
				+ "imageurl VARCHAR(50),"  + "shareurl VARCHAR(50) )";
	}
	
	
	
	/**
	 * 历史记录表
	 */
	public static String getHisTableSQL() {
		// Same shape as the news table without shareurl and with an added section_id column.
		return "CREATE TABLE IF NOT EXISTS " + TABLE_HISTROY + "(" + FIELD_ID+ " INTEGER primary key AutoIncrement," +"newsid INTEGER," +"section_id INTEGER,"
				+ "title VARCHAR(100)," + "type INTEGER,"+ "type_id INTEGER,"
				+ "imageurl VARCHAR(50)" + ")";
	}
	
	/**
	 * Column names match the constants ACTIVITY_ID through USER_ID but are written as literals.
	 */
	public static String getActiveShakeTableSQlS() {
		return "CREATE TABLE IF NOT EXISTS " + TABLE_ACTIVE_BOUND + "(" + FIELD_ID+ " INTEGER primary key AutoIncrement," +"userid INTEGER,"
				+ "ticketnumber VARCHAR(100)," + "codeid INTEGER,"+ "activityid INTEGER,"
				+ "bound INTEGER,"  + "seatnumber VARCHAR(100) )";
	}
}
