package com.cyrorio.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A round spinner that turns until it is hidden (the load-more footer's busy sign).
 */
public class CircularProgressBar extends ProgressBar {

	public CircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyle);
		setIndeterminate(true);
	}
}
