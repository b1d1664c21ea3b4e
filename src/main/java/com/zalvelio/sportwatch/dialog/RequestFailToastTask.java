package com.zalvelio.sportwatch.dialog;

import android.content.Context;
import android.widget.Toast;

import com.zalvelio.sportwatch.R;

final class RequestFailToastTask implements Runnable {

	private final Context context;

	RequestFailToastTask(Context paramContext)
	{
		this.context = paramContext;
	}

	@Override
	public final void run()
	{
		// Shown as a long toast after UiHelper posts it to the main looper.
		Toast.makeText(this.context, R.string.request_fail_later_retry, Toast.LENGTH_LONG).show();
	}
}
