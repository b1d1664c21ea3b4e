package com.zalvelio.sportwatch.datacenter;

import java.util.Iterator;

/**
 * Re-reads today's data for every home item; posted to the main looper by HomeSyncReceiver.
 */
final class SyncRefreshTask implements Runnable {

	final HomeSyncReceiver receiver;

	SyncRefreshTask(HomeSyncReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		Iterator<HomeItem> iterator = receiver.fragment.items.iterator();

		while(iterator.hasNext()) {
			HomeItem item = iterator.next();
			item.refreshData();
		}
	}
}
