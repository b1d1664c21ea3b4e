/*
 * Holds the title and icon views of one menu row, tied to the MenuAdapter that built it.
 */
package com.zalvelio.sportwatch.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class MenuViewHolder {
	final MenuAdapter adapter;
	MenuViewHolder(MenuAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView titleView;
	ImageView iconView;
}
