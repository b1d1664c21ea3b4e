/*
 * Shows the setting-failed message as a long toast when run; UiHelper posts it on the Context's
 * main looper.
 */
package com.zalvelio.sportwatch.dialog;

import android.content.Context;
import android.widget.Toast;

import com.zalvelio.sportwatch.R;

final class SettingFailToastTask implements Runnable{

	private final Context context;

	SettingFailToastTask(Context paramContext)
	{
		this.context = paramContext;
	}

	@Override
	public final void run()
	{
		Toast.makeText(this.context, R.string.tips_setting_fail, Toast.LENGTH_LONG).show();
	}
}
