/*
 * Worker loop for ActionQueue. While running, it runs the next pending action if there is one,
 * then waits on signal until the signalled flag is set and clears the flag before the next pass.
 * An interrupt is printed and the loop continues.
 */
package com.zalvelio.sportwatch.ble;

final class QueueWorkerThread extends Thread {

	final ActionQueue queue;

	QueueWorkerThread(ActionQueue queue) {
		this.queue = queue;
	}

	public final void run() {
		while (this.queue.running) {
			if (ActionQueue.pending.size() > 0) {
				// 执行下一个
				ActionQueue.runNext(queue);
			}

			try {
				synchronized (this.queue.signal) {
					while (!this.queue.signalled) {
						this.queue.signal.wait();
					}
					this.queue.signalled = false;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
