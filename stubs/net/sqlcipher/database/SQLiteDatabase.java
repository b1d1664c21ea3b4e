/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase, with the one member the app
 * calls (CrashApplication). SQLCipher's native library cannot load on the JVM, and no database of
 * the app is opened through SQLCipher: the step database goes through ORMLite on Android's SQLite.
 * So there is nothing to load.
 */
package net.sqlcipher.database;

import android.content.Context;

public class SQLiteDatabase {

	public static void loadLibs(Context context) {
	}
}
