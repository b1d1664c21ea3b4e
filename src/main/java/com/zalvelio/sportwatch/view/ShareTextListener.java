/*
 * Callback that receives the text the user typed in the share dialog.
 */
package com.zalvelio.sportwatch.view;

public interface ShareTextListener {
	public abstract void onTextEntered(String text);
}
