/*
 * Shows six settings rows, each an icon and title from parallel arrays. Only the second row also
 * shows a connection-state text, coloured by whether it matches the "off" string. setConnectState
 * stores that text and redraws the list.
 */
package com.zalvelio.sportwatch.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.view.CustomTextView;

public class SettingAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * This field holds only the row view from the latest getView call; it is reassigned on every
	 * call, so it is not a reference to any fixed row.
	 */
	private CustomTextView itemText;
	/**
	 * This stays null until setConnectState is called. While it is null, row 1 shows its state
	 * area but no text is set on it.
	 */
	private String connectState = null;

	private int[] icons = new int[] { R.drawable.set_icon_watch,
			R.drawable.set_icon_sync, R.drawable.set_icon_sport_plan,
			R.drawable.set_icon_remind, R.drawable.set_icon_weibo,
			R.drawable.set_icon_product };

	private int[] titles = new int[] { R.string.setting_add_watch,
			R.string.setting_sync_data, R.string.setting_sport_plan,
			R.string.setting_personal_reminder, R.string.setting_weibo_accredit,
			R.string.setting_about_product };

	public SettingAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public final void setConnectState(String connectState) {
		this.connectState = connectState;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_setting_list, null);
			itemText = (CustomTextView) convertView
					.findViewById(R.id.device_tv);
			convertView.setTag(itemText);
		} else {
			itemText = (CustomTextView) convertView.getTag();
		}
		// Position 1 is the sync-data row, the only one with a visible state area.
		if (position == 1) {
			itemText.setTitle(titles[position]);
			itemText.setStateVisibility(View.VISIBLE);
			if (connectState != null) {
				itemText.setStateText(connectState);
				// The state is compared with the localized connect_state_off text: exactly that
				// text is shown white, and any other value is shown green.
				if (context.getString(R.string.connect_state_off).equals(
						connectState)) {
					itemText.setStateTextColor(Color.WHITE);
				} else {
					itemText.setStateTextColor(Color.GREEN);
				}
			}
		} else {
			itemText.setTitle(titles[position]);
			// Every other row hides the state area, so a recycled view that last showed row 1 does
			// not carry the state over.
			itemText.setStateVisibility(View.GONE);
		}
		itemText.setLeftImage(icons[position]);
		return convertView;
	}
}
