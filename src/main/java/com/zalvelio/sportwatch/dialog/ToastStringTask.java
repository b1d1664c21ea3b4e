/*
 * Keeps a Context and plain message text and shows the text as a long toast; it backs
 * UiHelper.showToastText for strings not held as resources.
 */
package com.zalvelio.sportwatch.dialog;

import android.content.Context;
import android.widget.Toast;

final class ToastStringTask implements Runnable {

	private final Context context;
	private final String message;

	ToastStringTask(Context paramContext, String message)
	{
		this.context = paramContext;
		this.message = message;
	}

	@Override
	public final void run()
	{
		// It runs on the main looper posted by UiHelper.
		Toast.makeText(this.context, this.message, Toast.LENGTH_LONG).show();
	}
}
