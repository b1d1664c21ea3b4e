package com.zalvelio.sportwatch.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.zalvelio.sportwatch.ble.action.BleActionTask;
import com.zalvelio.sportwatch.log.Logger;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs the watch requests one at a time. The current action's 20-byte request is written to the
 * characteristic; each notification goes to that action, which starts parsing on the first one.
 * An action that hears nothing for a while is timed out (AnswerTimeoutTask); a write the watch
 * does not take is retried (RetryTask); a request left unanswered is written once more and then
 * failed (WriteWatchdogThread).
 */
final class ActionQueue implements BleConnection {

	// silence after the last write or notification that ends a looping action
	private static final long ANSWER_TIMEOUT = 3000L;
	private static final long RETRY_DELAY = 200L;
	private static final int MAX_RETRIES = 3;

	static final LinkedList<BleActionTask> pending = new LinkedList<BleActionTask>();

	ActionHolder currentHolder;
	boolean running = true;
	final Object signal = new Object();
	// set under signal with each notify, so the worker keeps a signal that comes before its wait
	boolean signalled = false;
	int retryCount = 0;
	boolean watchdogRunning = true;
	long lastWriteTime = -1L;
	final Object writeLock = new Object();
	private final Timer timer = new Timer(true);
	private TimerTask answerTimeout;

	ActionQueue() {
		new QueueWorkerThread(this).start();
		new WriteWatchdogThread(this).start();
	}

	final boolean enqueue(BleActionTask task) {
		if (!BleManager.getInstance().isConnected()) {
			return false;
		}
		task.setConnection(this);
		synchronized (pending) {
			pending.add(task);
		}
		runNext();
		return true;
	}

	// Starts the first pending action unless one is running
	static void runNext(ActionQueue queue) {
		synchronized (pending) {
			if (queue.currentHolder != null || pending.isEmpty()) {
				return;
			}
			queue.currentHolder = new ActionHolder(queue);
			queue.currentHolder.action = pending.poll();
			queue.retryCount = 0;
		}
		queue.currentHolder.action.reset();
		queue.write();
	}

	@Override
	public final void runNext() {
		runNext(this);
		synchronized (signal) {
			signalled = true;
			signal.notify();
		}
	}

	@Override
	public final void clearCurrentAction() {
		synchronized (pending) {
			currentHolder = null;
			lastWriteTime = -1L;
			cancelAnswerTimeout();
		}
	}

	private void write() {
		ActionHolder holder = currentHolder;
		if (holder == null) {
			return;
		}
		BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt();
		BluetoothGattCharacteristic characteristic = BleManager.getInstance().getCharacteristic();
		lastWriteTime = System.currentTimeMillis();
		scheduleAnswerTimeout();
		boolean written = false;
		if (gatt != null && characteristic != null) {
			characteristic.setValue(holder.action.getRequest());
			written = gatt.writeCharacteristic(characteristic);
		}
		if (!written) {
			Logger.debug("write refused, type " + holder.action.getType());
			timer.schedule(new RetryTask(this), RETRY_DELAY);
		}
	}

	final void retryCurrent() {
		if (retryCount > MAX_RETRIES) {
			failWrite();
		} else {
			write();
		}
	}

	// Writes the unanswered request once more; false when that was already done
	final boolean tryRestartWrite() {
		if (currentHolder == null || retryCount > 0) {
			return false;
		}
		retryCount++;
		write();
		return true;
	}

	final void failWrite() {
		ActionHolder holder = currentHolder;
		lastWriteTime = -1L;
		if (holder != null) {
			holder.action.onFailure();
			// an action that has already reported keeps no hold on the queue
			if (currentHolder == holder) {
				clearCurrentAction();
				runNext();
			}
		}
	}

	final void onCharacteristic(BluetoothGattCharacteristic characteristic) {
		ActionHolder holder = currentHolder;
		if (holder == null || characteristic.getValue() == null) {
			return;
		}
		lastWriteTime = System.currentTimeMillis();
		scheduleAnswerTimeout();
		holder.action.onData(characteristic.getValue().clone());
		holder.action.execute();
	}

	// Asked by reconnect() only, which resets the link once this is false
	final boolean isReady() {
		BleManager.getInstance().gatt.waitToReset();
		synchronized (pending) {
			return currentHolder != null || !pending.isEmpty();
		}
	}

	final void clear() {
		synchronized (pending) {
			pending.clear();
		}
		clearCurrentAction();
	}

	final void shutdown() {
		running = false;
		watchdogRunning = false;
		clear();
		timer.cancel();
		synchronized (signal) {
			signalled = true;
			signal.notify();
		}
		synchronized (writeLock) {
			writeLock.notify();
		}
	}

	private void scheduleAnswerTimeout() {
		synchronized (pending) {
			cancelAnswerTimeout();
			answerTimeout = new AnswerTimeoutTask(this);
			try {
				timer.schedule(answerTimeout, ANSWER_TIMEOUT);
			} catch (IllegalStateException e) {
				// the queue has been shut down
			}
		}
	}

	private void cancelAnswerTimeout() {
		if (answerTimeout != null) {
			answerTimeout.cancel();
			answerTimeout = null;
		}
	}
}
