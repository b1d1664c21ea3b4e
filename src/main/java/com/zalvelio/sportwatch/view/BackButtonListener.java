/*
 * Click handler that steps the wrapped web view back one page when it has history, then always
 * refreshes the navigation buttons.
 */
package com.zalvelio.sportwatch.view;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {
	
	final CtrlbarWebView webView;

	BackButtonListener(CtrlbarWebView webView) {
		this.webView = webView;
	}
	
	@Override
	public final void onClick(View view) {
		if (webView.webView.canGoBack()) {
			webView.webView.goBack();
		}
		webView.updateNavButtons();
	}
}
