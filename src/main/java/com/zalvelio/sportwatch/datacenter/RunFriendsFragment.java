/*
 * Runs the share feed: a pull-to-refresh list that pages through either all shares or the user's
 * own, switched by a filter bar opened from the title. showAll picks the tab, allPage and myPage
 * count loaded pages, and allLatest and myLatest hold each tab's last result so switching back can
 * redraw without a request. Refresh, preload and load-more requests go through SessionApi with
 * callback classes that receive this fragment, and the title's right icon opens a dialog whose
 * text is posted as a new share.
 */
package com.zalvelio.sportwatch.datacenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.adapter.CommentListAdapter;
import com.zalvelio.sportwatch.interfaces.PageController;
import com.zalvelio.sportwatch.interfaces.TitleChangeListener;
import com.zalvelio.sportwatch.dialog.ResourceUtil;
import com.zalvelio.sportwatch.entity.LoginEntity;
import com.zalvelio.sportwatch.http.SessionApi;
import com.zalvelio.sportwatch.ui.run.CommentInfo;
import com.zalvelio.sportwatch.view.OnEnsureListener;
import com.zalvelio.sportwatch.view.PullRefreshAndLoadMoreListView;
import com.zalvelio.sportwatch.view.ShareDialog;
import com.zalvelio.sportwatch.view.ShowMsgDialog;

import java.text.SimpleDateFormat;

public final class RunFriendsFragment extends Fragment implements View.OnClickListener, PageController {
	

	private LinearLayout filterLayout;
	private TextView allTab;
	private TextView myTab;
	
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	PullRefreshAndLoadMoreListView listView;
	
	/**
	 * Last loaded result per tab, set by the callbacks; null means the tab is loaded again on its
	 * next switch.
	 */
	CommentInfo allLatest;
	CommentInfo myLatest;
	
	Activity activity;
	LoginEntity loginEntity;
	int allPage = 0;
	int myPage = 0;
	CommentListAdapter shareAdapter;
	/**
	 * Page size for the user's shares and the threshold for more pages; loadAllShares is given no
	 * size.
	 */
	final int pageSize = 15;
	boolean showAll = true;

	/**
	 * Shows a confirm dialog with the delete-share message and hands it listener as its callback.
	 */
	void showDeleteDialog(OnEnsureListener listener) {
		ShowMsgDialog dialog = new ShowMsgDialog(activity);
		dialog.setMessage(ResourceUtil.getString(activity, R.string.ensure_del_share));
		dialog.setCallback(listener);
		dialog.show();
	}

	/**
	 * Rebinds the list to the result and tells it whether more pages may exist: fewer than 15
	 * shares, or none, marks the last page, so 15 shares allow load-more and 9 do not.
	 */
	void showShares(CommentInfo commentInfo) {
		bindAdapter(commentInfo);
		if(commentInfo==null || commentInfo.getShares()==null || commentInfo.getShares().size()<pageSize){
			listView.setLoadResult(false, showAll);
		}else{
			listView.setLoadResult(true, showAll);
		}
	}
	private void bindAdapter(CommentInfo result) {
		// A fresh adapter per result replaces the whole list; loginEntity must be set before,
		// since its user's login id goes to the adapter.
		shareAdapter = new CommentListAdapter(activity, result, loginEntity.getUser().getLoginId());
		shareAdapter.setCallback(new ShareActionHandler(this));
		listView.setAdapter(shareAdapter);
	}

	// reloads the first page of the tab being shown
	void refreshShares() {
		listView.resetFooter();
		if(showAll){
			allPage = 0;
			SessionApi.loadAllShares(activity, allPage, new AllSharesRefreshCallback(this));
		}else{
			myPage = 0;
			SessionApi.loadMyShares(activity, myPage, pageSize, new MySharesRefreshCallback(this));
		}
	}

	private void toggleFilter(){
		if(filterLayout.getVisibility()!=View.VISIBLE){
			filterLayout.setVisibility(View.VISIBLE);
		}else{
			filterLayout.setVisibility(View.GONE);
		}
	}

	void hideFilter(){
		if(filterLayout.getVisibility()==View.VISIBLE){
			filterLayout.setVisibility(View.GONE);
		}
	}
	
	private TitleChangeListener titleListener;
	/**
	 * Title slot 2 shows the active tab's name with the triangle icon; titleListener must be set
	 * before onCreateView, which calls this.
	 */
	private void updateTitle() {
		if(showAll){
			titleListener.onChangeTitle(2, ResourceUtil.getString(activity, R.string.all_share), R.drawable.records_center_triangle);
		}else{
			titleListener.onChangeTitle(2, ResourceUtil.getString(activity, R.string.my_share), R.drawable.records_center_triangle);
		}
	}

	// After a new share the cached pages are out of date; the delayed refresh loads both again
	void reloadRunData() {
		allLatest = null;
		myLatest = null;
	}

	// loads the first page of the tab that is not being shown
	void preloadOtherTab() {
		if(!showAll){
			allPage = 0;
			SessionApi.loadAllShares(activity, allPage, new AllSharesPreloadCallback(this));
		}else{
			myPage = 0;
			SessionApi.loadMyShares(activity, myPage, pageSize, new MySharesPreloadCallback(this));
		}
	}
	

	@Override
	public Fragment getFragment() {
		return this;
	}

	@Override
	public void setTitleChangeListener(TitleChangeListener listener) {
		this.titleListener = listener;
	}

	@Override
	public void setLoginEntity(LoginEntity entity) {
		this.loginEntity = entity;
	}

	@Override
	public void setLoading(boolean isLoading) {
		// true toggles the filter bar; false hides it and opens the share dialog, whose entered
		// text ShareTextHandler posts.
		if(isLoading){//显示过滤框
			toggleFilter();
		}else{
			hideFilter();
			
			final ShareDialog dialog = new ShareDialog(activity);
			dialog.setTitle(ResourceUtil.getString(activity, R.string.write_share));
			dialog.setHint(ResourceUtil.getString(activity, R.string.share_hint));
			dialog.setBgColor(Color.rgb(51, 51, 51));
			
			dialog.setOnSubmitListener(new ShareTextHandler(this));
			
			dialog.show();
		}
		
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public int getRightIconRes() {
		return R.drawable.set_user_edit;
	}	
	


	/**
	 * The shown tab's page counter is advanced before the request, so it already names the page
	 * being fetched.
	 */
	public void loadMore() {
		hideFilter();
		
		if(showAll){
			allPage++;
			SessionApi.loadAllShares(activity, allPage, new AllSharesPageCallback(this));
			
		}else{
			myPage ++;
			SessionApi.loadMyShares(activity, myPage, pageSize, new MySharesPageCallback(this));
		}
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		
		// Each attach starts on the all-shares tab.
		showAll = true;
	}

	@Override
	public void onClick(View v) {
		boolean isIgnoreFilter = false;
		if (v==allTab) {
			if (!showAll) {
				showAll = true;
				if (allLatest!=null) {
					showShares(allLatest);
				}else{
					shareAdapter.clearItems();
					listView.refreshDelayed(50);
				}
			}else{
				isIgnoreFilter = true;
			}
		}else if (v==myTab) {
			if (showAll) {
				showAll = false;
				if (myLatest!=null) {
					showShares(myLatest);
				}else{
					shareAdapter.clearItems();
					listView.refreshDelayed(50);
				}
			}else{
				isIgnoreFilter = true;
			}
		}
		if (!isIgnoreFilter) {
			updateTitle();
			toggleFilter();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_run_friends, container, false);
		filterLayout = (LinearLayout) view.findViewById(R.id.layout_invitation_select);
		allTab = (TextView) view.findViewById(R.id.all_invitation);
		myTab = (TextView) view.findViewById(R.id.my_invitation);
		// The filter bar starts hidden; setLoading(true) and tab switches toggle it.
		filterLayout.setVisibility(View.GONE);
		
		listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listview);
		listView.setOnRefreshListener(new RefreshHandler(this));
		listView.setOnLoadMoreListener(new RefreshAdapterListener(this));
		listView.setSelector(android.R.color.transparent);
		
		// An empty CommentInfo gives the list an adapter before any data arrives; the first
		// refresh starts 1000 ms later.
		bindAdapter(new CommentInfo());
		listView.refreshDelayed(1000);
		updateTitle();
		
		allTab.setOnClickListener(this);
		myTab.setOnClickListener(this);
		
		listView.setOnScrollListener(new ScrollStateListener(this));
		
		return view;
	}

	

}
