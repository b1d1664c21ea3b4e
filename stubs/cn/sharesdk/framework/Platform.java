/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform (sign-in and share service, not served by
 * any registry). Nothing leaves the process: authorization and the signed-in user are kept per
 * platform NAME in static maps, so every instance of a platform sees the same state. Every
 * listener call is posted to the main looper, never made inside the calling method.
 * Test hooks: setAccount, cancelNext, failNext, getLastShare, reset.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Platform {
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;
	public static final int SHARE_IMAGE = 2;

	private static final Object CANCEL = new Object();
	/** Account the service reports per platform name, set by setAccount. */
	private static final Map<String, PlatformDb> ACCOUNTS = new ConcurrentHashMap<String, PlatformDb>();
	/** Authorized platforms and their signed-in user, per platform name. */
	private static final Map<String, PlatformDb> AUTHORIZED = new ConcurrentHashMap<String, PlatformDb>();
	/** One-shot outcome for the next showUser or share: CANCEL or a Throwable. */
	private static final Map<String, Object> NEXT = new ConcurrentHashMap<String, Object>();
	private static final Map<String, ShareParams> LAST_SHARE = new ConcurrentHashMap<String, ShareParams>();

	private PlatformActionListener listener;

	public Platform(Context context) {
	}

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Accepted and ignored. */
	public void SSOSetting(boolean disable) {
	}

	/**
	 * Signs in and asks for the user (the account argument is ignored). Answers on the main looper:
	 * onComplete(ACTION_USER_INFOR) with the account set by setAccount, after marking the platform
	 * authorized; onError when no account is set or failNext was called; onCancel after cancelNext.
	 */
	public void showUser(String account) {
		Object outcome = NEXT.remove(getName());
		PlatformDb user = ACCOUNTS.get(getName());
		if (outcome == null && user == null) {
			outcome = new IllegalStateException("no account set for " + getName());
		}
		answer(ACTION_USER_INFOR, outcome, user);
	}

	/** True while the platform is authorized (after a successful showUser, until removeAccount). */
	public boolean isValid() {
		return AUTHORIZED.containsKey(getName());
	}

	public void removeAccount() {
		AUTHORIZED.remove(getName());
	}

	/** The signed-in user; an empty PlatformDb (null id and name) when not authorized. */
	public PlatformDb getDb() {
		PlatformDb db = AUTHORIZED.get(getName());
		return db != null ? db : new PlatformDb(null, null);
	}

	/** Records sp as the platform's last share and answers onComplete(ACTION_SHARE) (or the hook's outcome). */
	public void share(ShareParams sp) {
		LAST_SHARE.put(getName(), sp);
		answer(ACTION_SHARE, NEXT.remove(getName()), null);
	}

	private void answer(final int action, final Object outcome, final PlatformDb user) {
		final PlatformActionListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (outcome == CANCEL) {
					if (l != null) l.onCancel(Platform.this, action);
				} else if (outcome instanceof Throwable) {
					if (l != null) l.onError(Platform.this, action, (Throwable) outcome);
				} else {
					HashMap<String, Object> res = new HashMap<String, Object>();
					if (user != null) {
						AUTHORIZED.put(getName(), user);
						res.put("id", user.getUserId());
						res.put("nickname", user.getUserName());
					}
					if (l != null) l.onComplete(Platform.this, action, res);
				}
			}
		});
	}

	/** Test hook: the user id and name the platform reports from showUser; a null userId removes it. */
	public static void setAccount(String platformName, String userId, String userName) {
		if (userId == null) {
			ACCOUNTS.remove(platformName);
		} else {
			ACCOUNTS.put(platformName, new PlatformDb(userId, userName));
		}
	}

	/** Test hook: the next showUser or share of that platform answers onCancel. */
	public static void cancelNext(String platformName) {
		NEXT.put(platformName, CANCEL);
	}

	/** Test hook: the next showUser or share of that platform answers onError(error). */
	public static void failNext(String platformName, Throwable error) {
		NEXT.put(platformName, error);
	}

	/** Test hook: the params of the platform's last share call, or null. */
	public static ShareParams getLastShare(String platformName) {
		return LAST_SHARE.get(platformName);
	}

	/** Test hook: forgets accounts, authorizations, pending outcomes and recorded shares. */
	public static void reset() {
		ACCOUNTS.clear();
		AUTHORIZED.clear();
		NEXT.clear();
		LAST_SHARE.clear();
	}

	public static class ShareParams {
		private String text;
		private String imagePath;
		private int shareType;

		public void setText(String text) {
			this.text = text;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public String getText() {
			return text;
		}

		public String getImagePath() {
			return imagePath;
		}

		public int getShareType() {
			return shareType;
		}
	}
}
