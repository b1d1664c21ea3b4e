/*
 * A callback that ignores every status, message and result.
 */
package com.zalvelio.sportwatch.http;

final class EmptyResultCallback implements ResultCallback {
	
	@Override
	public final void onResult(int status, String message,
			Object data) {
	}
}
