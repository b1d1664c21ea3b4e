/*
 * OrmLite entity for one day of step data from one watch, mapped to the setp_count table. The id
 * is a plain id field rather than a generated one, so its value comes from the caller;
 * StepCountDao.save fills it from the matching row. getField and getItem give column labels and a
 * bracketed value row in the same order, for text output.
 */
package com.zalvelio.sportwatch.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * OrmLite uses the table name exactly as written here; changing it would point the entity at a
 * different table.
 */
@DatabaseTable(tableName = "setp_count")
public class StepCount implements Serializable {

	private static final long serialVersionUID = 5639812299631287204L;

	@DatabaseField(id = true, canBeNull = false)
	private Integer id;
	
	/**
	 * Starts at 0, which the DAOs' unsynced queries look for.
	 */
	@DatabaseField
	private Long syncTime = 0L;
	
	/**
	 * Matched together with day to find a record's existing row when saving.
	 */
	@DatabaseField
	private Integer watchId;	// 腕表ID

	/**
	 * StepCountDao.getLastDay parses this text with its date format; a value that fails to parse
	 * compares as equal there.
	 */
	@DatabaseField
	private String day;

	@DatabaseField
	private Integer timeZone;	// 时差

	@DatabaseField
	private String stepDetail;

	@DatabaseField
	private Integer totalStep;
	
	@DatabaseField
	private Integer totalMinute;
	
	@DatabaseField
	private Integer totalKcal;
	
	@DatabaseField
	private Integer totalMetre;
	
	@DatabaseField
	private Integer sportGoal;
	
	@DatabaseField
	private String startTime;
	
	@DatabaseField
	private String endTime;

	/**
	 * OrmLite needs this no-argument constructor to build objects from query rows.
	 */
	public StepCount() {
	}
	
	/**
	 * Leaves id null; a save through StepCountDao fills it when a row for the same watch and day
	 * already exists.
	 */
	public StepCount(Integer watchId, String day, Integer timeZone, String stepDetail,
			Integer totalStep, Integer totalMinute, Integer totalKcal,
			Integer totalMetre, Integer sportGoal, String startTime,
			String endTime, Long syncTime) {
		super();
		this.watchId = watchId;
		this.day = day;
		this.timeZone = timeZone;
		this.stepDetail = stepDetail;
		this.totalStep = totalStep;
		this.totalMinute = totalMinute;
		this.totalKcal = totalKcal;
		this.totalMetre = totalMetre;
		this.sportGoal = sportGoal;
		this.startTime = startTime;
		this.endTime = endTime;
		this.syncTime = syncTime;
	}

	/**
	 * Labels in the same order as the values getItem writes. getItem also appends syncTime last,
	 * which has no label here.
	 */
	public static String[] getField() {
		return new String[] { "WatchId", "Day", "TimeZone", "StepDetail", "TotalStep", "TotalMinute", "TotalKcal",
                "TotalMetre", "SportGoal", "StartTime", "EndTime" };
	}

	public String getDay() {
		return day;
	}

	public String getEndTime() {
		return endTime;
	}

	public Integer getId() {
		return id;
	}
	
	/**
	 * Uses the same order as getField, plus syncTime. Text values are quoted. Null values are
	 * written as the text "null", unlike StepCheckin's syncTime.
	 */
	public String getItem() {
		// Example: watchId 5, day "d1", timeZone 8, stepDetail "s", totals 100, 20, 30 and 80,
		// goal 60, start "a", end "b" and syncTime 0 produce
		// [5,"d1",8,"s",100,20,30,80,60,"a","b",0].
		StringBuilder sb = new StringBuilder();
		sb.append("[").append(watchId).append(",");
		sb.append("\"").append(day).append("\",");
		sb.append(timeZone).append(",");
		sb.append("\"").append(stepDetail).append("\",");
		sb.append(totalStep).append(",");
		sb.append(totalMinute).append(",");
		sb.append(totalKcal).append(",");
		sb.append(totalMetre).append(",");
		sb.append(sportGoal).append(",");
		sb.append("\"").append(startTime).append("\",");
		sb.append("\"").append(endTime).append("\",");
		sb.append(syncTime).append("]"); 
		return sb.toString();
	}

	public Integer getSportGoal() {
		return sportGoal;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getStepDetail() {
		return stepDetail;
	}

	public Long getSyncTime() {
		return syncTime;
	}

	public Integer getTimeZone() {
		return timeZone;
	}

	public Integer getTotalKcal() {
		return totalKcal;
	}

	public Integer getTotalMetre() {
		return totalMetre;
	}

	public Integer getTotalMinute() {
		return totalMinute;
	}

	public Integer getTotalStep() {
		return totalStep;
	}

	public Integer getWatchId() {
		return watchId;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setId(Integer id) {
		this.id = id;
	}
	
	public void setSportGoal(Integer sportGoal) {
		this.sportGoal = sportGoal;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setStepDetail(String stepDetail) {
		this.stepDetail = stepDetail;
	}

	public void setSyncTime(Long syncTime) {
		this.syncTime = syncTime;
	}

	public void setTimeZone(Integer timeZone) {
		this.timeZone = timeZone;
	}

	public void setTotalKcal(Integer totalKcal) {
		this.totalKcal = totalKcal;
	}

	public void setTotalMetre(Integer totalMetre) {
		this.totalMetre = totalMetre;
	}

	public void setTotalMinute(Integer totalMinute) {
		this.totalMinute = totalMinute;
	}

	public void setTotalStep(Integer totalStep) {
		this.totalStep = totalStep;
	}

	public void setWatchId(Integer watchId) {
		this.watchId = watchId;
	}

	@Override
	public String toString() {
		// Unlike getItem, this includes the id and labels each value.
		return "StepCount [id=" + id + ", watchId=" + watchId + ", day=" + day
				+ ", timeZone=" + timeZone + ", stepDetail=" + stepDetail
				+ ", totalStep=" + totalStep + ", totalMinute=" + totalMinute
				+ ", totalKcal=" + totalKcal + ", totalMetre=" + totalMetre
				+ ", sportGoal=" + sportGoal + ", startTime=" + startTime
				+ ", endTime=" + endTime + ", syncTime=" + syncTime + "]";
	}

}
