/*
 * Reads the default display's metrics through the window manager system service and returns their
 * scaledDensity, the factor that converts sp units to pixels.
 */
package com.zalvelio.sportwatch.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DisplayUtils {

	public static float getScaledDensity(Context paramContext) {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) paramContext
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(metrics);
		return metrics.scaledDensity;
	}

}
