/*
 * Shows a fixed web page in a CtrlbarWebView beneath a top bar titled about_gf, using the layout
 * and top-bar ids that BaseActivity requests.
 */
package com.zalvelio.sportwatch.ui;

import android.annotation.SuppressLint;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.view.CtrlbarWebView;

public class EzonActivity extends BaseActivity {

	private CtrlbarWebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void init() {
		setTopBar(getString(R.string.about_gf));

		webView = (CtrlbarWebView) findViewById(R.id.ezon_webview);
		webView.loadUrl("http://www.vendor.example");
	}

	@Override
	public int layoutResID() {
		return R.layout.activity_ezon_webview;
	}

	@Override
	public int topID() {
		return R.id.ezon_top_bar;
	}

}
