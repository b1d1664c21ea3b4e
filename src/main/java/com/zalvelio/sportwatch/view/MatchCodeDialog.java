/*
 * Modal dialog that asks the user to type a match code and reports through a toggle callback
 * whether it equals the expected one. The static factory builds the dialog, stores the callback
 * and the expected code, and shows it. createContentView supplies the layout, and onContentReady
 * binds both buttons and attaches a watcher that enables confirm only for non-empty input. Either
 * button reports a result and then closes the dialog.
 */
package com.zalvelio.sportwatch.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.dialog.DialogWindowUtils;

public final class MatchCodeDialog extends BaseDialog {

	private String expectedCode; // 期望的消息码
	private ToggleListener callback; // 回调的监听器
	private EditText matchCodeInput;
	Button confirmButton;

	/**
	 * Back presses and outside touches do not close the dialog, so the user leaves it through its
	 * buttons, each of which reports a result.
	 */
	private MatchCodeDialog(Context paramContext) {
		super(paramContext);

		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	public static void showMatchCodeDialog(Context context, String expectedCode,
			ToggleListener callback) {
		MatchCodeDialog matchCodeDialog = new MatchCodeDialog(context);
		matchCodeDialog.callback = callback;
		matchCodeDialog.expectedCode = expectedCode;
		matchCodeDialog.show();
	}

	/**
	 * The callback is optional, and a null callback simply drops the result.
	 */
	private void notifyResult(boolean result) {
		if (callback != null) {
			callback.onToggle(result);
		}
	}

	@Override
	protected final View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.dialog_matchcode, null);
	}

	@Override
	protected final void onContentReady(View view)
	{
	    this.matchCodeInput = ((EditText)view.findViewById(R.id.matchcodeEt));
	    this.confirmButton = ((Button)view.findViewById(R.id.btn_ok));
	    super.bindClickListeners(view, R.id.btn_ok);
	    super.bindClickListeners(view, R.id.btn_cancel);
	    this.matchCodeInput.addTextChangedListener(new MatchCodeTextWatcher(this));
	}

	@Override
	public final void onClick(View view)
	{
	    String code;
	    switch (view.getId())
	    {
	    case R.id.btn_ok:
	    	// Surrounding whitespace is trimmed, so an input of " 1234 " matches an expected code
	    	// of "1234". Apart from that the comparison is exact and case-sensitive.
	    	code = matchCodeInput.getText().toString().trim();  //code是输入的消息码
			if (expectedCode.equals(code))  //如果和期望的消息码相同,触发true的回调
				notifyResult(true);
			else  //错误的话，触发false回调；
				notifyResult(false);
	    	break;
	    case R.id.btn_cancel:
	    	notifyResult(false);
	          break;
	    default: break;
	    }
		// Dismissal follows every click, including ids the switch does not handle.
		dismiss();
	}

	@Override
	public final void show()
	{
	    super.show();
	    DialogWindowUtils.adjustSoftInput(this);
	}

}
