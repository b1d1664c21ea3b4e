/*
 * Receives the captured screenshot for one share target. Both WeChat targets share the saved image
 * file at once with empty text. Other targets first open the share dialog with the title, picture
 * and hint, and share only after the user submits text through ShareHintListener. A failed capture
 * shows a toast.
 */
package com.zalvelio.sportwatch.view;

import android.graphics.Bitmap;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.dialog.BitmapCallback;
import com.zalvelio.sportwatch.dialog.ResourceUtil;
import com.zalvelio.sportwatch.dialog.UiHelper;

import java.io.File;

final class ScreenshotCallback implements BitmapCallback {
	final SharePopup popup;
	/**
	 * Share item key, compared with fixed strings to choose between sharing directly and asking
	 * for text first.
	 */
	private final String platform;
	/**
	 * PNG file the screenshot was written to; its absolute path is what reaches the share call.
	 */
	private final File imageFile;
	private final String shareText;

	ScreenshotCallback(SharePopup popup, String platform, File imageFile,
			String shareText) {
		this.popup = popup;
		this.platform = platform;
		this.imageFile = imageFile;
		this.shareText = shareText;
	}

	@Override
	public final void onBitmapReady(boolean success, Bitmap bitmap) {
		if (success) {
			if ("ITEM_WEIXIN_FRIEND".equals(this.platform)
					|| "ITEM_WEIXIN".equals(this.platform)) {
				this.popup.share(this.platform, "",
						this.imageFile.getAbsolutePath());
			} else {
				this.popup.shareDialog.setTitle(this.shareText);
				this.popup.shareDialog.setPicture(bitmap);
				this.popup.shareDialog.setHint(ResourceUtil.getString(
						this.popup.activity, R.string.share_hint));
				this.popup.shareDialog.setOnSubmitListener(new ShareHintListener(this,
								this.platform, this.imageFile));
				this.popup.shareDialog.show();
			}
		} else {
			 UiHelper.showToastRes(this.popup.activity,
					 R.string.screenshot_fail);
		}
	}
}
