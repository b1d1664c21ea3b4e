/*
 * Lists the login's watches for the device picker. It reads fragment.watches live, so
 * notifyDataSetChanged after setLoginEntity is enough to refresh it.
 */
package com.zalvelio.sportwatch.datacenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.entity.WatchEntity;

/**
 * 设备适配器
 *
 */
final class DeviceListAdapter extends BaseAdapter{

	private final DataCenterFragment fragment;
	
	DeviceListAdapter(DataCenterFragment f){
		this.fragment=f;
	}
	
	@Override
	public final int getCount() {
		return fragment.watches.size();
	}

	@Override
	public final Object getItem(int position) {
		return fragment.watches.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		DeviceViewHolder holder=null;
		if(convertView==null){
			holder=new DeviceViewHolder(fragment);
			// Inflates with the fragment's activity, so it depends on the fragment being attached.
			convertView=LayoutInflater.from(fragment.activity).inflate(R.layout.item_datacenter_device, null);
			holder.nameView=(TextView) convertView.findViewById(R.id.device_name_tv);
			convertView.setTag(holder);
		}else{
			holder=(DeviceViewHolder) convertView.getTag();
		}
		WatchEntity entity=fragment.watches.get(position);
		// The label is type and detail joined by an underscore, the same text updateNavButtons
		// puts in the title.
		String name=entity.getType()+"_"+entity.getDetail();
		holder.nameView.setText(name);
		return convertView;
	}

}
