package com.zalvelio.sportwatch.view;

import com.zalvelio.sportwatch.ble.callback.ResultCallback;

/**
 * No-op callback for calls whose result is not needed, such as ending the match (readBoolean).
 */
final class EmptyCallback implements ResultCallback {
	final DeviceSearcher searcher;

	EmptyCallback(DeviceSearcher searcher) {
		super();
		this.searcher = searcher;
	}

	@Override
	public final void onCallback(int state, Object data) {
		// dummy
	}
}
