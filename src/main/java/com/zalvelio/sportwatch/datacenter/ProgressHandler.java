/*
 * Shows each message's arg1 as a percentage, e.g. 42 becomes "42%", in the owning home item's
 * point text.
 */
package com.zalvelio.sportwatch.datacenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ProgressHandler extends Handler {
	
	final HomeItem item;
	
	
	ProgressHandler(HomeItem item, Looper looper) {
		super(looper);
		this.item = item;
	}

	@Override
	public void handleMessage(Message msg) {
		item.pointText.setText(msg.arg1 + "%");
	}
}
