/*
 * Holds one row of the day list: the day-number label and, when the day has nonzero totals, its
 * display texts and StepCount row.
 */
package com.zalvelio.sportwatch.datacenter;

import com.zalvelio.sportwatch.entity.StepCount;

/** 
* @ClassName: DayItem
* @Description: DataCenterFragment中日期列表（dayListView）中一个日期项所对用的数据bean
*/
public  final class DayItem{

	final DataCenterFragment owner;
	/**
	 * Day number without a leading zero, also used as the key into showWatchData's day map.
	 */
	public String dayLabel;//日期，如：1
	public String stepText;//步数
	public String kcalText;
	public String distanceText;
	public StepCount stepCount;//数据
	boolean marked;
	public DayItem(DataCenterFragment fragment,String label){
		this.owner=fragment;
		this.marked=false;
		this.dayLabel=label;
	}
}
