/*
 * Collects an email, a nickname and two password entries, validates them locally and submits a
 * registration. On success it saves the account and password, opens the main screen and calls
 * ActivityRegistry.finishAll. The activity adds itself to ActivityRegistry in onCreate and removes
 * itself in finish.
 */
package com.zalvelio.sportwatch.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.application.ActivityRegistry;
import com.zalvelio.sportwatch.db.SettingsStore;
import com.zalvelio.sportwatch.dialog.DensityUtils;
import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.entity.LoginEntity;
import com.zalvelio.sportwatch.http.ResultCallback;
import com.zalvelio.sportwatch.http.SessionApi;

public class RegisterActivity extends Activity  {
	private EditText editNickName, editPassword, editEmail, editagainPassword;
	private ImageView reg_back_btn;
	private TextView regBtn;
	String seditEmail,seditNickName,seditPassword;
	private String seditagainPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityRegistry.getInstance();
		ActivityRegistry.addActivity(this);
		setContentView(R.layout.activity_register);
		editEmail = (EditText) findViewById(R.id.reg_email);
		editNickName = (EditText) findViewById(R.id.reg_nickname);
		editPassword = (EditText) findViewById(R.id.reg_password_edit);
		editagainPassword = (EditText) findViewById(R.id.reg_again_password);
		reg_back_btn = (ImageView) findViewById(R.id.reg_back_btn);
		regBtn = (TextView) findViewById(R.id.reg_btn);
		/**
		 * 注册按钮
		 */
		regBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Must run first, because isInputValid reads the field values copied by getData.
				getData();
				if (isInputValid()) {
					UiHelper.showLoading(RegisterActivity.this);
					SessionApi.register(getApplicationContext(), seditEmail, seditNickName, seditPassword, true, new ResultCallback<LoginEntity>() {
						@Override
						public void onResult(int result, String desc, LoginEntity value) {
							// The loading indicator is dismissed for every result before the
							// branches run. 0 saves the credentials and opens the main screen, 500
							// shows the server's desc, and any other result shows a generic
							// failure toast.
							UiHelper.dismissLoading();
							if(result == 0){
								SettingsStore.setAccount(getBaseContext(), seditEmail);
								SettingsStore.setPassword(getBaseContext(), seditPassword);
							    MainActivity.showMainActivity(RegisterActivity.this);
							    ActivityRegistry.getInstance();
								ActivityRegistry.finishAll();
							}else if(result == 500){
								UiHelper.showToastText(getApplicationContext(), desc);
							}else{
								UiHelper.showRequestFailToast(getApplicationContext());
							}
						}
					});
				}
			}
		});
		reg_back_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RegisterActivity.this.finish();
			}
		});

	}

	private boolean isEmpty(String value){
		return TextUtils.isEmpty(value);
	}
	
	/**
	 * Checks run in order, and the first failure shows its message and returns. The nickname limit
	 * applies to the trimmed length, so "  abc  " counts as 3. The password length is untrimmed,
	 * so "abc12" fails even when both entries match, and the confirmation must be exactly equal.
	 */
	public boolean isInputValid() {
		if (isEmpty(seditEmail)) {
			UiHelper.showToastText(this, getString(R.string.email_null));
			return false;
		} else if (!DensityUtils.isValidEmail(seditEmail)) {
			UiHelper.showToastRes(getApplicationContext(),
					R.string.email_error);
			return false;
		} else if (isEmpty(seditNickName)) {
			UiHelper.showToastText(this, getString(R.string.nick_null));
			return false;
		}  else if (seditNickName.trim().length() > 16) {
			UiHelper.showToastText(this, getString(R.string.nick_is_long));
			return false;
		}else if (isEmpty(seditPassword)) {
			UiHelper.showToastText(this, getString(R.string.password_null));
			return false;
		} else if (isEmpty(seditagainPassword)) {
			UiHelper.showToastText(this, getString(R.string.password_null));
			return false;
		}else if (seditPassword.length() < 6) {
			UiHelper.showToastText(this, getString(R.string.password_limit));
			return false;
		}else if (!seditagainPassword.equals(seditPassword)) {
			UiHelper.showToastText(this, getString(R.string.password_diff));
			return false;
		} 
	   
		return true;
	}
   
	
	public void getData(){
		 seditEmail = editEmail.getText().toString();
		 seditNickName = editNickName.getText().toString();
		 seditPassword = editPassword.getText().toString();
		 seditagainPassword = editagainPassword.getText().toString();
	}
	
	@Override
	public void finish() {
		super.finish();
		
		ActivityRegistry.getInstance();
		ActivityRegistry.removeActivity(this);
		
		overridePendingTransition(R.anim.left_in, R.anim.right_out); 
	}
	
}
