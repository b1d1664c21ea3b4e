/*
 * Shows the signed-in user's sex, height, weight and step size and lets each be changed on the
 * server. init finds the views and registers a login listener; a successful login result calls
 * displayUserInfo, which fills the views (with defaults for empty fields) and then attaches the
 * edit handlers through addClick. Each numeric field opens a full-screen picker from
 * showPopWindow. Confirming the picker sends modifyUserField, then shows the new text or puts the
 * old text back. The popup, its picked value and the listeners share the window and pickedValue
 * fields; the login listener is removed in onDestroy.
 */
package com.zalvelio.sportwatch.ui;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.dialog.RefreshUtils;
import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.entity.LoginEntity;
import com.zalvelio.sportwatch.entity.User;
import com.zalvelio.sportwatch.http.ResultCallback;
import com.zalvelio.sportwatch.http.SessionApi;
import com.zalvelio.sportwatch.view.CustomChoseTextView;
import com.zalvelio.sportwatch.view.TimeChangeCallback;

import java.util.ArrayList;
import java.util.List;

public class UserEditActivity extends BaseActivity {
    
	TextView user_edit_heiget,user_edit_wihget,user_edit_step_width;
	RadioButton  user_edit_boy_radioBtn,user_edit_girl_radioBtn;
	private RadioGroup group;
	/**
	 * The most recently shown popup. Each showPopWindow call replaces it, and its cancel, root and
	 * confirm listeners dismiss whatever this field holds when they run.
	 */
	PopupWindow window;
	String pickedValue;
	
	/**
	 * Only rspCode 0 refreshes the screen; any other code leaves the views as they are. Each
	 * successful result calls addClick again, so the handlers then read the newest User.
	 */
	private ResultCallback<LoginEntity> loginEntityListener = new ResultCallback<LoginEntity>() {
		@Override
		public void onResult(int rspCode, String errorMsg, LoginEntity loginEntity) {
			if (rspCode == 0) {
				displayUserInfo(loginEntity.getUser());
			}
		}
	};
	@Override
	public int topID() {
		return R.id.user_edit_top_bar;
	}

	@Override
	public void init() {
		setTopBar(R.drawable.back, "我的资料", null, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, null);
		RefreshUtils.setupRefresh(this, 1);
		
		user_edit_heiget = (TextView) findViewById(R.id.user_edit_heiget);
		user_edit_wihget = (TextView) findViewById(R.id.user_edit_wihget);
		user_edit_step_width = (TextView) findViewById(R.id.user_edit_step_width);
		
		user_edit_boy_radioBtn = (RadioButton) findViewById(R.id.user_edit_boy_radioBtn);
		user_edit_girl_radioBtn = (RadioButton) findViewById(R.id.user_edit_girl_radioBtn);
		group = (RadioGroup)this.findViewById(R.id.user_edit_sex_radioGroup);
		// Registered after the views are looked up, because the callback writes into them;
		// onDestroy removes the same instance.
		SessionApi.addLoginListener(getApplicationContext(),loginEntityListener);
	}

	@Override
	public int layoutResID() {
		return R.layout.activity_user_edit;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SessionApi.removeLoginListener(loginEntityListener);
	}
	final void displayUserInfo(final User user){
		//boy  0     girl  1
		String sex = !TextUtils.isEmpty(user.getUserSex())?user.getUserSex():"0";
		if("0".equals(sex)){
			user_edit_boy_radioBtn.setChecked(true);
		}else{
			user_edit_girl_radioBtn.setChecked(true);
		}
		// Runs after the radio button is checked, so on the first display that check happens
		// before the sex listener exists and sends no request.
		addClick(user);
		// These defaults are only displayed; the User object keeps its empty value, so the picker
		// handlers fall back to index 0.
		String userHeight = !TextUtils.isEmpty(user.getUserHeight())?user.getUserHeight():"175";
		user_edit_heiget.setText(userHeight+"cm");
		String stepSize = !TextUtils.isEmpty(user.getUserStepSize())?user.getUserStepSize():"75";
		user_edit_step_width.setText(stepSize+"cm");
		String userWeight = !TextUtils.isEmpty(user.getUserWeight())?user.getUserWeight():"75";
		user_edit_wihget.setText(userWeight+"kg");
	}
	private void addClick(final User user) {
		
		user_edit_heiget.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RefreshUtils.disableTemporarily(v);
				boolean offline = UiHelper.showNoNetworkIfOffline(getBaseContext());
				if(offline)return;
				// start is an index into the picker list that begins at 80. A stored height of 175
				// gives 175 - 80 = 95, which is "175" in the list. A value of 80 or less, null, or
				// non-numeric (parseInt throws) leaves index 0, which is "80".
				int start = 0;
				try {
					if(Integer.parseInt(user.getUserHeight())>80){
						start = Integer.parseInt(user.getUserHeight())-80;
					}
				} catch (Exception e) {
				}
				// list_end is exclusive, so heights 80 to 240 cm are offered.
				showPopWindow(80, 241, "cm",start,new OnSetCallback() {
					@Override
					public void onSet(final String value, String unit) {
						// Captured before the request so the label can be restored if the server
						// rejects the change.
						final String  oldText = user_edit_heiget.getText().toString();
						UiHelper.showLoading(UserEditActivity.this);
						SessionApi.modifyUserField(getApplicationContext(), 
								"userHeight", value,
								new ResultCallback<Boolean>() {
									@Override
									public void onResult(int rspCode,
											String errorMsg, Boolean result) {
										UiHelper.dismissLoading();
										if (rspCode == 0) {
											user_edit_heiget.setText(new StringBuilder(
													String.valueOf(value)).append("cm").toString());
											UiHelper.showSettingSuccessToast(getApplicationContext());
										} else {
											user_edit_heiget.setText(oldText);
											UiHelper.showSettingFailToast(getApplicationContext());
										}
									}
								});

					}
				});
			}
		});
		
		user_edit_wihget.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				RefreshUtils.disableTemporarily(v);
				boolean offline = UiHelper.showNoNetworkIfOffline(getBaseContext());
				if(offline)return;
				int start = 0;
				try {
					// Same index scheme with a base of 30. A weight of 75 gives index 45, and the
					// list covers 30 to 200 kg.
					if(Integer.parseInt(user.getUserWeight())>30){
						start = Integer.parseInt(user.getUserWeight())-30;
					}
				} catch (Exception e) {
				}
				showPopWindow(30, 201, "kg",start, new OnSetCallback() {
					@Override
					public void onSet(final String value, String unit) {
						final String  oldText = user_edit_wihget.getText().toString();
						UiHelper.showLoading(UserEditActivity.this);
						SessionApi.modifyUserField(getApplicationContext(), 
								"userWeight", value,
								new ResultCallback<Boolean>() {
									@Override
									public void onResult(int rspCode,
											String errorMsg, Boolean result) {
										UiHelper.dismissLoading();
										if (rspCode == 0) {
											user_edit_wihget.setText(new StringBuilder(String.valueOf(value)).append("kg").toString());
											UiHelper.showSettingSuccessToast(getApplicationContext());
										} else {
											user_edit_wihget.setText(oldText);
											UiHelper.showSettingFailToast(getApplicationContext());
										}
									}
								});
					}
				});
			}
		});
		
		user_edit_step_width.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				RefreshUtils.disableTemporarily(v);
				boolean offline = UiHelper.showNoNetworkIfOffline(getBaseContext());
				if(offline)return;
				int start = 0;
				try {
					// Step size uses the weight range of 30 to 200 with a base of 30, shown in cm.
					// A stored 75 opens at index 45.
					if(Integer.parseInt(user.getUserStepSize())>30){
						start = Integer.parseInt(user.getUserStepSize())-30;
					}
				} catch (Exception e) {
				}
				showPopWindow(30, 201, "cm",start, new OnSetCallback() {
					@Override
					public void onSet(final String value, String unit) {
						final String  oldText = user_edit_step_width.getText().toString();
						UiHelper.showLoading(UserEditActivity.this);
						SessionApi.modifyUserField(getApplicationContext(), 
								"userStepSize", value,
								new ResultCallback<Boolean>() {
									@Override
									public void onResult(int rspCode,
											String errorMsg, Boolean result) {
										UiHelper.dismissLoading();
										if (rspCode == 0) {
											user_edit_step_width
											.setText(new StringBuilder(String
													.valueOf(value)).append("cm").toString());
											UiHelper.showSettingSuccessToast(getApplicationContext());
										} else {
											user_edit_step_width.setText(oldText);
											UiHelper.showSettingFailToast(getApplicationContext());
										}
									}
								});
					}
				});
			}
		});
		
		group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			// counts pending programmatic check changes to skip after a failed request
			int skipCount = 0 ;
			@Override
			public void onCheckedChanged(RadioGroup group, final int checkedId) {
				// Any checked id other than the boy button is sent as "1".
				String sex = (checkedId==R.id.user_edit_boy_radioBtn)?"0":"1";
				// Below 2 the change came from the user and is sent. The counter is only ever 0
				// here, or 4 and then 3 after a failure.
				if (skipCount<2) {
					UiHelper.showLoading(UserEditActivity.this);
					SessionApi.modifyUserField(getApplicationContext(), "userSex",
							sex, new ResultCallback<Boolean>() {
								@Override
								public void onResult(int rspCode,String errorMsg, Boolean result) {
									UiHelper.dismissLoading();
									if (rspCode == 0) {
										UiHelper.showSettingSuccessToast(getApplicationContext());
									} else {
										// 设置性别失败 还原radiobtn
										skipCount = 4;
										if (checkedId == R.id.user_edit_boy_radioBtn) {
											user_edit_boy_radioBtn.setChecked(false);
											user_edit_girl_radioBtn.setChecked(true);
										} else {
											user_edit_girl_radioBtn.setChecked(false);
											user_edit_boy_radioBtn.setChecked(true);
										}
										UiHelper.showSettingFailToast(getApplicationContext());
									}
								}
							});
				} else {
					// From 4, the first skipped change leaves 3 and the second reaches 2, which
					// resets the counter to 0. So two changes are skipped after a failure, and the
					// next user change is sent again.
					skipCount--;
					if(skipCount==2){
						skipCount = 0;
					}
				}
			}
		});
	}
	/**设置参数的回调*/
	public interface OnSetCallback{
		/**
		 * value is the picked number as a string. showPopWindow always passes null for unit, and
		 * the callers build the unit suffix themselves.
		 */
		void onSet(String value,String unit);
	}
	/**自定义弹窗带自定义序列*/
	public void showPopWindow(int list_start,int list_end ,String unit ,
			int default_value,final OnSetCallback callback) {
		// The picker offers every integer from list_start up to, but not including, list_end, plus
		// a single unit entry. default_value is the starting index in that list, not the value
		// itself.
		final CustomChoseTextView content;
		content = new CustomChoseTextView(this);
		List<String> values = new ArrayList<String>();
		List<String> units = new ArrayList<String>();
		for (Integer i = list_start; i < list_end; i++) {
			values.add(String.valueOf(i));
		}
		units.add(unit);
		content.addPrimaryItems(values);
		content.addSecondaryItems(units);
		// The unit list has one entry, so 0 is its only position.
		content.initPicker(default_value, 0);
		
		content.setCancelListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		content.setRootClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		// Sends pickedValue, which only the picker's change callback sets. As a shared field it holds
		// the last value picked in any popup, or null if no picker has moved yet.
		content.setSureListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(callback!=null){
					callback.onSet(pickedValue, null);
				}
				window.dismiss();
			}
		});

		// Only newHour is kept, as the picked value string; newMinute is ignored.
		content.setCallback(new TimeChangeCallback() {
			@Override
			public void onTimeChanged(TimePicker timePicker, int newHour, int newMinute) {
				pickedValue = String.valueOf(newHour);
			}
		});

		// The popup fills the screen, and a tap on the root view outside the picker dismisses it.
		window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		// PopupWindow needs a non-null background for outside touches and the back key to dismiss
		// it on older Android versions.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		window.showAtLocation(content, Gravity.NO_GRAVITY, -1, -1);
	}
}
