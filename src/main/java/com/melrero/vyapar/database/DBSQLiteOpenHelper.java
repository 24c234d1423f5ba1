/*
 * Defines the app's ORMLite SQLite helper: it names the database and schema version, creates the
 * Category, Menu, Order and Item tables when the database is first created, and adds the Order
 * userName column on upgrade. It also hands out the DAO for each table, cast to AppDAO.
 * DatabaseManager obtains an instance through OpenHelperManager and caches it.
 */
package com.melrero.vyapar.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melrero.vyapar.database.Dao.AppDAO;
import com.melrero.vyapar.database.model.Category;
import com.melrero.vyapar.database.model.Menu;
import com.melrero.vyapar.database.model.Order;
import com.melrero.vyapar.models.Item;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * This is the DatabaseHelper which is used to initialize database on
 * startup time and tables
 */

public class DBSQLiteOpenHelper extends OrmLiteSqliteOpenHelper {
	// database name
	static final String DATABASE_NAME = "app_db";
	// database version
	static final int DB_VERSION = 2;

	private Context context;

	/**
	 * OrmLite SQLite helper constructor.
	 *
	 * @param context context
	 */
	public DBSQLiteOpenHelper (Context context) {
		// The null cursor factory leaves cursor creation to SQLite's default, and DB_VERSION
		// decides whether onUpgrade runs for an existing database file.
		super (context, DATABASE_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate (SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		// Tables are created in this order. An SQLException skips the remaining ones and is
		// printed rather than thrown.
		try {
			TableUtils.createTableIfNotExists (connectionSource, Category.class);
			TableUtils.createTableIfNotExists (connectionSource, Menu.class);
			TableUtils.createTableIfNotExists (connectionSource, Order.class);
			TableUtils.createTableIfNotExists (connectionSource, Item.class);
		} catch (SQLException e) {
			e.printStackTrace ();
		}
	}

	@Override
	public void onUpgrade (SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Creating any missing tables first means the ALTER below runs against an Order table that
		// exists.
		onCreate (db);

		if (newVersion > oldVersion) {
			// Order is quoted with backticks because it is an SQL keyword. Going from version 1 to
			// 2, this adds the userName column that saveOrder fills.
			db.execSQL ("ALTER TABLE `Order` ADD COLUMN userName VARCHAR(150);");
		}
	}

	/**
	 * Wraps getDao so callers get null instead of an SQLException, and the four getters below pass
	 * that null on after their cast.
	 */
	protected <D extends Dao<T, ?>, T> D safeGetDao (Class<T> clazz) {
		D dao = null;
		try {
			dao = getDao (clazz);
		} catch (SQLException e) {
			// ignored, null is returned
		}
		return dao;
	}

	public AppDAO getCategoryMenuDao () {
		return (AppDAO) safeGetDao (Category.class);
	}

	public AppDAO getMenuDao () {
		return (AppDAO) safeGetDao (Menu.class);
	}

	public AppDAO getOrderDao () {
		return (AppDAO) safeGetDao (Order.class);
	}

	public AppDAO getItemDao () {
		return (AppDAO) safeGetDao (Item.class);
	}
}
