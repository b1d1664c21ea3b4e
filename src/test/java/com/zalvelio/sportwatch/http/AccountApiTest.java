/*
 * Drives SessionApi's account calls against the local server that ServerTestBase reaches through
 * the JVM proxy settings. Each call reports through a Result callback, and await() runs the main
 * looper until the first answer arrives. The calls also update the static AppSession token and
 * loginEntity, which the tests read after each answer. Status 0 marks success, 500 a failure
 * reported by the server, and 403 a session the server does not know.
 */
package com.zalvelio.sportwatch.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalvelio.sportwatch.entity.LoginEntity;
import com.zalvelio.sportwatch.entity.User;
import com.zalvelio.sportwatch.entity.UserExtend;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AccountApiTest extends ServerTestBase {

	@Test
	public void registerLogsInAndLoginChecksThePassword() {
		String account = newAccount();
		// registerAndLogIn always uses the password secret1, which the successful login further
		// down relies on.
		LoginEntity registered = registerAndLogIn(account, "Runner");
		assertEquals(account, registered.getUser().getLoginId());
		assertEquals("Runner", registered.getUser().getNickName());
		assertEquals(0, registered.getWatch().length);
		// Registration alone is expected to leave a non-empty token in AppSession.
		assertTrue(AppSession.token.length() > 0);

		// Clearing the session first means the logins below must set up AppSession themselves.
		SessionApi.clearSession();
		Result<LoginEntity> wrong = new Result<>();
		SessionApi.login(app, account, "wrong-password", wrong);
		// A wrong password is answered with status 500 and a non-empty message.
		assertEquals(500, wrong.await().status);
		assertTrue(wrong.message.length() > 0);

		Result<LoginEntity> right = new Result<>();
		SessionApi.login(app, account, "secret1", right);
		assertEquals(0, right.await().status);
		assertEquals(account, AppSession.loginEntity.getUser().getLoginId());
	}

	@Test
	public void aSidTheServerDoesNotKnowEndsTheSession() {
		registerAndLogIn(newAccount(), "Runner");
		// The token is replaced with a value the server never issued.
		AppSession.token = "expired";

		Result<User> user = new Result<>();
		SessionApi.loadUser(app, user);
		// The 403 answer also ends the local session, so AppSession.loginEntity is null
		// afterwards.
		assertEquals(403, user.await().status);
		assertEquals(null, AppSession.loginEntity);
	}

	@Test
	public void registeringAnExistingAccountFails() {
		String account = newAccount();
		registerAndLogIn(account, "Runner");

		Result<LoginEntity> again = new Result<>();
		// The same account is refused with 500 even with a different nickname and password.
		SessionApi.register(app, account, "Other", "secret2", true, again);
		assertEquals(500, again.await().status);
	}

	@Test
	public void checkAccountAndForgotPassword() {
		String account = newAccount();
		registerAndLogIn(account, "Runner");

		Result<Boolean> exists = new Result<>();
		// newAccount is unique on every call, so the second check asks about an account that
		// cannot exist yet.
		SessionApi.checkAccount(app, account, exists);
		assertTrue(exists.await().data);
		Result<Boolean> free = new Result<>();
		SessionApi.checkAccount(app, newAccount(), free);
		assertFalse(free.await().data);

		Result<Boolean> sent = new Result<>();
		// Password recovery succeeds for a registered account and fails with 500 for an unknown
		// one.
		SessionApi.retrievePassword(app, account, sent);
		assertEquals(0, sent.await().status);
		Result<Boolean> unknown = new Result<>();
		SessionApi.retrievePassword(app, newAccount(), unknown);
		assertEquals(500, unknown.await().status);
	}

	@Test
	public void loginListenersGetTheCachedLoginThenTheAutoLogin() {
		// savedLogin also stores the account and password in SettingsStore, as the login screen
		// does.
		String account = savedLogin("Runner");
		SessionApi.clearSession();

		// the ghost file written at registration answers at once; the auto-login answers later
		final List<LoginEntity> seen = new ArrayList<>();
		// The listener is called once during addLoginListener itself, before any looper run, with
		// the login written at registration.
		SessionApi.addLoginListener(app, (status, message, entity) -> seen.add(entity));
		assertEquals(1, seen.size());
		assertEquals(account, seen.get(0).getUser().getLoginId());
		// The second call arrives asynchronously, so the main looper runs until it does.
		waitFor(() -> seen.size() == 2);
		assertNotNull(AppSession.loginEntity);
	}

	@Test
	public void userAndExtendFieldsReachTheServerAndTheSession() {
		String account = newAccount();
		registerAndLogIn(account, "Runner");

		Result<Boolean> height = new Result<>();
		// Once the server accepts the change, the field is also updated in the session's user
		// object.
		SessionApi.modifyUserField(app, "userHeight", "182", height);
		assertEquals(0, height.await().status);
		assertEquals("182", AppSession.loginEntity.getUser().getUserHeight());

		Result<Boolean> alarm = new Result<>();
		SessionApi.modifyUserExtendField(app, "hasAlarmClock", "1", alarm);
		assertEquals(0, alarm.await().status);
		assertEquals("1", AppSession.loginEntity.getUserExtend().getHasAlarmClock());

		// what the server now holds comes back on a refresh
		AppSession.loginEntity.getUser().setUserHeight("100");
		// The local height was set to 100 just before, so getting 182 back shows that loadUser
		// reads the server's value and writes it back into AppSession.
		Result<User> user = new Result<>();
		SessionApi.loadUser(app, user);
		assertEquals("182", user.await().data.getUserHeight());
		assertEquals("182", AppSession.loginEntity.getUser().getUserHeight());
		Result<UserExtend> extend = new Result<>();
		SessionApi.loadUserExtend(app, extend);
		assertEquals("1", extend.await().data.getHasAlarmClock());
	}
}
