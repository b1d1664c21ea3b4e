/*
 * Walks the account screens under Robolectric with ScreenTestBase's helpers and the local server.
 * The splash routes to the guide, login or main screen, and the guide pages lead to login. Login,
 * Weibo login, registration and password recovery each check their input before calling the
 * server. Tests open an activity, act on it, and pass the expected next screen to follow, reading
 * the latest toast to see which check fired.
 */
package com.zalvelio.sportwatch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.db.SettingsStore;
import com.zalvelio.sportwatch.http.SessionApi;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;

public class AccountScreensTest extends ScreenTestBase {

	/**
	 * Opens the splash, then advances the main looper's clock by three seconds so its delayed
	 * routing runs.
	 */
	private void splashTo(Class<?> expected) {
		open(WelcomeActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		follow(expected.asSubclass(android.app.Activity.class));
	}

	@Test
	public void theSplashRoutesByFirstLaunchAndSavedLogin() {
		// The first launch goes to the guide; a second splash in the same test goes to login.
		splashTo(GuideAcivity.class);

		splashTo(LoginActivity.class);

		String account = savedLogin("Runner");
		// With a login saved in SettingsStore, the splash goes straight to the main screen.
		splashTo(MainActivity.class);
	}

	@Test
	public void aRotationDuringTheSplashRoutesOnce() {
		// recreate imitates a rotation while the splash delay is still pending.
		Robolectric.buildActivity(WelcomeActivity.class).setup().recreate();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		follow(GuideAcivity.class);
		// Only one guide start is expected, so nothing is left after following it.
		assertNull(shadowOf(app).peekNextStartedActivity());
	}

	@Test
	public void theGuideShowsItsPagesThenTheLogin() {
		GuideAcivity guide = open(GuideAcivity.class);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.gudie_viewpager);
		// Three pages, with one indicator point each.
		assertEquals(3, pages.getAdapter().getCount());
		assertEquals(3, ((LinearLayout) guide.findViewById(R.id.gudie_point_viewGroup)).getChildCount());

		// The click goes to the last child of the pager after moving to the third page and letting
		// the looper settle.
		pages.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		pages.getChildAt(pages.getChildCount() - 1).performClick();
		follow(LoginActivity.class);
	}

	@Test
	public void loginChecksItsFieldsAndThePassword() {
		String account = newAccount();
		registerAndLogIn(account, "Runner");
		SessionApi.clearSession();

		LoginActivity login = open(LoginActivity.class);
		// Empty fields are checked in order: the account first, then the password.
		tap(login, R.id.login_btn);
		assertEquals(login.getString(R.string.account_null), toast());
		type(login, R.id.user_edit, account);
		tap(login, R.id.login_btn);
		assertEquals(login.getString(R.string.password_null), toast());
		type(login, R.id.password_edit, "wrong-password");
		tap(login, R.id.login_btn);
		// The wrong-password answer comes from the server, so the looper runs until the toast
		// changes from the password_null text.
		waitFor(() -> !login.getString(R.string.password_null).equals(toast()));
		assertTrue(toast().length() > 0);

		type(login, R.id.password_edit, "secret1");
		tap(login, R.id.login_btn);
		follow(MainActivity.class);

		// A fresh login screen is filled with the account of the last successful login.
		LoginActivity again = open(LoginActivity.class);
		assertEquals(account, ((EditText) again.findViewById(R.id.user_edit)).getText().toString());
	}

	@Test
	public void aWeiboAccountRegistersOnceThenLogsIn() throws Exception {
		// A unique id each run makes the first tap register a new account.
		String id = "u" + System.nanoTime();
		Platform.setAccount(SinaWeibo.NAME, id, "Weibo Runner");

		// Platform.setAccount above gave the Weibo button this id and nickname.
		tap(open(LoginActivity.class), R.id.sina_login_btn);
		follow(MainActivity.class);
		// The account is registered as "sinaweibo_" plus the platform id, with the platform
		// nickname.
		assertEquals("Weibo Runner", server.account("sinaweibo_" + id).getJSONObject("user").optString("nickName"));

		// The second tap finds the account already registered and logs in, saving it as the app's
		// account.
		SessionApi.clearSession();
		tap(open(LoginActivity.class), R.id.sina_login_btn);
		follow(MainActivity.class);
		assertEquals("sinaweibo_" + id, SettingsStore.getAccount(app));
	}

	@Test
	public void registerChecksEachFieldInOrderThenOpensTheMainScreen() {
		RegisterActivity register = open(RegisterActivity.class);
		// Each row gives email, nickname, password, repeated password and the expected string
		// resource name. Rows follow the order the checks run, each clearing the previous failure.
		// An email with a trailing space is rejected as well.
		String[][] steps = {
				{ "", "", "", "", "email_null" },
				{ "runner", "", "", "", "email_error" },
				{ "runner@example.com ", "", "", "", "email_error" },
				{ "runner@example.com", "", "", "", "nick_null" },
				{ "runner@example.com", "A nickname far too long", "", "", "nick_is_long" },
				{ "runner@example.com", "Runner", "", "", "password_null" },
				{ "runner@example.com", "Runner", "123", "123", "password_limit" },
				{ "runner@example.com", "Runner", "secret1", "secret2", "password_diff" } };
		for (String[] step : steps) {
			type(register, R.id.reg_email, step[0]);
			type(register, R.id.reg_nickname, step[1]);
			type(register, R.id.reg_password_edit, step[2]);
			type(register, R.id.reg_again_password, step[3]);
			tap(register, R.id.reg_btn);
			// The resource name is turned into its id, and the name doubles as the assertion
			// message.
			int message = register.getResources().getIdentifier(step[4], "string", register.getPackageName());
			assertEquals(step[4], register.getString(message), toast());
		}

		// No nickname is typed: the field still holds "Runner" from the last row.
		String account = newAccount();
		type(register, R.id.reg_email, account);
		type(register, R.id.reg_password_edit, "secret1");
		type(register, R.id.reg_again_password, "secret1");
		tap(register, R.id.reg_btn);
		follow(MainActivity.class);
		// The server now holds the new account.
		assertNotNull(server.account(account));
	}

	@Test
	public void findPasswordRefusesABadEmailThenSendsTheMail() {
		String account = newAccount();
		registerAndLogIn(account, "Runner");

		FindPasswordActivity find = open(FindPasswordActivity.class);
		// A malformed email is refused on the spot with a toast.
		type(find, R.id.reg_email, "not-an-email");
		tap(find, R.id.submit_btn);
		assertEquals(find.getString(R.string.email_error), toast());

		type(find, R.id.reg_email, account);
		tap(find, R.id.submit_btn);
		// A valid email goes to the server, and success shows a dialog.
		waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
				&& org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}
}
