/*
 * Holds one user's extended watch settings: string flags for reminders and features, the schedule
 * strings that go with them, sport targets, pace bounds, and an id and userId. It is a plain bean
 * whose fields are set and read one at a time, and its one static helper, isOpen, turns a flag
 * string into a boolean. It is Serializable, and SessionApi's cached-login reader lists this class
 * among those it will deserialize from its file.
 */
package com.zalvelio.sportwatch.entity;

import java.io.Serializable;

public class UserExtend implements Serializable{
	
	/**
	 * The serialization id is fixed, so a saved copy stays readable after compatible changes such
	 * as added fields. Changing this value, or changing a field's type, makes earlier saved copies
	 * fail to load, and the cached-login reader then deletes its file.
	 */
	private static final long serialVersionUID = 5038368945615442693L;
	private Integer altitude;
	private String hasAlarmClock; // 闹钟
	private String hasBirthdayClock; // 生日提醒
	private String hasHourRemind; // 整点提醒
	private String hasIncomingCall; // 来电提醒
	private String hasPaceRemind; // 配速提醒
	private String hasSedentary; // 久坐提醒
	/**
	 * These flags have no note, but like the others they are strings rather than booleans, so each
	 * can also be null.
	 */
	private String hasSportGoal;
	private String hasSportPlan;
	private Integer id;
	private String sportType;
	/**
	 * A null target reads back as 0 through getTargetMetre, but toString prints the raw null.
	 */
	private Integer targetMetre;
	private Integer targetStep;
	private String timeAlarmClock; // 闹钟时间表
	private String timeBirthdayClock; // 生日提醒时间表
	private Integer timePaceMax;
	private Integer timePaceMin;
	private String timeSedentaryEnd;
	private String timeSedentaryStart;
	private String timeSportPlan;
	private String userId;
	
	/**
	 * Only the exact string "1" counts as on, so null, "0", "true" and " 1" all give false.
	 * Calling equals on the literal keeps a null value from throwing.
	 */
	public static boolean isOpen(String value) {
	    return "1".equals(value);
    }
	
	public Integer getAltitude() {
		return this.altitude;
	}
	
	public String getHasAlarmClock() {
		return this.hasAlarmClock;
	}
	
	public String getHasBirthdayClock() {
		return this.hasBirthdayClock;
	}
	
	public String getHasHourRemind() {
		return this.hasHourRemind;
	}
	
	public String getHasIncomingCall() {
		return this.hasIncomingCall;
	}
	
	public String getHasPaceRemind() {
		return this.hasPaceRemind;
	}
	
	public String getHasSedentary() {
		return this.hasSedentary;
	}
	
	public String getHasSportGoal() {
		return this.hasSportGoal;
	}
	
	public String getHasSportPlan() {
		return this.hasSportPlan;
	}
	
	public Integer getId() {
		return this.id;
	}
	
	public String getSportType() {
		return this.sportType;
	}
	
	/**
	 * Unlike the other getters, this one never returns null, so callers can unbox it directly. For
	 * example, after setTargetMetre(null), getTargetMetre() gives 0.
	 */
	public Integer getTargetMetre() {
		if (this.targetMetre == null) {
			return Integer.valueOf(0);
		}
		return this.targetMetre;
	}
	
	public Integer getTargetStep() {
		return this.targetStep;
	}
	
	public String getTimeAlarmClock() {
		return this.timeAlarmClock;
	}
	
	public String getTimeBirthdayClock() {
		return this.timeBirthdayClock;
	}
	
	public Integer getTimePaceMax() {
		return this.timePaceMax;
	}
	
	public Integer getTimePaceMin() {
		return this.timePaceMin;
	}
	
	public String getTimeSedentaryEnd() {
		return this.timeSedentaryEnd;
	}
	
	public String getTimeSedentaryStart() {
		return this.timeSedentaryStart;
	}
	
	public String getTimeSportPlan() {
		return this.timeSportPlan;
	}
	
	public String getUserId() {
		return this.userId;
	}
	
	public void setAltitude(Integer altitude) {
		this.altitude = altitude;
	}
	
	public void setHasAlarmClock(String hasAlarmClock) {
		this.hasAlarmClock = hasAlarmClock;
	}
	
	public void setHasBirthdayClock(String hasBirthdayClock) {
		this.hasBirthdayClock = hasBirthdayClock;
	}
	
	public void setHasHourRemind(String hasHourRemind) {
		this.hasHourRemind = hasHourRemind;
	}
	
	public void setHasIncomingCall(String hasIncomingCall) {
		this.hasIncomingCall = hasIncomingCall;
	}
	
	public void setHasPaceRemind(String hasPaceRemind) {
		this.hasPaceRemind = hasPaceRemind;
	}
	
	public void setHasSedentary(String hasSedentary) {
		this.hasSedentary = hasSedentary;
	}
	
	public void setHasSportGoal(String hasSportGoal) {
		this.hasSportGoal = hasSportGoal;
	}
	
	public void setHasSportPlan(String hasSportPlan) {
		this.hasSportPlan = hasSportPlan;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	
	public void setSportType(String sportType) {
		this.sportType = sportType;
	}
	
	public void setTargetMetre(Integer targetMetre) {
		this.targetMetre = targetMetre;
	}
	
	public void setTargetStep(Integer targetStep) {
		this.targetStep = targetStep;
	}
	
	public void setTimeAlarmClock(String timeAlarmClock) {
		this.timeAlarmClock = timeAlarmClock;
	}
	
	public void setTimeBirthdayClock(String timeBirthdayClock) {
		this.timeBirthdayClock = timeBirthdayClock;
	}
	
	public void setTimePaceMax(Integer timePaceMax) {
		this.timePaceMax = timePaceMax;
	}
	
	public void setTimePaceMin(Integer timePaceMin) {
		this.timePaceMin = timePaceMin;
	}
	
	public void setTimeSedentaryEnd(String timeSedentaryEnd) {
		this.timeSedentaryEnd = timeSedentaryEnd;
	}
	
	public void setTimeSedentaryStart(String timeSedentaryStart) {
		this.timeSedentaryStart = timeSedentaryStart;
	}
	
	public void setTimeSportPlan(String timeSportPlan) {
		this.timeSportPlan = timeSportPlan;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	@Override
	public String toString() {
		return "UserExtend [hasPaceRemind=" + this.hasPaceRemind + ", hasIncomingCall=" + this.hasIncomingCall
			+ ", altitude=" + this.altitude + ", timePaceMin=" + this.timePaceMin + ", timeSportPlan="
			+ this.timeSportPlan + ", timePaceMax=" + this.timePaceMax + ", timeAlarmClock=" + this.timeAlarmClock
			+ ", hasSportPlan=" + this.hasSportPlan + ", targetStep=" + this.targetStep + ", id=" + this.id
			+ ", hasAlarmClock=" + this.hasAlarmClock + ", hasSportGoal=" + this.hasSportGoal + ", hasBirthdayClock="
			+ this.hasBirthdayClock + ", targetMetre=" + this.targetMetre + ", timeSedentaryStart="
			+ this.timeSedentaryStart + ", sportType=" + this.sportType + ", userId=" + this.userId
			+ ", hasSedentary=" + this.hasSedentary + ", timeSedentaryEnd=" + this.timeSedentaryEnd
			+ ", hasHourRemind=" + this.hasHourRemind + ", timeBirthdayClock=" + this.timeBirthdayClock + "]";
	}
}
