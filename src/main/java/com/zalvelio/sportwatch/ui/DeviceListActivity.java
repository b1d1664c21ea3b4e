/*
 * Shows the watches bound to the signed-in account in a list, highlights the one currently
 * connected over BLE, and lets the user rename or delete entries or search for a new watch to
 * bind. loadData registers a login listener with SessionApi and a connection listener with
 * BleManager, and onDestroy removes both. The login callback rebuilds deviceListData from the
 * login result, and the connection callback records the connected device's name; each then
 * refreshes WatchAdapter. The adapter reuses rows through ViewHolder, and bindData attaches edit
 * and delete handlers that call SessionApi behind dialogs.
 */
package com.zalvelio.sportwatch.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.ble.BleManager;
import com.zalvelio.sportwatch.ble.action.ext.S3ResultChecker;
import com.zalvelio.sportwatch.ble.action.ext.S3ResultListener;
import com.zalvelio.sportwatch.ble.callback.DeviceInfo;
import com.zalvelio.sportwatch.ble.util.BleUtils;
import com.zalvelio.sportwatch.ble.listener.ConnectionListener;
import com.zalvelio.sportwatch.interfaces.DeviceDialogHost;
import com.zalvelio.sportwatch.dialog.RefreshUtils;
import com.zalvelio.sportwatch.dialog.ResourceUtil;
import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.entity.LoginEntity;
import com.zalvelio.sportwatch.entity.WatchEntity;
import com.zalvelio.sportwatch.http.ResultCallback;
import com.zalvelio.sportwatch.http.SessionApi;
import com.zalvelio.sportwatch.view.DeviceSearcher;
import com.zalvelio.sportwatch.view.InputCompleteListener;
import com.zalvelio.sportwatch.view.InputDialog;
import com.zalvelio.sportwatch.view.OnEnsureListener;
import com.zalvelio.sportwatch.view.SearchResultListener;
import com.zalvelio.sportwatch.view.ShowMsgDialog;
import com.zalvelio.sportwatch.view.SyncingDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class DeviceListActivity extends BaseActivity implements DeviceDialogHost{

	/**
	 * Name from the last successful connection callback, or null after a failed one; bindData
	 * compares it with type_uuid to colour the connected row green.
	 */
	String connectDeviceName;

	private ListView deviceListView;
	WatchAdapter adapter;
	LoginEntity mLoginEntity;
	DeviceSearcher searchView;

	/**
	 * Backing list for WatchAdapter and the list that isEzonUnBoundDevice searches by uuid; it is
	 * rebuilt each time the login callback reports success.
	 */
	public List<WatchEntity> deviceListData = new ArrayList<WatchEntity>();

	/**
	 * On action 0 this stores the login result, shows the user's nickname in the search view and
	 * copies the entity's watch array into deviceListData; any other action leaves the list as it
	 * was.
	 */
	private ResultCallback<LoginEntity> loginListener = new ResultCallback<LoginEntity>() {
		@Override
		public void onResult(int action, String message, LoginEntity data) {
			if (action==0) {
				mLoginEntity = data;
				searchView.setDetail(data.getUser().getNickName());

				// Clearing first means a result with a null or empty watch array leaves the list
				// empty instead of keeping old rows.
				deviceListData.clear();
				if(data != null){
					WatchEntity[] watch = data.getWatch();
					if(watch != null && watch.length > 0){
						for (int i = 0; i < watch.length; i++) {
							deviceListData.add(watch[i]);
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	};

	private ConnectionListener connectListener = new ConnectionListener() {

		
		@Override
		public void onConnect(int action, DeviceInfo deviceInfo) {
			// Any nonzero action clears the name, so no row stays highlighted after a disconnect
			// or failure.
			if(action == 0){
				connectDeviceName = deviceInfo.getName();
			}else{
				connectDeviceName = null;
			}
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public int layoutResID() {
		return R.layout.activity_device_list;
	}

	@Override
	public int topID() {
		return R.id.setting_my_dev_top_bar;
	}

	@Override
	public void init() {

		initRightBtn();
		RefreshUtils.setupRefresh(this, 2);

		deviceListView = (ListView) findViewById(R.id.device_listview);
		adapter = new WatchAdapter();
		deviceListView.setAdapter(adapter);

		searchView = new DeviceSearcher(this);
		// Action 0 starts a sync, -1 or -2 drops unbound devices and reconnects automatically, and
		// any other value is ignored.
		searchView.setSearchResultListener(new SearchResultListener() {

			@Override
			public void onSearchResult(int action) {
				if(action==0)
					startSync();
				else if((action==-1)||(action==-2)){
					BleManager.getInstance().disconnectUnbound();
					BleManager.getInstance().autoConnect();
				}
				
			}
		});

		// Must run after adapter and searchView are created, because the login callback uses both.
		loadData();
	}

	/**
	 * 判断是否为尚未绑定到当前账号的手表
	 */
	@Override
	public boolean isEzonUnBoundDevice(DeviceInfo deviceInfo) {
		// For names that pass BleUtils.isDeviceName, the second underscore-separated part is the
		// id; the result is true only when no listed watch has that uuid. Example: "W_1234" with a
		// listed uuid "1234" gives false. Names that fail the check give false.
		String devName = deviceInfo.getName();
		if (BleUtils.isDeviceName(devName)) {
			String[] names = devName.split("_");
			String devID = names[1];

			for (int i = 0; i < deviceListData.size(); i++) {
				if (deviceListData.get(i).getUuid().equals(devID))
					return false;
			}

			return true;
		}
		return false;
	}

	/**
	 * Returns true when nothing is connected or the connected device matches a watch in
	 * mLoginEntity; otherwise it resets BleManager and returns false.
	 */
	final boolean disconnectUnBoundDevice() {
		DeviceInfo deviceInfo = BleManager.getInstance().getConnectedDevice();
		if (deviceInfo != null && !isFindDevice(deviceInfo)) {
			Logger.log("disconnect....");
			BleManager.getInstance().resetAll();
			return false;
		}
		return true;
	}

	@SuppressWarnings("deprecation")
	private void initRightBtn() {

		// The right button is labelled bindWatch; the left button closes the screen and the right
		// one opens the device search.
		setRightBtn(ResourceUtil.getString(DeviceListActivity.this,
				R.string.bindWatch), getResources().getDrawable(
				R.drawable.login_bottom_btn));
		setTopBar(R.drawable.back,
				getString(R.string.setting_add_watch),
				null,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				}, new View.OnClickListener() {

					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {
						// All connections are dropped before the search view is shown.
						BleManager.getInstance().disconnectAll();
						searchView.show();
					}
				});

	}

	/**
	 * Caches a row's views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView nameTv;

		ImageView editTv;
		ImageView removeTv;
	}

	/**
	 * Reads straight from deviceListData, so any change to that list needs notifyDataSetChanged;
	 * the item id is simply the position.
	 */
	class WatchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return deviceListData.size();
		}

		@Override
		public Object getItem(int position) {
			return deviceListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater
						.from(getBaseContext())
						.inflate(R.layout.item_device_list,
								null);

				holder.nameTv = (TextView) convertView
						.findViewById(R.id.add_device_name);

				holder.editTv = (ImageView) convertView
						.findViewById(R.id.add_device_edit);
				holder.removeTv = (ImageView) convertView
						.findViewById(R.id.add_device_del);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Reset to white on each bind because a recycled row may still be green from an
			// earlier connected watch; bindData then greens only the matching row.
			holder.nameTv.setTextColor(getResources().getColor(R.color.white));
			bindData(holder, position);
			return convertView;
		}

	}

	final void bindData(ViewHolder holder, final int position) {
		final WatchEntity watch = deviceListData.get(position);
		// The label shows name_detail; the connection match below uses type_uuid, as isFindDevice does.
		String watchName = watch.getName() + "_" + watch.getDetail();
		holder.nameTv.setText(watchName);

		// Each icon gets a new listener bound to this row's entity.
		holder.editTv.setOnClickListener(new WatchIconClickListener(watch, true));
		holder.removeTv.setOnClickListener(new WatchIconClickListener(watch, false));

		if (!TextUtils.isEmpty(connectDeviceName)) {
			// Example: a watch with type "W" and uuid "12" matches a connected device named
			// "W_12".
			if (connectDeviceName.equals(watch.getType()+"_"+watch.getUuid())) {
				holder.nameTv.setTextColor(Color.GREEN);
			}
		}
	}

	
    /**
     * The edit icon (isEdit true) opens an input dialog prefilled with the detail and sends
     * updateWatch; the delete icon asks for confirmation and sends deleteWatch.
     */
    class WatchIconClickListener implements View.OnClickListener {
        WatchEntity watch;
        private boolean isEdit;

        public WatchIconClickListener(WatchEntity watch, boolean isEdit) {
            this.watch = watch;
            this.isEdit = isEdit;
        }

        @Override
        public void onClick(View v) {
            if (isEdit) {
            	showInputDialog(R.string.update_watch, R.string.hint_update_watch, watch.getDetail(), new InputCompleteListener() {
					public void onInputComplete(String detail) {
						// The entity's detail changes before the request and is restored when the
						// update fails.
						final String oldDetail = watch.getDetail();
						watch.setDetail(detail);
						UiHelper.showLoading(DeviceListActivity.this);
						SessionApi.updateWatch(getBaseContext(), watch, new ResultCallback<Void>() {
							public void onResult(int actionResponse, String message, Void data) {
								UiHelper.dismissLoading();
								if (actionResponse==0) {
									UiHelper.showToastRes(DeviceListActivity.this, R.string.updateSuc);
								} else {
									watch.setDetail(oldDetail);
									UiHelper.showToastRes(DeviceListActivity.this, R.string.updateFail);
								}
							}
						});
					}
				});
            } else {
            	// The confirmation label is type_detail, unlike the row label and the connection
            	// key.
            	showDelDialog(watch.getType()+"_"+watch.getDetail(), new OnEnsureListener() {
            		public void onEnsure() {
            			UiHelper.showLoading(DeviceListActivity.this);
                		SessionApi.deleteWatch(getBaseContext(), watch, new ResultCallback<Void>() {
    						public void onResult(int actionResponse, String message, Void data) {
    							UiHelper.dismissLoading();
    							if (actionResponse==0) {
    								// After a successful delete, the current connection is checked
    								// against the watch array from the last login result and reset
    								// if unmatched.
    								disconnectUnBoundDevice();
    								UiHelper.showToastRes(DeviceListActivity.this, R.string.del_success);
    							} else {
    								UiHelper.showToastRes(DeviceListActivity.this, R.string.del_fail);
    							}
    						}
    					});
            		}
				});
            }
        }
    }
	
	/**
	 * 判断设备是否在用户的手表列表中
	 */
	private boolean isFindDevice(DeviceInfo deviceInfo) {
		// Matches against mLoginEntity's watch array, not deviceListData; an empty device name
		// never matches, and a null array gives false.
		String devName = deviceInfo.getName();
		// 获取用户当前手表列表
		WatchEntity[] watch = mLoginEntity.getWatch();
		if (watch != null) {
			for (int i = 0; i < watch.length; i++) {
				String watchName = watch[i].getType() + "_" + watch[i].getUuid();
				if (!TextUtils.isEmpty(devName)&& devName.equals(watchName))
					return true;
			}
		}
		return false;
	}

	/**
	 * 加载用户的设备信息
	 */
	private void loadData() {
		// Both listeners stay registered until onDestroy removes them.
		SessionApi.addLoginListener(getBaseContext(), loginListener);
		BleManager.getInstance().register(connectListener);
	}

	/**
	 * Title and hint come from resource ids, the text starts as the current detail, and the
	 * dialog's limitToSixteen restriction applies.
	 */
	final void showInputDialog(int id, int hintId, String detail, InputCompleteListener listener) {
		InputDialog dialog = new InputDialog(this);
		dialog.setTitle(ResourceUtil.getString(getBaseContext(), id));
		dialog.setHint(ResourceUtil.getString(getBaseContext(), hintId));
		dialog.setInitialText(detail);
		dialog.limitToSixteen();
		dialog.setInputListener(listener);
		dialog.show();
	}
	
	
	
	/**
	 * Fills the label into the msg_del_watch format; the listener runs only when the user
	 * confirms.
	 */
	final void showDelDialog(String msg, OnEnsureListener listener) {
		ShowMsgDialog dialog = new ShowMsgDialog(this);
		msg = String.format(getResources().getString(R.string.msg_del_watch),
				msg);
		dialog.setMessage(msg);
		dialog.setCallback(listener);
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the listeners stops login and connection callbacks from reaching this screen
		// after it is destroyed.
		SessionApi.removeLoginListener(loginListener);
		BleManager.getInstance().unregister(connectListener);
	}

	@Override
	public Activity getDialogActivity() {
		return DeviceListActivity.this;
	}
	
	/**
	 * Asks S3ResultChecker for the state; the syncing dialog opens with mLoginEntity only when the
	 * listener reports isWrite true.
	 */
	final void startSync()
    {
    	S3ResultChecker helper=new S3ResultChecker();
    	helper.checkState(new S3ResultListener() {
			
			@Override
			public void onResult(boolean isWrite) {
				if(isWrite)
					SyncingDialog.showAndSync(DeviceListActivity.this,mLoginEntity);
			}
		});
    }
}
