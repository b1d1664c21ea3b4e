/*
 * Forward-button handler for CtrlbarWebView: moves forward in the embedded web view's history when
 * it can, then refreshes the navigation buttons in either case.
 */
package com.zalvelio.sportwatch.view;

import android.view.View;

final class WebForwardClickListener implements View.OnClickListener {
	final CtrlbarWebView webView;

	WebForwardClickListener(CtrlbarWebView webView) {
		this.webView = webView;
	}

	@Override
	public final void onClick(View v) {
		if (this.webView.webView.canGoForward()) {
			this.webView.webView.goForward();
		}
		this.webView.updateNavButtons();
	}
}
