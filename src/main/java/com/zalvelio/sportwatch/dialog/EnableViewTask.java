/*
 * Re-enables a view when run; RefreshUtils posts it after disabling that view.
 */
package com.zalvelio.sportwatch.dialog;

import android.view.View;

final class EnableViewTask implements Runnable {

	private final View view;

	EnableViewTask(View pView)
	{
		this.view = pView;
	}

	@Override
	public final void run()
	{
		this.view.setEnabled(true);
	}
}
