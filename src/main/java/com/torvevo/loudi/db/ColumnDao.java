/*
 * Reads and writes the locally kept columns of each node in the shared xUtils database. Every
 * query is filtered by node code, so nodes never see each other's columns.
 */
package com.torvevo.loudi.db;

import com.torvevo.loudi.bean.Column;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import java.util.List;

/**
 * 本地保存的栏目（订阅状态和排序），按节点区分
 */
public class ColumnDao {

	/**
	 * Taken from DbConfig, so it uses the same database file as the other DAOs.
	 */
	private DbManager db = DbConfig.getDb();

	/**
	 * 该节点的全部栏目，按 sort 排序；没有或出错时为null
	 */
	public List<Column> finalAllByNodeCode(String nodeCode) {
		try {
			// Ascending by sort; a DbException is printed and turned into null.
			return db.selector(Column.class).where("nodeCode", "=", nodeCode).orderBy("sort").findAll();
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void deleteByNodeCode(String nodeCode) {
		try {
			// Removes every column of that node; failures are printed and swallowed.
			db.delete(Column.class, WhereBuilder.b("nodeCode", "=", nodeCode));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按栏目 id 新增或更新
	 */
	public void saveOrUpdate(List<Column> columns) {
		try {
			db.saveOrUpdate(columns);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
