/*
 * Caches a day row's four text views so recycled rows skip repeated lookups.
 */
package com.zalvelio.sportwatch.datacenter;

import android.widget.TextView;

/** 
* @ClassName: DayViewHolder
* @Description: dayListView的ViewHolder
*/
final class DayViewHolder {
	final DayListAdapter adapter;
	public TextView dayLabel;
	public TextView stepText;
	public TextView kcalText;
	public TextView distanceText;
	
	DayViewHolder(DayListAdapter d){
		this.adapter=d;
	}
}
