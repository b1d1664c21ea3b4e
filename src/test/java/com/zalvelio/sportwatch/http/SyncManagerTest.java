/*
 * Runs one full SyncManager pass for a freshly bound watch and then checks both sides. Local rows
 * must get a sync time, a day only the server had must be downloaded into the local database, the
 * server must hold each row, and a sync-success broadcast must have been sent. The listener set
 * before start() receives the outcome of the pass. The test waits for it by running the main
 * looper and stops the manager before asserting.
 */
package com.zalvelio.sportwatch.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalvelio.sportwatch.app.SyncCompleteHandler;
import com.zalvelio.sportwatch.db.dao.StepCheckinDao;
import com.zalvelio.sportwatch.db.dao.StepCountDao;
import com.zalvelio.sportwatch.entity.LoginEntity;
import com.zalvelio.sportwatch.entity.StepCheckin;
import com.zalvelio.sportwatch.entity.StepCount;
import com.zalvelio.sportwatch.entity.WatchEntity;
import com.zalvelio.sportwatch.http.action.entity.UploadResultHolder;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

public class SyncManagerTest extends ServerTestBase {

	/**
	 * Sync time 0L leaves every row built here unsynced.
	 */
	private static StepCount day(int watchId, String day, int steps) {
		return new StepCount(watchId, day, 8, "0,12", steps, 30, 90, steps * 7 / 10, 5000, "0800", "2000", 0L);
	}

	@Test
	public void uploadsStampsAndDownloadsThenTellsThePages() {
		String account = newAccount();
		registerAndLogIn(account, "Runner");
		WatchEntity watch = new WatchEntity();
		watch.setType("S2");
		watch.setUuid("0011223344556677");
		Result<WatchEntity> bound = new Result<>();
		SessionApi.saveWatch(app, watch, bound);
		// The server assigns this id, and every local and uploaded row uses it so that both sides
		// refer to the bound watch.
		int watchId = bound.await().data.getId();

		// a day that another phone has already uploaded
		Result<UploadResultHolder> other = new Result<>();
		// Uploaded directly before the manager starts, this day exists only on the server.
		SessionApi.uploadSteps(app, Arrays.asList(day(watchId, "261210", 4000)), other);
		assertEquals(0, other.await().status);

		StepCountDao counts = new StepCountDao(app);
		StepCheckinDao checkins = new StepCheckinDao(app);
		// A local count and checkin for another day, both still unsynced.
		counts.save(day(watchId, "261215", 9000));
		StepCheckin laps = new StepCheckin();
		laps.setWatchId(watchId);
		laps.setDay("261215");
		laps.setTimeZone(8);
		laps.setpTimes("080000 081000");
		laps.setpSteps("900");
		laps.setpMetres("0.63");
		checkins.save(laps);

		// The reference stays null until the listener fires, which is what waitFor watches for.
		final AtomicReference<Boolean> synced = new AtomicReference<>();
		LoginEntity session = AppSession.loginEntity;
		SyncManager manager = SyncManager.getInstance();
		manager.setListener(synced::set);
		manager.start(session);
		waitFor(() -> synced.get() != null);
		manager.stop();

		assertTrue(synced.get());
		// Both local rows are stamped with a positive sync time.
		assertTrue(counts.findByWatchIdAndDay(watchId, "261215").get(0).getSyncTime() > 0);
		assertTrue(checkins.findByWatchIdAndDay(watchId, "261215").get(0).getSyncTime() > 0);
		// The server-only day is now local with its 4000 steps.
		assertEquals(4000, (int) counts.findByWatchIdAndDay(watchId, "261210").get(0).getTotalStep());
		// The server holds two step_count rows, the directly uploaded day and the synced one, and
		// one step_checkin row.
		assertEquals(2, server.rows(account, "step_count").length());
		assertEquals(1, server.rows(account, "step_checkin").length());
		boolean told = false;
		// Scans every broadcast sent through the application for the sync-success action.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			told |= SyncCompleteHandler.ACTION_SYNC_SUCCESS.equals(sent.getAction());
		}
		assertTrue(told);
	}
}
