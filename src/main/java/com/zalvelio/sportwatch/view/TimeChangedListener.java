/*
 * Receives the three picker values, named hour, minute and second, after any wheel changes.
 */
package com.zalvelio.sportwatch.view;

public interface TimeChangedListener {
	public abstract void onTimeChanged(int hour, int minute, int second);
}
