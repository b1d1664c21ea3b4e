package com.zalvelio.sportwatch.broadcast;

import com.zalvelio.sportwatch.ble.callback.ResultCallback;

/**
 * Callback handed to sendPhoneHello. Its result is not acted on.
 */
final class StateCallback implements ResultCallback {

	final PhoneStateReceiver receiver;

	StateCallback(PhoneStateReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void onCallback(int state, Object result)
	{
	}
}
