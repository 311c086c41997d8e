/*
 * Stores and reads vote ids in the user_vote table. OpenDB must run before insert or query, since
 * it creates the helper and sets db; closeDB releases both and checks each for null.
 */
package com.torvevo.loudi.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvevo.loudi.view.vote.bean.Vote;

import java.util.ArrayList;

public class  ZjgUserVoteDAO {
	
	private SQLiteDatabase db;
	private SQLiteOpenHelper dbHelper;
	private Context mContext;

	public ZjgUserVoteDAO(Context ctx){
		super();
		mContext=ctx;
		
	}
	
	/**
	 * Creates a fresh helper on each call and returns this so calls can be chained, as in new
	 * ZjgUserVoteDAO(ctx).OpenDB().query().
	 */
	public ZjgUserVoteDAO OpenDB(){
		dbHelper = new SQLiteOpenHelper(mContext);
		db=dbHelper.getWritableDatabase();
		return this;
	}
	
	public void closeDB(){
		if(db!=null){
			db.close();
		}
		if(dbHelper!=null){
			dbHelper.close();
		}
	}

	public void insert(Vote vote){
		// The vote id is bound as a parameter, and _id is assigned by the AUTOINCREMENT key.
		db.execSQL("insert into user_vote(voteid) values(?)", new Object[]{vote.getVoteid()});
	}
	
	public ArrayList<Vote> query(){
		ArrayList<Vote> votelists = new ArrayList<Vote>();
		// Reads every row of user_vote; only voteid is copied into each Vote, and an empty table
		// gives an empty list.
		Cursor cursor = db.query("user_vote", null, null, null, null, null, null);
		//游标是默认处在第一条记录的前面的
		while(cursor.moveToNext()){
			Vote c = new Vote();
			
			String cid = cursor.getString(cursor.getColumnIndex("voteid"));
			
			c.setVoteid(cid);
			votelists.add(c);
		}
		cursor.close();
		return votelists;
	}
}
