package com.zalvelio.sportwatch.dialog;

import android.content.Context;
import android.widget.Toast;

final class ToastResTask implements Runnable {

	private final Context context;
	private final int resId;

	ToastResTask(Context paramContext, int paramInt)
	{
		this.context = paramContext;
		this.resId = paramInt;
	}

	@Override
	public final void run()
	{
		// Duration 1 is Toast.LENGTH_LONG. resId must name a string resource.
		Toast.makeText(this.context, this.resId, 1).show();
	}
}
