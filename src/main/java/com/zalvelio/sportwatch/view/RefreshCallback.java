/*
 * Single-method callback through which a refresh is requested.
 */
package com.zalvelio.sportwatch.view;

public interface RefreshCallback {
	public abstract void onRefresh();
}
