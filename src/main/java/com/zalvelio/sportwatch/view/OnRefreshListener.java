/*
 * Single-method refresh callback, taking no arguments and returning nothing.
 */
package com.zalvelio.sportwatch.view;

public interface OnRefreshListener {
	
	void onRefresh();	
}
