/*
 * Shows the setting-succeeded message as a short toast when run, unlike the long failure toast;
 * UiHelper posts it on the main looper.
 */
package com.zalvelio.sportwatch.dialog;

import android.content.Context;
import android.widget.Toast;

import com.zalvelio.sportwatch.R;

final class SettingSuccessToastTask implements Runnable{

	private final Context context;

	SettingSuccessToastTask(Context paramContext)
	{
		this.context = paramContext;
	}

	@Override
	public final void run()
	{
		Toast.makeText(this.context, R.string.tips_setting_success, Toast.LENGTH_SHORT).show();
	}
}
