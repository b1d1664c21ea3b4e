package com.zalvelio.sportwatch.http;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.zalvelio.sportwatch.db.SettingsStore;
import com.zalvelio.sportwatch.entity.LoginEntity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

/**
 * Runs the app's server calls against the stand-in server, which the JVM's proxy settings put in
 * place of the app's hosts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

	private static final AtomicInteger accounts = new AtomicInteger();
	protected static StandInServer server;
	protected Application app;

	@BeforeClass
	public static void startServer() {
		server = StandInServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Before
	public void resetSession() {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SessionApi.clearSession();
		SessionApi.deleteGhostFile();
	}

	/** The first result a call delivers, with the main looper run until it comes. */
	public static final class Result<T> implements ResultCallback<T> {
		public volatile boolean done;
		public int status;
		public String message;
		public T data;

		@Override
		public void onResult(int status, String message, T data) {
			if (!done) {
				this.status = status;
				this.message = message;
				this.data = data;
				done = true;
			}
		}

		public Result<T> await() {
			waitFor(() -> done);
			return this;
		}
	}

	public interface Condition {
		boolean met();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(Condition condition) {
		waitFor(condition, 10000);
	}

	public static void waitFor(Condition condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.met() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("timed out", condition.met());
	}

	protected static String newAccount() {
		return "runner" + System.nanoTime() + accounts.incrementAndGet() + "@example.com";
	}

	/** A new account, logged in and saved as the app's login, as LoginActivity saves it. */
	protected String savedLogin(String nickName) {
		String account = newAccount();
		registerAndLogIn(account, nickName);
		SettingsStore.setAccount(app, account);
		SettingsStore.setPassword(app, "secret1");
		return account;
	}

	/** Registers a new account, which also logs it in. */
	protected LoginEntity registerAndLogIn(String account, String nickName) {
		Result<LoginEntity> result = new Result<>();
		SessionApi.register(app, account, nickName, "secret1", true, result);
		return result.await().data;
	}
}
