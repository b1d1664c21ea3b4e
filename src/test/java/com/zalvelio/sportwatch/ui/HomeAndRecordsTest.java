/*
 * Tests for the home pager, records page, day and minute detail screens, watch binding, sync and
 * sharing, run under Robolectric with a test server and the simulated watch provided by the base
 * class. account registers a user and saves its watches on the server. It then stores that user's
 * credentials as the app's saved login and clears the session, so start() has to log in the way a
 * launch does. store writes step days straight into the local database, marked as already synced,
 * and both step tables are emptied before each test. Tests read figures from page views and list
 * adapters, advancing the main looper's clock wherever a page refreshes after a delay.
 */
package com.zalvelio.sportwatch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.ble.BleManager;
import com.zalvelio.sportwatch.db.DBHelperHolder;
import com.zalvelio.sportwatch.db.SettingsStore;
import com.zalvelio.sportwatch.db.dao.StepCheckinDao;
import com.zalvelio.sportwatch.db.dao.StepCountDao;
import com.zalvelio.sportwatch.entity.LoginEntity;
import com.zalvelio.sportwatch.entity.StepCheckin;
import com.zalvelio.sportwatch.entity.StepCount;
import com.zalvelio.sportwatch.entity.WatchEntity;
import com.zalvelio.sportwatch.http.AppSession;
import com.zalvelio.sportwatch.http.SessionApi;
import com.zalvelio.sportwatch.view.MatchCodeDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;

public class HomeAndRecordsTest extends ScreenTestBase {

	private static final String SUFFIX = "0011223344556677";

	@Before
	public void emptyTheStepTables() throws SQLException {
		// Both tables are cleared so that days stored by an earlier test cannot show up in this
		// one's pages.
		ConnectionSource db = DBHelperHolder.getHelper(app).getConnectionSource();
		TableUtils.clearTable(db, StepCount.class);
		TableUtils.clearTable(db, StepCheckin.class);
	}

	/** Registers an account with these watches ("type_uuid_detail"), saved as the app's login to start with. */
	private WatchEntity[] account(String... watches) {
		String account = newAccount();
		registerAndLogIn(account, "Runner");
		for (String w : watches) {
			// "S2_0011223344556677_Morning" gives type and name "S2", uuid "0011223344556677" and
			// detail "Morning"; the pages later title this watch "S2_Morning".
			String[] parts = w.split("_");
			WatchEntity watch = new WatchEntity();
			watch.setType(parts[0]);
			watch.setName(parts[0]);
			watch.setUuid(parts[1]);
			watch.setDetail(parts[2]);
			Result<WatchEntity> saved = new Result<>();
			SessionApi.saveWatch(app, watch, saved);
			// Each save is awaited before the next, so watches are saved in the order given; tests
			// index the returned array in that same order.
			saved.await();
		}
		SettingsStore.setAccount(app, account);
		SettingsStore.setPassword(app, "secret1");
		// The watches are read from the session before it is cleared, because their ids are needed
		// by store.
		WatchEntity[] bound = AppSession.loginEntity.getWatch();
		SessionApi.clearSession();
		return bound;
	}

	/** The app started as Android starts it, once both login results (saved, then from the server) are in. */
	private static MainActivity start() {
		MainActivity main = open(MainActivity.class);
		// Waiting for the very object held by AppSession means the server's login result has
		// replaced the saved one.
		waitFor(() -> main.mLoginEntity != null && main.mLoginEntity == AppSession.loginEntity);
		return main;
	}

	private static String today() {
		// Local date in the same yyMMdd form that stored days use.
		return new SimpleDateFormat("yyMMdd").format(new Date());
	}

	/** Stores a day as already synced with the server, so the app's server sync leaves it be. */
	private void store(int watchId, String day, int steps, int activeMinutes, int kcal, int metres, int goal) {
		String[] minutes = new String[1440];
		Arrays.fill(minutes, "0");
		// Active minutes start at minute 480, which is 08:00, each holding steps / activeMinutes:
		// 1200 steps over 60 minutes fills minutes 480–539 with "20".
		Arrays.fill(minutes, 480, 480 + activeMinutes, String.valueOf(steps / activeMinutes));
		new StepCountDao(app).save(new StepCount(watchId, day, 8, String.join(",", minutes), steps, activeMinutes, kcal,
				metres, goal, "0800", "2000", 1L));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	private static void waitForShown(String toast) {
		waitFor(() -> ShadowToast.showedToast(toast));
	}

	private static String title(MainActivity main) {
		return text(main, R.id.top_bar_center_tv);
	}

	private static void showPage(MainActivity main, int title) {
		tapText(main.findViewById(R.id.menu_gridView), main.getString(title));
		main.getSupportFragmentManager().executePendingTransactions();
	}

	/** The records page's row for a day of the month: "day steps kcal km". */
	private static String row(MainActivity main, int day) {
		ListView days = (ListView) main.findViewById(R.id.listview);
		// The list's position 0 is day 1, so day d is read at position d - 1.
		View row = days.getAdapter().getView(day - 1, null, days);
		return text(row, R.id.data) + " " + text(row, R.id.foot) + " " + text(row, R.id.deplete) + " "
				+ text(row, R.id.distance);
	}

	/** Taps sync in the top bar and closes the syncing dialog once it has run to its end. */
	private static void syncNow(MainActivity main) throws InterruptedException {
		Thread.sleep(1001); // the top bar takes one tap a second, by the wall clock
		tap(main, R.id.top_bar_right_iv_btn);
		// The dialog shown by this tap is the syncing dialog; it gets 60 seconds to reach its
		// completed title.
		Dialog dialog = ShadowDialog.getLatestDialog();
		waitFor(() -> text(dialog.getWindow().getDecorView(), R.id.tv_title).equals(main.getString(R.string.sync_completed)), 60000);
		dialog.findViewById(R.id.btn_complete).performClick();
	}

	/** Waits with the main looper's clock running, for the pages' delayed refreshes. */
	private static void waitWithClock(Condition condition) {
		waitFor(() -> {
			// Each poll moves the clock on 50 ms, and the wait gives up after 30 seconds.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return condition.met();
		}, 30000);
	}

	@Test
	public void syncNowRunsTheWatchSyncAndThePagesShowTheDay() throws Exception {
		account("S2_" + SUFFIX + "_Morning");
		int[] steps = new int[1440];
		// Fifty steps a minute from minute 480 to 539 gives 3000 steps, the figure the home page
		// must then show.
		Arrays.fill(steps, 480, 540, 50);
		watch.addDay(new Date(), steps, 1200, new int[][] { { 8, 0, 0, 8, 30, 0, 1500 } });
		MainActivity main = start();
		// on a device the auto-login's result comes once the pages show; here it may come first
		Result<LoginEntity> again = new Result<>();
		SessionApi.autoLogin(app, again);
		again.await();
		// With no watch connected, the first tap on sync only asks for the watch to be connected;
		// the watch's advertising then brings the connected toast.
		tap(main, R.id.top_bar_right_iv_btn);
		waitForShown(main.getString(R.string.p_connect_watch));

		watch.advertise();
		waitForShown(main.getString(R.string.device_connected));
		syncNow(main);
		View page = ((ViewPager) main.findViewById(R.id.home_viewpager)).getChildAt(0);
		waitWithClock(() -> "3000".equals(text(page, R.id.main_month_step)));

		showPage(main, R.string.menu_data);
		String day = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		// Today's row reads 3000 steps, 120 kcal and 2.2 km.
		assertEquals(day + " 3000 120 2.2", row(main, Integer.parseInt(day)));
		// Another 60 minutes of 50 steps brings the day to 6000 steps, and after a second sync the
		// row reads "6000 240 4.5".
		Arrays.fill(steps, 600, 660, 50);
		watch.addDay(new Date(), steps, 2400, new int[0][]);
		syncNow(main);
		waitWithClock(() -> (day + " 6000 240 4.5").equals(row(main, Integer.parseInt(day))));
	}

	/** Taps the first watch the search dialog lists. */
	private static void pickWatch(Dialog search) {
		ListView found = (ListView) search.findViewById(R.id.pop_listview);
		waitFor(() -> found.getCount() > 0);
		assertEquals("S2_EZON", text(found.getAdapter().getView(0, null, found), R.id.add_device_name));
		found.performItemClick(null, 0, 0);
	}

	/** Types the code into the match dialog the watch's code opened, and confirms it. */
	private void typeMatchCode(String code) {
		// Both conditions are needed: the watch must have made a code and the latest dialog must
		// be the match dialog.
		waitFor(() -> watch.getMatchCode() != null && ShadowDialog.getLatestDialog() instanceof MatchCodeDialog);
		Dialog match = ShadowDialog.getLatestDialog();
		((TextView) match.findViewById(R.id.matchcodeEt)).setText(code == null ? watch.getMatchCode() : code);
		match.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void bindAWatchFromHome() throws Exception {
		account();
		MainActivity main = start();
		ViewPager pager = (ViewPager) main.findViewById(R.id.home_viewpager);
		assertEquals(View.VISIBLE, main.findViewById(R.id.home_nodata_layout).getVisibility());

		tap(main, R.id.connectWatchBtn);
		// The same dialog reference is used again after the second tap, so the search must reopen
		// this same dialog.
		Dialog search = ShadowDialog.getLatestDialog();
		assertTrue(search.isShowing());
		search.findViewById(R.id.popwindow_close).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(search.isShowing());

		tap(main, R.id.connectWatchBtn);
		watch.advertise();
		pickWatch(search);
		// A wrong code gives a match failure toast; the watch then advertises again and is picked
		// with its real code.
		typeMatchCode("0000");
		waitForShown(main.getString(R.string.match_fail));
		watch.advertise();
		pickWatch(search);
		typeMatchCode(null);
		waitFor(() -> pager.getAdapter().getCount() == 1);
		assertFalse(search.isShowing());
		// The bound watch is saved on the server with the simulated watch's uuid and "Runner" as
		// its detail.
		JSONObject saved = server.account(AppSession.loginEntity.getUser().getLoginId()).getJSONArray("watch").getJSONObject(0);
		assertEquals(SUFFIX + " Runner", saved.getString("uuid") + " " + saved.getString("detail"));

		// after the wrong code, the link of the watch bound next outlives its first sync and the next
		Dialog first = ShadowDialog.getLatestDialog();
		waitWithClock(() -> text(first.getWindow().getDecorView(), R.id.tv_title).equals(main.getString(R.string.sync_completed)));
		first.findViewById(R.id.btn_complete).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(BleManager.getInstance().isConnected());
		syncNow(main);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(BleManager.getInstance().isConnected());
	}

	private static String month(Calendar c, String pattern) {
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	@Test
	public void recordsShowTheMonthByWatchAndOpenADay() {
		WatchEntity[] watches = account("S2_" + SUFFIX + "_Morning", "S3_AAAABBBBCCCCDDDD_Wrist");
		Calendar now = Calendar.getInstance();
		Calendar last = Calendar.getInstance();
		// Only the year and month of last are used, through the pattern "yyMM15".
		last.set(Calendar.DAY_OF_MONTH, 1);
		last.add(Calendar.MONTH, -1);
		// Digits in a pattern are kept as they are, so "yyMM01" gives day 1 of the current month
		// in the stored day form.
		store(watches[0].getId(), month(now, "yyMM01"), 1000, 10, 40, 700, 5000);
		store(watches[0].getId(), month(now, "yyMM02"), 2000, 20, 80, 1500, 5000);
		store(watches[0].getId(), month(last, "yyMM15"), 4000, 40, 160, 3000, 5000);
		store(watches[1].getId(), month(now, "yyMM01"), 500, 5, 20, 400, 5000);
		MainActivity main = start();
		showPage(main, R.string.menu_data);
		assertEquals("S2_Morning", title(main));
		String nowTitle = month(now, main.getString(R.string.date_yyyyMM));
		assertEquals(nowTitle, text(main, R.id.month_tv));
		// Month totals add days 1 and 2: 1000 + 2000 steps, 40 + 80 kcal, and 700 + 1500 metres
		// shown as "2.2km".
		assertEquals("3000 120kcal 2.2km", text(main, R.id.data_center_month_step) + " "
				+ text(main, R.id.data_center_month_kcal) + " " + text(main, R.id.data_center_month_dis));
		assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), ((ListView) main.findViewById(R.id.listview)).getCount());
		assertEquals("1 1000 40 0.7", row(main, 1));
		assertEquals("2 2000 80 1.5", row(main, 2));

		// The current month is the latest, so the right arrow is disabled and a tap leaves the
		// month unchanged.
		assertFalse(main.findViewById(R.id.month_right_tv).isEnabled());
		tap(main, R.id.month_right_tv);
		assertEquals(nowTitle, text(main, R.id.month_tv));
		tap(main, R.id.month_left_tv);
		assertEquals(month(last, main.getString(R.string.date_yyyyMM)), text(main, R.id.month_tv));
		assertEquals("4000", text(main, R.id.data_center_month_step));
		assertEquals("15 4000 160 3.0", row(main, 15));
		tap(main, R.id.month_right_tv);
		assertEquals(nowTitle, text(main, R.id.month_tv));

		tap(main, R.id.top_bar_center_tv);
		ListView devices = (ListView) main.findViewById(R.id.list_device);
		// Position 1 of the device list is the second watch.
		assertEquals("S3_Wrist", text(devices.getAdapter().getView(1, null, devices), R.id.device_name_tv));
		devices.performItemClick(null, 1, 1);
		assertEquals("S3_Wrist", title(main));
		assertEquals("500", text(main, R.id.data_center_month_step));

		ListView days = (ListView) main.findViewById(R.id.listview);
		// Day 2 of the second watch has no stored data, so tapping it starts no screen, while day
		// 1 opens its detail with 500 steps.
		days.performItemClick(null, 1, 1);
		assertEquals(null, shadowOf(app).peekNextStartedActivity());
		days.performItemClick(null, 0, 0);
		DetailDataPicActivity detail = follow(DetailDataPicActivity.class);
		assertEquals("500", text(detail, R.id.step_numm));
	}

	/** A tap on the hour's bar in the day's hour chart. */
	private static void tapHour(View hours, int hour) {
		// Aims at the middle of the hour's bar, with 24 equal bars across the view; on a view 240
		// pixels wide, hour 8 is hit at x = 85.
		float x = (hour + 0.5f) * hours.getWidth() / 24;
		hours.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
		hours.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
	}

	@Test
	public void dayDetailShowsTheDayByHourAndAnHourByMinute() {
		WatchEntity[] watches = account("S2_" + SUFFIX + "_Morning");
		store(watches[0].getId(), today(), 1200, 60, 48, 900, 3000);
		StepCheckin laps = new StepCheckin();
		laps.setWatchId(watches[0].getId());
		laps.setDay(today());
		laps.setTimeZone(8);
		// Two laps; the second runs from 08:45 to 08:55 with 250 steps and 187 metres, which its
		// row shows as "08:45 10'0\" 250 0.1".
		laps.setpTimes("080000 083000,084500 085500");
		laps.setpSteps("600,250");
		laps.setpMetres("450,187");
		new StepCheckinDao(app).save(laps);
		MainActivity main = start();
		tap(main, R.id.Image_to_dei);
		DetailDataPicActivity day = follow(DetailDataPicActivity.class);
		assertEquals("1200 48 60 0.9", text(day, R.id.step_numm) + " " + text(day, R.id.kcal_num) + " "
				+ text(day, R.id.time_num) + " " + text(day, R.id.dis_num));
		ListView lapList = (ListView) day.findViewById(R.id.lap_listview);
		assertEquals(2, lapList.getCount());
		View lap = lapList.getAdapter().getView(1, null, lapList);
		assertEquals("08:45 10'0\" 250 0.1", text(lap, R.id.tv_time) + " " + text(lap, R.id.tv_count_time) + " "
				+ text(lap, R.id.tv_step) + " " + text(lap, R.id.tv_distance));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		View hours = day.findViewById(R.id.layout_day_step);
		// All the stored steps fall in hour 8, from minute 480, so tapping hour 9 opens nothing
		// and hour 8 opens the minute view.
		tapHour(hours, 9);
		assertEquals(null, shadowOf(app).peekNextStartedActivity());
		tapHour(hours, 8);
		DetailDayStepActivity minutes = follow(DetailDayStepActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		minutes.findViewById(R.id.daysteplayout).draw(new Canvas()); // the frame a device draws
		waitWithClock(() -> "1200".equals(text(minutes, R.id.step_numm)));
		assertEquals("48 60 0.9", text(minutes, R.id.kcal_num) + " " + text(minutes, R.id.time_num) + " "
				+ text(minutes, R.id.dis_num));
	}

	/** Opens the share popup from the screen's top bar, checks its targets, picks one and sends the text. */
	private static void shareTo(Activity screen, int target, String text) {
		tap(screen, R.id.top_bar_right_iv_btn);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		GridView targets = (GridView) popup.getContentView().findViewById(R.id.share_gridview);
		// The popup must offer exactly these five targets in this order; pick is the index of the
		// requested one.
		int[] offered = { R.string.sina_weibo, R.string.qq_weibo, R.string.ezon_run, R.string.weixin, R.string.weixin_friend };
		assertEquals(offered.length, targets.getCount());
		int pick = -1;
		for (int i = 0; i < offered.length; i++) {
			assertEquals(screen.getString(offered[i]), text(targets.getAdapter().getView(i, null, targets), R.id.item_tv));
			pick = offered[i] == target ? i : pick;
		}
		targets.performItemClick(null, pick, 0);
		assertFalse(popup.isShowing());
		Dialog share = ShadowDialog.getLatestDialog();
		((TextView) share.findViewById(R.id.share_input)).setText(text);
		share.findViewById(R.id.share_submit_iv).performClick();
	}

	@Test
	public void shareADayToAPlatformAndToTheCommunity() throws Exception {
		WatchEntity[] watches = account("S2_" + SUFFIX + "_Morning");
		store(watches[0].getId(), today(), 1200, 60, 48, 900, 3000);
		MainActivity main = start();
		tap(main, R.id.Image_to_dei);
		DetailDataPicActivity day = follow(DetailDataPicActivity.class);

		shareTo(day, R.string.sina_weibo, "Morning run");
		waitForShown(day.getString(R.string.share_success));
		// The Sina Weibo share must carry the typed text and an image file that is not empty.
		Platform.ShareParams shared = Platform.getLastShare(SinaWeibo.NAME);
		assertEquals("Morning run", shared.getText());
		assertTrue(new File(shared.getImagePath()).length() > 0);

		// Sharing to the community posts to the server instead, with the day's totals as JSON in
		// the share's content.
		shareTo(day, R.string.ezon_run, "To the club");
		waitFor(() -> server.shares().length() == 1);
		JSONObject post = server.shares().getJSONObject(0);
		assertEquals("To the club", post.getString("remark"));
		assertEquals(1200, new JSONObject(post.getString("content")).getInt("totalStep"));
	}

	@Test
	public void theMessageActivityAndShopPagesShowTheirContent() {
		account();
		MainActivity main = start();
		showPage(main, R.string.menu_message);
		assertTrue(find(main.getWindow().getDecorView(), main.getString(R.string.label_no_messages)).isShown());
		showPage(main, R.string.menu_action);
		assertTrue(find(main.getWindow().getDecorView(), main.getString(R.string.label_no_actions)).isShown());
		showPage(main, R.string.menu_shop);
		WebView web = (WebView) main.findViewById(R.id.webview);
		assertTrue(web.isShown());
		assertEquals("http://www.shop.example", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void homeShowsAPageAndDotPerWatchWithTodaysFigures() {
		WatchEntity[] watches = account("S3_AAAABBBBCCCCDDDD_Wrist", "S2_" + SUFFIX + "_Morning");
		// Only the first watch, which is the first page, gets a stored day: 4200 metres shows as
		// "4.2km" and 75 active minutes as "01:15'".
		store(watches[0].getId(), today(), 6000, 75, 240, 4200, 6000);
		MainActivity main = start();
		ViewPager pager = (ViewPager) main.findViewById(R.id.home_viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((LinearLayout) main.findViewById(R.id.home_point_viewGroup)).getChildCount());
		assertEquals(View.GONE, main.findViewById(R.id.home_nodata_layout).getVisibility());
		View page = pager.getChildAt(0);
		assertEquals("6000", text(page, R.id.main_month_step));
		assertEquals("240kcal", text(page, R.id.main_month_kcal));
		assertEquals("4.2km", text(page, R.id.main_month_dis));
		assertEquals(main.getString(R.string.home_sport_time, "01:15'"), text(page, R.id.home_sport_time));
		waitFor(() -> "70%".equals(text(page, R.id.sport_point)));

		pager.setCurrentItem(1);
		assertEquals("S2_Morning", title(main));
		pager.setCurrentItem(0);
		assertEquals("S3_Wrist", title(main));

		// The simulated watch has the second watch's uuid, so its advertising moves the pager to
		// page 1.
		watch.advertise();
		waitFor(() -> pager.getCurrentItem() == 1);
	}

	@Test
	public void homeDropsThePageOfTheLastWatchRemoved() {
		account("S2_" + SUFFIX + "_Morning");
		MainActivity main = start();
		ViewPager pager = (ViewPager) main.findViewById(R.id.home_viewpager);
		assertEquals(1, pager.getAdapter().getCount());
		Result<Void> removed = new Result<>();
		// Deleting the only watch must bring back the no-data view and leave the pager empty.
		SessionApi.deleteWatch(app, AppSession.loginEntity.getWatch()[0], removed);
		removed.await();
		assertEquals(View.VISIBLE, main.findViewById(R.id.home_nodata_layout).getVisibility());
		assertEquals(0, pager.getAdapter().getCount());
	}
}
