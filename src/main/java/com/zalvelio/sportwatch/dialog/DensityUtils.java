package com.zalvelio.sportwatch.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;

public final class DensityUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// True for a whole address such as name@example.com; null and empty are not valid
	public static boolean isValidEmail(String email) {
		return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	// dp to whole pixels, rounded: 5 dp at density 1.5 gives 8 px
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Decodes a user photo kept as Base64 text (BytesEncoder.encode). Returns null when the text
	 * is empty, is not Base64 or does not hold an image.
	 */
	public static Bitmap loadBitmap(String photo) {
		if (TextUtils.isEmpty(photo)) {
			return null;
		}
		try {
			byte[] data = Base64.decode(photo, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}
}
