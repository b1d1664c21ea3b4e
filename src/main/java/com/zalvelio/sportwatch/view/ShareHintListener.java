/*
 * Completes a share once the user enters text in the share dialog, passing the chosen platform,
 * that text and the screenshot path to SharePopup.share.
 */
package com.zalvelio.sportwatch.view;

import java.io.File;

final class ShareHintListener implements ShareTextListener {
	final ScreenshotCallback parent;
	private final String platform;
	private final File imageFile;

	ShareHintListener(ScreenshotCallback parent, String platform, File imageFile) {
		this.parent = parent;
		this.platform = platform;
		this.imageFile = imageFile;
	}

	@Override
	public final void onTextEntered(String text) {
		this.parent.popup.share(this.platform, text,
				this.imageFile.getAbsolutePath());
	}
}
