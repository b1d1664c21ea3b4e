/*
 * Handles a tap on a share target. It closes the popup, builds a dialog title from the target's
 * name and clears old screenshots from the cache folder. It then captures the visible window
 * without the status bar, saves it as a PNG and hands the bitmap to ScreenshotCallback, which
 * decides how the share continues.
 */
package com.zalvelio.sportwatch.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.dialog.Dimens;
import com.zalvelio.sportwatch.dialog.ResourceUtil;
import com.zalvelio.sportwatch.dialog.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;

final class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final SharePopup popup;

	ShareItemClickListener(final SharePopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		final String item = this.popup.shareItems.get(position);
		this.popup.popupWindow.dismiss();
		int nameRes = 0;
		if ("ITEM_SINA_WEIBO".equals(item)) {
			nameRes = R.string.sina_weibo;
		} else if ("ITEM_TENCENT_WEIBO".equals(item)) {
			nameRes = R.string.qq_weibo;
		} else if ("ITEM_WEIXIN".equals(item)) {
			nameRes = R.string.weixin;
		} else if ("ITEM_WEIXIN_FRIEND".equals(item)) {
			nameRes = R.string.weixin_friend;
		} else if ("ITEM_EZON_RUN".equals(item)) {
			nameRes = R.string.ezon_run;
		}
		// share_to_plat is used as a format pattern, with the platform's display name as its
		// single argument.
		String title = String.format(
				ResourceUtil.getString(this.popup.activity, R.string.share_to_plat),
				new Object[] { ResourceUtil.getString(this.popup.activity, nameRes) });

		// A new dialog is created on each tap and stored on the popup, where ScreenshotCallback
		// fills and shows it.
		this.popup.shareDialog = new ShareDialog(popup.activity);
		File dir = new File(StoragePaths.bitmapCacheDir);
		// listFiles returns null when the folder does not exist yet, so cleanup is skipped on
		// first use.
		File[] files = dir.listFiles();
		if (files != null && files.length > 0) {
			try {
				for(File file : files){
					file.delete();
				}
			} catch (Exception e) {
				// 清理旧截图失败时忽略
			}
		}
		// Named after the current time in milliseconds, so each capture gets a fresh .png name in
		// the cache folder.
		File file = new File(StoragePaths.bitmapCacheDir, String.valueOf(
				System.currentTimeMillis()).concat(".png"));
		ScreenshotCallback callback = new ScreenshotCallback(this.popup, item,
				file, title);
		Activity activity = this.popup.activity;
		// Runs after cleanup and before writing, so the first share creates the cache folder.
		if(!file.getParentFile().exists()){
			file.getParentFile().mkdirs();
		}
		try {
			View decorView = activity.getWindow().getDecorView();
			// Enabling and building the drawing cache makes getDrawingCache return a bitmap of the
			// whole window.
			decorView.setDrawingCacheEnabled(true);
			decorView.buildDrawingCache();
			Bitmap longBitmap = decorView.getDrawingCache();
			Bitmap bitmap;
			Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            // The top of the visible display frame is taken as the status bar height.
            int statusBarHeight = rect.top;
            int width = Dimens.getScreenWidth(activity);
            // 截去状态栏部分
            bitmap = Bitmap.createBitmap(longBitmap, 0,
                    statusBarHeight, width, longBitmap.getHeight() - statusBarHeight);
            // Released once the cropped bitmap has been made.
            decorView.destroyDrawingCache();
			if (bitmap == null) {
				callback.onBitmapReady(false, null);
			} else {
				FileOutputStream fos = new FileOutputStream(file);
				try {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
				} finally {
					fos.close();
				}
				callback.onBitmapReady(true, bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onBitmapReady(false, null);
		}
	}
}
