/*
 * Shows and edits the user's watch reminder settings: incoming call, daily alarm, sedentary
 * window, birthday alarm and hourly chime. The values come from the login session's extension
 * record through a listener registered in loadData and removed in onDestroy. Each switch or picked
 * time is first saved to the server with SessionApi.modifyUserExtendField. On success the whole
 * setting is resent to the watch over BLE if it is connected; on failure the label or switch is
 * put back. The two picker popups share the window field and the firstValue/secondValue pair, and
 * both hand their result to an OnSetCallback.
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
import com.zalvelio.sportwatch.ble.BleActions;
import com.zalvelio.sportwatch.ble.BleManager;
import com.zalvelio.sportwatch.dialog.DateFormatUtils;
import com.zalvelio.sportwatch.dialog.DensityUtils;
import com.zalvelio.sportwatch.dialog.RefreshUtils;
import com.zalvelio.sportwatch.dialog.ResourceUtil;
import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.entity.LoginEntity;
import com.zalvelio.sportwatch.entity.UserExtend;
import com.zalvelio.sportwatch.http.ResultCallback;
import com.zalvelio.sportwatch.http.SessionApi;
import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.view.CustomChoseTextView;
import com.zalvelio.sportwatch.view.OnSwitchListener;
import com.zalvelio.sportwatch.view.SwitchView;
import com.zalvelio.sportwatch.view.TimeChangeCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PersonalRemindActivity extends BaseActivity implements OnSwitchListener{
	
	/**
	 * Bound in init. onSwitch routes each event to its toggle method by comparing these
	 * references.
	 */
	SwitchView remind_call, remind_clock, remind_longseat, remind_birthday, remind_Oclock;
	/**
	 * The label text is the working value for each setting: the BLE senders read it back from here
	 * rather than from the server record. Time labels hold "HH:mm"; the date label holds the
	 * "MM月dd日" form that displaySet writes.
	 */
	TextView everyDayClockBtn, longSeatStartBtn, longSeatEndBtn, birthDayDateBtn, birthDayTimeBtn;
	/**
	 * The popup most recently built by setPopWindow or setDatePopWindow. Its cancel, background
	 * and confirm listeners dismiss whatever this field holds at click time.
	 */
	PopupWindow window;
	/**
	 * Written only by the picker's onTimeChanged callback and handed to OnSetCallback when the
	 * confirm button is pressed.
	 */
	String firstValue, secondValue;
	private boolean isOpen(String param){
		return UserExtend.isOpen(param);
	}
	/**
	 * Only resultCode 0 refreshes the screen. Any other code leaves the switches and labels as
	 * they are.
	 */
	private ResultCallback<LoginEntity> loginEntityListener = new ResultCallback<LoginEntity>() {
		@Override
		public void onResult(int resultCode, String resultMsg,
				LoginEntity t) {
			switch (resultCode) {
			case 0:
				displaySet(t.getUserExtend());
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Must stay paired with removeLoginListener in onDestroy, because the listener writes into
	 * this activity's views.
	 */
	private void loadData(){
		SessionApi.addLoginListener(this, loginEntityListener);
		
	}
	/**
	 * Shared by every BLE write on this screen. It only logs, so a failed device write does not
	 * revert the server value or the UI.
	 */
	com.zalvelio.sportwatch.ble.callback.ResultCallback<Boolean> setDeviceCallback = new com.zalvelio.sportwatch.ble.callback.ResultCallback<Boolean>() {
		@Override
		public void onCallback(int code, Boolean result) {
			switch (code) {
				case 0:
					Logger.log("set success");					
					break;
				
				case -1:
					Logger.log("set fail");
					break;
					
				default:
					break;
			}
		}
	};
	
	/**
	 * The server keeps the birthday as one "MM/dd HH:mm" string, and it is split across two
	 * labels: "03/15 07:30" becomes "03月15日" and "07:30". If parsing fails, the other labels are
	 * already updated and only the two birthday labels keep their old text.
	 */
	public void displaySet(UserExtend ext){
		remind_call.setChecked(isOpen(ext.getHasIncomingCall()));
		remind_clock.setChecked(isOpen(ext.getHasAlarmClock()));
		remind_longseat.setChecked(isOpen(ext.getHasSedentary()));
		remind_birthday.setChecked(isOpen(ext.getHasBirthdayClock()));
		remind_Oclock.setChecked(isOpen(ext.getHasHourRemind()));
		everyDayClockBtn.setText(ext.getTimeAlarmClock());
		longSeatStartBtn.setText(ext.getTimeSedentaryStart());
		longSeatEndBtn.setText(ext.getTimeSedentaryEnd());
		try {
			Date date = DateFormatUtils.newDateFormat("MM/dd HH:mm").parse(ext.getTimeBirthdayClock());
			SimpleDateFormat sf = DateFormatUtils.newDateFormat("MM月dd日"), sft;
			String dateStr, timeStr;
			sft = DateFormatUtils.newDateFormat("HH:mm");
			dateStr = sf.format(date);
			timeStr = sft.format(date);
			birthDayDateBtn.setText(dateStr);
			birthDayTimeBtn.setText(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	}

	
	@Override
	public void init() {
		setTopBar(getString(R.string.personal_reminder));
		RefreshUtils.setupRefresh(this, 0);
		remind_call = (SwitchView) findViewById(R.id.person_remind_call);
		remind_clock = (SwitchView) findViewById(R.id.person_remind_clock_btn);
		remind_longseat = (SwitchView) findViewById(R.id.person_remind_jiu_zuo_btn);
		remind_birthday = (SwitchView) findViewById(R.id.person_remind_birthday_btn);
		remind_Oclock = (SwitchView) findViewById(R.id.person_remind_Oclock);
		everyDayClockBtn = (TextView) findViewById(R.id.person_remind_everday_clock);
		longSeatStartBtn = (TextView) findViewById(R.id.person_remind_jiu_zuo_start);
		longSeatEndBtn = (TextView) findViewById(R.id.person_remind_jiu_zuo_end);
		birthDayDateBtn = (TextView) findViewById(R.id.person_remind_date);
		birthDayTimeBtn = (TextView) findViewById(R.id.person_remind_time);
		initClick();
		loadData();
	}
	@Override
	public int topID() {
		return R.id.person_remind_topBar;
	}
	@Override
	public int layoutResID() {
		return R.layout.activity_personal_reminder;
	}
	
	/**
	 * Every label click follows the same pattern. It briefly disables the view and returns early
	 * when offline. It then opens a picker preset to the label's value, and only a changed value
	 * is written to the label and saved. The save method restores the old text if the server
	 * rejects it.
	 */
	public void initClick() {
		remind_call.setListener(this);
		remind_clock.setListener(this);
		remind_longseat.setListener(this);
		remind_birthday.setListener(this);
		remind_Oclock.setListener(this);
		everyDayClockBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RefreshUtils.disableTemporarily(v);
				if (UiHelper.showNoNetworkIfOffline(getBaseContext())){
					return;
				}
				// Captured before the popup opens, so onSet can compare against it and the save
				// method can restore it on failure.
				final String oldTime = everyDayClockBtn.getText().toString();
				// The label is split as "HH:mm": "07:05" gives picker positions 7 and 5. These
				// match the zero-padded 00–23 and 00–59 lists that setPopWindow builds, so
				// position equals value.
				String[] times = oldTime.split(":");
				
				setPopWindow(24, 60, Integer.parseInt(times[0]), Integer.parseInt(times[1]), new OnSetCallback() {
					@Override
					public void onSet(String hour, String min) {
						
						// The picker callback pads both parts to two digits, so an unchanged pick
						// rebuilds exactly the old "07:05" text and no save is made.
						String newTime = hour + ":" + min;
						if(!newTime.equals(oldTime)){
							everyDayClockBtn.setText(newTime);
							setEveryDayClock(newTime, oldTime);
						}
					}
				});
			}
		});
		longSeatStartBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RefreshUtils.disableTemporarily(v);
				if (UiHelper.showNoNetworkIfOffline(getBaseContext())){
					return;
				}
				// Same flow as the daily alarm, but for the start of the sedentary window.
				final String oldTime = longSeatStartBtn.getText().toString();
				String[] times = oldTime.split(":");
				setPopWindow(24, 60, Integer.parseInt(times[0]), Integer.parseInt(times[1]), new OnSetCallback() {
					@Override
					public void onSet(String hour, String min) {
						String newTime = hour + ":" + min;
						if(!newTime.equals(oldTime)){
							longSeatStartBtn.setText(hour+":"+min);
							setLongSeatStartClock(newTime, oldTime);
						}
					}
				});
				
			}
		});
		longSeatEndBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RefreshUtils.disableTemporarily(v);
				if (UiHelper.showNoNetworkIfOffline(getBaseContext())){
					return;
				}
				// Same flow for the end of the sedentary window.
				final String oldTime = longSeatEndBtn.getText().toString();
				String[] times = oldTime.split(":");
				
				setPopWindow(24, 60, Integer.parseInt(times[0]), Integer.parseInt(times[1]), new OnSetCallback() {
					@Override
					public void onSet(String hour, String min) {
						String newTime = hour + ":" + min;
						if(!newTime.equals(oldTime)){
							longSeatEndBtn.setText(hour + ":" + min);
							setLongSeatEndClock(newTime, oldTime);
						}
					}
				});
			}
		});
		birthDayDateBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RefreshUtils.disableTemporarily(v);
				if (UiHelper.showNoNetworkIfOffline(getBaseContext())){
					return;
				}
				// The label is parsed with the R.string.date_MMdd pattern. Month and day become
				// zero-based positions because setDatePopWindow's lists start at "1": day 15 of
				// month 3 gives positions 2 and 14. If parsing fails, both stay 0 and the picker
				// opens on 1/1.
				final String oldDate = birthDayDateBtn.getText().toString();
				SimpleDateFormat sdf = DateFormatUtils.newDateFormat(ResourceUtil.getString(PersonalRemindActivity.this,R.string.date_MMdd));
				SimpleDateFormat sfMonth = DateFormatUtils.newDateFormat("MM");
				SimpleDateFormat sfDay = DateFormatUtils.newDateFormat("dd");
				String dateMonth, dateDay;
				int timeMonth = 0, timeDay = 0;
				try {
					Date date = sdf.parse(oldDate);
					dateMonth = sfMonth.format(date);
					dateDay = sfDay.format(date);
					timeMonth = Integer.parseInt(dateMonth) - 1;
					timeDay = Integer.parseInt(dateDay) - 1;
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// The bounds are exclusive, so the lists hold 1–12 for months and 1–31 for days.
				setDatePopWindow(13, 32, timeMonth, timeDay, new OnSetCallback() {
					@Override
					public void onSet(String hour, String min) {
						// The date picker's values are not zero-padded, so month 3 day 5 builds
						// "3月5日". This text is written to the label, and setBirthdayDateClock
						// parses it back from there.
						String newTime = hour + "月" + min + "日";
						if(!newTime.equals(oldDate)){
							birthDayDateBtn.setText(newTime);
							// Only the old text is passed, because the new date is read back from
							// the label.
							setBirthdayDateClock(oldDate);
						}
					}
				});
			}
		});
		birthDayTimeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RefreshUtils.disableTemporarily(v);
				if (UiHelper.showNoNetworkIfOffline(getBaseContext())){
					return;
				}
				// Same flow as the other time labels, for the time part of the birthday alarm.
				final String oldTime = birthDayTimeBtn.getText().toString();
				String[] times = oldTime.split(":");
				
				setPopWindow(24, 60, Integer.parseInt(times[0]), Integer.parseInt(times[1]), new OnSetCallback() {
					@Override
					public void onSet(String hour, String min) {
						String newTime = hour + ":" + min;
						if(!newTime.equals(oldTime)){
							birthDayTimeBtn.setText(hour + ":" + min);
							setBirthdayTimeClock(newTime, oldTime);
						}
					}
				});
			}
		});
		
	}
	
	/**
	 * Rebuilds the stored "MM/dd HH:mm" value from the date label (R.string.date_MMdd format) and
	 * the current time label. Only the date label is restored on failure, or when it cannot be parsed.
	 */
	final void setBirthdayDateClock(final String oldDate){
		UiHelper.showProgress(this);
		SimpleDateFormat sdf = DateFormatUtils.newDateFormat("MM/dd");
		SimpleDateFormat sdfs = DateFormatUtils.newDateFormat(ResourceUtil.getString(this, R.string.date_MMdd));
		
		try {
			Date date = sdfs.parse(birthDayDateBtn.getText().toString());
			String dateStr = sdf.format(date) + " " + birthDayTimeBtn.getText().toString();
			SessionApi.modifyUserExtendField(getApplicationContext(), "timeBirthdayClock", dateStr, new ResultCallback<Boolean>() {
				@Override
				public void onResult(int resultCode, String resultMsg,
						Boolean t) {
					UiHelper.dismissLoading();
					if(resultCode==0){
						setBirthday();
						UiHelper.showSettingSuccessToast(getApplicationContext());
					}else{
						UiHelper.showSettingFailToast(getApplicationContext());
						birthDayDateBtn.setText(oldDate);
					}
				}
			});
		} catch (ParseException e) {
			e.printStackTrace();
			UiHelper.dismissLoading();
			UiHelper.showSettingFailToast(getApplicationContext());
			birthDayDateBtn.setText(oldDate);
		}
	}
	/**
	 * Combines the unchanged date label, reformatted as "MM/dd", with the new time. A date label
	 * for 15 March plus "08:00" is stored as "03/15 08:00", the form displaySet parses. If the
	 * server fails or the date label can't be parsed, only the time label is restored.
	 */
	final void setBirthdayTimeClock(final String newTime, final String oldTime){
		UiHelper.showProgress(this);
		SimpleDateFormat sdf = DateFormatUtils.newDateFormat("MM/dd");
		SimpleDateFormat sdfs = DateFormatUtils.newDateFormat(ResourceUtil.getString(this, R.string.date_MMdd));
		Date date;
		try {
			date = sdfs.parse(birthDayDateBtn.getText().toString());	
		
			String dateStr = sdf.format(date) + " " + newTime;
			SessionApi.modifyUserExtendField(getApplicationContext(), "timeBirthdayClock", dateStr, new ResultCallback<Boolean>() {
				@Override
				public void onResult(int resultCode, String resultMsg,
						Boolean t) {
					UiHelper.dismissLoading();
					if(resultCode==0){
						setBirthday();
						UiHelper.showSettingSuccessToast(getApplicationContext());
					}else{
						UiHelper.showSettingFailToast(getApplicationContext());
						birthDayTimeBtn.setText(oldTime);
					}
				}
			});
		} catch (ParseException e) {
			e.printStackTrace();
			UiHelper.dismissLoading();
			UiHelper.showSettingFailToast(getApplicationContext());
			birthDayTimeBtn.setText(oldTime);
		}
	}
	/**
	 * Runs only while BLE is connected. The two labels are concatenated and parsed as
	 * "MM月dd日HH:mm", then sent as "MM:dd:HH:mm": "03月15日" + "07:30" becomes "03:15:07:30". If
	 * parsing fails, the "00:00:00:00" default is sent together with the switch state.
	 */
	final void setBirthday(){
		if(BleManager.getInstance().isConnected()){
			String birthday = "00:00:00:00";
			try {
				Date date = DateFormatUtils.newDateFormat("MM月dd日HH:mm").parse(birthDayDateBtn.getText()
						.toString()+birthDayTimeBtn.getText().toString());
				birthday = DateFormatUtils.newDateFormat("MM:dd:HH:mm").format(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
			BleActions.setBirthdayAlarm(remind_birthday.isChecked(), birthday, setDeviceCallback);
		}
	
	}
	/**
	 * The server is written first, and the watch alarm is updated only after the server accepts
	 * the change. On failure the label goes back to oldTime.
	 */
	final void setEveryDayClock(final String newTime, final String oldTime){
		UiHelper.showProgress(this);
		SessionApi.modifyUserExtendField(getApplicationContext(), "timeAlarmClock", newTime, new ResultCallback<Boolean>() {
			@Override
			public void onResult(int resultCode, String resultMsg,
					Boolean t) {
				UiHelper.dismissLoading();
				if(resultCode==0){
					setDayClock();
					UiHelper.showSettingSuccessToast(getApplicationContext());
				}else{
					UiHelper.showSettingFailToast(getApplicationContext());
					everyDayClockBtn.setText(oldTime);
				}
			}
		});
	}
	/**
	 * Both callers, the time change and the switch toggle, end here. The watch therefore always
	 * gets the switch state and the label time together.
	 */
	final void setDayClock(){
		if(BleManager.getInstance().isConnected()){
			BleActions.setAlarm(remind_clock.isChecked(), everyDayClockBtn.getText().toString(), setDeviceCallback);
		}
		
	}
	/**
	 * Saves the sedentary start. On success setLongSeat resends the whole window, reading start,
	 * end and switch from the current views.
	 */
	final void setLongSeatStartClock(final String newTime, final String oldTime){
		UiHelper.showProgress(this);
		SessionApi.modifyUserExtendField(getApplicationContext(), "timeSedentaryStart", newTime, new ResultCallback<Boolean>() {
			@Override
			public void onResult(int resultCode, String resultMsg,
					Boolean t) {
				UiHelper.dismissLoading();
				if(resultCode==0){
					setLongSeat();
					UiHelper.showSettingSuccessToast(getApplicationContext());
				}else{
					UiHelper.showSettingFailToast(getApplicationContext());
					longSeatStartBtn.setText(oldTime);
				}
			}
		});
	}
	/**
	 * Mirror of setLongSeatStartClock for the sedentary end time.
	 */
	final void setLongSeatEndClock(final String newTime, final String oldTime){
		UiHelper.showProgress(this);
		SessionApi.modifyUserExtendField(getApplicationContext(), "timeSedentaryEnd", newTime, new ResultCallback<Boolean>() {
			@Override
			public void onResult(int resultCode, String resultMsg,
					Boolean t) {
				UiHelper.dismissLoading();
				if(resultCode==0){
					setLongSeat();
					UiHelper.showSettingSuccessToast(getApplicationContext());
				}else{
					UiHelper.showSettingFailToast(getApplicationContext());
					longSeatEndBtn.setText(oldTime);
				}
			}
		});
	}
	/**
	 * Sends nothing when BLE is disconnected. The server value then stays ahead of the watch until
	 * a later save while connected.
	 */
	final void setLongSeat(){
		if(BleManager.getInstance().isConnected()){
			BleActions.setSeat(remind_longseat.isChecked(),
					longSeatStartBtn.getText().toString(),
					longSeatEndBtn.getText().toString(),
					setDeviceCallback);
		}
		
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		SessionApi.removeLoginListener(loginEntityListener);
	}
	@Override
	public void onSwitch(SwitchView view, boolean isOpen) {
		if(!DensityUtils.isNetworkAvailable(this.getApplicationContext())){
			UiHelper.showToastRes(this.getApplicationContext(), R.string.connectServError);
			view.setChecked(!isOpen);
			return;
		}
		if(view == remind_call){
			toggleRemindCall(isOpen);
		}else if(view == remind_clock){
			toggleRemindDayClock();
		}else if(view == remind_longseat){
			toggleRemindSeat();
		}else if(view == remind_birthday){
			toggleBirthdayClock();
		}else if(view == remind_Oclock){
			togglePointClock(isOpen);
		}
	}
	/**
	 * Stores "1" or "0". On success the hourly chime is sent to the watch only if connected, and
	 * the success toast appears either way. On failure the switch is inverted back.
	 */
	private void togglePointClock(final boolean isOpen) {
		UiHelper.showProgress(this);
		SessionApi.modifyUserExtendField(getApplicationContext(), "hasHourRemind", isOpen?"1":"0", new ResultCallback<Boolean>() {
			@Override
			public void onResult(int resultCode, String resultMsg,
					Boolean t) {
				UiHelper.dismissLoading();
				if(resultCode==0){
					if(BleManager.getInstance().isConnected()){
						BleActions.setHourRemind(isOpen, setDeviceCallback);
					}
					UiHelper.showSettingSuccessToast(getApplicationContext());
				}else{
					UiHelper.showSettingFailToast(getApplicationContext());
					remind_Oclock.setChecked(!remind_Oclock.isChecked());
				}
			}
		});
	}
	/**
	 * On success setBirthday resends the full birthday date and time with the new switch state,
	 * not just the flag.
	 */
	private void toggleBirthdayClock() {
		UiHelper.showProgress(this);
		SessionApi.modifyUserExtendField(getApplicationContext(), "hasBirthdayClock", remind_birthday.isChecked()?"1":"0", new ResultCallback<Boolean>() {
			@Override
			public void onResult(int resultCode, String resultMsg,
					Boolean t) {
				UiHelper.dismissLoading();
				if(resultCode==0){
					setBirthday();
					UiHelper.showSettingSuccessToast(getApplicationContext());
				}else{
					UiHelper.showSettingFailToast(getApplicationContext());
					remind_birthday.setChecked(!remind_birthday.isChecked());
				}
			}
		});
	}
	/**
	 * On success setLongSeat resends the switch state with both sedentary times.
	 */
	private void toggleRemindSeat() {
		UiHelper.showProgress(this);
		SessionApi.modifyUserExtendField(getApplicationContext(), "hasSedentary", remind_longseat.isChecked()?"1":"0", new ResultCallback<Boolean>() {
			@Override
			public void onResult(int resultCode, String resultMsg,
					Boolean t) {
				UiHelper.dismissLoading();
				if(resultCode==0){
					setLongSeat();
					UiHelper.showSettingSuccessToast(getApplicationContext());
				}else{
					UiHelper.showSettingFailToast(getApplicationContext());
					remind_longseat.setChecked(!remind_longseat.isChecked());
				}
			}
		});
	}
	/**
	 * On success setDayClock resends the switch state with the alarm time.
	 */
	private void toggleRemindDayClock() {
		UiHelper.showProgress(this);
		SessionApi.modifyUserExtendField(getApplicationContext(), "hasAlarmClock", remind_clock.isChecked()?"1":"0", new ResultCallback<Boolean>() {
			@Override
			public void onResult(int resultCode, String resultMsg,
					Boolean t) {
				UiHelper.dismissLoading();
				if(resultCode==0){
					setDayClock();
					UiHelper.showSettingSuccessToast(getApplicationContext());
				}else{
					UiHelper.showSettingFailToast(getApplicationContext());
					remind_clock.setChecked(!remind_clock.isChecked());
				}
			}
		});
	}
	/**
	 * On failure the switch is set from !isOpen rather than by inverting its current state.
	 */
	private void toggleRemindCall(final boolean isOpen) {
		UiHelper.showProgress(this);
		SessionApi.modifyUserExtendField(getApplicationContext(), "hasIncomingCall", isOpen?"1":"0", new ResultCallback<Boolean>() {
			@Override
			public void onResult(int resultCode, String resultMsg,
					Boolean t) {
				UiHelper.dismissLoading();
				if(resultCode==0){
					if(BleManager.getInstance().isConnected()){
						BleActions.setCallRemind(isOpen, setDeviceCallback);
					}
						
					UiHelper.showSettingSuccessToast(getApplicationContext());
				}else{
					UiHelper.showSettingFailToast(getApplicationContext());
					remind_call.setChecked(!isOpen);
				}
			}
		});
	}
	/**
	 * Builds a two-column picker. Month and day values come back through the shared firstValue and
	 * secondValue fields, which the confirm button hands to the callback before dismissing. Cancel
	 * and a tap on the picker's root dismiss without calling back.
	 */
	public void setDatePopWindow(int top, int sec, int timeTop, int timeSec, final OnSetCallback set){
        CustomChoseTextView time = new CustomChoseTextView(this);
        List<String> list = new ArrayList<String>();
        List<String> listS = new ArrayList<String>();
        // Starting at 1 makes position 0 hold "1", which is why the caller subtracts 1 from the
        // month and day before passing them in.
        for(Integer i=1;i<top;i++){
        	list.add(String.valueOf(i));
        }
        for(Integer i=1;i<sec;i++){
        	listS.add(String.valueOf(i));
        }
        time.addPrimaryItems(list);
        time.addSecondaryItems(listS);
        time.initPicker(timeTop, timeSec);
        time.setCancelListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		time.setRootClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		time.setSureListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(set!=null){
					set.onSet(firstValue, secondValue);
				}
				window.dismiss();
			}
		});
		time.setCallback(new TimeChangeCallback() {
			@Override
			public void onTimeChanged(TimePicker picker, int month, int day) {
				// Stored without zero padding, unlike the time picker below.
				firstValue = String.valueOf(month);
				secondValue = String.valueOf(day);
			}
		});
		// A full-screen, focusable popup, assigned to the shared field so the listeners above can
		// dismiss it.
		window = new PopupWindow(time, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(false);
		window.setFocusable(true);
		window.showAtLocation(time, Gravity.NO_GRAVITY, -1, -1);
	}
	/**
	 * Same popup as setDatePopWindow, but with zero-based, zero-padded lists. top 24 gives "00" to
	 * "23", so a picker position equals the hour it shows.
	 */
	public void setPopWindow(int top, int sec, int timeTop, int timeSec, final OnSetCallback set){
        CustomChoseTextView time = new CustomChoseTextView(this);
        List<String> list = new ArrayList<String>();
        List<String> listS = new ArrayList<String>();
        // Values under 10 get a leading "0", so the list text matches the "HH:mm" labels.
        for(Integer i=0;i<top;i++){
        	if(i<10){
        		list.add("0" + i);
        	}else{
        		list.add(String.valueOf(i));
        	}
        }
        for(int i=0;i<sec;i++){
        	if(i<10){
        		listS.add("0" + String.valueOf(i));
        	}else{
        		listS.add(String.valueOf(i));
        	}
        }
        time.addPrimaryItems(list);
        time.addSecondaryItems(listS);
        time.initPicker(timeTop, timeSec);
        time.setCancelListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		time.setRootClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		time.setSureListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(set!=null){
					set.onSet(firstValue, secondValue);
				}
				window.dismiss();
			}
		});
		time.setCallback(new TimeChangeCallback() {
			@Override
			public void onTimeChanged(TimePicker picker, int hour, int minute) {
				// Pads to two digits so the onSet values rebuild label text in the same "HH:mm"
				// form the caller compares against.
				if(hour<10){
					firstValue = "0" + String.valueOf(hour);
				}else{
					firstValue = String.valueOf(hour);
				}
				if(minute<10){
					secondValue =  "0" + String.valueOf(minute);
				}else{
					secondValue = String.valueOf(minute);
				}
			}
		});
		window = new PopupWindow(time, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(false);
		window.setFocusable(true);
		window.showAtLocation(time, Gravity.NO_GRAVITY, -1, -1);
	}

	/**
	 * Receives the two picker values as strings. The parameters are named hour and minute, but the
	 * date picker passes month and day through them.
	 */
	public interface OnSetCallback {
		public void onSet(String hour, String minute);
	}

}
