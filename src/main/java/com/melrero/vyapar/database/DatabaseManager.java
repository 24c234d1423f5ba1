/*
 * Keeps one process-wide manager that lazily obtains a DBSQLiteOpenHelper from ORMLite's
 * OpenHelperManager and caches it. Later calls return that cached helper whatever Context they
 * pass. setCustomHelper registers the helper class with OpenHelperManager.
 */
package com.melrero.vyapar.database;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.sql.SQLException;

/**
 * This is the Database Manager class which manages database instance and create/release helpers
 */
public class DatabaseManager<H extends OrmLiteSqliteOpenHelper> {

	private static DatabaseManager instance;
	private H helper;
	private Context context;

	public static DatabaseManager getInstance () {
		if (instance == null) {
			instance = new DatabaseManager ();
		}
		return instance;
	}

	public H getHelper (Context context) throws SQLException {
		if (helper == null) {
			// OpenHelperManager counts each getHelper call, and only the first call here reaches
			// it because the result is cached.
			helper = (H) OpenHelperManager.getHelper (context, DBSQLiteOpenHelper.class);
		}
		return helper;
	}

	public void releaseHelper (H helper) {
		if (helper != null) {
			// Releases one usage that OpenHelperManager counts. The argument is checked only for
			// null.
			OpenHelperManager.releaseHelper ();
		}
	}

	public void setCustomHelper () {
		OpenHelperManager.setOpenHelperClass (DBSQLiteOpenHelper.class);
	}

}
