/*
 * Switches the shown watch when a device row is tapped. The row position indexes fragment.watches,
 * the watch is shown from the current month, the device list is toggled closed, and the arrows and
 * the title are refreshed.
 */
package com.zalvelio.sportwatch.datacenter;

import android.view.View;
import android.widget.AdapterView;

import com.zalvelio.sportwatch.entity.WatchEntity;

/**
 * 点击选择所用设备
 *
 */
final class DeviceItemClickListener implements AdapterView.OnItemClickListener{
	private final DataCenterFragment fragment;
	DeviceItemClickListener(DataCenterFragment f){
		this.fragment=f;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		WatchEntity entity=fragment.watches.get(position);
		fragment.showWatchData(entity, 0);
		fragment.toggleDeviceList();
		fragment.updateNavButtons();
	}

}
