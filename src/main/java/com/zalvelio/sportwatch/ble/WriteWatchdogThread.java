/*
 * Daemon that watches the queue's last write time; -1 means no write is being tracked. It wakes at
 * least every 2 s. If more than 10 s pass since the last write, it tries to restart writing and
 * fails the write when the restart returns false.
 */
package com.zalvelio.sportwatch.ble;

import com.zalvelio.sportwatch.log.Logger;

final class WriteWatchdogThread extends Thread {
	
	final ActionQueue queue;

	public WriteWatchdogThread(ActionQueue queue) {
		this.queue = queue;
		setDaemon(true);
	}

	public final void run() {
		while (queue.watchdogRunning) {
			if (queue.lastWriteTime != -1L) {
				long currTime = System.currentTimeMillis();
				// A clock that went backwards or a gap over 30 s restarts the count from now. For
				// example, last write 5 000 and now 40 000 resets the count, while now 16 000 (gap
				// 11 000) triggers a restart.
				if (currTime < queue.lastWriteTime || currTime - queue.lastWriteTime > 30000L) {
					queue.lastWriteTime = currTime;
				}

				if (currTime - queue.lastWriteTime > 10000L) {
					Logger.debug("restart writeThread");
					
					if (!queue.tryRestartWrite()) {
						queue.failWrite();
					}
					// Skips the wait and rechecks straight away.
					continue;
				}

				try {
					synchronized (queue.writeLock) {
						queue.writeLock.wait(2000L);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				try {
					synchronized (queue.writeLock) {
						queue.writeLock.wait(2000L);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
