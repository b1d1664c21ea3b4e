/*
 * Shows two switches that link or unlink Tencent Weibo and Sina Weibo accounts through ShareSDK,
 * plus a set of buttons that run local step database queries, server upload, download and share
 * calls, and Bluetooth watch commands. init finds the views, creates the two platform objects,
 * sets the switches from stored authorization and registers the login listener. A switch toggle
 * goes to performAuth, which either starts authorize or removes the stored account; authorize
 * posts its outcome to the main thread, where displayCheck re-reads each platform's validity.
 * onClick dispatches on the clicked view's id, and the readFile and readKcal buttons share the
 * list and readIndex fields, so readFile must succeed before readKcal does anything.
 */
package com.zalvelio.sportwatch.ui;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.ble.BleActions;
import com.zalvelio.sportwatch.ble.BleManager;
import com.zalvelio.sportwatch.ble.action.file.FileEntry;
import com.zalvelio.sportwatch.ble.action.file.TransferState;
import com.zalvelio.sportwatch.db.dao.StepCheckinDao;
import com.zalvelio.sportwatch.db.dao.StepCountDao;
import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.entity.LoginEntity;
import com.zalvelio.sportwatch.entity.StepCheckin;
import com.zalvelio.sportwatch.entity.StepCount;
import com.zalvelio.sportwatch.entity.User;
import com.zalvelio.sportwatch.entity.UserExtend;
import com.zalvelio.sportwatch.entity.WatchEntity;
import com.zalvelio.sportwatch.http.ResultCallback;
import com.zalvelio.sportwatch.http.SessionApi;
import com.zalvelio.sportwatch.http.VersionChecker;
import com.zalvelio.sportwatch.http.action.entity.DataHolder;
import com.zalvelio.sportwatch.http.action.entity.UploadResultHolder;
import com.zalvelio.sportwatch.ui.run.CommentInfo;
import com.zalvelio.sportwatch.view.OnSwitchListener;
import com.zalvelio.sportwatch.view.SwitchView;

import java.util.HashMap;
import java.util.List;

public class WeiboActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Both platform objects are created in init; displayCheck and the switch listeners dereference
	 * them, so none of those may run before init.
	 */
	SinaWeibo mSinaWeibo;
	TencentWeibo mTencentWeibo;
	/**
	 * Registered in init and removed in onDestroy; on a success code it hands the logged-in user's
	 * login id to checkValid, reading entity.getUser() without a null check.
	 */
	private ResultCallback<LoginEntity> loginListener = new ResultCallback<LoginEntity>() {

		@Override
		public void onResult(int code, String msg, LoginEntity entity) {
			if (code == 0) {
				checkValid(entity.getUser().getLoginId());
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addLoginListener call in init; the anonymous listener holds a reference
		// to this activity, so it is dropped here when the activity is destroyed.
		SessionApi.removeLoginListener(loginListener);
	}

	private SwitchView switch_tencent_auth,switch_sina_auth;
	private View layout_tencent_auth, layout_sina_auth;

	/**
	 * Shows the loading indicator, then lets the platform report back through the listener; each
	 * of the three outcomes shows a toast and posts dismissLoading to the main looper, so the
	 * indicator is closed on the UI thread whatever thread the platform calls back on.
	 */
	private void authorize(Platform plat){  
		UiHelper.showLoading(this);
 		plat.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int action, Throwable t) {
				UiHelper.showToastRes(WeiboActivity.this, R.string.authorize_fail);
				new Handler(WeiboActivity.this.getMainLooper()).post(new Runnable() {
					
					@Override
					public void run() {
						UiHelper.dismissLoading();
					}
				});
			}
			
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> t) {
				new Handler(WeiboActivity.this.getMainLooper()).post(new Runnable() {
					
					@Override
					public void run() {
						// Because performAuth turned the switch off before authorizing, this
						// re-read is what turns it back on after a successful authorization; on
						// error or cancel the switch stays off.
						displayCheck();
						UiHelper.dismissLoading();
					}
				});
				UiHelper.showToastRes(WeiboActivity.this, R.string.authorize_success);
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				UiHelper.showToastRes(WeiboActivity.this, R.string.authorize_cancel);
				new Handler(WeiboActivity.this.getMainLooper()).post(new Runnable() {
					
					@Override
					public void run() {
						UiHelper.dismissLoading();
					}
				});
				
			}
		});        
 		plat.SSOSetting(true);
        // Requesting the current user's info with a null account starts the authorization flow,
        // whose result arrives in the listener set above.
        plat.showUser(null);  
    } 
	
	/**
	 * A login id starting with "qqweibo_" dims the Tencent row and disables its switch, one
	 * starting with "sinaweibo_" does the same for the Sina row, and an empty or other id changes
	 * nothing; for example "sinaweibo_42" affects only the Sina row.
	 */
	final void checkValid(String loginId) {
		if (!TextUtils.isEmpty(loginId)) {
			if (loginId.startsWith("qqweibo_")) {
				// Alpha runs from 0 to 255, so 80 leaves the background roughly a third opaque.
				layout_tencent_auth.getBackground().setAlpha(80);
				switch_tencent_auth.setEnabled(false);
			} else if (loginId.startsWith("sinaweibo_")) {
				layout_sina_auth.getBackground().setAlpha(80);
				switch_sina_auth.setEnabled(false);
			}
		}
	}
	
	/**
	 * Sets each switch from whether its platform currently holds a valid authorization.
	 */
	final void displayCheck() {
		switch_tencent_auth.setChecked(mTencentWeibo.isValid());
		switch_sina_auth.setChecked(mSinaWeibo.isValid());
	}
	
	/**
	 * Switching on first resets the switch to off so it only shows on once authorize completes and
	 * displayCheck confirms validity; switching off removes the stored account at once with no
	 * confirmation.
	 */
	final void performAuth(boolean checked, Platform plat, SwitchView view) {
		if (checked) {
			view.setChecked(false);
			authorize(plat);
		} else {
			plat.removeAccount();
		}
	}
	
	@Override
	public void init() {
		setTopBar(getString(R.string.weibo_shouq));
		switch_tencent_auth = (SwitchView) findViewById(R.id.switch_tencent_auth);
		switch_sina_auth = (SwitchView) findViewById(R.id.switch_sina_auth);
		layout_tencent_auth = findViewById(R.id.layout_tencent_auth);
		layout_sina_auth = findViewById(R.id.layout_sina_auth);
		
		// The SDK is initialised before the platform objects below are constructed from it.
		ShareSDK.initSDK(this);
		mTencentWeibo = new TencentWeibo(this);
 		mSinaWeibo = new SinaWeibo(this);
 		// Sets the initial switch states from any authorization stored earlier, before the
 		// listeners are attached.
 		displayCheck();
		switch_tencent_auth.setListener(new OnSwitchListener() {
			
			@Override
			public void onSwitch(SwitchView switchView, boolean isChecked) {
				performAuth(isChecked, mTencentWeibo, switchView);
			}

		});
		switch_sina_auth.setListener(new OnSwitchListener() {
			
			@Override
			public void onSwitch(SwitchView switchView, boolean isChecked) {
				performAuth(isChecked, mSinaWeibo, switchView);
			}
		});
		
		// Pairs with the removal in onDestroy.
		SessionApi.addLoginListener(this, loginListener);
		querystepcount = (Button)findViewById(R.id.querystepcount);
        querystepcheckin = (Button)findViewById(R.id.querystepcheckin);
        
        findViewById(R.id.downloadStepCount).setOnClickListener(this);
        findViewById(R.id.downloadCheckinData).setOnClickListener(this);
        findViewById(R.id.settest).setOnClickListener(this);
        findViewById(R.id.newcall).setOnClickListener(this);
        findViewById(R.id.query).setOnClickListener(this);
        findViewById(R.id.getExtend).setOnClickListener(this);
        findViewById(R.id.getUser).setOnClickListener(this);
        findViewById(R.id.getWatch).setOnClickListener(this);
        findViewById(R.id.myShare).setOnClickListener(this);
        findViewById(R.id.readFile).setOnClickListener(this);
        findViewById(R.id.readKcal).setOnClickListener(this);
        findViewById(R.id.shareStepcount).setOnClickListener(this);
        findViewById(R.id.shareContent).setOnClickListener(this);
        findViewById(R.id.enterLogin).setOnClickListener(this);
        
        querystepcount.setOnClickListener(this);
        querystepcheckin.setOnClickListener(this);
        
        // The DAOs are created last, and the query and share cases in onClick use them, so clicks
        // depend on init having run.
        mStepCountDao = new StepCountDao(getBaseContext());
        mStepCheckinDao = new StepCheckinDao(getBaseContext());
        
    }  
	
	@Override
	public int topID() {
		return R.id.weibo_top_bar;
	}
	@Override
	public int layoutResID() {
		return R.layout.activity_weibo;
	}
	private Button querystepcount;
    private Button querystepcheckin;
    private StepCountDao mStepCountDao;
    private StepCheckinDao mStepCheckinDao;
	/**
	 * Each case starts one request for the clicked button; most callbacks only print or toast the
	 * result and keep no state, except readFile and readKcal.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.querystepcount:
			// Reads every stored step count for watch id 10715, prints them and uploads the whole
			// list; the upload result is only printed.
			List<StepCount> stepCountList = mStepCountDao.findByWatchId(10715);
			System.out.println("stepCountList :" + stepCountList);
			for(StepCount stepCount : stepCountList){
				System.out.println(stepCount);
			}
			
			SessionApi.uploadSteps(this, stepCountList, new ResultCallback<UploadResultHolder>(){
				@Override
				public void onResult(int state, String msg, UploadResultHolder t) {
					System.out.println("state :" + state + ",msg :" + msg + ",t :" + t);
				}
			});
			break;
		case R.id.querystepcheckin:
			// Same flow as above, but for the check-ins of the default watch.
			List<StepCheckin> stepCheckList = mStepCheckinDao.findDefaultWatch();
			System.out.println("stepCheckList :" + stepCheckList);
			for(StepCheckin stepCheckin : stepCheckList){
				System.out.println(stepCheckin);
			}
			
			SessionApi.uploadCheckins(this, stepCheckList, new ResultCallback<UploadResultHolder>() {
				@Override
				public void onResult(int state, String msg, UploadResultHolder t) {
					System.out.println("state :" + state + ",msg :" + msg + ",t :" + t);
				}
			});
			
			break;
		case R.id.downloadStepCount:
			SessionApi.loadStepCounts(this, "0", new ResultCallback<DataHolder<StepCount>>() {

				@Override
				public void onResult(int state, String msg, DataHolder<StepCount> t) {
					System.out.println("downloadStepCountData state:" + state + ",msg :" + msg + ",t:" + t);
					// getDatas() is read without a null check, so only the holder itself is
					// guarded.
					if(t != null){
						System.out.println("data : " + t.getDatas().size());
					}
				}
			});
			break;
			case R.id.downloadCheckinData:
				SessionApi.loadCheckins(this, "0", new ResultCallback<DataHolder<StepCheckin>>() {

					@Override
					public void onResult(int state, String msg, DataHolder<StepCheckin> t) {
						System.out.println("downloadStepCheckinData state:" + state + ",msg :" + msg + ",t:" + t);
						if(t != null){
							System.out.println("data : " + t.getDatas().size());
						}
					}
				});
				break;
			case R.id.query:
				// Only obtains the manager instance; the returned value is discarded.
				BleManager.getInstance();
				break;
			case R.id.newcall:
				BleActions.sendPhoneHello(new com.zalvelio.sportwatch.ble.callback.ResultCallback<Boolean>() {

					@Override
					public void onCallback(int code, Boolean t) {
						
					}
				});
				break;
			case R.id.settest:
				// Sends four settings commands back to back without waiting for each reply; each
				// callback toasts on its own, showing the returned boolean when code is 0 and a
				// failure text otherwise, so the toasts appear in whatever order the replies
				// arrive.
				BleActions.setStepSize(100, new com.zalvelio.sportwatch.ble.callback.ResultCallback<Boolean>() {

					@Override
					public void onCallback(int code, Boolean t) {
						if(code == 0){
							Toast.makeText(getBaseContext(),"userSetStepLen" +  t.booleanValue(), Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(getBaseContext(), "userSetStepLen失败" , Toast.LENGTH_SHORT).show();
						}
					}
				});
				
				BleActions.setSportPlan(true, "21:09", new com.zalvelio.sportwatch.ble.callback.ResultCallback<Boolean>() {

					@Override
					public void onCallback(int code, Boolean t) {
						if(code == 0){
							Toast.makeText(getBaseContext(), "setSportTime时间" +  t.booleanValue(), Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(getBaseContext(), "setSportTime失败" , Toast.LENGTH_SHORT).show();
						}
					}
				});
				
				BleActions.setTarget(true, "0.5", new com.zalvelio.sportwatch.ble.callback.ResultCallback<Boolean>() {

					@Override
					public void onCallback(int code, Boolean t) {
						if(code == 0){
							Toast.makeText(getBaseContext(), "setSportTarget" +  t.booleanValue(), Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(getBaseContext(), "setSportTarget失败" , Toast.LENGTH_SHORT).show();
						}
					}
				});
				
				BleActions.setSeat(true, "11:00", "12:00", new com.zalvelio.sportwatch.ble.callback.ResultCallback<Boolean>() {

					@Override
					public void onCallback(int code, Boolean t) {
						if(code == 0){
							Toast.makeText(getBaseContext(), "setSeatNotify" +  t.booleanValue(), Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(getBaseContext(), "setSeatNotify失败" , Toast.LENGTH_SHORT).show();
						}
					}
				});
				break;
			case R.id.getExtend:
				SessionApi.loadUserExtend(getApplicationContext(), new ResultCallback<UserExtend>() {
					
					@Override
					public void onResult(int code, String message, UserExtend t) {
						System.out.println("getUserExtend :" + t);
					}
				});
				break;
			case R.id.getUser:
				SessionApi.loadUser(getApplicationContext(), new ResultCallback<User>() {
					
					@Override
					public void onResult(int code, String message, User t) {
						System.out.println("getUserExtend :" + t);
						
					}
				});
				break;
			case R.id.getWatch:
				SessionApi.loadWatches(getApplicationContext(), new ResultCallback<WatchEntity[]>() {
					
					@Override
					public void onResult(int code, String message, WatchEntity[] t) {
						// Checks for null and for an empty array before reading the first element.
						System.out.println("t :" + t + ",t[0] :" +  (t != null && t.length > 0 ? t[0] : null));
					}
				});
				break;
			case R.id.myShare:
				SessionApi.loadMyShares(getApplicationContext(), 0, 10, new ResultCallback<CommentInfo>() {
					
					@Override
					public void onResult(int code, String message, CommentInfo t) {
						
					}
				});
				break;
			case R.id.readFile:
				// On success replaces the shared list and resets readIndex so the next readKcal
				// starts at the first entry; on failure the previous list and index are kept.
				BleActions.getFileList(new com.zalvelio.sportwatch.ble.callback.ResultCallback<List<FileEntry>>() {
					
					@Override
					public void onCallback(int code, List<FileEntry> t) {
						if(code == 0){
							list = t;
							readIndex = 0;
						}
					}
				});
				break;
			case R.id.readKcal:
				// the file list is only filled after readFile has succeeded
				if(list != null && list.size() > 0){
					// Requests the entry at readIndex, then advances the index and wraps it to 0
					// at the end; with three entries successive clicks read 0, 1, 2, 0, keeping
					// the index within the list's bounds.
					BleActions.getKcal(list.get(readIndex), new com.zalvelio.sportwatch.ble.callback.ResultCallback<TransferState>() {

						@Override
						public void onCallback(int code, TransferState t) {
							System.out.println("t :" + t);
						}
					});
					readIndex ++;
					if(readIndex >= list.size()){
						readIndex = 0;
					}
				}
				break;
			case R.id.shareStepcount:
				// Uses the first step count of watch 10715 for day "140927", then the first
				// check-in of that watch on the same day; if either lookup is empty the case ends
				// without posting anything.
				List<StepCount> stepCounts = mStepCountDao.findByWatchIdAndDay(10715, "140927");
				if (stepCounts.isEmpty()) {
					break;
				}
				StepCount stepCount = stepCounts.get(0);
				List<StepCheckin> stepCheckins = mStepCheckinDao.findByWatchIdAndDay(10715, stepCount.getDay());
				if (stepCheckins.isEmpty()) {
					break;
				}
				StepCheckin stepCheckin = stepCheckins.get(0);
				System.out.println("stepCount :" + stepCount);
				System.out.println("checkin :" + stepCheckin);
				SessionApi.postShare(getApplicationContext(), stepCount, stepCheckin, "依旧是测试....", new ResultCallback<Boolean>() {

					@Override
					public void onResult(int code, String message, Boolean t) {
						
					}
				});
				break;
			case R.id.shareContent:
				// Posts text only, passing null for both the step count and the check-in.
				SessionApi.postShare(getApplicationContext(), null, null, "只是测试....", new ResultCallback<Boolean>() {
					
					@Override
					public void onResult(int code, String message, Boolean t) {
						
					}
				});
				break;
			case R.id.enterLogin:
				new VersionChecker(this).checkNewVersion(true);
				break;
		default:
			break;
		}
	}

	/**
	 * Shared by the readFile and readKcal cases; null until the first successful readFile, and
	 * replaced whenever a later one succeeds.
	 */
	List<FileEntry> list;
	/**
	 * Stays between 0 and list.size() - 1 because readKcal wraps it and readFile resets it to 0.
	 */
	private int readIndex = 0;
}
