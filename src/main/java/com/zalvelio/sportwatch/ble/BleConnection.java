package com.zalvelio.sportwatch.ble;

/**
 * What an action calls on the queue that runs it: drop it as the current action once it has
 * reported, and start the next one.
 */
public interface BleConnection {

	void clearCurrentAction();

	void runNext();
}
