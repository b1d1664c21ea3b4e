package com.zalvelio.sportwatch.dialog;

import android.content.Context;

public final class Dimens {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	// Inset of the menu grid's divider lines from the cell edges: 10 dp, at least 1 px
	public static int dividerPadding(Context context) {
		return Math.max(1, DensityUtils.dip2px(context, 10));
	}

	// Side menu slide speed; SlidingAnimTask moves speed / 100 * density px per frame, so it must
	// stay above 0 or the slide never ends
	public static int getSlideSpeed(Context context) {
		return 800;
	}
}
