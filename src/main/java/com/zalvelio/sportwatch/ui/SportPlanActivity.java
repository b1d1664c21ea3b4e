/*
 * Lets the user edit a sport reminder (on/off and an "HH:mm" time) and a distance target (on/off
 * and kilometres). `init` binds the views and wires their listeners. It then registers a login
 * listener, and a successful result of that listener fills the views through `setPlan`. Each edit
 * updates the view first and sends one field to the server. On success it pushes the current view
 * values to a connected BLE device, and on failure it restores the previous value. Time and
 * distance are both chosen in the popup from `setPopWindow`, which hands the confirmed pair to an
 * `OnSetCallback`.
 */
package com.zalvelio.sportwatch.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.ble.BleActions;
import com.zalvelio.sportwatch.ble.BleManager;
import com.zalvelio.sportwatch.dialog.RefreshUtils;
import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.entity.LoginEntity;
import com.zalvelio.sportwatch.entity.UserExtend;
import com.zalvelio.sportwatch.http.ResultCallback;
import com.zalvelio.sportwatch.http.SessionApi;
import com.zalvelio.sportwatch.view.CustomChoseTextView;
import com.zalvelio.sportwatch.view.OnSwitchListener;
import com.zalvelio.sportwatch.view.SwitchView;
import com.zalvelio.sportwatch.view.TimeChangeCallback;

import java.util.ArrayList;
import java.util.List;

public class SportPlanActivity extends BaseActivity{
	
	SwitchView sport_remind;//提醒按钮
	SwitchView sport_target;//目标设置
	TextView sport_time;//提醒时间
	TextView sport_div;//运动目标
	
	/**
	 * Only code 0 updates the views; any other code leaves them as they were.
	 */
	private ResultCallback<LoginEntity> loginEntityListener = new ResultCallback<LoginEntity>() {
		public void onResult(int code, String msg, LoginEntity entity) {
			switch (code) {
			case 0:
				setPlan(entity.getUserExtend());
			break;
			}
		}
	};
	/**
	 * The device write result is only logged, so the views and server values stay as set even when
	 * the device rejects them.
	 */
	private com.zalvelio.sportwatch.ble.callback.ResultCallback<Boolean> setDeviceCallback = new com.zalvelio.sportwatch.ble.callback.ResultCallback<Boolean>() {
		public void onCallback(int errCode, Boolean result) {
			switch (errCode) {
			case 0:
				Logger.log("set success");
				break;
			case -1:
				Logger.log("set fail");
				break;
			}
		}
	};
	
	private void loadData() {
		SessionApi.addLoginListener(this, this.loginEntityListener);
	}
	
	/**
	 * This is skipped when no device is connected. It reads the view texts, so it must run after
	 * the views hold the new values.
	 */
	final void setDeviceSportRemind() {
		if (BleManager.getInstance().isConnected()) {
			BleActions.setSportPlan(sport_remind.isChecked(), sport_time.getText().toString(), setDeviceCallback);
		}
	}
	final void setDeviceSportTarget() {
		if (BleManager.getInstance().isConnected()) {
			BleActions.setTarget(sport_target.isChecked(), sport_div.getText().toString(), setDeviceCallback);
		}
	}
	
	final void setPlan(UserExtend entity) {
		sport_time.setText(entity.getTimeSportPlan());
		//米转换为公里
		float dis= entity.getTargetMetre()/1000 + (entity.getTargetMetre()%1000/1000f);
		sport_div.setText(String.valueOf(dis));
		if(UserExtend.isOpen(entity.getHasSportPlan())){
			sport_remind.setOn();
		}else{
			sport_remind.setOff();
		}
		if(UserExtend.isOpen(entity.getHasSportGoal())){
			sport_target.setOn();
		}else{
			sport_target.setOff();
		}
	}
	
	final void setSportRemind(){
		UiHelper.showProgress(this);
		// The switch has already changed state when this runs, so its current state is the value
		// sent as "1" or "0".
		SessionApi.modifyUserExtendField(getApplicationContext(), "hasSportPlan", sport_remind.isChecked() ? "1" : "0", new ResultCallback<Boolean>() {
			public void onResult(int code, String msg, Boolean result) {
				UiHelper.dismissLoading();
				if(code == 0){
					setDeviceSportRemind();
					UiHelper.showSettingSuccessToast(getApplicationContext());
				}else{
					UiHelper.showSettingFailToast(getApplicationContext());
					// Flipping the switch returns it to the state it had before the user's tap.
					sport_remind.setChecked(!sport_remind.isChecked());
				}
				
			}
		});
	}
	/**
	 * 如果失败需要显示回原值
	 */
	final void setSportRemindTime(final String lastTime){
		UiHelper.showProgress(this);
		// The view already shows the newly picked time, and `lastTime` is the text captured before
		// the popup opened.
		SessionApi.modifyUserExtendField(getApplicationContext(), "timeSportPlan", sport_time.getText().toString(), new ResultCallback<Boolean>() {
			public void onResult(int code, String msg, Boolean result) {
				UiHelper.dismissLoading();
				if(code == 0){
					setDeviceSportRemind();
					UiHelper.showSettingSuccessToast(getApplicationContext());
				}else{
					UiHelper.showSettingFailToast(getApplicationContext());
					sport_time.setText(lastTime);
				}
			}
		});
	}
	
	final void setSportTarget(){
		UiHelper.showProgress(this);
		SessionApi.modifyUserExtendField(getApplicationContext(), "hasSportGoal", sport_target.isChecked() ? "1" : "0", new ResultCallback<Boolean>() {
			public void onResult(int code, String msg, Boolean result) {
				UiHelper.dismissLoading();
				if(code == 0){
					setDeviceSportTarget();
					UiHelper.showSettingSuccessToast(getApplicationContext());
				}else{
					UiHelper.showSettingFailToast(getApplicationContext());
					sport_target.setChecked(!sport_target.isChecked());
				}
			}
		});
	}
	
	final void setSportTargetDistance(final String lastDis){
		UiHelper.showProgress(this);
		// Converts the shown kilometres back to metres, truncating the result, e.g. "2.5" becomes
		// 2500.
		int dis=(int) ((Float.parseFloat(sport_div.getText().toString())) * 1000);
		
			SessionApi.modifyUserExtendField(getApplicationContext(), "targetMetre", String.valueOf(dis), new ResultCallback<Boolean>() {
				public void onResult(int code, String msg, Boolean result) {
					UiHelper.dismissLoading();
					if(code == 0){
						setDeviceSportTarget();
						UiHelper.showSettingSuccessToast(getApplicationContext());
					}else{
						UiHelper.showSettingFailToast(getApplicationContext());
						sport_div.setText(lastDis);
					}
				}
			});
		
	}
	
	@Override
	public int topID() {
		return R.id.sport_plan_topBar;
	}
	
	@Override
	public int layoutResID() {
		return R.layout.activity_sport_plan;
	}
	@Override
	public void init() {
		setTopBar(getString(R.string.sport_plan));
		RefreshUtils.setupRefresh(this, 0);
		sport_remind = (SwitchView)findViewById(R.id.sport_remind);
		sport_target = (SwitchView)findViewById(R.id.sport_target);
		sport_time = (TextView)findViewById(R.id.sport_time);
		sport_div = (TextView)findViewById(R.id.sport_div);
		
		sport_time.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				RefreshUtils.disableTemporarily(v);
				if(UiHelper.showNoNetworkIfOffline(getBaseContext()))return;
				
				final String beforeStr = sport_time.getText().toString();
				// Expects "HH:mm" text, and both parts are parsed as ints to preselect the picker.
				String timeStr[] = beforeStr.split(":");
				
				// Builds a picker of 24 hours by 60 minutes, both zero-padded.
				setPopWindow(sport_time.getText().toString(), 24, 60, Integer.parseInt(timeStr[0]), Integer.parseInt(timeStr[1]), true, new OnSetCallback() {
					
					@Override
					public void onSet(String hour, String minute) {
						String str = hour + ":" + minute;
						sport_time.setText(str);
						setSportRemindTime(beforeStr);
					}
				});
			}
		});
		
		sport_div.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				RefreshUtils.disableTemporarily(v);
				if(UiHelper.showNoNetworkIfOffline(getBaseContext()))return;
				
				// The picker is preselected only when the text contains a dot, e.g. "5.3" gives 5
				// and 3. Without a dot it starts at 0 and 0.
				final String oldDistance = sport_div.getText().toString();
				int wholeKm=0;
				int tenths=0;
				int indexOf = oldDistance.indexOf(".");
				if(indexOf != -1){
					wholeKm = Integer.parseInt(oldDistance.substring(0, indexOf));
					tenths = Integer.parseInt(oldDistance.substring(indexOf+1, oldDistance.length()));
				}
				// Offers whole kilometres 0 to 99 and one decimal digit 0 to 9, without padding.
				setPopWindow(oldDistance, 100, 10, wholeKm, tenths, false, new OnSetCallback() {
					
					@Override
					public void onSet(String hour, String minute) {
						String str;
						// Rebuilds the distance text from the two picker values, e.g. 7 and 5 give
						// "7.5".
						str = hour + "." + minute;
						sport_div.setText(str);
						
						setSportTargetDistance(oldDistance);
					}
				});
			}
		});
		
		sport_remind.setListener(new OnSwitchListener() {
			public void onSwitch(SwitchView view, boolean isChecked) {
				// When offline, the toggle is undone and the server is not contacted.
				if(UiHelper.showNoNetworkIfOffline(getBaseContext())){
					sport_remind.setChecked(!sport_remind.isChecked());
					return;
				}
				setSportRemind();
			}
		});
		// Follows the same offline rule as the reminder switch.
		sport_target.setListener(new OnSwitchListener() {
			public void onSwitch(SwitchView view, boolean isChecked) {
				if(UiHelper.showNoNetworkIfOffline(getBaseContext())){
					sport_target.setChecked(!sport_target.isChecked());
					return;
				}
				setSportTarget();
			}
		});
		loadData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops login results from reaching this activity after it is destroyed.
		SessionApi.removeLoginListener(loginEntityListener);
	}
	
	/**
	 * `first` and `secound` hold the latest picker selection. Only `onTimeChanged` sets them, and
	 * all popups share them.
	 */
	String first,secound;
	/**
	 * Holds the popup currently shown, so that its click listeners can dismiss it.
	 */
	PopupWindow window;
	/**
	 * 弹出
	 */
	public void setPopWindow(String date,int sizeSecondary, int sizeThird, int historyPrimary, int historySecondary, final boolean doubleNum, final OnSetCallback callback){
		
		CustomChoseTextView view = new CustomChoseTextView(this);
		List<String> second = new ArrayList<String>();
		List<String> third = new ArrayList<String>();
		
		// Entries below 10 get a leading zero only when `doubleNum` is true, so the time lists
		// read "00" to "09" while distance lists read "0" to "9".
		for (Integer i = 0; i < sizeSecondary; i++) {
			if(i < 10 && doubleNum){
				second.add("0" + i);
			}else{
				second.add(String.valueOf(i));
			}
		}
		for (int i = 0; i < sizeThird; i++) {
			if(i < 10 && doubleNum){
				third.add("0" + String.valueOf(i));
			}else{
				third.add(String.valueOf(i));
			}
		}
		
		view.addPrimaryItems(second);
		view.addSecondaryItems(third);
		
		// The history values select the initial entry in each list.
		view.initPicker(historyPrimary, historySecondary);
		
		view.setCancelListener(new OnClickListener() {
			public void onClick(View v) {
				window.dismiss();
			}
		});
		
		view.setRootClickListener(new OnClickListener() {
			public void onClick(View v) {
				window.dismiss();
			}
		});
		
		// Confirming passes the pair last reported by the picker callback, not a value read from
		// the lists here.
		view.setSureListener(new OnClickListener() {
			public void onClick(View v) {
				if(callback != null) {
					callback.onSet(first, secound);
				}
				window.dismiss();
			}
		});
		// Formats the selection with the same padding rule as the list entries, so the confirmed
		// text matches what the lists show.
		view.setCallback(new TimeChangeCallback() {
			public void onTimeChanged(TimePicker v, int hour, int minute) {
				
				if(hour<10 && doubleNum){
					first = "0"+String.valueOf(hour);
				}else{
					first = String.valueOf(hour);
				}
				if(minute<10 && doubleNum){
					secound = "0"+String.valueOf(minute);
				}else{
					secound = String.valueOf(minute);
				}
			}
		});
		
		// Uses a full-screen, focusable popup, so the picker takes the input while it is open.
		window = new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT );
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(false);
		window.setFocusable(true);
		window.showAtLocation(view, Gravity.NO_GRAVITY, -1, -1);
	}
	
	/**
	 * `hour` and `minute` also carry whole kilometres and the decimal digit when picking distance.
	 */
	public interface OnSetCallback{
		public void onSet(String hour, String minute);
	}
}
