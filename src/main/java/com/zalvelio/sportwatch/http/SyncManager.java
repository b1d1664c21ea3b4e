/*
 * Runs a periodic sync of step counts and check-ins on a scheduled thread. Each run logs in if
 * needed, uploads unsynced local rows, then downloads newer rows and saves them. The worker thread
 * blocks in waitForCallback after its requests and is released by onCallbackDone or abortSync,
 * which share a lock and a counter. The outcome is posted to the main looper through
 * SyncNotifyRunnable. The singleton is created on first use and dropped by stop.
 */
package com.zalvelio.sportwatch.http;

import android.content.Context;
import android.os.Handler;

import com.zalvelio.sportwatch.app.AppContext;
import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.app.SyncCompleteHandler;
import com.zalvelio.sportwatch.db.dao.StepCheckinDao;
import com.zalvelio.sportwatch.db.dao.StepCountDao;
import com.zalvelio.sportwatch.entity.LoginEntity;
import com.zalvelio.sportwatch.entity.StepCheckin;
import com.zalvelio.sportwatch.entity.StepCount;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class SyncManager implements Runnable {

	/**
	 * Reset to null by stop, so the next getInstance builds a fresh manager with a new executor.
	 */
	private static SyncManager instance;

	private LoginEntity loginEntity;
	private Context context;
	private boolean started = false;
	private boolean running = false;
	private Handler handler;
	/**
	 * Weak references to the request futures of the current run, so cancelPendingTasks can cancel
	 * them.
	 */
	private List<WeakReference<Future<?>>> pendingFutures = new ArrayList<WeakReference<Future<?>>>();
	private StepCountDao stepCountDao;
	private StepCheckinDao stepCheckinDao;
	private List<StepCount> stepCounts;
	private List<StepCheckin> stepCheckins;
	/**
	 * Reset to 0 at the start of each run and read by saveSyncedData, where 0 skips marking the
	 * uploaded rows as synced.
	 */
	long stepCountSyncTime;
	long stepCheckinSyncTime;
	/**
	 * Rows returned by the downloads; reset to null each run and written by saveSyncedData.
	 */
	List<StepCount> downloadedStepCounts;
	List<StepCheckin> downloadedStepCheckins;
	/**
	 * Balance of waits against finished callbacks, guarded by lock: waitForCallback adds one and
	 * blocks while the count is positive, and onCallbackDone subtracts one.
	 */
	int waitCount = 0;
	Object lock = new Object();
	/**
	 * Cleared by abortSync; run checks it before downloading and again before saving.
	 */
	boolean syncing = false;
	OnSyncListener listener;
	/**
	 * scheduleAtFixedRate never runs two executions of the same task at once; a late run is
	 * delayed instead.
	 */
	private ScheduledExecutorService executor = Executors
			.newScheduledThreadPool(1);

	private SyncManager() {
		context = AppContext.getContext();
		stepCountDao = new StepCountDao(AppContext.getContext());
		stepCheckinDao = new StepCheckinDao(AppContext.getContext());
	}

	public static SyncManager getInstance() {
		if (instance == null) {
			instance = new SyncManager();
		}
		return instance;
	}

	// called when one awaited request has finished
	// An answer that comes before its wait leaves the count below zero, so that wait does not block
	final void onCallbackDone() {
		synchronized (lock) {
			waitCount--;
			if (waitCount <= 0) {
				cancelTimeout();
				lock.notify();
			}
		}
	}

	// An abort ends the run. Its notify is lost when it comes before the wait, so the count is set
	// to let the run's waits still to come, two at most, pass
	final void abortSync() {
		// Cleared before the lock is released, so the run sees the abort once it wakes.
		syncing = false;
		cancelPendingTasks();
		synchronized (lock) {
			waitCount = -2;
			lock.notify();
		}
	}

	/**
	 * Cancels, with interruption, each request future that is still referenced; references that
	 * were cleared are skipped.
	 */
	final void cancelPendingTasks() {
		for (WeakReference<Future<?>> ref : pendingFutures) {
			if (ref != null && ref.get() != null) {
				ref.get().cancel(true);
			}
		}
		pendingFutures.clear();
	}

	/**
	 * Posts the timeout 20 seconds ahead on the main looper and keeps the new handler so
	 * cancelTimeout can remove it.
	 */
	private void scheduleTimeout() {
		handler = new Handler(context.getMainLooper());
		handler.postDelayed(new SyncTimeoutRunnable(this),
				20000);
	}

	final void clearListener() {
		listener = null;
	}

	/**
	 * Removes messages with what 0 from the last handler, which includes runnables posted by
	 * postDelayed.
	 */
	final void cancelTimeout() {
		if (handler != null) {
			handler.removeMessages(0);
		}
	}

	/**
	 * Adds one to the count, capped at 2, and blocks only if the result is positive. After
	 * abortSync sets -2, the next wait takes it to -1 and returns at once. One callback finished
	 * before the wait leaves it at 0, which also passes.
	 */
	private void waitForCallback() {
		synchronized (lock) {
			waitCount++;
			// Two is the most requests one step of run awaits, namely the two downloads.
			if (waitCount > 2) {
				waitCount = 2;
			}
			if (waitCount > 0) {
				try {
					// A single notify ends the wait; an interrupt is printed and also ends it.
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Marks each uploaded row with its sync time and saves it, skipping a list whose time stayed
	 * 0, then saves all downloaded rows. Returns true only when at least one row was downloaded;
	 * for example, 3 new counts and no check-ins give true.
	 */
	private boolean saveSyncedData() {
		long syncTimeCount = stepCountSyncTime;
		if (stepCounts != null && stepCounts.size() > 0 && syncTimeCount != 0) {
			for (StepCount count : stepCounts) {
				count.setSyncTime(syncTimeCount);
				stepCountDao.save(count);
			}
		}

		long syncTimeCheckin = stepCheckinSyncTime;
		if (stepCheckins != null && stepCheckins.size() > 0
				&& syncTimeCheckin != 0) {
			for (StepCheckin checkin : stepCheckins) {
				checkin.setSyncTime(syncTimeCheckin);
				stepCheckinDao.save(checkin);
			}
		}

		// The lists go to saveAll as they are and may be null when no download result arrived.
		stepCountDao.saveAll(downloadedStepCounts);
		stepCheckinDao.saveAll(downloadedStepCheckins);
		
		return (downloadedStepCounts != null && downloadedStepCounts.size() > 0)
				|| (downloadedStepCheckins != null && downloadedStepCheckins.size() > 0);
	}

	/**
	 * Only the first call schedules runs, every 3 minutes starting at once; later calls are
	 * ignored while started. The entity given here supplies the watches for the DAO queries in
	 * run, while the checks in run read AppSession.loginEntity.
	 */
	public final void start(LoginEntity loginEntity) {
		if (!started) {
			started = true;
			this.loginEntity = loginEntity;
			if (!running) {
				executor.scheduleAtFixedRate(this, 0, 3 * 60 * 1000,
						TimeUnit.MILLISECONDS);
			}
		}
	}

	public final void setListener(
			final OnSyncListener listener) {
		this.listener = listener;
	}

	/**
	 * Shuts down the executor, drops pending work and clears the singleton; shutdown lets a run
	 * already in progress finish.
	 */
	public final void stop() {
		started = false;
		cancelTimeout();
		cancelPendingTasks();
		if (executor != null) {
			executor.shutdown();
		}
		instance = null;
	}

	@Override
	public final void run() {
		// Per-run state is reset first so that values from a previous run cannot carry over.
		boolean isSuccess = true;
		this.running = true;
		stepCountSyncTime = 0;
		stepCheckinSyncTime = 0;
		waitCount = 0;
		downloadedStepCounts = null;
		downloadedStepCheckins = null;
		try {
			Logger.info("sync run ");
			if (AppSession.loginEntity == null) {
				// Without a session, the run first logs in automatically and blocks until that
				// callback completes.
				SessionApi.autoLogin(context, new CompletionCallback(this));
				waitForCallback();
			}

			if (AppSession.loginEntity != null
					&& AppSession.loginEntity.getWatch() != null) {
				// Set before the requests so that abortSync can clear it and end the run early.
				syncing = true;
				if (AppSession.loginEntity.getWatch() != null) {
					// This timeout covers the upload phase; another is scheduled before the
					// downloads.
					scheduleTimeout();
					// upload count
					stepCounts = stepCountDao
							.findUnsynced(loginEntity.getWatch());
					if (stepCounts != null && stepCounts.size() > 0) {
						// Uploads wait one at a time, counts first and then check-ins, each
						// blocking until its callback or an abort.
						WeakReference countFuture = SessionApi.uploadSteps(
								context, stepCounts,
								new StepCountUploadCallback(this));
						if (countFuture != null) {
							pendingFutures.add(countFuture);
						}
						waitForCallback();
					}
					// upload checkin
					stepCheckins = stepCheckinDao.findUnsynced(loginEntity
							.getWatch());
					if (stepCheckins != null && stepCheckins.size() > 0) {
						WeakReference checkinFuture = SessionApi
								.uploadCheckins(
										context,
										stepCheckins,
										new StepCheckinUploadCallback(this));
						if (checkinFuture != null) {
							pendingFutures.add(checkinFuture);
						}
						waitForCallback();
					}

					// If an abort came during the uploads, the downloads are skipped and the run
					// reports failure.
					if (syncing) {
						// download count
						String lastStepCountSyncTime = stepCountDao
								.getLatestSyncTime(loginEntity.getWatch())
								+ "";
						Logger.debug("lastStepCountSyncTime \uff1a"
								+ lastStepCountSyncTime);
						// Both downloads start before any wait, each asking for rows newer than
						// the latest local sync time, turned into a string; the two waits below
						// absorb both completions in either order.
						WeakReference countDownloadFuture = SessionApi
								.loadStepCounts(context,
										lastStepCountSyncTime,
										new StepCountDownloadCallback(this));
						// download checkin
						String lastStepCheckinSyncTime = stepCheckinDao
								.getLatestSyncTime(loginEntity.getWatch())
								+ "";
						WeakReference checkinDownloadFuture = SessionApi
								.loadCheckins(context,
										lastStepCheckinSyncTime,
										new StepCheckinDownloadCallback(this));

						if (countDownloadFuture != null) {
							pendingFutures.add(countDownloadFuture);
						}
						if (checkinDownloadFuture != null) {
							pendingFutures.add(checkinDownloadFuture);
						}

						scheduleTimeout();
						waitForCallback();
						waitForCallback();

						// Only a run that was not aborted during the downloads writes anything;
						// otherwise the downloaded rows are discarded.
						if (syncing) {
							// save to the database
							boolean needNotify = saveSyncedData();
							// The completion hook fires only when new rows arrived, not for runs
							// that only uploaded.
							if (needNotify) {
								SyncCompleteHandler.notifySyncComplete();
							}
						} else {
							isSuccess = false;
						}

					} else {
						isSuccess = false;
					}
				} else {
					isSuccess = false;
				}
			} else {
				isSuccess = false;
			}
			// Reached on every path that does not throw; an exception is printed and skips this
			// reset and the post.
			this.running = false;
			syncing = false;
			waitCount = 0;
			// clear memory
			System.gc();
			Logger.info("syncDone");
			Logger.info("sync callbackResult isSuccess " + isSuccess);
			new Handler(context.getMainLooper())
					.post(new SyncNotifyRunnable(this, isSuccess));
			Logger.debug("isSetSync :" + started);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
