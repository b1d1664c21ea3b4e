package com.zalvelio.sportwatch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.cyrorio.lib.view.CircularProgressBar;

public class PullRefreshAndLoadMoreListView extends PullToRefreshListView  {
	
	boolean hasMore = true;

	public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}
	
	public PullRefreshAndLoadMoreListView(Context context) {
		super(context);
		initHeader(context);
	}
	
	public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader(context);
	}
	
	private View footerView;
	private TextView footerText;
	private CircularProgressBar progressBar2;
	
	private void initHeader(Context context) {
		footerView = View.inflate(context, R.layout.load_more_footer, null);
		footerText = (TextView) footerView.findViewById(R.id.load_more_tv);
		progressBar2 = (CircularProgressBar) footerView.findViewById(R.id.load_more_pb);
		addFooterView(footerView);
		updateHeaderState();
		getStateOrdinals();
		// The internal scroll listener is installed through super. The override below only stores
		// the caller's listener, so this one is never replaced.
		super.setOnScrollListener(scrollListener2);
	}
	
	private OnScrollListener scrollListener2 = new ListViewScrollListener(this);
	
	OnScrollListener userScrollListener;
	
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		userScrollListener = l;
	}
	
	boolean isLoading;
	int itemCount;
	
	private void getStateOrdinals() {
		footerView.setVisibility(View.GONE);
	}
	
	static void setLoading(PullRefreshAndLoadMoreListView view) {
		view.isLoading = true;
	}
	
	final void showFooter() {
		footerView.setVisibility(View.VISIBLE);
	}
	
	public final void resetHeader() {
		isLoading = false;
		getStateOrdinals();
	}
	
	OnLoadMoreListener loadMoreListener;
	
	public final void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.loadMoreListener = onLoadMoreListener;
	}
	
	/**
	 * On failure the footer returns to its loading look. On success no more pages are expected, so
	 * the footer shows a final message without the spinner. The footer is made visible in both
	 * cases.
	 */
	public final void setLoadResult(boolean isFail, boolean isMine) {
		if (isFail) { //失败
			updateHeaderState();
		} else {
			boolean noPost = !isMine; // No mine post
			hasMore = false;
			// The adapter count less 2 is taken as the data size, so 0 means no data rows.
			int size = getAdapter() != null ? getAdapter().getCount() - 2 : 0;
			if (noPost && size == 0) { //如果是查询我的帖子没有帖子：显示没有帖子
				footerText.setText(R.string.pushmsg_center_no_my_post);
			} else { //不能分页
				footerText.setText(R.string.pushmsg_center_no_more_msg);
			}
			progressBar2.setVisibility(View.GONE);
		}
		showFooter();
	}
	
	/**
	 * Resets to the "more to load" look. The footer stays hidden while the list holds no data.
	 */
	public final void updateHeaderState() {
		hasMore = true;
		footerText.setText(R.string.pull_footer_loading);
		progressBar2.setVisibility(View.VISIBLE);
		int size = getAdapter() != null ? getAdapter().getCount() - 2 : 0;
		if (size == 0) {
			getStateOrdinals();
		} else {
			showFooter();
		}
	}
}
