/*
 * Holds a Context and resource ID until run, then shows that text as a long toast; UiHelper queues
 * it on the main looper.
 */
package com.zalvelio.sportwatch.dialog;

import android.content.Context;
import android.widget.Toast;

final class ToastResTask implements Runnable {

	private final Context context;
	private final int resId;

	ToastResTask(Context paramContext, int resId)
	{
		this.context = paramContext;
		this.resId = resId;
	}

	@Override
	public final void run()
	{
		// resId must name a string resource.
		Toast.makeText(this.context, this.resId, Toast.LENGTH_LONG).show();
	}
}
