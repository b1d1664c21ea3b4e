/*
 * Drives the settings, profile, sport plan, reminder, watch list, sharing and about screens
 * against the server and watch set up by the base class. Each test checks three things: what the
 * screen shows, what lands in the account on the server, and which settings keys the watch
 * receives. The helper set taps a row, fills any picker that pops up, and waits until the latest
 * dialog closes, which is how these screens signal that a save finished. To make the server
 * unreachable, tests point http.proxyPort at port 1 or at a silent socket, and each one restores
 * the server's port in a finally block. Tests of the debug panel capture System.out, because its
 * calls report only by printing.
 */
package com.zalvelio.sportwatch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.ble.AsistActivity;
import com.zalvelio.sportwatch.ble.BleManager;
import com.zalvelio.sportwatch.ble.action.ext.WatchS3PointerTimeSetActivity;
import com.zalvelio.sportwatch.db.dao.StepCheckinDao;
import com.zalvelio.sportwatch.db.dao.StepCountDao;
import com.zalvelio.sportwatch.entity.StepCheckin;
import com.zalvelio.sportwatch.entity.StepCount;
import com.zalvelio.sportwatch.entity.WatchEntity;
import com.zalvelio.sportwatch.http.SessionApi;
import com.zalvelio.sportwatch.http.action.impl.ModifyUserExtendFieldCoder;
import com.zalvelio.sportwatch.http.action.impl.UpdateUserCoder;
import com.zalvelio.sportwatch.http.action.impl.WatchAddCoder;
import com.zalvelio.sportwatch.view.BaseDialog;
import com.zalvelio.sportwatch.view.SwitchView;
import com.zalvelio.sportwatch.view.SyncingDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import standin.StandInWatch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Map;

public class SettingScreensTest extends ScreenTestBase {

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The user or userExtend the server holds for the account. */
	private static JSONObject held(String account, String part) {
		// Returns null when the account has no such part, so callers fail on the next optString
		// rather than here.
		return server.account(account).optJSONObject(part);
	}

	/** Taps the row, picks the items if it pops up a picker, and waits while the screen saves. */
	private static void set(Activity screen, int id, String... items) {
		tap(screen, id);
		if (items.length > 0) {
			pick(items);
		}
		// Only the most recent dialog is checked, so the tap must have shown a dialog for this
		// wait to mean the save ended.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private static void waitForSyncCompleted(Activity screen) {
		// Passes true only when the latest dialog is a SyncingDialog whose title reads
		// sync_completed; 20000 is passed so a full sync has time to finish.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SyncingDialog && screen.getString(R.string.sync_completed)
				.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString()), 20000);
	}

	private void bindAndConnectWatch() {
		WatchEntity bound = new WatchEntity();
		bound.setType("S2");
		bound.setName("S2");
		// Drops the first three characters of the watch's name, so the uuid saved with the bound
		// watch matches the rest of that name.
		bound.setUuid(watch.getName().substring(3));
		bound.setDetail("Mine");
		Result<WatchEntity> saved = new Result<>();
		SessionApi.saveWatch(app, bound, saved);
		// The server reports status 0 for a saved watch; connecting comes after, so the app
		// already knows the watch as bound.
		assertEquals(0, saved.await().status);
		connectWatch();
	}

	@Test
	public void settingsShowsTheUserOpensEachRowAndSyncsAConnectedWatch() {
		registerAndLogIn(newAccount(), "Runner");
		SettingActivity setting = open(SettingActivity.class);
		// A new account shows 175cm, 75cm and 75kg and the boy image before any edit.
		assertEquals("175cm", text(setting, R.id.setting_heigth));
		assertEquals("75cm", text(setting, R.id.setting_step_long));
		assertEquals("75kg", text(setting, R.id.setting_weight));
		assertEquals(R.drawable.set_user_boy,
				shadowOf(((ImageView) setting.findViewById(R.id.setting_sex)).getDrawable()).getCreatedFromResId());

		ListView rows = (ListView) setting.findViewById(R.id.setting_list);
		// Index 1 is the sync row, which starts no screen, so it is null here and is tried
		// separately below.
		Class<?>[] screens = { DeviceListActivity.class, null, SportPlanActivity.class, PersonalRemindActivity.class,
				WeiboActivity.class, AboutActivity.class };
		for (int i = 0; i < screens.length; i++) {
			if (screens[i] != null) {
				// The position and the id are both i, and a null view is enough for the list's
				// item listener.
				rows.performItemClick(null, i, i);
				follow(screens[i].asSubclass(Activity.class));
			}
		}
		tap(setting, R.id.setting_user_editbtn);
		follow(UserEditActivity.class);

		rows.performItemClick(null, 1, 1);
		// With no watch connected, the sync row only shows the p_connect_watch toast.
		assertEquals(setting.getString(R.string.p_connect_watch), toast());

		bindAndConnectWatch();
		// A fresh settings screen is opened after the watch is bound and connected, so the sync
		// row now runs a sync.
		SettingActivity again = open(SettingActivity.class);
		ListView againRows = (ListView) again.findViewById(R.id.setting_list);
		againRows.performItemClick(null, 1, 1);
		waitForSyncCompleted(again);
		// The sync sends the default height, so the watch's UH setting holds "175".
		assertEquals("175", watch.getSettings().get("UH"));
	}

	@Test
	public void theProfilePickersAndSexReachTheServerAndAFailureRestores() {
		String account = newAccount();
		registerAndLogIn(account, "Runner");
		UserEditActivity edit = open(UserEditActivity.class);
		set(edit, R.id.user_edit_heiget, "180");
		set(edit, R.id.user_edit_wihget, "68");
		set(edit, R.id.user_edit_step_width, "70");
		set(edit, R.id.user_edit_girl_radioBtn);
		// The server keeps the picked values as strings without units; the screen adds cm and kg.
		JSONObject user = held(account, "user");
		assertEquals("180", user.optString("userHeight"));
		assertEquals("68", user.optString("userWeight"));
		assertEquals("70", user.optString("userStepSize"));
		assertEquals("180cm", text(edit, R.id.user_edit_heiget));
		assertEquals("68kg", text(edit, R.id.user_edit_wihget));
		assertEquals("70cm", text(edit, R.id.user_edit_step_width));

		// the server cannot be reached
		System.setProperty("http.proxyPort", "1");
		try {
			set(edit, R.id.user_edit_heiget, "190");
			// The failed save shows tips_setting_fail, and the row goes back to the last saved
			// 180cm instead of keeping 190.
			assertEquals(edit.getString(R.string.tips_setting_fail), toast());
			assertEquals("180cm", text(edit, R.id.user_edit_heiget));
			set(edit, R.id.user_edit_boy_radioBtn);
			// The failed switch to boy leaves girl checked.
			assertTrue(((RadioButton) edit.findViewById(R.id.user_edit_girl_radioBtn)).isChecked());
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		}
		// The server still holds the girl value "1" saved before the outage.
		assertEquals("1", held(account, "user").optString("userSex"));

		// a failed change to girl puts boy back and leaves the next change free to reach the server
		set(edit, R.id.user_edit_boy_radioBtn);
		System.setProperty("http.proxyPort", "1");
		try {
			set(edit, R.id.user_edit_girl_radioBtn);
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		}
		// With the server down, the change to girl fails and boy is checked again; the next change
		// to girl must still succeed, which the assertion after it shows.
		assertTrue(((RadioButton) edit.findViewById(R.id.user_edit_boy_radioBtn)).isChecked());
		set(edit, R.id.user_edit_girl_radioBtn);
		assertEquals("1", held(account, "user").optString("userSex"));
	}

	@Test
	public void aScreenClosedWhileLoadingLeavesTheNextScreenItsOwnLoading() throws Exception {
		registerAndLogIn(newAccount(), "Runner");
		UserEditActivity edit = open(UserEditActivity.class);
		// the server takes its time to answer
		try (ServerSocket silent = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			tap(edit, R.id.user_edit_heiget);
			pick("180");
			// Closes the profile screen while its save is still waiting.
			edit.onBackPressed();
			SportPlanActivity plan = open(SportPlanActivity.class);
			tap(plan, R.id.sport_remind);
			// The loading dialog now showing must belong to the sport plan screen, not to the
			// closed profile screen.
			assertEquals(plan, ((BaseDialog) ShadowDialog.getLatestDialog()).context);
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		}
		// Runs after the port is restored, and waits until the last loading dialog closes.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theSportPlanIsSavedAndSentToTheConnectedWatch() {
		String account = newAccount();
		registerAndLogIn(account, "Runner");
		connectWatch();
		SportPlanActivity plan = open(SportPlanActivity.class);
		// The screen shows defaults of 7:00 and 5.0; the watch receives times zero-padded, as "on
		// 07:00" below.
		assertEquals("7:00", text(plan, R.id.sport_time));
		assertEquals("5.0", text(plan, R.id.sport_div));

		set(plan, R.id.sport_remind);
		waitFor(() -> "on 07:00".equals(watch.getSettings().get("STIME")));
		set(plan, R.id.sport_time, "18", "30");
		set(plan, R.id.sport_target);
		waitFor(() -> "on 5.0".equals(watch.getSettings().get("STARGET")));
		set(plan, R.id.sport_div, "10", "5");
		// The pickers chose 18:30 and "10","5", which the watch gets as "on 18:30" and "on 10.5".
		waitFor(() -> "on 18:30".equals(watch.getSettings().get("STIME"))
				&& "on 10.5".equals(watch.getSettings().get("STARGET")));
		JSONObject ext = held(account, "userExtend");
		assertEquals("1", ext.optString("hasSportPlan"));
		assertEquals("18:30", ext.optString("timeSportPlan"));
		assertEquals("1", ext.optString("hasSportGoal"));
		// A target of 10.5 is stored as targetMetre 10500, a factor of 1000.
		assertEquals(10500, ext.optInt("targetMetre"));
	}

	@Test
	public void remindersAreSavedAndSentAndOfflineAChangeIsRefused() {
		String account = newAccount();
		registerAndLogIn(account, "Runner");
		connectWatch();
		PersonalRemindActivity remind = open(PersonalRemindActivity.class);
		set(remind, R.id.person_remind_call);
		set(remind, R.id.person_remind_clock_btn);
		set(remind, R.id.person_remind_everday_clock, "06", "45");
		set(remind, R.id.person_remind_jiu_zuo_btn);
		set(remind, R.id.person_remind_jiu_zuo_start, "10", "00");
		set(remind, R.id.person_remind_jiu_zuo_end, "17", "30");
		set(remind, R.id.person_remind_birthday_btn);
		set(remind, R.id.person_remind_date, "3", "15");
		set(remind, R.id.person_remind_time, "07", "30");
		set(remind, R.id.person_remind_Oclock);
		// AP is set by the last tap, so the test waits for it before reading the whole settings
		// map.
		waitFor(() -> "on".equals(watch.getSettings().get("AP")));
		Map<String, String> sent = watch.getSettings();
		assertEquals("on", sent.get("ACC"));
		assertEquals("on 06:45", sent.get("AC"));
		assertEquals("on 10:00-17:30", sent.get("SSEAT"));
		// The birthday picks "3" and "15" and the time 07:30 join, zero-padded, into a single
		// value.
		assertEquals("on 03:15:07:30", sent.get("AB"));
		JSONObject ext = held(account, "userExtend");
		// Joins the five switch flags the server keeps, each expected to be "1".
		assertEquals("11111", ext.optString("hasIncomingCall") + ext.optString("hasAlarmClock")
				+ ext.optString("hasSedentary") + ext.optString("hasBirthdayClock") + ext.optString("hasHourRemind"));
		// On the server, the birthday date and time share one field, as "03/15 07:30".
		assertEquals("06:45 10:00-17:30 03/15 07:30", ext.optString("timeAlarmClock") + " "
				+ ext.optString("timeSedentaryStart") + "-" + ext.optString("timeSedentaryEnd") + " "
				+ ext.optString("timeBirthdayClock"));

		// Clearing the active network makes the app see itself offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap(remind, R.id.person_remind_call);
		// Offline, the tap is refused with connectServError; the switch stays on and the server
		// keeps "1".
		assertEquals(remind.getString(R.string.connectServError), toast());
		assertTrue(((SwitchView) remind.findViewById(R.id.person_remind_call)).isChecked());
		assertEquals("1", held(account, "userExtend").optString("hasIncomingCall"));
	}

	@Test
	public void myWatchesBindsAPointerWatchThenMarksRenamesAndDeletesIt() {
		String account = newAccount();
		registerAndLogIn(account, "Runner");
		// With pointer set mode on, binding passes through AsistActivity and the pointer time page
		// handled below.
		watch.setPointerSetMode(true);
		DeviceListActivity list = open(DeviceListActivity.class);
		touch(list.findViewById(R.id.top_bar_right_btn));
		// The watch advertises after the scan is started, so exactly one device shows in the
		// dialog's list.
		watch.advertise();
		ListView found = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pop_listview);
		waitFor(() -> found.getAdapter().getCount() == 1);
		found.performItemClick(null, 0, 0);
		// Choosing the device shows a second dialog asking for the match code, which the watch
		// itself supplies.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.matchcodeEt) != null);
		View match = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((TextView) match.findViewById(R.id.matchcodeEt)).setText(watch.getMatchCode());
		tap(match, R.id.btn_ok);

		Activity assist = follow(AsistActivity.class);
		// AsistActivity starts the pointer page for a result; the test builds that page from the
		// same intent.
		Intent pointer = shadowOf(assist).getNextStartedActivityForResult().intent;
		Activity page = Robolectric.buildActivity(WatchS3PointerTimeSetActivity.class, pointer).setup().get();
		tap(page, R.id.set);
		waitFor(() -> page.isFinishing());
		// Hands the pointer page's result code back to AsistActivity, as Android would once that
		// page finishes.
		shadowOf(assist).receiveResult(pointer, shadowOf(page).getResultCode(), null);
		// Runs the work that AsistActivity posts after receiving the result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		waitForSyncCompleted(list);
		// After binding syncs, the watch holds a POINTER setting.
		assertTrue(watch.getSettings().containsKey("POINTER"));

		ListView rows = (ListView) list.findViewById(R.id.device_listview);
		waitFor(() -> rows.getChildCount() == 1);
		TextView name = (TextView) rows.getChildAt(0).findViewById(R.id.add_device_name);
		// The row shows the type and detail joined by an underscore, here S2 and the nickname,
		// drawn in green.
		assertEquals("S2_Runner", name.getText().toString());
		assertEquals(Color.GREEN, name.getCurrentTextColor());

		tap(rows.getChildAt(0), R.id.add_device_edit);
		View rename = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((TextView) rename.findViewById(R.id.input_Et)).setText("A name of seventeen");
		tap(rename, R.id.btn_ok);
		// A name longer than 16 characters is refused with tips_watch_detail_max_len formatted
		// with 16.
		assertEquals(String.format(list.getString(R.string.tips_watch_detail_max_len), 16), toast());
		((TextView) rename.findViewById(R.id.input_Et)).setText("Wrist");
		tap(rename, R.id.btn_ok);
		waitForToast(list.getString(R.string.updateSuc));
		assertEquals("S2_Wrist", ((TextView) rows.getChildAt(0).findViewById(R.id.add_device_name)).getText().toString());
		// The new detail is saved in the account's watch list on the server.
		assertEquals("Wrist", server.account(account).optJSONArray("watch").optJSONObject(0).optString("detail"));

		tap(rows.getChildAt(0), R.id.add_device_del);
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_ok);
		waitForToast(list.getString(R.string.del_success));
		waitFor(() -> rows.getChildCount() == 0);
		assertEquals(0, server.account(account).optJSONArray("watch").length());
		// Deleting the bound watch empties the server's list and drops the connection.
		assertFalse(BleManager.getInstance().isConnected());
	}

	@Test
	public void authorizationsSwitchEachPlatformAndThePanelRunsItsCalls() throws Exception {
		String account = newAccount();
		registerAndLogIn(account, "Runner");
		bindAndConnectWatch();
		watch.addDay(new SimpleDateFormat("yyMMdd").parse("140927"), new int[1440], 10, new int[0][]);
		// The local database gets one step count and one checkin for the same day, which the
		// panel's upload buttons send to the server.
		new StepCountDao(app).save(new StepCount(10715, "140927", 8, "0", 100, 1, 5, 70, 5000, "0800", "0801", 0L));
		StepCheckin laps = new StepCheckin();
		laps.setWatchId(10715);
		laps.setDay("140927");
		laps.setpTimes("080000 080100");
		laps.setpSteps("100");
		laps.setpMetres("70");
		new StepCheckinDao(app).save(laps);
		WeiboActivity weibo = open(WeiboActivity.class);

		Platform[] platforms = { new SinaWeibo(app), new TencentWeibo(app) };
		int[] switches = { R.id.switch_sina_auth, R.id.switch_tencent_auth };
		for (int i = 0; i < platforms.length; i++) {
			// An account must be set before the switch is touched, or the platform's showUser
			// answers with an error.
			Platform.setAccount(platforms[i].getName(), "u" + i, "Runner");
			SwitchView auth = (SwitchView) weibo.findViewById(switches[i]);
			touch(auth);
			waitFor(auth::isChecked);
			// The first touch authorizes the platform, and the second touch removes it and turns
			// the switch off.
			assertTrue(platforms[i].isValid());
			touch(auth);
			assertFalse(auth.isChecked() || platforms[i].isValid());
		}

		// The release has the same version the app reports, so the version check answers
		// is_new_version.
		server.publishRelease("1.0", "Nothing new", "sportwatch.apk", new byte[] { 1 });
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures standard output, because several panel buttons only print their results.
		System.setOut(new PrintStream(printed, true));
		try {
			for (int id : new int[] { R.id.querystepcount, R.id.querystepcheckin, R.id.downloadStepCount,
					R.id.downloadCheckinData, R.id.settest, R.id.newcall, R.id.getExtend, R.id.getUser, R.id.getWatch,
					R.id.myShare, R.id.query, R.id.readFile, R.id.shareStepcount, R.id.shareContent, R.id.enterLogin }) {
				tap(weibo, id);
			}
			// The button results arrive out of order, so all of them are awaited together, for up
			// to 30000.
			waitFor(() -> watch.getCallNotices() == 1 && server.shares().length() == 2 && watch.getSettings().size() == 4
					&& weibo.getString(R.string.is_new_version).equals(toast()) && printed.toString().contains("t[0]")
					&& weibo.list != null, 30000);
			// readKcal is tapped once readFile has filled weibo.list.
			tap(weibo, R.id.readKcal);
			waitFor(() -> printed.toString().contains("TransferState"));
		} finally {
			System.setOut(out);
		}
		for (String call : new String[] { "downloadStepCountData state:0", "downloadStepCheckinData state:0",
				"getUserExtend :UserExtend", "getUserExtend :com.zalvelio.sportwatch.entity.User" }) {
			assertTrue(call, printed.toString().contains(call));
		}
		// The upload buttons send the one local step count row and the one checkin row.
		assertEquals(1, server.rows(account, "step_count").length());
		assertEquals(1, server.rows(account, "step_checkin").length());
		// The watch ends with exactly these four settings, matching the size check above.
		assertEquals("{UP=100, STIME=on 21:09, STARGET=on 0.5, SSEAT=on 11:00-12:00}", watch.getSettings().toString());
	}

	@Test
	public void thePanelWithoutWatchesOrRecordsAndWithAShorterFileListDoesNotCrash() throws Exception {
		registerAndLogIn(newAccount(), "Runner");
		SimpleDateFormat day = new SimpleDateFormat("yyMMdd");
		watch.addDay(day.parse("140926"), new int[1440], 10, new int[0][]);
		watch.addDay(day.parse("140927"), new int[1440], 10, new int[0][]);
		connectWatch();
		WeiboActivity weibo = open(WeiboActivity.class);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			tap(weibo, R.id.shareStepcount);
			tap(weibo, R.id.getWatch);
			// With no watch saved on the server, getWatch prints "t[0] :null".
			waitFor(() -> printed.toString().contains("t[0] :null"));

			tap(weibo, R.id.readFile);
			// The watch holds two days, so readFile lists two files.
			waitFor(() -> weibo.list != null && weibo.list.size() == 2);
			tap(weibo, R.id.readKcal);
			waitFor(() -> printed.toString().contains("TransferState"));
			// a watch holding one file takes this one's place
			watch.disconnect();
			waitFor(() -> !BleManager.getInstance().isConnected());
			// Replaces the watch field, so later steps use the new one-day watch.
			watch = StandInWatch.install(app, "S2", "0011223344556677");
			watch.addDay(day.parse("140927"), new int[1440], 10, new int[0][]);
			connectWatch();
			tap(weibo, R.id.readFile);
			waitFor(() -> weibo.list.size() == 1);
			tap(weibo, R.id.readKcal);
			// The first and last indexes differ only once TransferState has printed twice, so the
			// second readKcal has run.
			waitFor(() -> printed.toString().indexOf("TransferState") != printed.toString().lastIndexOf("TransferState"));
		} finally {
			System.setOut(out);
		}
	}

	@Test
	public void aboutShowsTheVersionOpensTheSiteAndFindsAndInstallsAnUpdate() {
		AboutActivity about = open(AboutActivity.class);
		// The screen shows the app's own version, which matches the "1.0" release published below.
		assertEquals("beta v1.0", text(about, R.id.version_tv));
		tap(about, R.id.about_ez_tv);
		EzonActivity site = follow(EzonActivity.class);
		assertEquals("http://www.vendor.example", shadowOf((WebView) site.findViewById(R.id.webview)).getLastLoadedUrl());

		server.publishRelease("1.0", "Nothing new", "sportwatch.apk", new byte[] { 1 });
		tap(about, R.id.about_banben);
		waitForToast(about.getString(R.string.is_new_version));
		// With no newer release, the new-version mark stays gone.
		assertEquals(View.GONE, about.findViewById(R.id.tv_new_version).getVisibility());

		server.publishRelease("1.1", "Faster sync;New dial", "sportwatch.apk", new byte[100000]);
		tap(about, R.id.about_banben);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure) != null);
		Dialog update = ShadowDialog.getLatestDialog();
		// The release notes are split on ';' and shown one per line at the end of the detail.
		assertTrue(((TextView) update.findViewById(R.id.tv_detail)).getText().toString().endsWith("Faster sync\nNew dial"));
		assertEquals(View.VISIBLE, about.findViewById(R.id.tv_new_version).getVisibility());
		tap(update.getWindow().getDecorView(), R.id.btn_ensure);
		// Confirming the update starts the download, and the progress bar becomes visible.
		assertEquals(View.VISIBLE, update.findViewById(R.id.progressBar).getVisibility());
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(100, ((ProgressBar) update.findViewById(R.id.progressBar)).getProgress());
		// Deletes the downloaded package; the assertion also shows that the file existed.
		assertTrue(new File(install.getData().getPath()).delete());
	}

	/** Pulls the screen's content down past its header and lets go, as a finger does. */
	private static void pull(Activity screen) {
		View layout = screen.findViewById(R.id.layout_refresh);
		// Down at y 1, moves to 100 and 300, then lifts at 300, pulling well past the header.
		for (int[] event : new int[][] { { MotionEvent.ACTION_DOWN, 1 }, { MotionEvent.ACTION_MOVE, 100 },
				{ MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_UP, 300 } }) {
			layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, event[0], 1, event[1], 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullingReloadsEachKindOfScreenDataFromTheServer() {
		registerAndLogIn(newAccount(), "Runner");
		SettingActivity setting = open(SettingActivity.class);
		DeviceListActivity list = open(DeviceListActivity.class);
		SportPlanActivity plan = open(SportPlanActivity.class);
		// the account changes on the server behind the screens' backs
		Result<Boolean> height = new Result<>();
		// Each coder changes the account directly on the server, so the open screens keep their
		// old values until pulled.
		UpdateUserCoder heightCoder = UpdateUserCoder.newInstance(app, "userHeight", "181");
		heightCoder.setOnRequestListener(height);
		heightCoder.execute();
		Result<WatchEntity> added = new Result<>();
		WatchAddCoder watchCoder = WatchAddCoder.create(app, "0011223344556677", "S2", "S2", "Other");
		watchCoder.setOnRequestListener(added);
		watchCoder.execute();
		Result<Boolean> time = new Result<>();
		ModifyUserExtendFieldCoder timeCoder = ModifyUserExtendFieldCoder.newInstance(app, "timeSportPlan", "19:45");
		timeCoder.setOnRequestListener(time);
		timeCoder.execute();
		// Sums the three statuses; only all three succeeding gives 0.
		assertEquals(0, height.await().status + added.await().status + time.await().status);

		pull(setting);
		waitFor(() -> "181cm".equals(text(setting, R.id.setting_heigth)));
		ListView watches = (ListView) list.findViewById(R.id.device_listview);
		// The added watch stays hidden until the list is pulled.
		assertEquals(0, watches.getAdapter().getCount());
		pull(list);
		waitFor(() -> watches.getAdapter().getCount() == 1);
		assertEquals("7:00", text(plan, R.id.sport_time));
		pull(plan);
		waitFor(() -> "19:45".equals(text(plan, R.id.sport_time)));
	}
}
