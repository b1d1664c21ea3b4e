/*
 * One-shot layout callback: after a layout pass it finds the view with id refreshSignId inside the
 * pull-refresh layout and stores that view's top y, in window coordinates, as targetTop.
 */
package com.zalvelio.sportwatch.view;

import android.view.ViewTreeObserver;

final class HeaderOffsetListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final PullRefreshLayout layout;

	HeaderOffsetListener(PullRefreshLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onGlobalLayout() {
		// 获取目标view的顶部距离
		layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		layout.targetView = layout.findViewById(layout.refreshSignId);
		int[] viewLocation = new int[2];
		layout.targetView.getLocationInWindow(viewLocation);// 获取此视图在窗口中的坐标
		layout.targetTop = viewLocation[1];// 目标视图顶部在窗口中的纵坐标
	}
}
