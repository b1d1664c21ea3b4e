/*
 * Per-item click handler: each instance keeps the index it was built with and passes it to the
 * menu group's listener, doing nothing when no listener is set.
 */
package com.zalvelio.sportwatch.view;

import android.view.View;

final class MenuItemClickListener implements View.OnClickListener {
	
	final MenuGroupView menuGroup;
	private int itemIndex;

	public MenuItemClickListener(MenuGroupView menuGroup, int index) {
		this.menuGroup = menuGroup;
		this.itemIndex = index;
	}

	@Override
	public final void onClick(View view) {
		if (menuGroup.listener != null) {
			menuGroup.listener.onItemClick(itemIndex);
		}
	}
}
