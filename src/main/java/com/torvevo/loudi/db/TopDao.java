/*
 * Records which contents this device has liked, in the shared database. addTop saves without
 * checking, so duplicates are kept out only if exist is called first.
 */
package com.torvevo.loudi.db;

import com.torvevo.loudi.bean.Top;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * 本机点过赞的内容
 */
public class TopDao {

	private DbManager db = DbConfig.getDb();

	/**
	 * 同一内容（id 和类型都相同）是否已点过赞
	 */
	public boolean exist(Top top) throws DbException {
		// Both fields must match, so the same id under another content type counts as not liked.
		return db.selector(Top.class).where("contentId", "=", top.getContentId())
				.and("contentType", "=", top.getContentType()).count() > 0;
	}

	public void addTop(Top top) throws DbException {
		db.save(top);
	}
}
