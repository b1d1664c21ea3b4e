package com.cyrorio.lib.view;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.cyrorio.image.cache.ImageLoader;
import com.zalvelio.sportwatch.dialog.DensityUtils;
import com.zalvelio.sportwatch.http.ResultCallback;
import com.zalvelio.sportwatch.http.action.entity.UserPhotoHolder;

import java.util.List;

/**
 * Receives one user's photo on the main thread, decodes it, keeps it in the BitmapCache under the
 * loginId and shows it if the view still shows that user. A failure or an empty photo leaves the
 * default look.
 */
final class AvatarCallback implements ResultCallback<List<UserPhotoHolder>> {
	final SmartImageView view;
	private final String loginId;

	AvatarCallback(SmartImageView view, String loginId) {
		this.view = view;
		this.loginId = loginId;
	}

	@Override
	public final void onResult(int status, String message, List<UserPhotoHolder> photos) {
		if (status != 0 || photos == null) {
			return;
		}
		for (UserPhotoHolder holder : photos) {
			if (holder == null || !loginId.equals(holder.getLoginId()) || TextUtils.isEmpty(holder.getPhoto())) {
				continue;
			}
			// Another row may have cached this user meanwhile; that bitmap is kept, because a
			// replaced cache entry is recycled while views may still draw it.
			Bitmap bitmap = SmartImageView.getCachedAvatar(loginId);
			if (bitmap == null) {
				bitmap = DensityUtils.loadBitmap(holder.getPhoto());
				if (bitmap == null) {
					return;
				}
				ImageLoader.cacheBitmap(loginId, bitmap);
			}
			if (loginId.equals(view.loginId)) {
				view.setImageBitmap(bitmap);
			}
			return;
		}
	}
}
