/*
 * Reloads the data center when a sync-success broadcast arrives, reusing the fragment's selected
 * watch or choosing one again.
 */
package com.zalvelio.sportwatch.datacenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 
* @ClassName: DataCenterSyncReceiver
* @Description: 接收同步broadcastReceiver
*/
final class DataCenterSyncReceiver extends BroadcastReceiver{
	final DataCenterFragment fragment;
	DataCenterSyncReceiver(DataCenterFragment f){
		this.fragment=f;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		// Only the sync_success action is handled. A selected watch is reloaded at the current
		// month, which drops any month offset; otherwise refreshWatches picks a watch from the
		// login.
		if("com.zalvelio.sportwatch.sync_success".equals(intent.getAction())){
			if(fragment.selectedWatch!=null){
				fragment.showWatchData(fragment.selectedWatch, 0);
			}else{
				fragment.refreshWatches();
			}
		}
	}

}
