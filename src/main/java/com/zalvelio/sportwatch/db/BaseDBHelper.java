/*
 * Creates and rebuilds the SQLite schema through OrmLite from a list of entity class names that
 * each subclass supplies. When the database is first created, each listed class gets a table. On a
 * version change, the listed tables are dropped and then created again, so stored rows do not
 * survive an upgrade. A name that fails to load as a class, or a table that fails to create, is
 * printed and skipped.
 */
package com.zalvelio.sportwatch.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public abstract class BaseDBHelper extends OrmLiteSqliteOpenHelper {
	
	public BaseDBHelper(Context context, String databaseName, int version) {
		// The null cursor factory argument leaves SQLite to use its default cursors.
		super(context, databaseName, null, version);
	}
	
	/**
	 * Fully qualified names of OrmLite-annotated entity classes, in the form Class.forName
	 * accepts; both onCreate and onUpgrade read this list.
	 */
	public abstract String[] getTableClasses();
	
	@Override
	public final void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		createTablesFromNames();
	}
	
	private void createTablesFromNames() {
		String[] names = getTableClasses();
		// Each name is loaded and created inside its own try, so one bad entry does not stop the
		// tables after it.
		for (int i = 0; i < names.length; i++) {
			try {
				Class<?> clazz = Class.forName(names[i]);
				TableUtils.createTable(this.connectionSource, clazz);
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	// Drops every listed table, then creates them again
	@Override
	public final void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			String[] names = getTableClasses();
			if (names != null) {
				for (int i = 0; i < names.length; i++) {
					// The try wraps the whole loop, so a name that fails to load ends the
					// dropping, and later tables stay in place.
					Class<?> clazz = Class.forName(names[i]);
					// Passing true ignores drop errors, such as a table that does not exist yet.
					TableUtils.dropTable(this.connectionSource, clazz, true);
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Runs whether or not the drop loop finished.
		createTablesFromNames();
	}
}
