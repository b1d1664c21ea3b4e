package com.zalvelio.sportwatch.view;

/**
 * Receives whether the code the user typed matched the watch's.
 */
public interface ToggleListener {
	
	public void onToggle(boolean matched);
}
