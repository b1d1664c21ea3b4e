/*
 * Caches the name text view of one device row.
 */
package com.zalvelio.sportwatch.datacenter;

import android.widget.TextView;

final class DeviceViewHolder {
	final DataCenterFragment owner;
	TextView nameView;
	
	DeviceViewHolder(DataCenterFragment f){
		this.owner=f;
	}
}
