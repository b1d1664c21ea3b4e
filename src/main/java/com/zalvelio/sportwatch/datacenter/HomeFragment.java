/*
 * Drives the home page: one swipeable page per bound watch, a row of dots marking the current
 * page, and a no-data layout with a connect button when no watch is bound. setWatches copies the
 * list and rebuilds pages through refreshViews, which also moves to the page of the connected
 * watch; onPageSelected then moves the dot and reports a title. A receiver for the sync-success
 * broadcast is registered from onAttach to onDetach, and the device searcher built in onCreateView
 * reports back through ConnectResultHandler. The items list, activity and loginEntity are read by
 * that handler, HomeSyncReceiver and SyncRefreshTask.
 */
package com.zalvelio.sportwatch.datacenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.adapter.EntryPagerAdapter;
import com.zalvelio.sportwatch.ble.BleManager;
import com.zalvelio.sportwatch.ble.callback.DeviceInfo;
import com.zalvelio.sportwatch.ble.util.BleUtils;
import com.zalvelio.sportwatch.interfaces.DeviceDialogHost;
import com.zalvelio.sportwatch.interfaces.PageController;
import com.zalvelio.sportwatch.interfaces.TitleChangeListener;
import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.entity.LoginEntity;
import com.zalvelio.sportwatch.entity.WatchEntity;
import com.zalvelio.sportwatch.view.DeviceSearcher;
import com.zalvelio.sportwatch.view.SyncingDialog;

import java.util.ArrayList;
import java.util.List;

public final class HomeFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener, PageController, DeviceDialogHost {

	/**
	 * Page models, cleared and refilled in place by refreshViews; this same list object is handed
	 * to the adapter in onCreateView.
	 */
	List<HomeItem> items = new ArrayList<>();
	LoginEntity loginEntity;

	/**
	 * The fragment's own copy of the bound watches; index i here matches page i and dot i.
	 */
	private List<WatchEntity> watches = new ArrayList<WatchEntity>();
	
	private List<ImageView> dots = new ArrayList<ImageView>();

	Activity activity;
	/**
	 * Set in onAttach; until then refreshViews returns without building anything.
	 */
	private boolean attached = false;
	
	private ViewPager viewPager;
	private EntryPagerAdapter adapter;
	private LinearLayout noDataLayout;
	private LinearLayout pointLayout;
	private int currentPage = 0;
	private Button connectButton;
	private DeviceSearcher deviceSearcher;

	private TitleChangeListener titleListener;

	private BroadcastReceiver syncReceiver = new HomeSyncReceiver(this);

	/**
	 * Highlights the dot at selected and whitens every other one; -1 leaves the dots and
	 * currentPage unchanged.
	 */
	private void updateDots(int selected){
		if(selected==-1) return;
		currentPage = selected;
		for (int i = 0; i < dots.size(); i++) {
			if(i==selected){
				dots.get(i).setImageResource(R.drawable.home_yellow_spot);
			}else{
				dots.get(i).setImageResource(R.drawable.home_page_white_dot);
			}
		}
	}
	
	/**
	 * Rebuilds pages and dots from watches. With watches, one HomeItem is built per watch and the
	 * no-data layout hidden; with none, the no-data layout shows and the connect button gets this
	 * fragment as its click listener. Dots are recreated with the first highlighted, so two
	 * watches give a yellow dot then a white one.
	 */
	private void refreshViews(){
		if(!attached) return;
		items.clear();
		if(watches!=null && watches.size()>0){
			for (int i = 0; i < watches.size(); i++) {
				items.add(new HomeItem(activity, watches.get(i), loginEntity));
			}
			
			if(noDataLayout!=null) noDataLayout.setVisibility(View.GONE);
			
		}else{
			if(noDataLayout!=null) noDataLayout.setVisibility(View.VISIBLE);
			connectButton.setOnClickListener(this);
		}
		updateDots(-1);
		
		if(pointLayout!=null){
			dots.clear();
			pointLayout.removeAllViews();
			for (int i = 0; i < watches.size(); i++) {
				ImageView imageView = new ImageView(activity);
				imageView.setPadding(10, 20, 10, 20);
				if(i==0){
					imageView.setImageResource(R.drawable.home_yellow_spot);
				}else{
					imageView.setImageResource(R.drawable.home_page_white_dot);
				}
				dots.add(imageView);
				pointLayout.addView(imageView);
			}
		}
		if(adapter!=null) adapter.notifyDataSetChanged();
		// The connected watch's page is selected, which moves the dot; with none, the first-dot
		// highlight set above stays.
		selectDevice(BleManager.getInstance().getConnectedDevice());
		
	}

	/**
	 * Finds the watch whose "type_uuid" label equals the device name, e.g. type 3 and uuid AB12
	 * match a device named "3_AB12", and moves the pager there; when the page changes, this
	 * fragment's onPageSelected runs. A null device or no match changes nothing.
	 */
	public void selectDevice(DeviceInfo deviceInfo){
		if(deviceInfo==null) return;
		int index = -1;
		for (int i = 0; i < watches.size(); i++) {
			String deviceLabel = watches.get(i).getType()+"_"+watches.get(i).getUuid();
			if(deviceLabel.equals(deviceInfo.getName())){
				index = i;
				break;
			}
		}
		//更新ViewPager页码
		if(viewPager!=null && index!=-1){
			viewPager.setCurrentItem(index);
		}
	}

	
	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public int getRightIconRes() {
		return R.drawable.home_sync;
	}

	@Override
	public void setTitleChangeListener(TitleChangeListener listener) {
		this.titleListener = listener;
	}

	@Override
	public void setLoginEntity(LoginEntity entity) {
		this.loginEntity = entity;
		// The device searcher exists only after onCreateView, which gives it the nickname itself if the
		// login arrived earlier.
		if(loginEntity!=null && deviceSearcher!=null){
			deviceSearcher.setDetail(loginEntity.getUser().getNickName());
		}
	}

	/**
	 * A null list is ignored; otherwise its contents are copied, so later changes to the caller's
	 * list don't reach the pages until the next call.
	 */
	public void setWatches(List<WatchEntity> watches) {
		if(watches!=null){
			this.watches.clear();
			this.watches.addAll(watches);
			
			refreshViews();
		}
	}
	
	

	@Override
	public void setLoading(boolean isLoading) {
		if(!isLoading){
			if(BleManager.getInstance().isConnected()){//弹出同步对话框
				SyncingDialog.showAndSync(activity, loginEntity);
			}else{
				UiHelper.showToastRes(activity, R.string.p_connect_watch);
			}
		}
	}

	@Override
	public Activity getDialogActivity() {
		return activity;
	}


	@Override
	public Fragment getFragment() {
		return this;
	}

	@Override
	public boolean isEzonUnBoundDevice(DeviceInfo deviceInfo) {
		String name = deviceInfo.getName();
		if(BleUtils.isDeviceName(name)){
			String[] arr = name.split("_");
			String deviceSn = arr[1];
			for (int i = 0; i < watches.size(); i++) {
				WatchEntity other = watches.get(i);
				if(other.getUuid().equals(deviceSn)) return false;
			}
			return true;
		}
		return false;
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		attached = true;
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zalvelio.sportwatch.sync_success");
		activity.registerReceiver(syncReceiver, filter);
		
	}

	@Override
	public void onClick(View v) {
		if(v==connectButton){
			BleManager.getInstance().disconnectAll();
			deviceSearcher.show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, null);
		
		pointLayout = (LinearLayout)view.findViewById(R.id.home_point_viewGroup);
		viewPager = (ViewPager) view.findViewById(R.id.home_viewpager);
		connectButton = (Button)view.findViewById(R.id.connectWatchBtn);
		noDataLayout = (LinearLayout)view.findViewById(R.id.home_nodata_layout);
		
		adapter = new EntryPagerAdapter(items);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
	
		refreshViews();
		
        deviceSearcher = new DeviceSearcher(this);
        if(loginEntity!=null) deviceSearcher.setDetail(loginEntity.getUser().getNickName());
        deviceSearcher.setSearchResultListener(new ConnectResultHandler(this)); 
        
		return view;
	}


	@Override
	public void onDetach() {
		super.onDetach();
		activity.unregisterReceiver(syncReceiver);
	}


	@Override
	public void onPageScrollStateChanged(int state) {
		
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}


	@Override
	public void onPageSelected(int position) {
		updateDots(position);
        
		// The title is "type_detail" when the watch has a detail, otherwise the user's nickname.
		// Pages and watches share order, so position indexes watches directly.
		String title = watches.get(position).getDetail()!=null?(watches.get(position).getType()+"_"+watches.get(position).getDetail()):loginEntity.getUser().getNickName();
		if(titleListener!=null) titleListener.onChangeTitle(0, title, 0);
	}

	

}
