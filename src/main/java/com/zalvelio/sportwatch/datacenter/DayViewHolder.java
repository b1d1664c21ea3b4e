package com.zalvelio.sportwatch.datacenter;

import android.widget.TextView;

/** 
* @ClassName: DayViewHolder
* @Description: dayListView的ViewHolder
*/
final class DayViewHolder {
	/**
	 * Holds one day row's text views and is stored in the row's tag.
	 */
	final DayListAdapter adapter;
	public TextView dayLabel;
	public TextView footText;
	public TextView depleteText;
	public TextView distanceText;
	
	DayViewHolder(DayListAdapter d){
		this.adapter=d;
	}
}
