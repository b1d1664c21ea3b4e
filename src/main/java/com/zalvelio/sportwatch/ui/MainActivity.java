/*
 * Runs the signed-in main screen. A sliding side menu's grid picks one of six page controllers,
 * and that page is swapped into a single content container. The top bar's title, right button and
 * title icon follow whichever page is shown. init builds the menu and views, creates the pages,
 * registers the login listener, shows page 0, and registers the phone/SMS receiver and a BLE
 * connection listener. A successful login pushes the login entity to every page, rebuilds the home
 * page's watch list, refreshes the menu header and title, and starts BLE connection and server
 * sync along one of two paths chosen by a saved first-sync flag. onDestroy unregisters these
 * listeners and clears the session.
 */
package com.zalvelio.sportwatch.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.adapter.MenuAdapter;
import com.zalvelio.sportwatch.ble.BleManager;
import com.zalvelio.sportwatch.ble.callback.DeviceInfo;
import com.zalvelio.sportwatch.ble.util.BleUtils;
import com.zalvelio.sportwatch.ble.listener.ConnectionListener;
import com.zalvelio.sportwatch.broadcast.PhoneStateReceiver;
import com.zalvelio.sportwatch.interfaces.PageController;
import com.zalvelio.sportwatch.interfaces.TitleChangeListener;
import com.zalvelio.sportwatch.application.ActivityRegistry;
import com.zalvelio.sportwatch.datacenter.ActionFragment;
import com.zalvelio.sportwatch.datacenter.DataCenterFragment;
import com.zalvelio.sportwatch.datacenter.HomeFragment;
import com.zalvelio.sportwatch.datacenter.MessageFragment;
import com.zalvelio.sportwatch.datacenter.RunFriendsFragment;
import com.zalvelio.sportwatch.datacenter.WebViewFragment;
import com.zalvelio.sportwatch.db.SettingsStore;
import com.zalvelio.sportwatch.dialog.CircleBitmapUtils;
import com.zalvelio.sportwatch.dialog.DensityUtils;
import com.zalvelio.sportwatch.dialog.RefreshUtils;
import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.entity.LoginEntity;
import com.zalvelio.sportwatch.entity.User;
import com.zalvelio.sportwatch.entity.WatchEntity;
import com.zalvelio.sportwatch.http.CheckListener;
import com.zalvelio.sportwatch.http.OnSyncListener;
import com.zalvelio.sportwatch.http.ResultCallback;
import com.zalvelio.sportwatch.http.SessionApi;
import com.zalvelio.sportwatch.http.SyncManager;
import com.zalvelio.sportwatch.http.VersionChecker;
import com.zalvelio.sportwatch.view.MenuGroupView;
import com.zalvelio.sportwatch.view.OnItemClickListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements OnClickListener,TitleChangeListener {
	
	/**
	 * Page 0 of fragmentList; the watch list and BLE device selection go straight to it rather
	 * than through the list.
	 */
	HomeFragment mHomeFragment;
	/**
	 * Null until loginListener gets result 0; displayUserInfo and getWatchList dereference it
	 * unchecked, and both are called only from that success branch.
	 */
	LoginEntity mLoginEntity;
	SlidingMenu menu;
	private ImageView settingBtn;
	private MenuGroupView menuGridView;
	/**
	 * Begun in init but replaced by a fresh transaction in each showPage call, since a committed
	 * transaction cannot be committed again.
	 */
	private FragmentTransaction transaction;
	private FragmentManager manager;
	private MenuAdapter menuAdapter;
	private VersionChecker versionChecker;
	private TextView menu_nickName, menu_text;
	private ImageView menu_head_bg,mood_iv;
	/**
	 * Indexed by User.getMood(); with six entries, valid moods are 0 to 5.
	 */
	private int[] moodImgRes= { R.drawable.emot_weixiao_highlight,R.drawable.emot_xiao_highlight,R.drawable.emot_emo_highlight,R.drawable.emot_guilian_highlight,R.drawable.emot_ku_highlight,R.drawable.emot_meng_highlight};

	@Override
	public int topID() {
		return R.id.top_bar_top;
	}

	@Override
	public int layoutResID() {
		return R.layout.activity_main;
	}
 
	/**
	 * Refilled from the login entity on every successful login; its first entry supplies the home
	 * page title.
	 */
	private List<WatchEntity> watchList = new ArrayList<WatchEntity>(5);
	/**
	 * A page's index here equals the menu position given to showPage and the pageIndex passed to
	 * onChangeTitle; the order is set in initAllFragment.
	 */
	List<PageController> fragmentList = new ArrayList<PageController>();
	
	/**
	 * Result 0 is success; -2, 403 and 998 are ignored; any other code shows desc when it is
	 * non-empty and opens the login screen.
	 */
	private ResultCallback<LoginEntity> loginListener = new ResultCallback<LoginEntity>() {
		@Override
		public void onResult(int result, String desc, LoginEntity value) {
			switch (result) {
			case 0:
				mLoginEntity = value;
				BleManager.getInstance().setLoginEntity(mLoginEntity);
				
				// The flag becomes true only when a sync reports isSyncAll, so every login takes
				// the unsynced branch until one full sync has finished.
				boolean isFirstSyncComplete = getApplicationContext().getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("isFirstSyncComplete", false);
				if(isFirstSyncComplete) {
					BleManager.getInstance().autoConnect();
					SyncManager.getInstance().start(mLoginEntity);
				}else {
					BleManager.getInstance().autoConnectUnsynced();
					// Installed before start, so each sync report can record the first full sync
					// and then trigger a BLE sync through performSync.
					SyncManager.getInstance().setListener(new OnSyncListener() {
						@Override
						public void onSync(boolean isSyncAll) {
							if(isSyncAll) {
								getApplicationContext().getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putBoolean("isFirstSyncComplete", true).commit();
							}
							BleManager.getInstance().performSync();
						}
					});
					SyncManager.getInstance().start(mLoginEntity);
				}
				
				// Order matters: the pages get the entity first, getWatchList fills watchList and
				// needs mHomeFragment, and setTitleData reads watchList, so it must come after
				// getWatchList.
				notifyFragmentLoginEntityUpdate();
				getWatchList();
				displayUserInfo();
				setTitleData();
				break;
			case -2:
			case 403:
			case 998:
				// do nothing
				break;
			default:
				if(!TextUtils.isEmpty(desc)){
					UiHelper.showToastText(MainActivity.this, desc);
				}
				LoginActivity.show(MainActivity.this);
			}
		}
	};
	
	/**
	 * If the user is null, the header views are left untouched. The nickname falls back to the
	 * login id, a photo replaces the header image only when it loads, and an empty signature
	 * clears the text.
	 */
	final void displayUserInfo(){
		User user = mLoginEntity.getUser();
		if (user != null) {
			if (!TextUtils.isEmpty(user.getNickName())) {
				menu_nickName.setText(user.getNickName());
			} else {
				menu_nickName.setText(user.getLoginId());
			}
			if (!TextUtils.isEmpty(user.getPhoto())) {
				Bitmap currentHeadImage = DensityUtils.loadBitmap(user.getPhoto());
				if (currentHeadImage != null) {
					currentHeadImage = CircleBitmapUtils.toCircleBitmap(currentHeadImage);
					menu_head_bg.setImageBitmap(currentHeadImage);
				}
			} 
			if (!TextUtils.isEmpty(user.getSignature())) {
				menu_text.setText(user.getSignature());
			} else {
				menu_text.setText("");
			}
            int myMood = user.getMood();
            // For example, mood 6 hides the icon instead of overflowing the array, while mood 2
            // shows the third image.
            if (myMood >= moodImgRes.length || myMood < 0) {
                mood_iv.setVisibility(View.GONE);
            } else {
            	mood_iv.setImageResource(moodImgRes[user.getMood()]);
            	mood_iv.setVisibility(View.VISIBLE);
            }
		}
	}
	
	/**
	 * Sets a provisional title before login data exists, registers for login results, and runs a
	 * version check only when seven days have passed since the last successful one.
	 */
	private void getLoginEntityInfo(){
		setTitleData();
		SessionApi.addLoginListener(getBaseContext(), loginListener);
		//按7天间隔进行版本检测。
		long lastTime = getBaseContext().getSharedPreferences("setting", Context.MODE_PRIVATE).getLong("LastCheckVersionTime", 0);
		long currsystemTime = System.currentTimeMillis();
		
		//最近一次检测时间可能试非法的大的时间。
		if(lastTime > currsystemTime){
			SettingsStore.setLastCheckVersionTime(getBaseContext(), 0);
			lastTime = 0;
		}
		// 604800000 ms is 7 × 24 × 3600 × 1000, that is, seven days.
		boolean isNeedCheck = (currsystemTime - lastTime) >= 604800000L;
		
		if(null == versionChecker && isNeedCheck){
			versionChecker = new VersionChecker(this);
			versionChecker.setCheckListener(new CheckListener() {

				@Override
				public void onCheckStart() {
				
				}

				@Override
				public void onCheckEnd(boolean isSuccess) {
					if(isSuccess){
						// The timestamp is saved only on success, so a failed check is retried the
						// next time this method runs.
						SettingsStore.setLastCheckVersionTime(getBaseContext(), System.currentTimeMillis());
					}
				}
			});
			versionChecker.checkNewVersion(false);
		}
				
	}
	
	/**
	 * Clears and refills the list rather than replacing it, so the home page keeps the same list
	 * instance; a null watch array leaves it empty.
	 */
	final void getWatchList(){		
		watchList.clear();
		WatchEntity[] wArr = mLoginEntity.getWatch();
		if(wArr != null){
			for (int i = 0; i < wArr.length; i++) {
				watchList.add(wArr[i]);		
			}
		}
		mHomeFragment.setWatches(watchList);
	}

	final void notifyFragmentLoginEntityUpdate(){
		for(PageController p: fragmentList){
			p.setLoginEntity(mLoginEntity);
		}
	}
	
	private void registerPhoneStateListener(){
		IntentFilter intentPhone = new IntentFilter("android.intent.action.PHONE_STATE");
        intentPhone.addAction("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(receiver, intentPhone);
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.top_in, R.anim.bottom_out); 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void scrollShowContent() {
		menu.showContent();
	}
	private void scrollShowContentUnAnim() {
		if (menu != null) {
			menu.showContent(false);
		}
	}

	private void scrollShowMenu() {
		menu.showMenu();
	}

	/**
	 * A device counts as bound only if BleUtils accepts its name and the part after the first
	 * underscore equals a watch's uuid. For example, an accepted name "prefix_abc" matches a watch
	 * whose uuid is "abc". Any other name returns false.
	 */
	public boolean isEzonBoundDevice(WatchEntity[] watchArr, DeviceInfo device){
		boolean bound = false;
		String deviceName = device.getName();
	    if(BleUtils.isDeviceName(deviceName)){
	    	String uuid = deviceName.split("_")[1];
	    	for(int i = 0;i < watchArr.length;i++){
	    		if(watchArr[i].getUuid().equals(uuid)){
	    			bound = true;
	    			break;
	    		}
	    	}
	    }
	    return bound;
	}
	
	@Override
	public void init() {
		
		// Mode, touch mode, shadow and fade are configured before the menu is attached to this
		// activity and given its layout.
		menu = new SlidingMenu(this);
		menu.setMode(0);
		menu.setTouchModeAbove(0);
		menu.j();
		menu.setShadowDrawable(R.drawable.slidingmenushadow);
		menu.i();
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, 0);
		menu.setMenu(R.layout.home_menu);

		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		menuGridView = (MenuGroupView) findViewById(R.id.menu_gridView);
		settingBtn = (ImageView) findViewById(R.id.menu_setting);
		menu_nickName = (TextView) findViewById(R.id.menu_nickName);
		menu_text = (TextView) findViewById(R.id.menu_text);
		menu_head_bg = (ImageView) findViewById(R.id.menu_head_bg);
		mood_iv = (ImageView) findViewById(R.id.mood_iv);
		findViewById(R.id.layout_menu_head_bg).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent menuToInfo = new Intent(MainActivity.this, PersonCenterActivity.class);
				startActivity(menuToInfo);
			}
		});
		// Must run before getLoginEntityInfo and displayHomeFragment, because showPage and the
		// login callbacks index fragmentList and use mHomeFragment.
		initAllFragment();		
		
		menuAdapter = new MenuAdapter(this);
		menuGridView.setAdapter(menuAdapter);
		settingBtn.setOnClickListener(this);
		
		RefreshUtils.setupTouchFeedback(settingBtn);
		menuGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Switches the page first, then slides the menu closed.
				showPage(position);
				menu.showContent();
			}
		});
		getLoginEntityInfo();
		setTopBarClickListener(leftListener, rightlistener);
		setLeftImage(R.drawable.home_list);
		displayHomeFragment();
		registerPhoneStateListener();
		BleManager.getInstance().register(connListener);
	}
	
	/**
	 * Ignores events until a login with at least one watch exists, and ignores devices whose uuid
	 * is not bound. Status 0 selects the device on the home page and shows a connected toast; any
	 * other status shows a disconnected toast.
	 */
	private ConnectionListener connListener = new ConnectionListener() {
		@Override
		public void onConnect(int connectStatus, DeviceInfo deviceInfo) {
			if(mLoginEntity == null)return;
			final WatchEntity[] watchArr = mLoginEntity.getWatch();
			if(watchArr == null || watchArr.length == 0)return;
			if(isEzonBoundDevice(watchArr, deviceInfo)){
				if (connectStatus == 0) {
					if(mHomeFragment != null){
						mHomeFragment.selectDevice(deviceInfo);
					}
					UiHelper.showToastRes(getApplicationContext(), R.string.device_connected);
				}else{
					UiHelper.showToastRes(getApplicationContext(), R.string.device_disconnected);
				}
			}
		}
	};
	
	/**
	 * Acts only while page 0 is shown. The title is the first watch's type and detail joined by
	 * "_", or a default name when there are no watches. At startup getLoginEntityInfo calls this
	 * while the position is still -1, so that first call sets nothing.
	 */
	final void setTitleData(){
		if(mCurrShowFragmentPosition == 0){
			if(watchList != null && watchList.size() > 0){
				setTopBarTitle(watchList.get(0).getType() + "_" + watchList.get(0).getDetail());
			}else{
			    //no bind, only default name.
				setTopBarTitle("EZON");
		    }
		}
	}
	
	private PhoneStateReceiver receiver = new PhoneStateReceiver();
	
	/**
	 * Starts this activity with FLAG_ACTIVITY_NEW_TASK and finishes the calling activity.
	 */
	public static void showMainActivity(Activity activity){
		Intent intent = new Intent(activity,MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
		activity.startActivity(intent);
		activity.finish();
	}
	
	/**
	 * The add order below fixes each page's menu index, and every page gets this activity as its
	 * title-change listener.
	 */
	public void initAllFragment(){
		DataCenterFragment dataCenterFrag = new DataCenterFragment();
		RunFriendsFragment runFriendsFrag = new RunFriendsFragment();
		WebViewFragment webViewFragment = new WebViewFragment();
		ActionFragment actionFragment = new ActionFragment();
		MessageFragment message = new MessageFragment();
		mHomeFragment = new HomeFragment();
		fragmentList.add(mHomeFragment);//0
        fragmentList.add(dataCenterFrag);
        fragmentList.add(runFriendsFrag);
        fragmentList.add(message);//3
        fragmentList.add(actionFragment);//4
        fragmentList.add(webViewFragment);//5
		//页面更新标题监听。
        for(PageController p: fragmentList){
        	p.setTitleChangeListener(this);
		}
	}
	
	private OnClickListener leftListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			scrollShowMenu();
		}
	};

	/**
	 * Uses a one-second debounce. For example, clicks at 5000 and 5800 ms accept only the first,
	 * and a click at 6100 ms is accepted again. lastClick resets if the clock has moved backwards.
	 */
	private OnClickListener rightlistener = new OnClickListener() {
		long lastClick = 0;

		@Override
		public void onClick(View v) {
			long cTime = System.currentTimeMillis();
			if(lastClick > cTime) lastClick = 0;
			// ignore repeated clicks within one second
			if ((cTime - lastClick) > 1000) {
				lastClick = cTime;
				if(mCurrShowFragmentPosition != -1){
					PageController page = fragmentList.get(mCurrShowFragmentPosition);
					page.setLoading(false);
				}
			}
		}
	};
	/**
	 * -1 means no page has been shown yet; the click listeners check for it before indexing
	 * fragmentList.
	 */
	int mCurrShowFragmentPosition = -1;

	/**
	 * Does nothing if the page is already shown. Otherwise it replaces the content, shows the
	 * right button per isReady, and keeps the previous right icon when the page reports 0. Page 0
	 * with watches gets the watch title, and every other case uses the adapter's title. The title
	 * drawable is cleared until the page sets it again through onChangeTitle.
	 */
	public void showPage(int index) {
		if (mCurrShowFragmentPosition != index) {
			mCurrShowFragmentPosition = index;
			Fragment frag = fragmentList.get(index).getFragment();
			transaction = manager.beginTransaction();
			transaction.replace(R.id.fragment_content, frag);
			transaction.commit();
			
			setTopBarRightBtnShow(fragmentList.get(index).isReady());
			int iconRes = fragmentList.get(index).getRightIconRes();
			if(iconRes != 0){
				setRightImage(getResources().getDrawable(iconRes));
			}

			if(watchList.size() > 0 && index == 0) {
				setTitleData();
			}else {
				setTopBarTitle(menuAdapter.getTitle(index));
			}
			setTitleDrawable(null, null);
		}
	}

	public void displayHomeFragment(){
		showPage(0);
	}
	
	/**
	 * Calls for pages other than the shown one are ignored. An iconRes of 0 removes the title
	 * drawable and its click; otherwise tapping it calls setLoading(true) on the current page.
	 */
	@Override
	public void onChangeTitle(int pageIndex,String title,int iconRes){
		Drawable d = null;
		if(mCurrShowFragmentPosition == pageIndex){
			setTopBarTitle(title);
			OnClickListener listener = null;
			if(iconRes != 0){
			   d = getResources().getDrawable(iconRes);
				
				listener = new OnClickListener(){
					@Override
					public void onClick(View v) {
						if(mCurrShowFragmentPosition != -1){
							PageController page = fragmentList.get(mCurrShowFragmentPosition);
							page.setLoading(true);
						}
					}
				};
			}
			setTitleDrawable(d, listener);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// 注销手机状态接收器
		unregisterReceiver(receiver);
		BleManager.getInstance().unregister(connListener);
		BleManager.getInstance().release();
		SessionApi.removeLoginListener(loginListener);
		SessionApi.clearSession();
		ActivityRegistry.getInstance();
		ActivityRegistry.clear();
	}
	
	private long backClickTime = 0;
	/**
	 * Two back presses within 2000 ms finish the activity. For example, a press at 10000 shows the
	 * tip, and a press at 11500 exits; a press at 12500 would instead show the tip again. Other
	 * keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK){
			long time = System.currentTimeMillis();
			if(time - backClickTime < 2000){
				this.finish();
			}else{
				backClickTime = time;
				Toast.makeText(getBaseContext(), R.string.tips_exit, Toast.LENGTH_LONG).show();
			}
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		this.menu.showMenu();
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_setting:
            startActivity(new Intent(this, SettingActivity.class));
			break;
		}
	}
}
