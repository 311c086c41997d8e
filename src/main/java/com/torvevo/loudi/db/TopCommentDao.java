/*
 * Records which comments this device has liked, in the shared database. Callers check exist before
 * addTop.
 */
package com.torvevo.loudi.db;

import com.torvevo.loudi.bean.TopComment;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * 本机点过赞的评论
 */
public class TopCommentDao {

	private DbManager db = DbConfig.getDb();

	public boolean exist(TopComment top) throws DbException {
		// Matches on commentId alone.
		return db.selector(TopComment.class).where("commentId", "=", top.getCommentId()).count() > 0;
	}

	public void addTop(TopComment top) throws DbException {
		db.save(top);
	}
}
