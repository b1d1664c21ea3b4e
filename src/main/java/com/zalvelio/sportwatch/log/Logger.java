/*
 * Sends messages to the Android log under one tag at verbose, debug or info level; a null message
 * prints as "null".
 */
package com.zalvelio.sportwatch.log;

import android.util.Log;

public final class Logger {

	private static final String TAG = "sportwatch";

	public static void log(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
