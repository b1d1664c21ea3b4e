/*
 * Tests the two ORMLite-backed step DAOs under Robolectric, each built on the application context.
 * Each test builds entities through the helpers below, saves them, and checks what the finder and
 * sync-bookkeeping queries return. After every test the OpenHelperManager helper is released and
 * the static DBHelperHolder.helper is cleared, so the next test does not reuse that helper
 * reference.
 */
package com.zalvelio.sportwatch.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalvelio.sportwatch.db.dao.StepCheckinDao;
import com.zalvelio.sportwatch.db.dao.StepCountDao;
import com.zalvelio.sportwatch.entity.StepCheckin;
import com.zalvelio.sportwatch.entity.StepCount;
import com.zalvelio.sportwatch.entity.WatchEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StepDatabaseTest {

	/**
	 * RuntimeEnvironment.getApplication returns the Robolectric application, and every DAO in
	 * these tests is built on it.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@After
	public void closeDatabase() {
		// Releasing the manager's helper and nulling the holder's static field go together;
		// nulling only one of them would leave a reference to the released helper for the next
		// test.
		OpenHelperManager.releaseHelper();
		DBHelperHolder.helper = null;
	}

	private static StepCount count(int watchId, String day, int steps, long syncTime) {
		// Only the watch id, day, steps and sync time vary. The eighth argument comes from steps *
		// 7 / 10 with integer division, so 1000 steps give 700 and 2500 give 1750.
		return new StepCount(watchId, day, 8, "0,12", steps, 30, 90, steps * 7 / 10, 5000, "0800", "2000", syncTime);
	}

	/**
	 * Only the watch, day, comma-separated metres list and sync time vary; the number of entries
	 * in the metres list is what the checkin test compares.
	 */
	private static StepCheckin checkin(int watchId, String day, String metres, long syncTime) {
		StepCheckin c = new StepCheckin();
		c.setWatchId(watchId);
		c.setDay(day);
		c.setTimeZone(8);
		c.setpTimes("0800");
		c.setpSteps("100");
		c.setpMetres(metres);
		c.setSyncTime(syncTime);
		return c;
	}

	private static WatchEntity watch(int id) {
		WatchEntity w = new WatchEntity();
		w.setId(id);
		return w;
	}

	@Test
	public void stepCountSaveReplacesTheSameWatchAndDay() {
		StepCountDao dao = new StepCountDao(app);
		// The first two saves share watch 1 and day 261215, and the later one is expected to
		// replace the earlier. A different day or a different watch adds a row instead, so watch 1
		// ends with two rows.
		dao.save(count(1, "261215", 1000, 0));
		dao.save(count(1, "261215", 2500, 0));
		dao.save(count(1, "261214", 300, 0));
		dao.save(count(2, "261215", 40, 0));

		List<StepCount> day = dao.findByWatchIdAndDay(1, "261215");
		assertEquals(1, day.size());
		assertEquals(2500, (int) day.get(0).getTotalStep());
		assertEquals(2, dao.findByWatchId(1).size());
	}

	@Test
	public void stepCountSyncBookkeeping() {
		StepCountDao dao = new StepCountDao(app);
		dao.saveAll(Arrays.asList(count(1, "261201", 10, 0), count(1, "261202", 20, 500),
				count(2, "261203", 30, 900)));

		// Only the first row has sync time 0, and it is the only row expected back. A nonzero sync
		// time therefore counts as synced, including watch 2's row at 900.
		List<StepCount> unsynced = dao.findUnsynced(new WatchEntity[] { watch(1), watch(2) });
		assertEquals(1, unsynced.size());
		assertEquals("261201", unsynced.get(0).getDay());
		// The latest sync time is the maximum over the given watches: 500 for watch 1 alone, 900
		// once watch 2 is included, and 0 for an empty array.
		assertEquals(500L, dao.getLatestSyncTime(new WatchEntity[] { watch(1) }));
		assertEquals(900L, dao.getLatestSyncTime(new WatchEntity[] { watch(1), watch(2) }));
		assertEquals(0L, dao.getLatestSyncTime(new WatchEntity[0]));
		// A null watch array gives an empty list rather than an exception.
		assertTrue(dao.findUnsynced(null).isEmpty());
	}

	@Test
	public void lastDayIsTheNewestDayOrTheEpoch() {
		StepCountDao dao = new StepCountDao(app);
		// Days are yyMMdd strings and are saved out of order; the newest, 261215, is expected back
		// for watch 3.
		dao.saveAll(Arrays.asList(count(3, "261130", 1, 0), count(3, "261215", 1, 0), count(3, "260101", 1, 0)));

		assertEquals("261215", dao.getLastDay(3));
		// Watch 4 has no rows, so the expected answer is the epoch, new Date(0), formatted as
		// yyMMdd in the default time zone.
		assertEquals(new SimpleDateFormat("yyMMdd").format(new Date(0)), dao.getLastDay(4));
	}

	@Test
	public void checkinSaveKeepsTheRecordWithMoreLaps() {
		StepCheckinDao dao = new StepCheckinDao(app);
		// The first record has three laps and sync time 700. The two later saves have one lap
		// each, so they are expected not to replace it, yet the kept record comes back unsynced.
		dao.save(checkin(1, "261215", "100,200,300", 700));
		dao.save(checkin(1, "261215", "150", 0));
		dao.save(checkin(1, "261215", "0", 0));

		List<StepCheckin> kept = dao.findByWatchIdAndDay(1, "261215");
		assertEquals(1, kept.size());
		assertEquals("100,200,300", kept.get(0).getpMetres());
		// the kept record is marked unsynced so that it goes to the server again
		assertEquals(1, dao.findUnsynced(new WatchEntity[] { watch(1) }).size());

		// Four laps beat three, so this save replaces the stored record and keeps its sync time of
		// 800, which leaves nothing unsynced.
		dao.save(checkin(1, "261215", "100,200,300,400", 800));
		kept = dao.findByWatchIdAndDay(1, "261215");
		assertEquals(1, kept.size());
		assertEquals("100,200,300,400", kept.get(0).getpMetres());
		assertEquals(800L, dao.getLatestSyncTime(new WatchEntity[] { watch(1) }));
		assertTrue(dao.findUnsynced(new WatchEntity[] { watch(1) }).isEmpty());
	}
}
