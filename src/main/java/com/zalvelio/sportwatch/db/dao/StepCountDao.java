/*
 * Keeps daily step totals per watch through an OrmLite runtime DAO from the shared DBHelper, with
 * one row per (watchId, day) pair kept by reusing the existing id on save. Besides lookups and
 * unsynced queries, it computes summaries over a set of watches: the latest syncTime, the highest
 * totalStep, how many days met their goal, and how many rows exist. getLastDay sorts one watch's
 * rows with StepCountDateComparator to pick the most recent day.
 */
package com.zalvelio.sportwatch.db.dao;

import android.content.Context;

import com.zalvelio.sportwatch.ble.util.BleUtils;
import com.zalvelio.sportwatch.db.DBHelperHolder;
import com.zalvelio.sportwatch.entity.StepCount;
import com.zalvelio.sportwatch.entity.WatchEntity;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StepCountDao {

	private RuntimeExceptionDao<StepCount, Integer> dao;

	public StepCountDao(Context ctx) {
		this.dao = DBHelperHolder.getHelper(ctx).getRuntimeExceptionDao(StepCount.class);
	}

	/**
	 * Always writes the new record over any matched row, unlike StepCheckinDao.save, which may
	 * keep the older data instead.
	 */
	public final synchronized Dao.CreateOrUpdateStatus save(StepCount record) {
		HashMap<String, Object> paramas = new HashMap<String, Object>();
		paramas.put("watchId", record.getWatchId());
		paramas.put("day", record.getDay());
		List<StepCount> list = dao.queryForFieldValues(paramas);
		if (list.size() > 0) {
			record.setId(list.get(0).getId());
		}
		return dao.createOrUpdate(record);
	}
	
	public final List<StepCount> findByWatchId(int watchId) {
		return dao.queryForEq("watchId", watchId);
	}
	
	public final List<StepCount> findByWatchIdAndDay(int watchId, String day) {
		Map<String, Object> paramas = new HashMap<String, Object>();
		paramas.put("watchId", watchId);
		paramas.put("day", day);
		return dao.queryForFieldValues(paramas);
	}
	
	public final List<StepCount> findUnsynced(WatchEntity[] watch) {
		if (watch != null && watch.length != 0) {
			List<StepCount> list = new ArrayList<StepCount>();
			for (int i = 0; i < watch.length; i++) {
				Map<String, Object> paramas = new HashMap<String, Object>();
				// Same unsynced rule as StepCheckinDao: syncTime equal to zero, queried once per
				// watch and appended in array order.
				paramas.put("syncTime", "0");
				paramas.put("watchId", watch[i].getId());
				list.addAll(dao.queryForFieldValues(paramas));
			}
			return list;
		}
		return new ArrayList<StepCount>();
	}
	
	public final void saveAll(List<StepCount> sports) {
		if (sports == null || sports.size() == 0) {
			return;
		}
		for (StepCount step : sports) {
			this.save(step);
		}
	}
	
	public final long getLatestSyncTime(WatchEntity[] watch) {
		if (watch == null || watch.length == 0) {
			return 0L;
		}
		List<String> watchIdList = new ArrayList<String>(); 
		for (int i = 0; i < watch.length; i++) {
			watchIdList.add(watch[i].getId() + "");
		}
		try {
			// Descending syncTime order puts the newest value first. No rows, or an SQLException,
			// gives 0.
			PreparedQuery<StepCount> queryBuilder = dao.queryBuilder().orderBy("syncTime", false).where().in("watchId", watchIdList).prepare();
			List<StepCount> list = dao.query(queryBuilder);
			if (list.size() > 0) {
				return list.get(0).getSyncTime();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0L;
	}
	
	/**
	 * The comparator orders later dates first, so array[0] is the latest day for the watch. With
	 * no rows, the method returns new Date(0) formatted by BleUtils.createYyMMddFormat.
	 */
	public final String getLastDay(int watchId) {
		HashMap<String, Object> paramas = new HashMap<String, Object>();
		paramas.put("watchId", watchId);
		List<StepCount> list = dao.queryForFieldValues(paramas);
		SimpleDateFormat df = BleUtils.createYyMMddFormat();
		if (list.size() > 0) {
			StepCount[] array = new StepCount[list.size()];
			for(int i =0;i<list.size();i++){
				array[i] = list.get(i);
			}
			

			// A day that fails to parse compares as equal to everything, so its place in the
			// sorted array depends on the sort rather than on its date.
			Arrays.sort(array, new StepCountDateComparator(this, df));
			return array[0].getDay();
		}
		return df.format(new Date(0));
	}
	
	public final int getMaxTotalStep(WatchEntity[] watch){
		if (watch == null || watch.length == 0) {
			return 0;
		}
		try {
			List<String> watchIdList = new ArrayList<String>(); 
			for (int i = 0; i < watch.length; i++) {
				watchIdList.add(watch[i].getId() + "");
			}
			// Descending totalStep order makes the first row the largest daily total. Any
			// exception returns 0.
			PreparedQuery<StepCount> queryBuilder = dao.queryBuilder().orderBy("totalStep", false).where().in("watchId", watchIdList).prepare();
			List<StepCount> list = dao.query(queryBuilder);
			if (list.size() > 0) {
				return list.get(0).getTotalStep();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Counts rows across the watches whose totalMetre is at least sportGoal, so equal values count
	 * as reached. If either value is null, unboxing throws, the catch prints it, and the count
	 * gathered so far is returned.
	 */
	public final int countReachedGoal(WatchEntity[] watch){
		if (watch == null || watch.length == 0) {
			return 0;
		}
		int count = 0;
		try {
			for (int i = 0; i < watch.length; i++) {
				List<StepCount> list = this.findByWatchId(watch[i].getId());
				for (int j = 0; j < list.size(); j++) {
					StepCount info = list.get(j);
					if(info.getTotalMetre() >= info.getSportGoal()){
						count++;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
	
	/**
	 * Issues one query per watch and sums the row counts. It has no try, so errors raised by the
	 * runtime DAO reach the caller.
	 */
	public final int countRecords(WatchEntity[] watch){
		int count = 0;
		if (watch == null || watch.length == 0) {
			return count;
		}
		for (int i = 0; i < watch.length; i++) {
			List<StepCount> list = this.findByWatchId(watch[i].getId());
			count+=list.size();
		}
		return count;
	}
	
}
