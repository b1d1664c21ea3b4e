/*
 * Serves as the static entry point for the app's server requests and its login state. Each request
 * builds a protocol coder and attaches a callback, and most then go through submitCoder, which
 * runs the coder at once when AppSession holds a login entity. Otherwise submitCoder starts an
 * auto-login with the saved credentials and hands the coder to that login's callback. Login is
 * single-flight: the loggingIn flag lets one LoginCoder start, and callers queue in
 * pendingLoginListeners. clearSession resets both listener lists, the flag and AppSession's entity
 * and token, while logout clears the entity, token, saved credentials and cache file. The login
 * entity is also cached as a serialized file on external storage and read back through a class
 * whitelist.
 */
package com.zalvelio.sportwatch.http;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.zalvelio.sportwatch.app.AppContext;
import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.db.SettingsStore;
import com.zalvelio.sportwatch.entity.AccountEntity;
import com.zalvelio.sportwatch.entity.LoginEntity;
import com.zalvelio.sportwatch.entity.StepCheckin;
import com.zalvelio.sportwatch.entity.StepCount;
import com.zalvelio.sportwatch.entity.User;
import com.zalvelio.sportwatch.entity.UserExtend;
import com.zalvelio.sportwatch.entity.WatchEntity;
import com.zalvelio.sportwatch.http.action.ProtocolCoder;
import com.zalvelio.sportwatch.http.action.common.CheckLoginIdCoder;
import com.zalvelio.sportwatch.http.action.common.PasswordRetrieveCoder;
import com.zalvelio.sportwatch.http.action.entity.DataHolder;
import com.zalvelio.sportwatch.http.action.entity.ShareResult;
import com.zalvelio.sportwatch.http.action.entity.UploadResultHolder;
import com.zalvelio.sportwatch.http.action.entity.UserPhotoHolder;
import com.zalvelio.sportwatch.http.action.impl.CommentShareCoder;
import com.zalvelio.sportwatch.http.action.impl.DeleteShareCoder;
import com.zalvelio.sportwatch.http.action.impl.LoginCoder;
import com.zalvelio.sportwatch.http.action.impl.ModifyUserExtendFieldCoder;
import com.zalvelio.sportwatch.http.action.impl.MyShareListCoder;
import com.zalvelio.sportwatch.http.action.impl.RegisterUserCoder;
import com.zalvelio.sportwatch.http.action.impl.RunFriendCoder;
import com.zalvelio.sportwatch.http.action.impl.SetPhotoCoder;
import com.zalvelio.sportwatch.http.action.impl.SharePraiseCoder;
import com.zalvelio.sportwatch.http.action.impl.StepCheckinDownloadCoder;
import com.zalvelio.sportwatch.http.action.impl.StepCheckinUploadCoder;
import com.zalvelio.sportwatch.http.action.impl.StepCountDownloadCoder;
import com.zalvelio.sportwatch.http.action.impl.StepCountUploadCoder;
import com.zalvelio.sportwatch.http.action.impl.StepShareCoder;
import com.zalvelio.sportwatch.http.action.impl.UpdateUserCoder;
import com.zalvelio.sportwatch.http.action.impl.UserExtendCoder;
import com.zalvelio.sportwatch.http.action.impl.UserInfoCoder;
import com.zalvelio.sportwatch.http.action.impl.UserPhotoListCoder;
import com.zalvelio.sportwatch.http.action.impl.WatchAddCoder;
import com.zalvelio.sportwatch.http.action.impl.WatchDeleteCoder;
import com.zalvelio.sportwatch.http.action.impl.WatchListCoder;
import com.zalvelio.sportwatch.http.action.impl.WatchModifyCoder;
import com.zalvelio.sportwatch.ui.run.CommentInfo;
import com.zalvelio.sportwatch.dialog.StoragePaths;
import com.zalvelio.sportwatch.dialog.UiHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public final class SessionApi {
	
	/**
	 * Registers the listener for later login results. If a login is already known, from memory or
	 * from the cache file, the listener gets it at once with code 0 and a null message. An entity
	 * read from the file is not put into AppSession, so isLoggedIn stays false and the auto-login
	 * below still runs unless one is already in flight. That auto-login gets an
	 * EmptyResultCallback, so it reports nothing through a per-call callback.
	 */
	public static void addLoginListener(Context context,
			final ResultCallback<LoginEntity> listener) {
		SessionApi.loginListeners.add(listener);
		LoginEntity loginEntity = readCachedLogin();
		Logger.log("GhostLoginEntity :" + loginEntity);
		if (loginEntity != null) {
			listener.onResult(0, null,
					loginEntity);
		}
		if (!isLoggedIn() && !SessionApi.loggingIn) {
			autoLogin(context, new EmptyResultCallback());
		}
	}

	/**
	 * Uses whatever SettingsStore holds, including the empty strings that logout writes. Because
	 * it goes through login, a call made while another login is running only queues its callback.
	 */
	public static void autoLogin(Context context,
			ResultCallback<LoginEntity> callback) {
		String account = SettingsStore.getAccount(context);
		String pwd = SettingsStore.getPassword(context);
		Logger.log("account:" + account);
		login(context, account, pwd, callback);
	}

	/**
	 * ModifyUserFieldCallback receives the field name and value along with the caller's callback.
	 */
	public static void modifyUserField(Context context, String fieldName,
			String fieldValue, ResultCallback<Boolean> callback) {
		UpdateUserCoder updateUserCoder = UpdateUserCoder.newInstance(context,
				fieldName, fieldValue);
		updateUserCoder.setOnRequestListener(new ModifyUserFieldCallback(
				fieldName, fieldValue, callback));
		submitCoder(context, updateUserCoder);
	}

	/**
	 * Executes the coder directly instead of through submitCoder, so it needs no login;
	 * retrievePassword and register work the same way.
	 */
	public static void checkAccount(Context context, String loginId,
			ResultCallback<Boolean> callback) {
		CheckLoginIdCoder checkLoginIdCoder = CheckLoginIdCoder.newInstance(
				context, loginId);
		checkLoginIdCoder.setOnRequestListener(callback);
		checkLoginIdCoder.execute();
	}

	public static void retrievePassword(Context context, String loginId,
			ResultCallback<Boolean> callback) {
		PasswordRetrieveCoder passwordRetrieveCoder = PasswordRetrieveCoder.newInstance(
				context, loginId);
		passwordRetrieveCoder.setOnRequestListener(callback);
		passwordRetrieveCoder.execute();
	}

	/**
	 * Also clears loggingIn even if a LoginCoder is still running, so the next login call sends a
	 * fresh request. The saved credentials and the cache file are left untouched.
	 */
	public static void clearSession() {
		SessionApi.loginListeners.clear();
		SessionApi.pendingLoginListeners.clear();
		SessionApi.loggingIn = false;
		AppSession.loginEntity = null;
		AppSession.token = null;
	}

	// Delivers a login result to both the registered and the pending listeners
	static void notifyLoginListeners(int code, String message,
			LoginEntity entity) {
		// Iterates over a copy, so a listener can add or remove registered listeners inside
		// onResult.
		for (ResultCallback<LoginEntity> listener : new ArrayList<ResultCallback<LoginEntity>>(SessionApi.loginListeners)) {
			if (listener != null) {
				listener.onResult(code, message, entity);
			}
		}
		// The pending list is not cleared here; clearPendingListeners or clearSession empties it.
		for (ResultCallback<LoginEntity> listener : SessionApi.pendingLoginListeners) {
			if (listener != null) {
				listener.onResult(code, message, entity);
			}
		}
	}

	static void resetLoggingIn() {
		SessionApi.loggingIn = false;
	}

	static void clearPendingListeners() {
		SessionApi.pendingLoginListeners.clear();
	}

	/**
	 * Once the file is removed, readCachedLogin has nothing to fall back on. The result of delete
	 * is ignored.
	 */
	public static void deleteGhostFile() {
		File file = new File(SessionApi.ghostFilePath);
		if (file.exists()) {
			file.delete();
		}
	}
	
	/**
	 * RemoveWatchCallback receives the entity along with the caller's callback.
	 */
	public static void deleteWatch(Context context, WatchEntity entity,
			ResultCallback<Void> callback) {
		WatchDeleteCoder watchDeleteCoder = WatchDeleteCoder.create(context,
				entity.getId(), entity.getUuid(), entity.getType(),
				entity.getName());
		watchDeleteCoder.setOnRequestListener(new RemoveWatchCallback(entity,
				callback));
		submitCoder(context, watchDeleteCoder);
	}

	/**
	 * The entity is built when either the account or the password is set, but the result also
	 * requires a non-empty account. For example, account "" with password "x" builds the entity
	 * yet returns false, while account "a" with no password returns true.
	 */
	public static boolean hasSavedCredentials(Context context) {
		AccountEntity accountEntity = null;
		String account = SettingsStore.getAccount(context);
		String savedAccount = SettingsStore.getAccount(context);
		String pwd = SettingsStore.getPassword(context);
		if (!TextUtils.isEmpty(savedAccount) || !TextUtils.isEmpty(pwd)) {
			accountEntity = new AccountEntity();
			accountEntity.setAccount(savedAccount);
			accountEntity.setPwd(pwd);
		}
		return (accountEntity != null) && (!TextUtils.isEmpty(account));
	}

	/**
	 * Every callback is queued, but only the call that finds loggingIn false sends a request. The
	 * account and password of any later call are ignored until the flag is cleared. For example,
	 * two quick calls with different accounts send one request, for the first account, and both
	 * callbacks wait in the same pending list.
	 */
	public static void login(Context context, String account,
			String pwd, ResultCallback<LoginEntity> callback) {
		if (callback != null) {
			SessionApi.pendingLoginListeners.add(callback);
		}
		if (!SessionApi.loggingIn) {
			SessionApi.loggingIn = true;
			LoginCoder loginCoder = LoginCoder.newInstance(context,
					account, pwd);
			loginCoder.setOnRequestListener(new LoginStateCallback());
			loginCoder.execute();
		}
	}

	/**
	 * Unlike clearSession, this leaves the listener lists and loggingIn as they are. The empty
	 * credentials it stores are what a later autoLogin will read.
	 */
	public static void logout(Context context) {
		AppSession.loginEntity = null;
		AppSession.token = null;
		SettingsStore.setAccount(context, "");
		SettingsStore.setPassword(context, "");
		deleteGhostFile();
	}

	/**
	 * Only checks that an entity is in memory; the token is not looked at.
	 */
	private static boolean isLoggedIn() {
		return AppSession.loginEntity != null;
	}

	public static void loadMyShares(Context context, int page,
			int count, ResultCallback<CommentInfo> callback) {
		MyShareListCoder myShareListCoder = MyShareListCoder.newInstance(
				context, page, count);
		myShareListCoder.setOnRequestListener(callback);
		submitCoder(context, myShareListCoder);
	}

	/**
	 * The page size here is fixed at 15, while loadMyShares takes it from the caller.
	 */
	public static void loadAllShares(Context context, int page,
			ResultCallback<CommentInfo> callback) {
		RunFriendCoder runFriendCoder = RunFriendCoder.newInstance(
				context, page, 15);
		runFriendCoder.setOnRequestListener(callback);
		submitCoder(context, runFriendCoder);
	}

	/**
	 * The reference is null when the coder was deferred behind a login. Since it is a
	 * WeakReference, it can also be cleared later, so callers must check it before cancelling.
	 */
	public static WeakReference<Future<?>> loadStepCounts(Context context,
			String timestamp, ResultCallback<DataHolder<StepCount>> callback) {
		StepCountDownloadCoder stepCountDownloadCoder = StepCountDownloadCoder.newInstance(context,
				timestamp);
		stepCountDownloadCoder.setOnRequestListener(callback);
		return submitCoder(context, stepCountDownloadCoder);
	}

	public static WeakReference<Future<?>> loadUserPhotos(Context context,
			List<String> userIds, ResultCallback<List<UserPhotoHolder>> callback) {
		UserPhotoListCoder userPhotoListCoder = UserPhotoListCoder
				.newInstance(context, userIds);
		userPhotoListCoder.setOnRequestListener(callback);
		return submitCoder(context, userPhotoListCoder);
	}

	/**
	 * Only the praise request takes a nick name; unpraise sends just the login id and share id.
	 */
	public static void setSharePraise(Context context, String loginId,
		String nickName, String shareId, boolean praise,
		ResultCallback<Boolean> callback) {
		SharePraiseCoder sharePraiseCoder = null;
		if (praise) {
			sharePraiseCoder = SharePraiseCoder.createPraise(context, loginId,
					nickName, shareId);
		} else {
			sharePraiseCoder = SharePraiseCoder.createUnpraise(context,
					loginId, shareId);
		}
		sharePraiseCoder.setOnRequestListener(callback);
		submitCoder(context, sharePraiseCoder);
	}

	public static void loadUser(Context context,
			ResultCallback<User> callback) {
		UserInfoCoder userInfoCoder = UserInfoCoder.newInstance(context);
		userInfoCoder.setOnRequestListener(new UserCallback(callback));
		submitCoder(context, userInfoCoder);
	}

	public static void loadUserExtend(Context context,
			ResultCallback<UserExtend> callback) {
		UserExtendCoder userExtendCoder = UserExtendCoder.newInstance(context);
		userExtendCoder.setOnRequestListener(new UserExtendCallback(callback));
		submitCoder(context, userExtendCoder);
	}

	public static void loadWatches(Context context,
			ResultCallback<WatchEntity[]> callback) {
		WatchListCoder watchListCoder = WatchListCoder
				.newInstance(context);
		watchListCoder
				.setOnRequestListener(new WatchArrayCallback(callback));
		submitCoder(context, watchListCoder);
	}

	public static WeakReference<Future<?>> loadCheckins(Context context,
			String timestamp, ResultCallback<DataHolder<StepCheckin>> callback) {
		StepCheckinDownloadCoder stepCheckinDownloadCoder = StepCheckinDownloadCoder.newInstance(
				context, timestamp);
		stepCheckinDownloadCoder.setOnRequestListener(callback);
		return submitCoder(context, stepCheckinDownloadCoder);
	}

	public static void modifyUserExtendField(Context context,
			String fieldName, String fieldValue,
			ResultCallback<Boolean> callback) {
		ModifyUserExtendFieldCoder modifyUserExtendFieldCoder = ModifyUserExtendFieldCoder
				.newInstance(context, fieldName, fieldValue);
		modifyUserExtendFieldCoder
				.setOnRequestListener(new ModifyUserExtendFieldCallback(
						fieldName, fieldValue, callback));
		submitCoder(context, modifyUserExtendFieldCoder);
	}

	/**
	 * Removes only one occurrence, so a listener added twice stays registered once.
	 */
	public static void removeLoginListener(
			ResultCallback<LoginEntity> callback) {
		if (loginListeners.contains(callback)) {
			SessionApi.loginListeners.remove(callback);
		}
	}

	/**
	 * Prefers the in-memory entity and reads the file only when none exists. The entity returned
	 * is never stored into AppSession. A missing file gives null, and any read or cast failure
	 * deletes the file and also gives null.
	 */
	private static LoginEntity readCachedLogin() {
		LoginEntity loginEntity = null;
		if (isLoggedIn()) {
			loginEntity = AppSession.loginEntity;
		} else {
			File file = new File(SessionApi.ghostFilePath);
			if (file.exists()) {
				ObjectInputStream objectInputStream = null;
				FileInputStream fileInputStream = null;
				try {
					fileInputStream = new FileInputStream(file);
					// Only the classes a saved login holds are resolved; any other class in the
					// file fails the read
					objectInputStream = new ObjectInputStream(
							fileInputStream) {
						@Override
						protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
							// Matching is by exact class name, so a subclass of a listed class is
							// still refused. Number is listed because the stream also describes
							// Integer's serializable superclass.
							for (Class<?> saved : new Class<?>[] { LoginEntity.class, User.class, UserExtend.class,
									WatchEntity.class, WatchEntity[].class, Integer.class, Number.class }) {
								if (saved.getName().equals(desc.getName())) {
									return super.resolveClass(desc);
								}
							}
							throw new InvalidClassException(desc.getName(), "not part of a saved login");
						}
					};
					// A listed class other than LoginEntity at the top of the stream passes the
					// whitelist but fails this cast, which the catch handles the same way.
					loginEntity = (LoginEntity) objectInputStream
							.readObject();
				} catch (Exception e) {
					// an unreadable cache file is discarded
					if (file.exists()) {
						file.delete();
					}
					e.printStackTrace();
					loginEntity = null;
				} finally {
					// Closing the object stream also closes the file stream beneath it, so the
					// file stream is closed on its own only when the wrapper was never built.
					if (objectInputStream != null)
						try {
							objectInputStream.close();
						} catch (IOException ioException) {
							ioException.printStackTrace();
						}
					else if (fileInputStream != null)
						try {
							fileInputStream.close();
						} catch (IOException ioException) {
							ioException.printStackTrace();
						}
				}
			}
		}
		return loginEntity;
	}

	// Persists the current login entity to external storage, keeping only
	// watches whose type starts with "S"
	static void storeGhostLogin() {
		if (AppSession.loginEntity != null) {
			// "mounted" is the value of Environment.MEDIA_MOUNTED. In any other state a toast is
			// shown and nothing is written.
			if (!Environment.getExternalStorageState().equals("mounted")) {
				UiHelper.showToastText(AppContext.get(), "sdcard unmount");
			} else {
				Logger.log("storeLoginEntityGhost..");
				synchronized (AppSession.loginEntity) {
					WatchEntity[] watches = AppSession.loginEntity.getWatch();
					// The filter changes AppSession's live entity, not just the written copy, so
					// the dropped watches are gone from memory too. For example, types S1, K2 and
					// S3 leave S1 and S3.
					if (watches != null && watches.length > 0) {
						List<WatchEntity> allWatches = new ArrayList<WatchEntity>();
						List<WatchEntity> removedWatches = new ArrayList<WatchEntity>();
						for (int i = 0; i < watches.length; i++) {
							if (!watches[i].getType().startsWith("S")) {
								removedWatches.add(watches[i]);
							}
							allWatches.add(watches[i]);
						}
						if (removedWatches.size() > 0) {
							allWatches.removeAll(removedWatches);
							// The array is rebuilt only when something was removed, so a list
							// where every type starts with "S" keeps its original array.
							WatchEntity[] keptWatches = new WatchEntity[allWatches
									.size()];
							for (int i = 0; i < allWatches.size(); i++) {
								keptWatches[i] = allWatches.get(i);
							}
							AppSession.loginEntity.setWatch(keptWatches);
						}
					}
					File file = new File(SessionApi.ghostFilePath);
					try {
						// Missing parent directories are created here. An existing file is deleted
						// because the FileOutputStream below creates and writes it in either case.
						if (!file.getParentFile().exists()) {
							file.getParentFile().mkdirs();
						}
						if (!file.exists()) {
							try {
								file.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else {
							file.delete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					ObjectOutputStream objectOutputStream = null;
					try {
						FileOutputStream fileOutputStream = new FileOutputStream(
								file);
						objectOutputStream = new ObjectOutputStream(
								fileOutputStream);
						// Writes the whole object graph, so every nested type must be
						// Serializable, and must also appear in readCachedLogin's whitelist to be
						// read back.
						objectOutputStream.writeObject(AppSession.loginEntity);
					} catch (Exception e) {
						Logger.log("e :" + e);
						e.printStackTrace();
					} finally {
						// A failed write only logs the error. The next readCachedLogin deletes a
						// file it cannot parse.
						if (objectOutputStream != null) {
							try {
								objectOutputStream.flush();
								objectOutputStream.close();
							} catch (IOException ioException) {
								ioException.printStackTrace();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * No login is possible before an account exists, so the coder is executed directly.
	 */
	public static void register(Context context, String loginId, String nickName,
			String pwd, boolean encryptPassword,
			ResultCallback<LoginEntity> callback) {
		RegisterUserCoder registerUserCoder = RegisterUserCoder.newInstance(
				context, loginId, nickName, pwd, encryptPassword);
		registerUserCoder.setOnRequestListener(new LoginEntityCallback(
				callback));
		registerUserCoder.execute();
	}

	/**
	 * Unlike updateWatch and deleteWatch, no watch id is sent.
	 */
	public static void saveWatch(Context context, WatchEntity entity,
			ResultCallback<WatchEntity> callback) {
		WatchAddCoder watchAddCoder = WatchAddCoder.create(context,
				entity.getUuid(), entity.getType(), entity.getName(),
				entity.getDetail());
		watchAddCoder.setOnRequestListener(new AddWatchCallback(callback));
		submitCoder(context, watchAddCoder);
	}

	/**
	 * Uses the same coder class that posts comments, built by create with just the comment and
	 * share ids.
	 */
	public static void deleteComment(Context context, String commentId, String shareId,
			ResultCallback<ShareResult> callback) {
		CommentShareCoder commentShareCoder = CommentShareCoder.create(context,
				commentId, shareId);
		commentShareCoder.setOnRequestListener(callback);
		submitCoder(context, commentShareCoder);
	}

	public static void commentShare(Context context, String loginId,
			String nickName, String shareId, String content,
			ResultCallback<ShareResult> callback) {
		CommentShareCoder commentShareCoder = CommentShareCoder.createPost(
				context, loginId, nickName, shareId, content);
		commentShareCoder.setOnRequestListener(callback);
		submitCoder(context, commentShareCoder);
	}

	public static void replyToComment(Context context, String loginId,
			String nickName, String shareId, String retLoginId, String retNickName,
			String content, ResultCallback<ShareResult> callback) {
		CommentShareCoder commentShareCoder = CommentShareCoder
				.createPostWithReply(context, loginId, nickName,
						shareId, retLoginId, retNickName, content);
		commentShareCoder.setOnRequestListener(callback);
		submitCoder(context, commentShareCoder);
	}

	/**
	 * A null or empty list sends nothing and returns null, which is the same value returned for a
	 * request deferred behind a login, so null does not mean failure.
	 */
	public static WeakReference<Future<?>> uploadCheckins(Context context,
			List<StepCheckin> list, ResultCallback<UploadResultHolder> callback) {
		WeakReference<Future<?>> future = null;
		if (list != null && list.size() != 0) {
			StepCheckinUploadCoder stepCheckinUploadCoder = StepCheckinUploadCoder
					.create(context, list);
			stepCheckinUploadCoder.setOnRequestListener(callback);
			future = submitCoder(context, stepCheckinUploadCoder);
		}
		return future;
	}

	/**
	 * When not logged in, the share data is wrapped in LoginThenShareCallback for the auto-login,
	 * instead of going through submitCoder. Otherwise the coder is executed directly, and the
	 * entity's user must be set because its id is read without a check.
	 */
	public static void postShare(Context context, StepCount stepCount,
			StepCheckin stepCheckin, String remark,
			ResultCallback<Boolean> callback) {
		if (!isLoggedIn()) {
			autoLogin(context, new LoginThenShareCallback(context,
					stepCount, stepCheckin, remark, callback));
		} else {
			StepShareCoder stepShareCoder = StepShareCoder.create(context,
					stepCount, stepCheckin, remark,
					AppSession.loginEntity != null ? AppSession.loginEntity
							.getUser().getId() : "");
			stepShareCoder.setOnRequestListener(callback);
			stepShareCoder.execute();
		}
	}

	public static void deleteShare(Context context, String shareId,
			ResultCallback<Boolean> callback) {
		DeleteShareCoder deleteShareCoder = DeleteShareCoder.newInstance(context, shareId);
		deleteShareCoder.setOnRequestListener(callback);
		submitCoder(context, deleteShareCoder);
	}

	public static void updateWatch(Context context, WatchEntity entity,
			ResultCallback<Void> callback) {
		WatchModifyCoder watchModifyCoder = WatchModifyCoder.create(context,
				entity.getId(), entity.getUuid(), entity.getType(),
				entity.getName(), entity.getDetail());
		watchModifyCoder.setOnRequestListener(new RefreshCallback(callback));
		submitCoder(context, watchModifyCoder);
	}

	public static void uploadImage(Context context, byte[] data,
			ResultCallback<Boolean> callback) {
		SetPhotoCoder setPhotoCoder = SetPhotoCoder.newInstance(context, data);
		// PhotoUploadCallback is given the image bytes as well as the caller's callback.
		setPhotoCoder.setOnRequestListener(new PhotoUploadCallback(data,
				callback));
		submitCoder(context, setPhotoCoder);
	}

	public static WeakReference<Future<?>> uploadSteps(Context context,
			List<StepCount> list, ResultCallback<UploadResultHolder> callback) {
		WeakReference<Future<?>> future = null;
		// Uses the same empty-list rule as uploadCheckins, so null can mean either nothing sent or
		// deferred.
		if (list != null && list.size() != 0) {
			StepCountUploadCoder stepCountUploadCoder = StepCountUploadCoder
					.create(context, list);
			stepCountUploadCoder.setOnRequestListener(callback);
			future = submitCoder(context, stepCountUploadCoder);
		}
		return future;
	}

	/**
	 * Holds the long-lived subscribers from addLoginListener. notifyLoginListeners leaves it
	 * intact, and only removeLoginListener or clearSession shrinks it.
	 */
	static List<ResultCallback<LoginEntity>> loginListeners = new ArrayList<ResultCallback<LoginEntity>>();
	/**
	 * Holds the per-call callbacks from login, kept until clearPendingListeners or clearSession.
	 */
	static List<ResultCallback<LoginEntity>> pendingLoginListeners = new ArrayList<ResultCallback<LoginEntity>>();
	/**
	 * Set when a LoginCoder is started and cleared only by resetLoggingIn or clearSession, so it
	 * is what keeps a second request from being sent.
	 */
	static boolean loggingIn = false;
	/**
	 * Fixed when the class is initialized, and shared by the cache writer, the reader and
	 * deleteGhostFile.
	 */
	final static String ghostFilePath = StoragePaths.externalDir
			+ File.separator + "ghostLoginEntity";

	// Runs the coder right away when logged in, otherwise logs in first
	private static WeakReference<Future<?>> submitCoder(final Context context,
			final ProtocolCoder<?> requestCoder) {
		// Stays null on the deferred path, because no future exists until the coder actually runs,
		// so callers get no handle to cancel it.
		WeakReference<Future<?>> actionRef = null;
		if (!isLoggedIn()) {
			// ProtocolCoderCallback now holds the coder, and is the only place left that can run
			// it after the login finishes.
			ResultCallback<LoginEntity> attemptCallback = new ProtocolCoderCallback(
					requestCoder);
			autoLogin(context, attemptCallback);
		} else {
			actionRef = requestCoder.execute();
		}
		return actionRef;
	}
}
