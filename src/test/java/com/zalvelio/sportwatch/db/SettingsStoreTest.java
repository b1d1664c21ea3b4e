/*
 * Checks SettingsStore against the private setting preferences: values written through it read
 * back, and lastLoginAccount follows only ordinary accounts.
 */
package com.zalvelio.sportwatch.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("setting", Context.MODE_PRIVATE);

	@Test
	public void storesAccountPasswordAndCheckTime() {
		SettingsStore.setAccount(app, "runner@example.com");
		SettingsStore.setPassword(app, "secret");
		SettingsStore.setLastCheckVersionTime(app, 1234L);

		assertEquals("runner@example.com", SettingsStore.getAccount(app));
		assertEquals("secret", SettingsStore.getPassword(app));
		// These two reads go to the raw preferences to pin the key names the store uses.
		assertEquals(1234L, prefs.getLong("LastCheckVersionTime", 0));
		assertEquals("runner@example.com", prefs.getString("lastLoginAccount", null));
	}

	@Test
	public void thirdPartyAndEmptyAccountsLeaveTheLastLoginAccount() {
		SettingsStore.setAccount(app, "runner@example.com");
		// Accounts with the qqweibo_ or sinaweibo_ prefix, and an empty one, replace the current
		// account but leave lastLoginAccount at the last ordinary one.
		SettingsStore.setAccount(app, "qqweibo_42");
		SettingsStore.setAccount(app, "sinaweibo_7");
		SettingsStore.setAccount(app, "");

		assertEquals("", SettingsStore.getAccount(app));
		assertEquals("runner@example.com", prefs.getString("lastLoginAccount", null));
	}
}
