/*
 * On the sync-success broadcast, schedules a SyncRefreshTask on the main looper 50 ms later so
 * each home page re-reads its data; nothing is scheduled while the fragment has no items.
 */
package com.zalvelio.sportwatch.datacenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

final class HomeSyncReceiver extends BroadcastReceiver {
	
	final HomeFragment fragment;
	
	
	HomeSyncReceiver(HomeFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		if("com.zalvelio.sportwatch.sync_success".equals(intent.getAction())){
			System.out.println("HomeFragment DataUpdateNotify.ACTION_SYNC_SUCCESS");

			if(fragment.items!=null && fragment.items.size()>0){
				Handler h = new Handler(fragment.activity.getMainLooper());
				 h.postDelayed(new SyncRefreshTask(this), 50);
			}
		}
	}


	
}
