/*
 * Binds DayItem rows to list rows, reusing inflated rows through a DayViewHolder stored in each
 * view's tag.
 */
package com.zalvelio.sportwatch.datacenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;

import java.util.List;

/** 
* @ClassName: DayListAdapter
* @Description: DayItem对应的dayListView的适配器
*/
final class DayListAdapter extends BaseAdapter{
	private Context context;
	/**
	 * The same list object that the fragment clears and refills, so the count and the rows follow
	 * it after notifyDataSetChanged.
	 */
	private List<DayItem> items;
	private final DataCenterFragment fragment;//容器DataCenterFragment
   
	
	public DayListAdapter(DataCenterFragment f,Context context,List items){
		this.fragment=f;
		this.context=context;
		this.items=items;
	}
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		DayViewHolder holder=null;
		// A new row is inflated and its four text views are looked up once; recycled rows take
		// them from the tag instead.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.layout_item, null);
			holder=new DayViewHolder(this);
			holder.dayLabel=(TextView) convertView.findViewById(R.id.data);
			holder.stepText=(TextView) convertView.findViewById(R.id.foot);
			holder.kcalText=(TextView) convertView.findViewById(R.id.deplete);
			holder.distanceText=(TextView) convertView.findViewById(R.id.distance);
			convertView.setTag(holder);
		}else{
			holder=(DayViewHolder) convertView.getTag();
		}
		DayItem item=items.get(position);
		holder.dayLabel.setText(item.dayLabel);
		// Texts are set on every bind, including null for days without data, so a recycled row
		// never keeps an earlier day's numbers.
		holder.stepText.setText(item.stepText);
		holder.kcalText.setText(item.kcalText);
		holder.distanceText.setText(item.distanceText);
		return convertView;
	}

}
