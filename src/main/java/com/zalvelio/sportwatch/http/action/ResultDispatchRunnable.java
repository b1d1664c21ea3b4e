/*
 * Delivers one stored code, message and data to the coder's listener. It is posted to the main
 * looper by callbackResult and does nothing if no listener is set.
 */
package com.zalvelio.sportwatch.http.action;

import com.zalvelio.sportwatch.log.Logger;

final class ResultDispatchRunnable implements Runnable {
	final ProtocolCoder coder;
	private final int code;
	private final String message;
	private final Object data;

	ResultDispatchRunnable(ProtocolCoder coder, int code, String message,
			Object data) {
		this.coder = coder;
		this.code = code;
		this.message = message;
		this.data = data;
	}

	public final void run() {
		Logger.log("mListener.onResult");
		if (coder.mListener != null)
			coder.mListener.onResult(code, message, data);
	}
}
