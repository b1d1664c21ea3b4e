/*
 * PhoneStateReceiver posts this task; running it sends another hello with the stored receiver and
 * Context, which may queue the next retry.
 */
package com.zalvelio.sportwatch.broadcast;

import android.content.Context;

final class RetryRunnable implements Runnable {

	final PhoneStateReceiver receiver;
	private final Context context;

	RetryRunnable(PhoneStateReceiver receiver, Context paramContext)
	{
		this.receiver = receiver;
		this.context = paramContext;
	}

	@Override
	public final void run()
	{
		this.receiver.sendCallNotice(this.context);
	}
}
