/*
 * Opens the detail screen for a tapped day that has data, passing its StepCount and the first
 * matching check-in.
 */
package com.zalvelio.sportwatch.datacenter;

import android.view.View;
import android.widget.AdapterView;

import com.zalvelio.sportwatch.entity.StepCheckin;
import com.zalvelio.sportwatch.entity.StepCount;
import com.zalvelio.sportwatch.ui.DetailDataPicActivity;

import java.util.List;

/** 
* @ClassName: StepItemClickListener
* @Description: dayListView的监听器,对应点击某天后，显示出来的数据Activity
*/
final class StepItemClickListener implements AdapterView.OnItemClickListener{

	private final DataCenterFragment fragment;
	 StepItemClickListener(DataCenterFragment f){
		this.fragment=f;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DayItem item=fragment.dayItems.get(position);
		StepCount count=item.stepCount;
		// Days without a StepCount are ignored. selectedWatch is non-null here because stepCount
		// is only filled from a selected watch's rows.
		if(count!=null){
			List<StepCheckin> list=fragment.stepCheckinDao.findByWatchIdAndDay(fragment.selectedWatch.getId().intValue(),count.getDay());
			StepCheckin checkin=null;
			// When no check-in exists for that watch and day, null is passed on to the detail
			// screen.
			if(list.size()>0){
				checkin=list.get(0);
			}
			DetailDataPicActivity.show(fragment.getActivity(),count,checkin,true);
		}
	}

}
