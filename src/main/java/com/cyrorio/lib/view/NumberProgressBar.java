/*
 * Wraps the platform ProgressBar so layouts get a determinate filling bar instead of the default
 * spinner.
 */
package com.cyrorio.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar (setMax, setProgress).
 */
public class NumberProgressBar extends ProgressBar {

	public NumberProgressBar(Context context, AttributeSet attrs) {
		// Only an XML constructor exists; attributes set in the layout override this default
		// style.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}
}
