/*
 * Holds one database config (loudi.db, version 1), and every DAO in the package gets its DbManager
 * from it.
 */
package com.torvevo.loudi.db;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * 新版界面的本地库（xUtils DbManager），表由各实体类的注解建立
 */
class DbConfig {

	private static final DbManager.DaoConfig DAO_CONFIG = new DbManager.DaoConfig()
			.setDbName("loudi.db")
			.setDbVersion(1);

	static DbManager getDb() {
		return x.getDb(DAO_CONFIG);
	}
}
