/*
 * Reports whether a bitmap was produced, together with the bitmap itself.
 */
package com.zalvelio.sportwatch.dialog;

import android.graphics.Bitmap;

public interface BitmapCallback {

	void onBitmapReady(boolean success, Bitmap bitmap);

}
