package com.zalvelio.sportwatch.ble;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zalvelio.sportwatch.ble.callback.ActivityController;

public class AsistActivity extends Activity {

	static ActivityController handler;

	public static void setHandler(ActivityController handler) {
		AsistActivity.handler = handler;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null == handler) {
			finish();
			return;
		}
		// A result for a request other than the handler's current status is ignored, and the
		// activity stays open.
		if (requestCode != handler.getStatus()) {
			return;
		}
		// Result -1 is RESULT_OK, so the handler is told after 100 ms; any other result waits 2000
		// ms.
		int delay = -1 != resultCode ? 2000 : 100;
		new Handler().postDelayed(new ActivityResultTask(this, requestCode, resultCode, data), delay);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (handler != null)
			handler.bindActivity(this);
		else
			finish();
	}
}
