/*
 * Holds devices found during a scan, in the order they arrive, and shows one row per device with a
 * display name built from its reported name. clearDevices and addDevice both refresh the list at
 * once.
 */
package com.zalvelio.sportwatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.ble.callback.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchDeviceAdapter extends BaseAdapter {
	private Context context;
	private List<DeviceInfo> devices = new ArrayList<DeviceInfo>();

	public SearchDeviceAdapter(Context context) {
		super();
		this.context = context;
	}

	public final void clearDevices() {
		devices.clear();
		notifyDataSetChanged();
	}

	public final void addDevice(DeviceInfo device) {
		// There is no duplicate check, so the same device added twice is listed twice.
		devices.add(device);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchDeviceViewHolder holder;
		DeviceInfo device = devices.get(position);
		if (convertView == null) {
			holder = new SearchDeviceViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_search_device_list, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.add_device_name);
			convertView.setTag(holder);
		} else {
			holder = (SearchDeviceViewHolder) convertView.getTag();
		}
		// Only the text before the first underscore is kept, and a fixed suffix is appended. For
		// example, "W1_3A4F" becomes "W1" plus the suffix, while a name with no underscore is kept
		// whole.
		holder.nameView.setText(device.getName().split("_")[0] + "_EZON");
		return convertView;
	}
}
