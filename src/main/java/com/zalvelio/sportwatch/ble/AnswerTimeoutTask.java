/*
 * Timer task for a late answer: when the queue has a current holder, it logs that holder's action
 * type and calls the action's onTimeout.
 */
package com.zalvelio.sportwatch.ble;

import com.zalvelio.sportwatch.log.Logger;

import java.util.TimerTask;

final class AnswerTimeoutTask extends TimerTask {

	final ActionQueue queue;

	AnswerTimeoutTask(ActionQueue queue) {
		this.queue = queue;
	}

	public final void run() {
		if (this.queue.currentHolder != null) {
			Logger.debug("mCurrMsg.callbackToSecondTimeout" + this.queue.currentHolder.action.getType());
			this.queue.currentHolder.action.onTimeout();
		}
	}
}
