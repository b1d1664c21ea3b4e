/*
 * Lets the user request a password reset by email. Tapping submit checks the address with
 * validEmail, shows a loading indicator and calls SessionApi.retrievePassword. On 0 the callback
 * shows a confirmation dialog, on 500 the server's message, and otherwise a generic failure toast;
 * loading is dismissed in every case. The back view just finishes the screen.
 */
package com.zalvelio.sportwatch.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.dialog.DensityUtils;
import com.zalvelio.sportwatch.dialog.ResourceUtil;
import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.http.ResultCallback;
import com.zalvelio.sportwatch.http.SessionApi;
import com.zalvelio.sportwatch.view.ShowMsgDialog;

public class FindPasswordActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd);
		mInputEt=(EditText) findViewById(R.id.reg_email);
		mSubTv=(TextView) findViewById(R.id.submit_btn);
		
		back=findViewById(R.id.back_btn);
		
		mSubTv.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	
	private View back;
	private EditText mInputEt;
	private TextView mSubTv;
	
	/**
	 * Empty input and a malformed address get different toasts; only a non-empty address that
	 * passes DensityUtils.isValidEmail returns true.
	 */
	private boolean validEmail(String email){
		if(TextUtils.isEmpty(email)) {
			UiHelper.showToastText(this, getString(R.string.email_null));
			return false;
		} else if(!DensityUtils.isValidEmail(email)) {
			UiHelper.showToastRes(getApplicationContext(), R.string.email_error);
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Every close path, including the back button whose default handling calls finish, plays
		// the left_in/right_out animation.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	public void onClick(View v) {
		if(v==mSubTv) {
			String email = mInputEt.getText().toString();
			if(validEmail(email)) {
				UiHelper.showLoading(FindPasswordActivity.this);
				SessionApi.retrievePassword(getApplicationContext(), email, new ResultCallback<Boolean>() {
					
					@Override
					public void onResult(int actionResponse, String message, Boolean data) {
						if (actionResponse == 0) {
							ShowMsgDialog dialog = new ShowMsgDialog(FindPasswordActivity.this);
							dialog.setTitle(ResourceUtil.getString(FindPasswordActivity.this, R.string.send_success));
							dialog.hideCancel();
							dialog.setMessage(ResourceUtil.getString(FindPasswordActivity.this, R.string.find_msg));
							dialog.show();
						} else if(actionResponse == 500){
							// For 500 the server's message text is shown directly.
							UiHelper.showToastText(getApplicationContext(), message);
						} else {
							UiHelper.showRequestFailToast(getApplicationContext());
						}
						// Runs after whichever branch handled the result, so the indicator never
						// stays up after a response.
						UiHelper.dismissLoading();
					}
				});
			}
		} else if(v==back) {
			finish();
		}

	}

}
