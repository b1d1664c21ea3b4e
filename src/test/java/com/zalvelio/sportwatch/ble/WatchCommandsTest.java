/*
 * Drives single watch commands through BleActions against a connected test watch and checks what
 * the watch records or answers. Each test connects through WatchTestBase, sends requests with
 * Outcome callbacks, and waits on them or on the watch's state. The phone-call and pointer tests
 * also run broadcasts, activities and the main looper by hand.
 */
package com.zalvelio.sportwatch.ble;

import static com.zalvelio.sportwatch.http.ServerTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.zalvelio.sportwatch.ble.action.ext.S3ResultChecker;
import com.zalvelio.sportwatch.ble.action.ext.WatchS3PointerTimeSetActivity;
import com.zalvelio.sportwatch.ble.action.file.FileEntry;
import com.zalvelio.sportwatch.broadcast.PhoneStateReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;


import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class WatchCommandsTest extends WatchTestBase {

	@Test
	public void everySettingReachesTheWatch() {
		connect();
		List<Outcome<Boolean>> replies = new ArrayList<>();
		for (int i = 0; i < 11; i++) {
			replies.add(new Outcome<Boolean>());
		}
		// All eleven requests are issued before any is awaited, so the queue has to carry them in
		// turn and answer each one.
		BleActions.setSportPlan(true, "12:15", replies.get(0));
		BleActions.setTarget(false, "5.5", replies.get(1));
		BleActions.setSeat(true, "09:00", "17:30", replies.get(2));
		BleActions.setAlarm(true, "07:30", replies.get(3));
		BleActions.setBirthdayAlarm(false, "03:15:07:30", replies.get(4));
		BleActions.setHourRemind(true, replies.get(5));
		BleActions.setCallRemind(false, replies.get(6));
		BleActions.setHeight(170, replies.get(7));
		BleActions.setWeight(65, replies.get(8));
		BleActions.setStepSize(72, replies.get(9));
		BleActions.setGender(true, replies.get(10));
		for (Outcome<Boolean> reply : replies) {
			assertEquals(Boolean.TRUE, reply.await().result);
		}

		Map<String, String> settings = watch.getSettings();
		// Each setter maps to one watch key: an enabled flag becomes on or off ahead of the value,
		// the two seat times join with a dash, and setGender(true) is stored as E.
		assertEquals("on 12:15", settings.get("STIME"));
		assertEquals("off 5.5", settings.get("STARGET"));
		assertEquals("on 09:00-17:30", settings.get("SSEAT"));
		assertEquals("on 07:30", settings.get("AC"));
		assertEquals("off 03:15:07:30", settings.get("AB"));
		assertEquals("on", settings.get("AP"));
		assertEquals("off", settings.get("ACC"));
		assertEquals("170", settings.get("UH"));
		assertEquals("65", settings.get("UW"));
		assertEquals("72", settings.get("UP"));
		assertEquals("E", settings.get("US"));
	}

	@Test
	public void theFileListNamesTheDaysTheWatchHolds() throws Exception {
		SimpleDateFormat day = new SimpleDateFormat("yyMMdd");
		watch.addDay(day.parse("261214"), new int[1440], 0, new int[0][]);
		watch.addDay(day.parse("261215"), new int[1440], 0, new int[0][]);
		connect();

		Outcome<List<FileEntry>> files = new Outcome<>();
		BleActions.getFileList(files);
		// Entries come back in day order, one per stored day.
		assertEquals(2, files.await().result.size());
		assertEquals("261214", files.result.get(0).getDay());
		assertEquals("261215", files.result.get(1).getDay());
	}

	@Test
	public void aRingingPhoneNotifiesTheWatchThreeTimesAtMost() throws Exception {
		connect();
		app.registerReceiver(new PhoneStateReceiver(), new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		// Robolectric's telephony shadow reports ringing, which PhoneStateReceiver reads when the
		// broadcast arrives.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_RINGING);

		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		waitFor(() -> watch.getCallNotices() == 1);
		// Each two seconds of main-looper time brings one more notice.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> watch.getCallNotices() == 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> watch.getCallNotices() == 3);
		// Four more seconds and a short real pause show that the count stops at three.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Thread.sleep(300);
		assertEquals(3, watch.getCallNotices());
	}

	@Test
	public void aWatchInPointerModeGetsItsPointerTimeSet() {
		watch.setPointerSetMode(true);
		connect();
		final Boolean[] ok = { null };
		new S3ResultChecker().checkState(result -> ok[0] = result);

		// The check opens AsistActivity, which in turn starts the pointer page for a result; the
		// test builds each activity by hand.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent assist = shadowOf(app).getNextStartedActivity();
		Activity assistActivity = Robolectric.buildActivity(AsistActivity.class, assist).create().get();
		Intent pointerPage = shadowOf(assistActivity).getNextStartedActivityForResult().intent;
		assertEquals(WatchS3PointerTimeSetActivity.class.getName(), pointerPage.getComponent().getClassName());

		WatchS3PointerTimeSetActivity page = Robolectric.buildActivity(WatchS3PointerTimeSetActivity.class, pointerPage)
				.setup().get();
		page.findViewById(com.zalvelio.sportwatch.R.id.set).performClick();
		waitFor(() -> page.isFinishing());
		// The pointer page's result code is fed back to AsistActivity, which completes the check
		// with TRUE.
		shadowOf(assistActivity).receiveResult(pointerPage, shadowOf(page).getResultCode(), null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(Boolean.TRUE, ok[0]);
		assertTrue(watch.getSettings().containsKey("POINTER"));
	}

	@Test
	public void aPointerCheckWithoutTheWatchAnswersAndTheNextOneRuns() {
		final List<Boolean> heard = new ArrayList<>();
		// A check made before any link answers FALSE, and the check made after connecting still
		// runs and answers TRUE, in that order.
		new S3ResultChecker().checkState(heard::add);
		connect();
		new S3ResultChecker().checkState(heard::add);
		waitFor(() -> heard.size() == 2);
		assertEquals(Boolean.FALSE, heard.get(0));
		assertEquals(Boolean.TRUE, heard.get(1));
	}

	@Test
	public void aSilentWatchEndsTheRequestByTimeout() {
		connect();
		// A silent watch never replies, so the request ends with state -1 through its own timeout;
		// the wait allows 30 seconds.
		watch.setSilent(true);
		Outcome<String> name = new Outcome<>();
		BleActions.getDeviceName(name);
		waitFor(() -> name.done, 30000);
		assertEquals(-1, name.state);
	}
}
