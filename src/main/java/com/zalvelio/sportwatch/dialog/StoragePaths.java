/*
 * Fixed paths on external storage, an app folder and its bitmap_caches subfolder, computed once
 * when the class loads.
 */
package com.zalvelio.sportwatch.dialog;

import android.os.Environment;

import java.io.File;

public final class StoragePaths {

	public static final String externalDir = Environment.getExternalStorageDirectory() + File.separator + "com.zalvelio.sportwatch";

	public static final String bitmapCacheDir = externalDir + File.separator + "bitmap_caches";

}
