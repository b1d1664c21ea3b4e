package com.zalvelio.sportwatch.dialog;

import android.content.Context;
import android.widget.Toast;

final class ToastStringTask implements Runnable {

	private final Context context;
	private final String message;

	ToastStringTask(Context paramContext, String paramString)
	{
		this.context = paramContext;
		this.message = paramString;
	}

	@Override
	public final void run()
	{
		// Duration 1 is Toast.LENGTH_LONG. It runs on the main looper posted by UiHelper.
		Toast.makeText(this.context, this.message, 1).show();
	}
}
