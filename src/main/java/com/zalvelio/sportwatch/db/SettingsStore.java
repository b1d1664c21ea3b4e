/*
 * Reads and writes login and update-check values in the private "setting" SharedPreferences file.
 * Each call opens the file again and commits its edit synchronously before returning.
 */
package com.zalvelio.sportwatch.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class SettingsStore {
	
	public static void setAccount(Context ctx, String account) {
		SharedPreferences pref = ctx.getSharedPreferences("setting", Context.MODE_PRIVATE);
		pref.edit().putString("account", account).commit();
		
		// Also records the value as lastLoginAccount, but only when it is non-empty and does not
		// start with qqweibo_ or sinaweibo_. Clearing the account, or setting a prefixed one,
		// leaves the earlier lastLoginAccount as it was.
		if (!TextUtils.isEmpty(account)
				&& !account.startsWith("qqweibo_")
				&& !account.startsWith("sinaweibo_")) {
			pref.edit().putString("lastLoginAccount", account).commit();
		}
	}
	
	public static String getAccount(Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences("setting", Context.MODE_PRIVATE);
		// Returns null until setAccount has stored a value.
		return pref.getString("account", null);
	}
	
	public static void setPassword(Context ctx, String password) {
		SharedPreferences pref = ctx.getSharedPreferences("setting", Context.MODE_PRIVATE);
		pref.edit().putString("pwd", password).commit();
	}
	
	public static String getPassword(Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences("setting", Context.MODE_PRIVATE);
		return pref.getString("pwd", null);
	}
	
	public static void setLastCheckVersionTime(Context ctx, long time) {
		SharedPreferences pref = ctx.getSharedPreferences("setting", Context.MODE_PRIVATE);
		pref.edit().putLong("LastCheckVersionTime", time).commit();
	}
}
