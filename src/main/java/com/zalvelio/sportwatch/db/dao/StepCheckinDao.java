/*
 * Stores per-watch, per-day step check-in records through an OrmLite runtime DAO taken from the
 * shared DBHelper. Saving merges on the (watchId, day) pair by reusing the id of an existing row,
 * so repeated saves for one day update a single row. Unsynced records are those whose syncTime is
 * zero. The newest syncTime across a set of watches is found by sorting in the database.
 */
package com.zalvelio.sportwatch.db.dao;

import android.content.Context;

import com.zalvelio.sportwatch.db.DBHelperHolder;
import com.zalvelio.sportwatch.entity.StepCheckin;
import com.zalvelio.sportwatch.entity.WatchEntity;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StepCheckinDao {
    
    private RuntimeExceptionDao<StepCheckin, Integer> dao;

	public StepCheckinDao(Context ctx) {
		this.dao = DBHelperHolder.getHelper(ctx).getRuntimeExceptionDao(StepCheckin.class);
	}
	
	/**
	 * Copies the id of the existing row for the same watch and day onto the record. When the old
	 * pMetres is not "0" and the new one is "0" or has fewer comma-separated entries, the old row
	 * is kept and only its syncTime is reset to 0. For example, old "1,2,3" against new "1,2"
	 * keeps the old three values. Synchronized, so two saves on one instance cannot interleave the
	 * lookup and the write.
	 */
	public final synchronized Dao.CreateOrUpdateStatus save(StepCheckin record)  {
		HashMap<String, Object> paramas = new HashMap<String, Object>();
		paramas.put("watchId", record.getWatchId());
		paramas.put("day", record.getDay());
		List<StepCheckin> list = dao.queryForFieldValues(paramas);
		if(list.size()>0){
			StepCheckin old = list.get(0);
			record.setId(old.getId());
			//检查是否应该更新
			if(!"0".equals(old.getpMetres())){
				String [] oldpMetres = old.getpMetres().split(",");
				if(oldpMetres!=null && oldpMetres.length>0){
					if("0".equals(record.getpMetres())){
						old.setSyncTime(0L);
						return dao.createOrUpdate(old);
					}else{
						String [] newpMetres = record.getpMetres().split(",");
						if(newpMetres!=null && oldpMetres.length>newpMetres.length){
							old.setSyncTime(0L);
							return dao.createOrUpdate(old);
						}
					}
				}
				
			}
			
		}
		return dao.createOrUpdate(record); 
	}
	
	public final List<StepCheckin> findDefaultWatch() {
		// Returns every record whose watchId equals the fixed value 10715.
		return dao.queryForEq("watchId", 10715);
	}
	
	public final List<StepCheckin> findByWatchIdAndDay(int watchId, String day) {
		Map<String, Object> paramas = new HashMap<String, Object>();
		paramas.put("watchId", watchId);
		paramas.put("day", day);
		return dao.queryForFieldValues(paramas);
	}
	
	public final List<StepCheckin> findUnsynced(WatchEntity[] watch) {
		if (watch != null && watch.length != 0) {
			List<StepCheckin> list = new ArrayList<StepCheckin>();
			for (int i = 0; i < watch.length; i++) {
				Map<String, Object> paramas = new HashMap<String, Object>();
				// Matches rows whose syncTime is zero. Each watch runs its own query, and the
				// results are appended in the order of the watch array.
				paramas.put("syncTime", "0");
				paramas.put("watchId", watch[i].getId());
				list.addAll(dao.queryForFieldValues(paramas));
			}
			return list;
		}
		return new ArrayList<StepCheckin>();
	}
	
	public final void saveAll(List<StepCheckin> sports) {
		if (sports == null || sports.size() == 0) {
			return;
		}
		for (StepCheckin step : sports) {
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
			// Sorts by syncTime in descending order over the given watch ids, so the first row
			// holds the largest value. An empty result or an SQLException returns 0.
			PreparedQuery<StepCheckin> queryBuilder = dao.queryBuilder().orderBy("syncTime", false).where().in("watchId", watchIdList).prepare();
			List<StepCheckin> list = dao.query(queryBuilder);
			if (list.size() > 0) {
				return list.get(0).getSyncTime();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0L;
	}
    
}
