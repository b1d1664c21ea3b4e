/*
 * Runs one watch sync on a background thread as steps picked by stepIndex: check and set the watch
 * clock, push user settings and alarms, fetch and filter the file list, then read daily and hourly
 * records per pending file and store them through the DAOs. Each BLE command is answered by a
 * callback object that writes into this task's package fields, sets answered and notifies lock,
 * while waitForCallback blocks until then. Listeners hear codes 8 down to 0, or -3 failed and -4
 * cancelled, through notifiers posted to BleManager's handler.
 */
package com.zalvelio.sportwatch.ble;

import com.zalvelio.sportwatch.app.AppContext;
import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.app.SyncCompleteHandler;
import com.zalvelio.sportwatch.ble.action.file.ActionInfo;
import com.zalvelio.sportwatch.ble.action.file.FileEntry;
import com.zalvelio.sportwatch.ble.action.file.ResultInfo;
import com.zalvelio.sportwatch.ble.callback.LoginHandler;
import com.zalvelio.sportwatch.ble.listener.ConnectionListener;
import com.zalvelio.sportwatch.ble.util.BleUtils;
import com.zalvelio.sportwatch.db.dao.StepCheckinDao;
import com.zalvelio.sportwatch.db.dao.StepCountDao;
import com.zalvelio.sportwatch.entity.LoginEntity;
import com.zalvelio.sportwatch.entity.StepCheckin;
import com.zalvelio.sportwatch.entity.StepCount;
import com.zalvelio.sportwatch.entity.User;
import com.zalvelio.sportwatch.entity.UserExtend;
import com.zalvelio.sportwatch.entity.WatchEntity;

import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

/**
 * 同步手表数据
 */
public final class WatchSyncTask
		implements Runnable {

	private WatchSyncTask() {
	}

	private static WatchSyncTask instance;

	/**
	 * Lazily builds the shared task; stop() nulls instance, so the first call after a stop returns
	 * a fresh task with its own listener list.
	 */
	static synchronized WatchSyncTask getInstance() {
		if (instance == null) {
			instance = new WatchSyncTask();
		}
		return instance;
	}

	/**
	 * cancelled is set only by stop(), failed by the callbacks, the connection listener or run()'s
	 * catch; isAborted reports either, with cancelled taking precedence.
	 */
	private boolean cancelled = false;
	boolean failed = false;
	private boolean running = false;
	private WatchEntity watch;

	private float stepLength = 0f;
	private int sportGoal = 0;

	ResultInfo watchTime;

	/**
	 * prepareFiles filters watchFiles in place; the survivors, re-sorted, go into pendingFiles,
	 * which the daily and hourly steps both walk with the same indexes.
	 */
	List<FileEntry> watchFiles = new ArrayList<>();
	private List<FileEntry> pendingFiles = new ArrayList<>();

	boolean rereadToday = false;

	/**
	 * While readOk stays true and callbackDone false, readDayData re-sends the package-index
	 * request; callbackDone true ends that file without saving.
	 */
	boolean readOk = true;

	boolean callbackDone = false;

	// 分包里面是否有缺少
	private boolean hasMissingPackage = false;// 数据包,分包
	/**
	 * First contiguous run of missing daily package numbers (0 to 79), found by readDayData and
	 * sent as the re-read range.
	 */
	private int missStart = 0;
	private int missEnd = 0; // 记录丢包的包
	private boolean success = false;
	/* 小时数据同步 */
	private int missHourStart = 0;
	private int missHourEnd = 0;
	private boolean needsHourlyRetry;

	private LoginEntity loginInfo;
	private int stepIndex = 0;
	/**
	 * Last code posted, replayed by addListener to a listener that joins a sync already in
	 * progress.
	 */
	private int statusCode;
	private ConnectionListener connectionListener = new SyncConnectionListener(this);

	/**
	 * Hourly counterpart of readOk: while true, readHourlyData re-requests the package list; false
	 * leads to gap repair and saving.
	 */
	boolean dataReady = true;

	boolean stopped = false;

	/**
	 * The first listener supplies the login entity in run(); the notifiers iterate this list on
	 * the handler thread.
	 */
	List<LoginHandler> listeners = new ArrayList<>();

	/**
	 * The synchronized method keeps two callers from both seeing running false; the first submits
	 * the task to the AppContext executor, later ones join and get the current status at once.
	 */
	public final synchronized void addListener(LoginHandler listener) {
		if (running) {
			listeners.add(listener);
			listener.onSyncProgress(statusCode, null);
		} else {
			listeners.add(listener);
			// set before the run starts, so a second caller in between joins this run
			running = true;
			syncFuture = AppContext.getInstance().submit(this);
		}
	}

	/**
	 * Held weakly, so stop() can cancel only while the Future is still reachable; a cleared
	 * reference skips the cancel.
	 */
	private WeakReference<Future<?>> syncFuture;

	/**
	 * cancel(true) interrupts the sync thread, which ends the run at its waitForCallback.
	 */
	public final void stop() {
		// reported as cancelled; a run the interrupt misses still ends after its current step
		cancelled = true;
		BleManager.getInstance().unregister(connectionListener);

		if (syncFuture != null) {
			if (syncFuture.get() != null) {
				syncFuture.get().cancel(true);
			}
			syncFuture = null;
		}

		// The next getInstance() builds a new task; if this object's thread is still running it
		// keeps using its own fields.
		instance = null;
	}

	public final boolean isRunning() {
		return running;
	}

	@Override
	public final void run() {
		System.out.println("sync run ");

		running = true;

		// Clears flags left by an earlier run, including a stale answered that would otherwise
		// release the first wait early.
		reset();

		// listeners.get(0) needs at least one listener; any exception from here on is caught below
		// and reported as a failure.
		try {
		String deviceName = BleManager.getInstance().getConnectedDevice().getName();
		loginInfo = listeners.get(0).getLoginEntity();
		WatchEntity[] watches = loginInfo.getWatch();
		try {
			// A parse failure here only logs and leaves earlier values; e.g. step size "75" gives
			// 0.75 metres per step.
			sportGoal = loginInfo.getUserExtend().getTargetMetre();
			String stepSize = loginInfo.getUser().getUserStepSize();
			stepLength = Float.parseFloat(stepSize) / 100;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A watch matches when "type_uuid" equals the connected device name; the last match wins,
		// and with none watch keeps its earlier value.
		for (int i = 0; i < watches.length; i++) {
			String name = watches[i].getType() + "_" + watches[i].getUuid();
			Logger.debug("watchName :" + name);
			if (deviceName.equals(name)) {
				watch = watches[i];
			}
		}
		Logger.debug("watch :" + watch);
		// Registered for the run so a lost link (status -1) marks failed and wakes the current
		// wait.
		BleManager.getInstance().register(connectionListener);

		// 完成同步动作步骤：
		// 1,设置时间
		// 2,设置闹钟
		// 3,读日常数据，日常数据，分小时活动数据
		// 4,数据存到数据库中

			notifyProgress(8, null);

			// Each pass runs the step for stepIndex, then advances and checks isAborted, so a
			// failure inside a step is acted on only after the whole step finishes; stepIndex 9
			// reaches default and marks success.
			syncLoop:
			while (true) {
				switch (stepIndex) {
					case 0:// 读取手表时间
						notifyProgress(7, null);

						BleActions.getDeviceTime(new TimeInfoCallback(this));

						waitForCallback();
						if (watchTime != null) {
							// 需要校对时间
							boolean isSetTime = true;
							try {
								String timeInfo = watchTime.getTime();
								SimpleDateFormat formatter = BleUtils.createFormat("yyMMddHHmmss");
								Date tick = formatter.parse(timeInfo);
								// Clocks within one second count as agreeing; e.g. a difference of
								// 800 ms skips the set-time command.
								if (Math.abs(Calendar.getInstance().getTimeInMillis() - tick.getTime()) < 1000) {
									isSetTime = false;
								}

								SimpleDateFormat format2 = BleUtils.createFormat("ss");
								Integer sec = Integer.parseInt(format2.format(tick));
								// When the watch shows second 50 to 60 the thread waits until two
								// seconds past the next minute, e.g. second 55 sleeps (60 - 55 +
								// 2) × 1000 = 7000 ms. An interrupt from stop() during this sleep
								// lands in the catch below, so the time is still set and the run
								// ends at the isAborted check after this step.
								if (sec >= 50 && sec <= 60) {
									Thread.sleep((60 - sec + 2) * 1000);
								}

							} catch (Exception e) {
								isSetTime = true;
							}

							// The time is left alone only when isValid() is true and the clocks
							// agree. A null watchTime skips setting altogether.
							if (watchTime.isValid() && !isSetTime) {

							} else {
								BleActions.syncTime(new SetTimeCallback(this));
								waitForCallback();
							}
						}
						break;
					case 1:// 设置手表信息
						// One callback serves every command in this step; once any of them marks
						// failed, each following waitForCallback returns at once, yet the
						// remaining commands are still sent before the isAborted check ends the
						// run.
						SettingsCallback settingsCallback = new SettingsCallback(this);
						UserExtend userExtend = loginInfo.getUserExtend();

						// 设置响铃和总提醒
						BleActions.setCallRemind(UserExtend.isOpen(userExtend.getHasIncomingCall()),// 来电提醒
								settingsCallback);
						waitForCallback();

						BleActions.setHourRemind(UserExtend.isOpen(userExtend.getHasHourRemind()),// 整点提醒
								settingsCallback);
						waitForCallback();

						// 生日闹钟
						String birthdayTime = "00:00:00:00";
						// The clock text is reparsed into colon form, e.g. "05/17 08:30" becomes
						// "05:17:08:30"; if parsing fails the default "00:00:00:00" is sent.
						SimpleDateFormat formatter1 = BleUtils.createFormat("MM/dd HH:mm");
						SimpleDateFormat formatter2 = BleUtils.createFormat("MM:dd:HH:mm");
						try {
							birthdayTime = formatter2.format(formatter1.parse(userExtend.getTimeBirthdayClock()));
							Logger.debug("birthday time :" + birthdayTime);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						BleActions.setBirthdayAlarm(UserExtend.isOpen(userExtend.getHasBirthdayClock()),// 生日闹钟
								birthdayTime,
								settingsCallback);
						waitForCallback();
						// 起床闹钟
						BleActions.setAlarm(UserExtend.isOpen(userExtend.getHasAlarmClock()),// 起床提醒
								userExtend.getTimeAlarmClock(),
								settingsCallback);
						waitForCallback();
						// 设置人体测量
						User user = loginInfo.getUser();
						int stepSize = 0;
						int height = 0;
						int weight = 0;
						// Parsing stops at the first bad field, leaving it and the later ones 0,
						// e.g. a bad height still sends the parsed step size but height and weight
						// 0.
						try {
							stepSize = Integer.parseInt(user.getUserStepSize());
							height = Integer.parseInt(user.getUserHeight());
							weight = Integer.parseInt(user.getUserWeight());
						} catch (Exception e) {
							e.printStackTrace();
						}
						BleActions.setHeight(height, settingsCallback);
						// 身高
						waitForCallback();
						BleActions.setWeight(weight, settingsCallback);
						// 体重
						waitForCallback();
						// true is passed when the user's sex field is "0".
						BleActions.setGender("0".equals(user.getUserSex()), settingsCallback);
						// 性别男
						waitForCallback();
						BleActions.setStepSize(stepSize, settingsCallback);
						// 步长
						waitForCallback();

						// 设置运动计划和目标
						BleActions.setSportPlan(UserExtend.isOpen(userExtend.getHasSportPlan()),
								userExtend.getTimeSportPlan(), settingsCallback); // 运动计划
						waitForCallback();

						// Target metres divided by 1000 and sent as text, e.g. 5000 becomes "5.0".
						BleActions.setTarget(UserExtend.isOpen(userExtend.getHasSportGoal()), (userExtend.getTargetMetre() / 1000F) + "",
								settingsCallback); // 运动目标
						waitForCallback();

						// 设置久坐时间
						BleActions.setSeat(UserExtend.isOpen(userExtend.getHasSedentary()), userExtend.getTimeSedentaryStart(),
								userExtend.getTimeSedentaryEnd(),
								settingsCallback);
						waitForCallback();

						break;
					case 2:
						notifyProgress(6, null);
						break;
					case 3:
						notifyProgress(5, null);

						// Emptied before the requests so entries from an earlier listing are not
						// kept. C 04 asks the watch a yes/no question; the answer becomes rereadToday,
						// and step 4 reads the list itself (C 01).
						watchFiles.clear();
						BleActions.readBoolean(new RereadTodayCallback(this));
						waitForCallback();
						break;
					case 4:
						BleActions.getFileList(new ReadFileListCallback(this));
						waitForCallback();

						// pendingFiles filled here gives the count sent as the message of progress
						// codes 4 and 2.
						prepareFiles();

						break;
					case 5:// daily data
						notifyProgress(4, pendingFiles.size() + "");

						readDayData();

						break;
					case 6:
						notifyProgress(3, null);
						break;
					case 7:// 计步数据
						notifyProgress(2, pendingFiles.size() + "");

						readHourlyData();

						break;
					case 8:
						notifyProgress(1, null);
						break;
					default:
						success = true;
						break syncLoop;
				}

				stepIndex++;

				if (isAborted()) {
					break;
				}
			}

			Logger.debug("isSuccess :" + success);

			// success is set only by reaching the default step; an aborted run skips this and has
			// already posted its error code.
			if (success) {
				notifyProgress(0, null);
				SyncCompleteHandler.onSyncComplete();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception counts as a failure and is reported as code -3 (-4 once stop() cancelled).
			failed = true;
			isAborted();
		}
		running = false;

		reset();// clear after

	}

	/**
	 * Turns a minute of the day into HHMM: 545 gives hour 9, minute 5, "0905"; the -1 left when no
	 * minute had steps, and 0, give "0000".
	 */
	private static String formatMinutes(int minutes) {
		if (minutes <= 0) {
			return "0000";
		}
		StringBuffer sb = new StringBuffer();
		int hour = minutes / 60;
		int min = minutes % 60;
		if (hour < 10) {
			sb.append("0");
		}
		sb.append(hour);
		if (min < 10) {
			sb.append("0");
		}
		sb.append(min);

		return sb.toString();
	}

	/**
	 * Records the code for late listeners, then posts the delivery to BleManager's handler, so
	 * listeners run on that handler's thread.
	 */
	private void notifyProgress(final int code, final String message) {
		statusCode = code;
		BleManager.getHandler().post(new ProgressNotifier(this, code, message));
	}

	/**
	 * Stores one day of hourly records as three parallel comma-separated lists, ordered by record
	 * start time. A day with no valid records stores "0" in each list.
	 */
	private void saveStepCheckin(FileEntry f, Map<String, ActionInfo> records) {
		String date = f.getDay();
		int timeZone = f.getTimeZone();
		StepCheckin step = new StepCheckin();
		step.setTimeZone(timeZone);
		step.setWatchId(watch.getId());
		step.setDay(date);
		StringBuffer metreBuffer = new StringBuffer();
		StringBuffer stepBuffer = new StringBuffer();
		StringBuffer timeBuffer = new StringBuffer();

		// Only records whose isValid() is true are kept; map keys play no part in the order, which
		// comes from sorting by start time.
		List<ActionInfo> validValues = new ArrayList<>();
		Set<String> keySet = records.keySet();
		for (String key : keySet) {
			ActionInfo actionInfo = records.get(key);
			if (actionInfo.isValid()) {
				validValues.add(actionInfo);
			}
		}
		if (validValues.size() > 0) {
			ActionInfo[] needSortValues = new ActionInfo[validValues.size()];
			for (int i = 0; i < validValues.size(); i++) {
				needSortValues[i] = validValues.get(i);
			}
			SimpleDateFormat format = BleUtils.createFormat("HHmmss");
			Arrays.sort(needSortValues, new RecordDateComparator(this, format));
			for (int i = 0; i < needSortValues.length; i++) {
				ActionInfo actionInfo = needSortValues[i];
				String stepCount = String.valueOf(actionInfo.getSteps());
				stepBuffer.append(stepCount + ",");
				String endTime = actionInfo.getEndTime();
				// An end time of 000000 is stored as 240000, the end of this day rather than its
				// start.
				if ("000000".equals(endTime)) {
					endTime = "240000";
				}
				String startTime = String.valueOf(actionInfo.getStartTime());
				timeBuffer.append(startTime + " " + endTime + ",");
				// Distance is steps × stepLength floored to at most two decimals, e.g. 3 steps at
				// 0.75 m gives "2.25".
				float metre = actionInfo.getSteps() * stepLength;
				DecimalFormat df = new DecimalFormat();
				df.setMaximumFractionDigits(2);
				df.setGroupingSize(0);
				df.setRoundingMode(RoundingMode.FLOOR);

				String metres = String.valueOf(df.format(metre));

				metreBuffer.append(metres + ",");

			}
		}
		// substring drops the trailing comma left by the loop, e.g. "12,40," becomes "12,40".
		step.setpSteps(stepBuffer.length() > 0 ? stepBuffer.substring(0, stepBuffer.length() - 1) : "0");
		step.setpTimes(timeBuffer.length() > 0 ? timeBuffer.substring(0, timeBuffer.length() - 1) : "0");
		step.setpMetres(metreBuffer.length() > 0 ? metreBuffer.substring(0, metreBuffer.length() - 1) : "0");

		step.setSyncTime(0L);

		stepCheckinDao.save(step);
	}

	private StepCountDao stepCountDao = new StepCountDao(BleManager.getApplication());
	private StepCheckinDao stepCheckinDao = new StepCheckinDao(BleManager.getApplication());

	/**
	 * Returns without saving unless both the step packages and the calorie total were read.
	 */
	private void saveDayData(DayDataHolder holder) {
		if (holder == null || holder.dayData == null || holder.kcalData == null) {
			return;
		}
		StepCount entry = new StepCount();
		entry.setWatchId(watch.getId());
		FileEntry fileEntry = holder.dayData.getTarget();
		entry.setDay(fileEntry.getDay());
		entry.setTimeZone(fileEntry.getTimeZone());

		HashMap<String, List<Integer>> stepDetails = holder.dayData.getPackages();
		StringBuffer stepBuffer = new StringBuffer();
		int totalStep = 0;
		int totalMinutes = 0;

		int startIndex = -1;
		int endIndex = -1;

		// Packages are keyed "0" to "79" and each is treated as 18 minutes, so i × 18 + x is the
		// minute of the day (80 × 18 = 1440); e.g. package 3, value 5 is minute 59, saved as
		// "0059". Absent packages are skipped.
		for (int i = 0; i < 80; i++) {
			List<Integer> values = stepDetails.get(i + "");
			if (values != null) {
				for (int x = 0; x < values.size(); x++) {
					int value = values.get(x);
					stepBuffer.append(value + ",");
					totalStep += value;

					if (value > 0) {
						totalMinutes++;
						if (startIndex == -1) {
							startIndex = i * 18 + x;
						}
						endIndex = i * 18 + x;
					}
				}
			}
		}

		entry.setStepDetail(stepBuffer.substring(0, stepBuffer.length() - 1));

		entry.setTotalStep(totalStep);
		entry.setTotalMinute(totalMinutes);
		// Kcal is stored as the watch value divided by 10, and metres as total steps × stepLength
		// truncated, e.g. 1000 steps at 0.75 m gives 750.
		entry.setTotalKcal(holder.kcalData.getKcal() / 10);
		entry.setTotalMetre((int) (totalStep * stepLength));

		entry.setSportGoal(sportGoal);
		entry.setStartTime(formatMinutes(startIndex));
		entry.setEndTime(formatMinutes(endIndex));

		entry.setSyncTime(0L);

		Logger.info("totalStep :" + totalStep + ",totalMinutes :" + totalMinutes + ", metre :" + entry.getTotalMetre());

		stepCountDao.save(entry);

	}

	/**
	 * A complete day has exactly 30 entries keyed "0" to "29"; otherwise the first contiguous run
	 * of absent keys becomes the retry range, e.g. absent 3, 4, 5 and 9 gives 3 to 5, leaving 9
	 * for the next pass.
	 */
	private void checkHourlyData(Map<String, ActionInfo> hourlyMap) {
		if (hourlyMap.size() != 30) {
			needsHourlyRetry = true;
			boolean isMiss = false;
			for (int i = 0; i < 30; i++) {
				if (!hourlyMap.containsKey(i + "")) {
					// 丢包包含哪里
					if (!isMiss) {
						isMiss = true;
						missHourStart = i;
						missHourEnd = i;
					} else {
						if (i - missHourEnd == 1) {
							missHourEnd = i;
						} else {
							break;
						}
					}
				}
			}
		} else {
			needsHourlyRetry = false;
		}
	}

	/**
	 * Returns a sorted copy via FileDateComparator; watchFiles itself is not reordered.
	 */
	private FileEntry[] getSortedFiles() {
		FileEntry[] files = new FileEntry[watchFiles.size()];
		for (int i = 0; i < watchFiles.size(); i++) {
			files[i] = watchFiles.get(i);
		}
		if (files.length > 0) {
			Arrays.sort(files, new FileDateComparator(this));
		}
		return files;
	}

	/**
	 * 从sorted file中过滤不需要读取的，剩余的放入readHolders中
	 */
	private void prepareFiles() {
		FileEntry[] files = getSortedFiles();
		FileEntry file;
		Date watchBoundDate = null;
		try {
			// If the watch's update time does not parse, the bound stays null and the date-range
			// filter below is skipped.
			watchBoundDate = BleUtils.createFormat("yyyyMMddHHmmss").parse(watch.getUpdateTime());
		} catch (ParseException e1) {
			e1.printStackTrace();
		} // 手表绑定时间
		// 去除超过手表绑定时间的
		SimpleDateFormat format = BleUtils.createYyMMddFormat();
		String todayString = format.format(new Date());// 今天
		if (watchBoundDate != null) {
			Logger.debug("watchBoundDate :" + format.format(watchBoundDate));
			for (int i = 0; i < files.length; i++) {
				try {
					// The round trip through one format keeps only the fields it carries; files
					// dated before that bound or after the current moment are removed from
					// watchFiles while the loop walks the sorted copy.
					if (files[i].getDate().before(format.parse(format.format(watchBoundDate))) ||
							files[i].getDate().after(new Date())) {
						watchFiles.remove(files[i]);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}

		List<FileEntry> removedFileEntries = new ArrayList<>();
		// 去除日期重复的数据
		for (int i = 0; i < watchFiles.size(); i++) {
			file = watchFiles.get(i);
			if (!removedFileEntries.contains(file)) {
				for (int j = 0; j < watchFiles.size(); j++) {
					if (i != j) {
						FileEntry fileJ = watchFiles.get(j);
						if (fileJ.getDay().equals(file.getDay())) {
							// 相同日期的情况，计算时区差异
							if (fileJ.getTimeZone() == BleUtils.getTimezoneOffsetMinutes()) {
								// 当前时区
								if (!removedFileEntries.contains(file)) {
									removedFileEntries.add(file);
								}
							} else if (file.getTimeZone() == BleUtils.getTimezoneOffsetMinutes()) {
								if (!removedFileEntries.contains(fileJ)) {
									removedFileEntries.add(fileJ);
								}
							}
						}
					}
				}
			}
		}
		watchFiles.removeAll(removedFileEntries);
		removedFileEntries.clear();
		Logger.debug(" mWatchFileList size :" + watchFiles.size());

		// Files dated after the last synced day are always kept. A file on that day is dropped
		// only if it is today and rereadToday is false. An earlier day is dropped when a StepCount
		// is already stored for it, except today while rereadToday is true.
		String lastSyncDate = stepCountDao.getLastDay(watch.getId());// 上次同步的日期，不包含今天
		Logger.info(" lastSyncDate " + lastSyncDate);
		for (int i = 0; i < watchFiles.size(); i++) {
			file = watchFiles.get(i);
			// 找出需要同步的日期
			try {
				Date lastDateTime = BleUtils.createYyMMddFormat().parse(lastSyncDate);
				if (lastDateTime.before(file.getDate())) {
					continue;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (lastSyncDate.equals(file.getDay())) {
				if (todayString.equals(file.getDay())) {
					if (!rereadToday) {
						removedFileEntries.add(file);
					}
				}
			} else {
				List<StepCount> stepCountList = stepCountDao.findByWatchIdAndDay(watch.getId(), file.getDay());
				if (stepCountList.size() > 0) {
					if (!todayString.equals(file.getDay())) {
						removedFileEntries.add(file);
					} else {
						if (!rereadToday) {
							removedFileEntries.add(file);
						}
					}
				}
			}

		}
		watchFiles.removeAll(removedFileEntries);
		Logger.debug("after mWatchFileList size \uFF1A" + watchFiles.size());

		// get date that need to read
		if (watchFiles.size() > 0) {
			// Survivors are sorted again and appended to pendingFiles, which only reset() empties.
			FileEntry[] needReadHolders = getSortedFiles();
			// 需要读取的数据
			Logger.debug("needReadHolders.length : " + needReadHolders.length);
			for (int i = 0; i < needReadHolders.length; i++) {
				pendingFiles.add(needReadHolders[i]);
				Logger.debug("date :" + needReadHolders[i].getDay());
			}

		}

	}

	// 读取计步数据
	private void readDayData() {
		// Per pending file: read step packages, repair gaps, read calories, save. Returning early
		// skips every later file; callbackDone with the link up skips only this file, unsaved.
		final int total = pendingFiles.size();
		for (int i = 0; i < total; i++) {
			DayDataHolder holder = new DayDataHolder(this);
			readOk = true;
			callbackDone = false;
			readLoop:
			do {
				Logger.debug("readSingleFileData");
				BleActions.getPackageIndex(pendingFiles.get(i), new DayDataCallback(this, holder));

				waitForCallback();
				if (callbackDone) {
					if (!BleManager.getInstance().isConnected()) {
						return;
					}
					break;
				}
				// isAborted posts an ErrorNotifier each time it is true; the first one clears the
				// listeners, so the repeat from run()'s check after the step reaches nobody.
				if (isAborted()) {
					return;
				}

				// 分小时和不分小时的数据都有丢包
				if (readOk) {
					// 有丢包，尝试再读一次；
				} else {
					// Repeats until all 80 package keys are present, re-reading one contiguous gap
					// per pass, e.g. absent 10, 11, 12 and 40 asks for 10 to 12 first, then 40 to
					// 40.
					do {
						// 是否有丢包的情况
						// 分包缺省
						Logger.debug("checkMissPackage");
						if (holder.dayData != null) {
							if (holder.dayData.getPackages().size() != 80) {
								hasMissingPackage = true;
								boolean isMiss = false;
								for (int j = 0; j < 80; j++) {
									if (!holder.dayData.getKeys().contains(j + "")) {
										// 丢包包含哪里
										if (!isMiss) {
											isMiss = true;
											missStart = j;
											missEnd = j;
										} else {
											if (j - missEnd == 1) {
												missEnd = j;
											} else {
												break;
											}

										}
									}
								}
							} else {
								hasMissingPackage = false;
							}
						}
						// 丢包再次读取
						Logger.debug("readMissPackage");
						boolean readMiss = false;// 丢包再读
						if (!hasMissingPackage) {
							// 分包读取完毕
						} else {
							Logger.debug("mispackage : " +
									"start :" + missStart + ",end :" + missEnd);
							// 缺包，尝试在读一次
							BleActions.getMissingPackages(missStart, missEnd, new MissPackageCallback(this, holder));
							readMiss = true;
						}

						if (readMiss) {

							waitForCallback();
							if (callbackDone) {
								if (!BleManager.getInstance().isConnected()) {
									return;
								}

								break readLoop;
							}
							if (isAborted()) {
								return;
							}
						}

					} while (hasMissingPackage);

					// Calories are re-requested until the holder's kcal data reports isDone().
					do {
						// 确认全部包是否读取完成
						Logger.debug("readKcalData ");
						BleActions.getKcal(pendingFiles.get(i), new KcalDataCallback(this, holder));
						Logger.debug("readKcalData wait");
						waitForCallback();
						if (callbackDone) {
							if (!BleManager.getInstance().isConnected()) {
								return;
							}

							break readLoop;
						}
						if (isAborted()) {
							return;
						}
						Logger.debug("readKcalData wait end");

						if (holder.kcalData != null && holder.kcalData.isDone()) {
							// 卡路里全部读完
							break;
						}

					} while (true);

					saveDayData(holder);

					break;
				}

			} while (true);

		}
	}

	// 读取计步数据
	private void readHourlyData() {
		// Same pattern per pending file for the 30 hourly records: request, repair gaps with
		// checkHourlyData ranges, then save; a file is saved only after dataReady turns false and
		// its gap loop ends.
		final int total = pendingFiles.size();
		for (int i = 0; i < total; i++) {
			HashMap<String, ActionInfo> hourlyMap = new HashMap<>();
			dataReady = true;
			callbackDone = false;
			readLoop:
			do {
				BleActions.getPackageList(pendingFiles.get(i), new HourlyDataCallback(this, hourlyMap));
				waitForCallback();
				if (callbackDone) {
					if (!BleManager.getInstance().isConnected()) {
						return;
					}

					break;
				}
				if (isAborted()) {
					return;
				}

				// 丢包再次读取
				if (!dataReady) {
					// 是否有丢包的情况
					// 确认全部包是否读取完成
					do {
						checkHourlyData(hourlyMap);
						// 缺包，尝试再读一次
						boolean readMiss = false;// 丢包再读
						if (needsHourlyRetry) {
							BleActions.getPackageRange(missHourStart, missHourEnd, new HourlyDataCallback(this, hourlyMap));
							readMiss = true;
						}

						if (readMiss) {
							waitForCallback();
							if (callbackDone) {
								if (!BleManager.getInstance().isConnected()) {
									return;
								}

								break readLoop;
							}
							if (isAborted()) {
								return;
							}
						}

					} while (needsHourlyRetry);

					// save data hourly
					saveStepCheckin(pendingFiles.get(i), hourlyMap);

					break;
				}
			} while (true);

		}
	}

	/**
	 * Posts -4 when cancelled, else -3 when failed, and stores it in statusCode for late
	 * listeners; SyncConnectionListener calls it only for this side effect.
	 */
	final boolean isAborted() {
		boolean abort = failed || cancelled;
		if (abort) {
			int code = -3;
			if (cancelled) {
				code = -4;
			} else if (failed) {
				code = -3;
			}
			statusCode = code;
			BleManager.getHandler().post(new ErrorNotifier(this, code));
		}
		return abort;
	}

	/**
	 * Monitor shared with the result callbacks, each of which sets answered and notifies it inside
	 * synchronized (lock).
	 */
	Object lock = new Object();

	// set under lock by each callback as it notifies, so an answer that comes before the wait is kept
	boolean answered = false;

	/**
	 * Every command sent before this must end in a callback that notifies lock, or the sync thread
	 * stays blocked, unless the run has failed (a lost link refuses the step's later commands). An
	 * interrupt (stop()) ends the run here; run() reports it as cancelled.
	 */
	private void waitForCallback() {
		synchronized (lock) {
			try {

				// The loop covers spurious wakeups; answered is consumed so each answer releases
				// one wait, while failed is not cleared here, so after a failure every later wait
				// returns at once.
				while (!answered && !failed) {
					lock.wait();
				}
				answered = false;

			} catch (InterruptedException e) {
				// Turned into an unchecked exception so it unwinds through the step methods to
				// run()'s catch.
				throw new CancellationException();
			}
		}
	}

	/**
	 * Does not clear watch, stepLength, sportGoal, rereadToday or statusCode.
	 */
	private void reset() {
		success = false;
		failed = false;
		cancelled = false;
		answered = false;
		missEnd = 0;
		missStart = 0;
		stepIndex = 0;
		pendingFiles.clear();
		missHourStart = 0;
		missHourEnd = 0;
		watchFiles.clear();
	}

}
