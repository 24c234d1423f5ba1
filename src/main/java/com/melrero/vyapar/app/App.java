package com.melrero.vyapar.app;

import android.app.Application;
import android.content.Context;

import com.melrero.vyapar.database.DBSQLiteOpenHelper;
import com.melrero.vyapar.database.DatabaseManager;

import java.sql.SQLException;

/**
 * Application class that keeps a shared instance of itself and the database open helper.
 */
public class App extends Application {

	public static DBSQLiteOpenHelper dbOpenHelper;
	public static App sharedApp = null;

	@Override
	public void onCreate () {
		super.onCreate ();
		// Set only here, so getSharedApp returns null until the application's onCreate has run.
		sharedApp = this;
	}

	public static App getSharedApp () {
		return sharedApp;
	}

	/**
	 * Get instance of SQLite open helper class
	 *
	 * @return {@link DBSQLiteOpenHelper}
	 */
	public DBSQLiteOpenHelper getSqLiteOpenHelper (Context context) throws SQLException {
		// The helper is cached in a static field after the first success. If creation throws, the
		// trace is printed, null is returned, and the next call tries again.
		if (dbOpenHelper == null) {
			try {
				// Registers DBSQLiteOpenHelper with OpenHelperManager before the helper is
				// fetched.
				DatabaseManager.getInstance ().setCustomHelper ();
				dbOpenHelper = (DBSQLiteOpenHelper) DatabaseManager.getInstance ().getHelper (context);
			} catch (SQLException e) {
				e.printStackTrace ();
			}
		}
		return dbOpenHelper;
	}
}
