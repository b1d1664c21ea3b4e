/*
 * Opens or closes the fragment's sliding drawer of day rows when the arrow icon is tapped.
 */
package com.zalvelio.sportwatch.datacenter;

import android.util.Log;
import android.view.View;

/** 
* @ClassName: DrawerToggleListener
* @Description: 在DataCenterFragment中点击打开、关闭SlidingDrawer的监听器
*/
final class DrawerToggleListener implements View.OnClickListener{

	private final DataCenterFragment fragment;
	
	DrawerToggleListener(DataCenterFragment f){
		this.fragment=f;
	}
	@Override
	public void onClick(View v) {
		Log.v("test", "opend");
		// The drawer's current state decides the direction: an open drawer is closed and a closed
		// one is opened.
		if(fragment.slidingDrawer.isOpened()){
			fragment.slidingDrawer.close();
		}else{
			fragment.slidingDrawer.open();
		}
	}

}
