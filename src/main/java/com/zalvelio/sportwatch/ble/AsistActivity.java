package com.zalvelio.sportwatch.ble;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zalvelio.sportwatch.ble.callback.ActivityController;

public class AsistActivity extends Activity {

	static ActivityController controller;

	public static void setController(ActivityController controller) {
		AsistActivity.controller = controller;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null == controller) {
			finish();
			return;
		}
		// A result for a request other than the controller's request code is ignored, and the
		// activity stays open.
		if (requestCode != controller.getRequestCode()) {
			return;
		}
		// RESULT_OK is told to the controller after 100 ms; any other result waits 2000
		// ms.
		int delay = Activity.RESULT_OK != resultCode ? 2000 : 100;
		new Handler().postDelayed(new ActivityResultTask(this, requestCode, resultCode, data), delay);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (controller != null)
			controller.bindActivity(this);
		else
			finish();
	}
}
