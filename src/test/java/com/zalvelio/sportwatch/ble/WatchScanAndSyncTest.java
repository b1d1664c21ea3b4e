/*
 * Covers scanning and the full sync run by BleManager.sync. The sync helper builds a login entity
 * with one S2 watch (id 7) and user settings, and it collects every progress and failure code in
 * one list. Each test waits on that list: 0 on success, -3 when the link fails or is unnamed, -4
 * after stop. The full-sync test prepares a day on the watch, then checks what the DAOs stored,
 * which settings reached the watch and that the success broadcast went out.
 */
package com.zalvelio.sportwatch.ble;

import static com.zalvelio.sportwatch.http.ServerTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalvelio.sportwatch.app.SyncCompleteHandler;
import com.zalvelio.sportwatch.ble.callback.DeviceInfo;
import com.zalvelio.sportwatch.ble.callback.LoginHandler;
import com.zalvelio.sportwatch.db.dao.StepCheckinDao;
import com.zalvelio.sportwatch.db.dao.StepCountDao;
import com.zalvelio.sportwatch.entity.LoginEntity;
import com.zalvelio.sportwatch.entity.StepCheckin;
import com.zalvelio.sportwatch.entity.StepCount;
import com.zalvelio.sportwatch.http.util.JsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class WatchScanAndSyncTest extends WatchTestBase {

	@Test
	public void aScanFindsAndNamesTheWatchThenEnds() {
		final List<Integer> codes = new ArrayList<>();
		final List<DeviceInfo> found = new ArrayList<>();
		BleManager.getInstance().startScan((code, info) -> {
			codes.add(code);
			if (code == 1) {
				found.add(info);
			}
		});
		// Scan code 0 comes first, and the watch advertises only after it. Each hit arrives as
		// code 1, named S2_ plus the suffix.
		waitFor(() -> codes.contains(0));
		watch.advertise();
		waitFor(() -> found.size() == 1);
		assertEquals("S2_" + SUFFIX, found.get(0).getName());

		// Twenty seconds of main-looper time let the scan run out and report 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		waitFor(() -> codes.contains(2));
	}

	@Test
	public void withBluetoothOffAndTheRequestRefusedTheScanGivesMinusTwo() {
		shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(false);
		final List<Integer> codes = new ArrayList<>();
		BleManager.getInstance().startScan((code, info) -> codes.add(code));

		Intent assist = shadowOf(app).getNextStartedActivity();
		Activity assistActivity = Robolectric.buildActivity(AsistActivity.class, assist).create().get();
		Intent enable = shadowOf(assistActivity).getNextStartedActivityForResult().intent;
		// Refusing the enable request inside AsistActivity makes the scan report -2.
		shadowOf(assistActivity).receiveResult(enable, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> codes.contains(-2));
	}

	@Test
	public void aFullSyncStoresEachNewDayAndTellsThePages() throws Exception {
		SimpleDateFormat yyMMdd = new SimpleDateFormat("yyMMdd");
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		// The day starts ten seconds after midnight and is then moved back to yesterday.
		day.set(Calendar.SECOND, 10);
		day.add(Calendar.DAY_OF_MONTH, -1);
		String yesterday = yyMMdd.format(day.getTime());
		int[] steps = new int[1440];
		// Twenty steps a minute from 08:00 to 08:59 give 60 active minutes and 1200 steps.
		for (int minute = 480; minute < 540; minute++) {
			steps[minute] = 20;
		}
		// The two laps are given evening first, but the stored lists come out in time order: 700
		// steps at 08:00 before 500 at 18:00.
		watch.addDay(day.getTime(), steps, 905, new int[][] { { 18, 0, 0, 18, 10, 0, 500 }, { 8, 0, 0, 8, 30, 0, 700 } });
		// two packets of the morning are lost on the first read and asked for again
		watch.dropPacketsOnce(26, 27);
		watch.setClock(day.getTime());
		day.add(Calendar.DAY_OF_MONTH, -2);
		// The bound sits three days back, so yesterday is newer than the watch's recorded update
		// time.
		String bound = new SimpleDateFormat("yyyyMMddHHmmss").format(day.getTime());
		connect();
		// the watch also holds that day as written three hours west; the phone's zone is read
		TimeZone phone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("GMT-03:00"));
		Outcome<Boolean> moved = new Outcome<>();
		BleActions.syncTime(moved);
		moved.await();
		TimeZone.setDefault(phone);
		// The empty copy does not replace the first: the counts read back below are the first
		// day's.
		watch.addDay(yyMMdd.parse(yesterday), new int[1440], 0, new int[0][]);

		List<Integer> progress = sync(bound);
		waitFor(() -> progress.contains(0) || progress.contains(-3), 60000);
		assertTrue(progress.toString(), progress.contains(0));

		StepCount count = new StepCountDao(app).findByWatchIdAndDay(7, yesterday).get(0);
		// Metres follow the login's 70 cm step size: 1200 × 0.7 gives 840, and laps of 700 and 500
		// steps give 490 and 350.
		assertEquals(1200, (int) count.getTotalStep());
		assertEquals(60, (int) count.getTotalMinute());
		assertEquals(90, (int) count.getTotalKcal());
		assertEquals(840, (int) count.getTotalMetre());
		assertEquals("0800", count.getStartTime());
		assertEquals("0859", count.getEndTime());
		// The goal is the login's targetMetre of 5000.
		assertEquals(5000, (int) count.getSportGoal());
		StepCheckin laps = new StepCheckinDao(app).findByWatchIdAndDay(7, yesterday).get(0);
		assertEquals("700,500", laps.getpSteps());
		assertEquals("080000 083000,180000 181000", laps.getpTimes());
		assertEquals("490,350", laps.getpMetres());

		Map<String, String> settings = watch.getSettings();
		// Height 175 and the alarm at 7:30 come from the login, with the hour padded to 07:30;
		// userSex 0 is sent as E.
		assertEquals("175", settings.get("UH"));
		assertEquals("E", settings.get("US"));
		assertEquals("on 07:30", settings.get("AC"));
		boolean told = false;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			told |= SyncCompleteHandler.ACTION_SYNC_SUCCESS.equals(sent.getAction());
		}
		assertTrue(told);
	}

	@Test
	public void aStoppedSyncSendsNothingMore() {
		connect();
		// Settings are sent in order, so stopping once ACC arrives must leave SSEAT unsent, with
		// -4 reported.
		List<Integer> progress = sync("20260101000000");
		waitFor(() -> watch.getSettings().containsKey("ACC"));
		WatchSyncTask.getInstance().stop();
		waitFor(() -> progress.contains(-4));
		assertFalse(watch.getSettings().containsKey("SSEAT"));
	}

	@Test
	public void aLinkLostWhileSettingsAreSentEndsTheSync() {
		connect();
		List<Integer> progress = sync("20260101000000");
		waitFor(() -> watch.getSettings().containsKey("ACC"));
		watch.disconnect();
		// Losing the link while settings are sent reports -3, and the task stops running.
		waitFor(() -> progress.contains(-3));
		waitFor(() -> !WatchSyncTask.getInstance().isRunning());
	}

	@Test
	public void aSyncOnALinkNotYetNamedFailsAndTheNextSyncRunsAfresh() {
		DeviceInfo link = device();
		// A link without a name makes the first sync fail; once it is named, a second sync runs
		// from the start and reaches code 8.
		link.setName(null);
		connect(link);
		List<Integer> first = sync("20260101000000");
		waitFor(() -> first.contains(-3) && !WatchSyncTask.getInstance().isRunning());
		link.setName(watch.getName());
		List<Integer> next = sync("20260101000000");
		waitFor(() -> next.contains(8));
	}

	/** Syncs the stand-in watch, bound at the given time, into its user's records; codes go to the list. */
	private static List<Integer> sync(String bound) {
		// Gson reads the single-quoted JSON leniently. The watch entry's uuid is the suffix the
		// test watch advertises, and its updateTime is the bound.
		final LoginEntity login = JsonUtils.toObject("{'user':{'userSex':'0','userHeight':'175','userWeight':'70',"
				+ "'userStepSize':'70'},'userExtend':{'hasAlarmClock':'1','timeAlarmClock':'7:30','hasBirthdayClock':'0',"
				+ "'timeBirthdayClock':'03/15 07:30','hasIncomingCall':'1','hasHourRemind':'0','hasSportPlan':'1',"
				+ "'timeSportPlan':'18:00','hasSportGoal':'1','targetMetre':5000,'hasSedentary':'0',"
				+ "'timeSedentaryStart':'9:00','timeSedentaryEnd':'18:00'},'watch':[{'id':7,'type':'S2','uuid':'" + SUFFIX
				+ "','updateTime':'" + bound + "'}]}", LoginEntity.class);
		final List<Integer> progress = new ArrayList<>();
		BleManager.getInstance().sync(new LoginHandler() {
			@Override
			public LoginEntity getLoginEntity() {
				return login;
			}

			@Override
			public void onSyncProgress(int code, String message) {
				progress.add(code);
			}

			@Override
			public void onSyncFailed(int code) {
				progress.add(code);
			}
		});
		return progress;
	}
}
