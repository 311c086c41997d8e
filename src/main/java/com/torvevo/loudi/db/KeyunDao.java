/*
 * Keeps the coach-ticket queries the user has made, in the shared xUtils database. Saving first
 * removes an older row for the same route and date, so each query appears once.
 */
package com.torvevo.loudi.db;

import com.torvevo.loudi.bean.KeyunQueryHistory;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import java.util.List;

/**
 * 客运查询记录
 */
public class KeyunDao {

	private DbManager db = DbConfig.getDb();

	/**
	 * 全部记录，最近的在前；没有或出错时为null
	 */
	public List<KeyunQueryHistory> getHistoryList() {
		try {
			// Descending id; a DbException is printed and becomes null.
			return db.selector(KeyunQueryHistory.class).orderBy("id", true).findAll();
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 先删掉起止站和日期都相同的旧记录再保存，同一查询只留最近一条
	 */
	public void saveHistory(KeyunQueryHistory history) throws DbException {
		// The delete and the save are separate calls; if the delete throws, nothing is saved and
		// the exception reaches the caller.
		db.delete(KeyunQueryHistory.class, WhereBuilder.b("fromto", "=", history.getFromto())
				.and("querydate", "=", history.getQuerydate()));
		db.save(history);
	}
}
