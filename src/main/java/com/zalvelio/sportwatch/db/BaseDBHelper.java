package com.zalvelio.sportwatch.db;

import android.content.Context;

import com.j256.ormlite.table.d;

import java.sql.SQLException;

public abstract class BaseDBHelper extends com.j256.ormlite.android.apptools.b {
	
	public BaseDBHelper(Context context, String databaseName, String version) {
		super(context, databaseName, version);
	}
	
	public abstract String[] getTableClasses();
	
	@Override
	public final void b() {
		createTablesFromNames();
	}
	
	/**
	 * A name that fails to load or to create is printed and skipped, so the remaining tables are
	 * still created.
	 */
	private void createTablesFromNames() {
		String[] names = getTableClasses();
		for (int i = 0; i < names.length; i++) {
			try {
				Class<?> clazz = Class.forName(names[i]);
				d.a(this.b, clazz);
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	// Drops every listed table, then creates them again
	@Override
	public final void c() {
		// One failing name stops the remaining drops, but the creation step below still runs for
		// every name.
		try {
			String[] names = getTableClasses();
			if (names != null) {
				for (int i = 0; i < names.length; i++) {
					Class<?> clazz = Class.forName(names[i]);
					d.b(this.b, clazz);
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		createTablesFromNames();
	}
}
