package com.zalvelio.sportwatch.broadcast;

import com.zalvelio.sportwatch.ble.callback.ResultCallback;

/**
 * Callback handed to sendPhoneHello. Its result is not acted on.
 */
final class StateCallback implements ResultCallback {

	final PhoneStateReceiver receiver;

	StateCallback(PhoneStateReceiver psr) {
		this.receiver = psr;
	}

	@Override
	public final void onCallback(int paramInt, Object paramObject)
	{
	}
}
