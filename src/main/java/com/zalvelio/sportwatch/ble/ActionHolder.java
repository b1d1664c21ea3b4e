package com.zalvelio.sportwatch.ble;

import com.zalvelio.sportwatch.ble.action.BleActionTask;

/**
 * Holds the queue's current action, which AnswerTimeoutTask reads.
 */
final class ActionHolder {
	
	final ActionQueue queue;

	BleActionTask action;

	ActionHolder(ActionQueue queue) {
		this.queue = queue;
	}
}
