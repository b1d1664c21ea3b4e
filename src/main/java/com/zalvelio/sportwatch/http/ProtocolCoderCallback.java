/*
 * Gates a protocol coder on the result of a prior request. A zero status lets the coder run
 * through execute, while any other status hands the error to the coder as its result, with null
 * data. A null coder makes both paths do nothing.
 */
package com.zalvelio.sportwatch.http;

import com.zalvelio.sportwatch.http.action.ProtocolCoder;

final class ProtocolCoderCallback implements ResultCallback {
	
	private final ProtocolCoder protocolCoder;
	
	ProtocolCoderCallback(ProtocolCoder protocolCoder) {
		this.protocolCoder = protocolCoder;
	}

	@Override
	public final void onResult(int status, String errorMessage, Object data) {
		if (status != 0) {
			if (protocolCoder != null) {
				protocolCoder.callbackResult(status, errorMessage, null);
			}
		}
		else if (protocolCoder != null) {
			protocolCoder.execute();
		}
	}
}
