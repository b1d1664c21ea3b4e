/*
 * Supplies a fixed menu of six entries. Each entry is an icon and a title taken from two parallel
 * resource-id arrays by position. Rows reuse recycled views through a holder kept in the view's
 * tag.
 */
package com.zalvelio.sportwatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;

public class MenuAdapter extends BaseAdapter {

	/**
	 * This array must keep the same length and order as titles: getCount uses this array's length,
	 * while getView and getTitle index both arrays by the same position.
	 */
	private int[] icons = new int[] { R.drawable.nearside_home,
			R.drawable.nearside_records, R.drawable.nearside_groups,
			R.drawable.nearside_message, R.drawable.nearside_activity,R.drawable.nearside_shop };

	private int[] titles = new int[] { R.string.menu_home, R.string.menu_data,
			R.string.menu_groups, R.string.menu_message, R.string.menu_action,R.string.menu_shop };

	private Context context;
	private LayoutInflater inflater;

	public MenuAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * For example, position 0 resolves to the text of menu_home; a position outside 0–5 throws.
	 */
	public final String getTitle(int position) {
		return context.getString(titles[position]);
	}

	@Override
	public int getCount() {
		return icons.length;
	}

	/**
	 * Entries have no backing objects, so the item is null and every id is 0.
	 */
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
		MenuViewHolder holder;
		// Views are looked up once per inflated row, and reused rows read them back from the tag.
		if (convertView == null) {
			holder = new MenuViewHolder(this);
			convertView = inflater.inflate(R.layout.item_menu_btn, null);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.item_menu_iv);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.item_menu_tv);
			convertView.setTag(holder);
		} else {
			holder = (MenuViewHolder) convertView.getTag();
		}
		holder.iconView.setImageResource(icons[position]);
		holder.titleView.setText(titles[position]);
		return convertView;
	}

}
