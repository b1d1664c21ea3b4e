/*
 * Counts from 0 up to the target percent, sending one message per step to the item's handler every
 * 20 ms; a target of 75 takes about 1.5 seconds.
 */
package com.zalvelio.sportwatch.datacenter;

final class ProgressThread extends Thread {

	final HomeItem item;
	
	private final int targetPercent;

	ProgressThread(HomeItem homeItem, int percent) {
		super();
		this.item = homeItem;
		this.targetPercent = percent;
	}

	@Override
	public void run() {
		for (int progress = 0; progress <= this.targetPercent; progress++) {
			item.progressHandler.sendMessage(item.progressHandler.obtainMessage(0, progress, 0));
			try {
				sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
