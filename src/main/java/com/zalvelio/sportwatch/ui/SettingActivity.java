/*
 * Settings screen that shows the signed-in user's body data, a list of setting rows and the
 * watch's connection label. init wires the views, registers a Bluetooth connection listener and
 * then a login listener. Login results fill the profile fields and keep the login entity that a
 * sync started from row 1 hands to the syncing dialog. Connection callbacks update the adapter's
 * label and the state that gates that sync. Both listeners are removed in onDestroy, and onCreate
 * and finish pair opposite slide animations.
 */
package com.zalvelio.sportwatch.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.adapter.SettingAdapter;
import com.zalvelio.sportwatch.ble.BleManager;
import com.zalvelio.sportwatch.ble.callback.DeviceInfo;
import com.zalvelio.sportwatch.ble.listener.ConnectionListener;
import com.zalvelio.sportwatch.dialog.RefreshUtils;
import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.entity.LoginEntity;
import com.zalvelio.sportwatch.entity.User;
import com.zalvelio.sportwatch.http.ResultCallback;
import com.zalvelio.sportwatch.http.SessionApi;
import com.zalvelio.sportwatch.view.SyncingDialog;

public class SettingActivity extends BaseActivity {
	
	//设置界面跳转的activity的类名
	String[] screenClassNames = new String[] {
			"com.zalvelio.sportwatch.ui.DeviceListActivity",
			"null",
			"com.zalvelio.sportwatch.ui.SportPlanActivity",
			"com.zalvelio.sportwatch.ui.PersonalRemindActivity",
			"com.zalvelio.sportwatch.ui.WeiboActivity",
			"com.zalvelio.sportwatch.ui.AboutActivity"};
	
	private ListView listView;
	SettingAdapter adapter;
	LoginEntity mLoginEntity;
	private ImageView sexTv;
	private TextView heightTv;
	private TextView stepTv;
	private TextView weightTv;
	private ImageView editIv;
	
	@Override
	public int layoutResID() {
		return R.layout.activity_setting;
	}
	
	@Override
	public void init() {
		setTopBar(R.drawable.back, getString(R.string.setting), null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, null);
		RefreshUtils.setupRefresh(this, 1);
		
		listView = (ListView) findViewById(R.id.setting_list);
		
		sexTv = (ImageView) findViewById(R.id.setting_sex);
		heightTv = (TextView) findViewById(R.id.setting_heigth);
		stepTv = (TextView) findViewById(R.id.setting_step_long);
		weightTv = (TextView) findViewById(R.id.setting_weight);
		editIv = (ImageView) findViewById(R.id.setting_user_editbtn);
		RefreshUtils.setupTouchFeedback(editIv);
		editIv.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this, UserEditActivity.class);
				startActivity(intent);
			}
			
		});
		
		adapter = new SettingAdapter(SettingActivity.this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = null;
				// Row 1 starts a sync instead of opening a screen, so its "null" entry in
				// screenClassNames is never looked up; the array order must match the adapter's rows.
				if(position == 1){
					startSynData();
				}else{
					try {
						// The list position is used directly as the array index, so the adapter
						// must show no more rows than the six entries here.
						Class targetClass = Class.forName(screenClassNames[position]);
						intent = new Intent(SettingActivity.this, targetClass);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
					startActivity(intent);
				}
			}
		});
		
		// Registered once per activity and unregistered in onDestroy; its callbacks are the only
		// writer of currConnectState.
		BleManager.getInstance().register(connListener);
		
		loadData();
	}
	
	private void loadData() {
		// The result arrives in loginEntityListener; removeLoginListener in onDestroy undoes this.
		SessionApi.addLoginListener(this, loginEntityListener);
	}
	
	/**
	 * Empty fields fall back to defaults: an empty sex counts as "0" and shows the boy icon, while
	 * any other value shows the girl icon. An empty height shows "175cm", and empty step length
	 * and weight show "75cm" and "75kg".
	 */
	final void setUserField(User user){
		
		String sex = TextUtils.isEmpty(user.getUserSex())?"0":user.getUserSex();
		
		if(sex.equals("0")){
			sexTv.setImageResource(R.drawable.set_user_boy);
		}else{
			sexTv.setImageResource(R.drawable.set_user_girl);
		}
		
		String height = TextUtils.isEmpty(user.getUserHeight()) ? "175" : user.getUserHeight();
		heightTv.setText(height + "cm");
		
		String stepLength = TextUtils.isEmpty(user.getUserStepSize()) ? "75" : user.getUserStepSize() ;
		stepTv.setText(stepLength + "cm");
		
		String weight = TextUtils.isEmpty(user.getUserWeight()) ? "75" : user.getUserWeight();
		weightTv.setText(weight + "kg");
	}
	
	final void startSynData(){
		// currConnectState starts at -1, so sync is refused until onConnect has reported state 0
		// (registering reports a link that is already up).
		if(!BleManager.getInstance().isConnected() || currConnectState != 0){
			UiHelper.showToastRes(this, R.string.p_connect_watch);
			return;
		}
		
		SyncingDialog.showAndSync(SettingActivity.this, mLoginEntity);
	}
	
	@Override
	public int topID() {
		return R.id.setting_top_bar;
	}
	
	/**
	 * Holds the last connState from onConnect; -1 means no callback has arrived yet, and only 0
	 * allows a sync.
	 */
	int currConnectState = -1;
	private final ConnectionListener connListener = new ConnectionListener(){
		@Override
		public void onConnect(int connState, final DeviceInfo deviceInfo) {
			currConnectState = connState;
			if(connState == 0) {
				String state = getString(R.string.connect_state_on);
				try {
					// Keeps the text before the first underscore, so a name such as "Band_01"
					// shows "Band". If getName or split throws, the exception is caught and the
					// adapter keeps its previous label.
					state = deviceInfo.getName().split("_")[0];
					adapter.setConnectState(state);
				} catch (Exception e) {
					e.printStackTrace();
				}
				System.out.println("setConnectstateText : " + state + " ,name :" + deviceInfo.getName());
			}else{
				// Any nonzero state, not just one specific code, shows the disconnected label.
				adapter.setConnectState(getString(R.string.connect_state_off));
			}
		}
	};
	
	private final ResultCallback<LoginEntity> loginEntityListener = new ResultCallback<LoginEntity>() {

		@Override
		public void onResult(int resultCode, String msg, LoginEntity result) {
			
			// 0 stores the entity and fills the profile fields, and 998 opens the login screen.
			// Other codes change nothing, so mLoginEntity keeps its previous value.
			switch (resultCode) {
			case 0:
				mLoginEntity = result;
				setUserField(result.getUser());
				break;
			case 998:
				LoginActivity.show(SettingActivity.this);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so the entering screen slides in from the bottom.
		overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without these removals the managers would keep calling into views of a destroyed
		// activity.
		SessionApi.removeLoginListener(loginEntityListener);
		BleManager.getInstance().unregister(connListener);
	}
	
	@Override
	public void finish() {
		super.finish();
		// The exit animation mirrors the one set in onCreate and must follow super.finish to apply
		// to this transition.
		overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
	}
}
