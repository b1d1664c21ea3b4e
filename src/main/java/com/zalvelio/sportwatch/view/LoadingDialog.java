/*
 * Keeps one blocking loading dialog shared by overlapping tasks, with a counter guarded by a lock.
 * Each showLoading raises the counter and shows the dialog with its message, and each
 * dismissLoading lowers it. Cancelling, outside touches and back presses are all disabled, so only
 * balanced dismissLoading calls close it.
 */
package com.zalvelio.sportwatch.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.log.Logger;

public class LoadingDialog extends BaseDialog {
	
	private TextView messageView;
	private String message;

	public LoadingDialog(Context context) {
		super(context);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Before the content view exists, the text stays in message; createContentView then applies it
	 * and clears it.
	 */
	private void setMessage(String txt) {
		this.message = txt;
		if (messageView != null) {
			messageView.setText(txt);
		}
	}

	@Override
	protected final View createContentView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.dialog_loading, null);
		messageView = (TextView) view.findViewById(R.id.txt_des);
		if (!TextUtils.isEmpty(message)) {
			messageView.setText(message);
			message = null;
		}
		return view;
	}
	
	@Override
	public void onBackPressed() {}

	// number of pending showLoading calls; the dialog closes when it drops to zero
	private int loadingCount;
	private Object lock = new Object();

	public final void showLoading(String msg) {
		synchronized (lock) {
			loadingCount++;
			Logger.log("loadingCount :" + loadingCount);
			if(loadingCount>0){
				if (TextUtils.isEmpty(msg)) {
					msg = getContext().getString(R.string.loading_msg);
				}
				setMessage(msg);
				if (!isShowing()) {
					show();
				}
			}
		}
	}
	
	public final void showSettingLoading() {
		showLoading(getContext().getString(R.string.tips_setting));
	}

	/**
	 * Returns true only on the call that actually closes the dialog. After two showLoading calls,
	 * the first dismiss leaves the count at 1 and returns false; the second returns true. Extra
	 * calls keep the count at zero.
	 */
	public final boolean dismissLoading() {
		boolean isDismiss = false;
		synchronized (lock) {
			loadingCount--;
			if (loadingCount < 0) {
				loadingCount = 0;
			}
			Logger.log("loadingCount :" + loadingCount);
			if (loadingCount == 0) {
				if (isShowing()) {
					dismiss();
					isDismiss = true;
				} 
			}
		}
		return isDismiss;
	}
}
