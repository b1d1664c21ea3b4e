/*
 * Receives the outcome of a sync run as a single success flag.
 */
package com.zalvelio.sportwatch.http;

public interface OnSyncListener {
	public void onSync(boolean success);
}
