package com.cyrorio.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyrorio.image.cache.BitmapCache;
import com.zalvelio.sportwatch.http.SessionApi;

import java.util.ArrayList;
import java.util.List;

/**
 * An ImageView that shows a user's avatar. The image given in the layout, or a plain grey, stays
 * until the photo arrives and whenever the user has none.
 */
public class SmartImageView extends ImageView {

	private Drawable defaultDrawable;
	/**
	 * The user shown now; a photo that arrives for anyone else (a recycled list row) is not shown.
	 */
	String loginId;

	public SmartImageView(Context context) {
		super(context);
		initDefault();
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDefault();
	}

	private void initDefault() {
		defaultDrawable = getDrawable();
		if (defaultDrawable == null) {
			defaultDrawable = new ColorDrawable(Color.LTGRAY);
		}
	}

	/**
	 * Shows the photo of loginId from the BitmapCache, or shows the default look and asks the
	 * server for it (SessionApi.loadUserPhotos); AvatarCallback decodes and caches the answer.
	 */
	public final void loadAvatar(String loginId) {
		this.loginId = loginId;
		Bitmap cached = getCachedAvatar(loginId);
		if (cached != null) {
			setImageBitmap(cached);
			return;
		}
		setImageDrawable(defaultDrawable);
		if (TextUtils.isEmpty(loginId)) {
			return;
		}
		List<String> loginIds = new ArrayList<String>();
		loginIds.add(loginId);
		SessionApi.loadUserPhotos(getContext(), loginIds, new AvatarCallback(this, loginId));
	}

	// The cached photo of loginId, or null; a bitmap the cache has already recycled does not count
	static Bitmap getCachedAvatar(String loginId) {
		if (TextUtils.isEmpty(loginId)) {
			return null;
		}
		Bitmap bitmap = BitmapCache.getBitmap(loginId);
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		return bitmap;
	}
}
