package com.zalvelio.sportwatch.ble;

import android.content.Intent;

final class ActivityResultTask implements Runnable {
    private final int requestCode;
    private final int resultCode;
    private final Intent data;
    final AsistActivity activity;

    ActivityResultTask(AsistActivity activity, final int requestCode,
                       final int resultCode, final Intent data) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public final void run() {
        // The controller is read again here because it may have been cleared during the delay. The
        // activity finishes either way.
        if (null != AsistActivity.controller) {
            AsistActivity.controller.onActivityResult(requestCode, resultCode);
        }

        this.activity.finish();
    }
}
