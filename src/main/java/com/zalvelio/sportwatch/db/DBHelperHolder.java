/*
 * Keeps one DBHelper in a static field, taken from OpenHelperManager on the first call and handed
 * back unchanged on every later call.
 */
package com.zalvelio.sportwatch.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

public final class DBHelperHolder {
	static final Object lock = new Object();
	static DBHelper helper = null;

	public static DBHelper getHelper(Context context) {
		if (helper == null) {
			helper = OpenHelperManager.getHelper(context, DBHelper.class);
		}
		return helper;
	}

}
