/*
 * Defers a call to BleScanner.cleanup for its scanner until the task runs.
 */
package com.zalvelio.sportwatch.ble;

final class CleanupTask implements Runnable {

	CleanupTask(BleScanner scanner) {
		owner = scanner;
	}

    final BleScanner owner;

	public final void run() {
		BleScanner.cleanup(this.owner);
	}
}
