package com.zalvelio.sportwatch.ble;

/**
 * Posted runnable that hands its scanner to BleScanner.cleanup.
 */
final class CleanupTask implements Runnable {

	CleanupTask(BleScanner localBleScanner) {
		owner = localBleScanner;
	}

    final BleScanner owner;

	public final void run() {
		BleScanner.cleanup(this.owner);
	}
}
