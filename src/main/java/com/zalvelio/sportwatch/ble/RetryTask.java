/*
 * Timer task that raises the queue's retry count, logs it, then asks the queue to retry its
 * current action.
 */
package com.zalvelio.sportwatch.ble;

import com.zalvelio.sportwatch.log.Logger;

import java.util.TimerTask;

final class RetryTask extends TimerTask {

	final ActionQueue queue;

	RetryTask(ActionQueue queue) {
		this.queue = queue;
	}

	public final void run() {
		++this.queue.retryCount;
		Logger.info("retry.,,,,,," + this.queue.retryCount);
		this.queue.retryCurrent();
	}
}
