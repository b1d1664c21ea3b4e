package com.zalvelio.sportwatch.dialog;

import android.content.Context;

import com.zalvelio.sportwatch.R;

public final class ResourceUtil {

	public static String getString(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	// A dimension resource in whole pixels, rounded, never 0 for a non-zero size
	public static int getDimension(Context context, int resId) {
		return context.getResources().getDimensionPixelSize(resId);
	}

	// A dimension resource in pixels, unrounded
	public static float getDimensionPx(Context context, int resId) {
		return context.getResources().getDimension(resId);
	}

	// Colour of the user names in a comment line, the same red as the names of those who praised
	public static int getNameColor(Context context) {
		return context.getResources().getColor(R.color.ezon_red);
	}
}
