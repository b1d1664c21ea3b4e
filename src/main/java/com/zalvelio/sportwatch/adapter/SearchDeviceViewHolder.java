/*
 * Holds the name view of one device row, tied to its SearchDeviceAdapter.
 */
package com.zalvelio.sportwatch.adapter;

import android.widget.TextView;

final class SearchDeviceViewHolder {
	final SearchDeviceAdapter adapter;
	SearchDeviceViewHolder(SearchDeviceAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView nameView;
}
