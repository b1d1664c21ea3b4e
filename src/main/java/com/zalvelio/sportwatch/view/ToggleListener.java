package com.zalvelio.sportwatch.view;

/**
 * Receives the new state of a toggle as started.
 */
public interface ToggleListener {
	
	public void onToggle(boolean started);
}
