/*
 * Adds a load-more footer to a pull-to-refresh list. The footer is inflated once and starts
 * hidden. resetFooter and setLoadResult switch it between a spinner with loading text and a final
 * message, and finishLoadMore clears isLoading and hides it. Scroll events go to an internal
 * ListViewScrollListener registered with the superclass. The overridden setOnScrollListener only
 * records the caller's listener in userScrollListener, so callers cannot replace the internal
 * listener.
 */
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
		initFooter(context);
	}
	
	public PullRefreshAndLoadMoreListView(Context context) {
		super(context);
		initFooter(context);
	}
	
	public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooter(context);
	}
	
	private View footerView;
	private TextView footerText;
	private CircularProgressBar footerProgressBar;
	
	private void initFooter(Context context) {
		footerView = View.inflate(context, R.layout.load_more_footer, null);
		footerText = (TextView) footerView.findViewById(R.id.load_more_tv);
		footerProgressBar = (CircularProgressBar) footerView.findViewById(R.id.load_more_pb);
		addFooterView(footerView);
		// No adapter is set yet, so resetFooter computes size 0 and hides the footer; it starts
		// hidden but in the loading look.
		resetFooter();
		hideFooter();
		// This calls super directly because the override below only stores a listener.
		// loadMoreScrollListener is already set here, since field initializers run before the
		// constructor body.
		super.setOnScrollListener(loadMoreScrollListener);
	}
	
	private OnScrollListener loadMoreScrollListener = new ListViewScrollListener(this);
	
	OnScrollListener userScrollListener;
	
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		userScrollListener = l;
	}
	
	boolean isLoading;
	int scrollState;
	
	private void hideFooter() {
		footerView.setVisibility(View.GONE);
	}
	
	static void setLoading(PullRefreshAndLoadMoreListView view) {
		view.isLoading = true;
	}
	
	final void showFooter() {
		footerView.setVisibility(View.VISIBLE);
	}
	
	public final void finishLoadMore() {
		isLoading = false;
		hideFooter();
	}
	
	OnLoadMoreListener loadMoreListener;
	
	public final void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.loadMoreListener = onLoadMoreListener;
	}
	
	/**
	 * With moreToLoad the footer returns to its loading look. Otherwise no more pages are expected,
	 * so the footer shows a final message without the spinner, which on the user's own empty list
	 * (showingAll false) says there are no posts. The footer is made visible in both cases.
	 */
	public final void setLoadResult(boolean moreToLoad, boolean showingAll) {
		if (moreToLoad) { //失败
			resetFooter();
		} else {
			boolean noPost = !showingAll; // No mine post
			hasMore = false;
			// Two rows are subtracted from the adapter count for the added header and footer rows,
			// so an adapter count of 2 counts as an empty list.
			int size = getAdapter() != null ? getAdapter().getCount() - 2 : 0;
			if (noPost && size == 0) { //如果是查询我的帖子没有帖子：显示没有帖子
				footerText.setText(R.string.pushmsg_center_no_my_post);
			} else { //不能分页
				footerText.setText(R.string.pushmsg_center_no_more_msg);
			}
			footerProgressBar.setVisibility(View.GONE);
		}
		showFooter();
	}
	
	public final void resetFooter() {
		hasMore = true;
		footerText.setText(R.string.pull_footer_loading);
		footerProgressBar.setVisibility(View.VISIBLE);
		int size = getAdapter() != null ? getAdapter().getCount() - 2 : 0;
		if (size == 0) {
			hideFooter();
		} else {
			showFooter();
		}
	}
}
