/*
 * A LinearLayout that inflates a WebView together with a progress bar and back, forward and reload
 * buttons, and wires them in init(). The WebChromeClient, WebViewClient and button listeners each
 * receive this view. updateNavButtons and updateReloadButton are package-visible so that code in
 * the same package can refresh the controls. The reload button stays disabled until
 * updateReloadButton first runs. After that, its icon and listener depend on the loading flag.
 */
package com.zalvelio.sportwatch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zalvelio.sportwatch.R;

public class CtrlbarWebView extends LinearLayout {
	private ImageView forwardButton, backButton;
	WebView webView;
	ImageView reloadButton;
	ProgressBar progressBar;
	/**
	 * Chooses whether updateReloadButton installs the stop-loading or the refresh behaviour.
	 */
	boolean loading = false;
	public CtrlbarWebView(Context context) {
		super(context);
		init();
	}
	
	public CtrlbarWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CtrlbarWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// The layout is inflated without a parent and then added with explicit MATCH_PARENT
		// params, so it fills this view.
		View layoutContainer = inflater.inflate(R.layout.layout_ctrlbar_webview, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(layoutContainer, params);
		
		webView = (WebView)layoutContainer.findViewById(R.id.webview);
		webView.getSettings().setBuiltInZoomControls(true); // 用来设置webview是否支持缩放
		progressBar = (ProgressBar)layoutContainer.findViewById(R.id.progressBar1);
		backButton = (ImageView)layoutContainer.findViewById(R.id.iv_back);
		forwardButton = (ImageView)layoutContainer.findViewById(R.id.iv_forward);
		reloadButton = (ImageView)layoutContainer.findViewById(R.id.iv_loading);
		// The bar's scale is 0–100, matching the percentage form of page progress.
		progressBar.setMax(100);
		progressBar.setProgress(0);

		backButton.setOnClickListener(new BackButtonListener(this));
		forwardButton.setOnClickListener(new WebForwardClickListener(this));
		
		reloadButton.setEnabled(false);
		// A freshly created WebView has no history, so this starts both navigation buttons
		// disabled.
		updateNavButtons();

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new CtrlbarChromeClient(this));
        webView.setWebViewClient(new CtrlbarWebViewClient(this));
	}
	
	/**
	 * Reflects the WebView's current history. It needs to run again whenever navigation changes
	 * that history, or the buttons go stale.
	 */
	final void updateNavButtons() {
		if (webView.canGoBack())
			backButton.setEnabled(true);
		else
			backButton.setEnabled(false);
		
		if (webView.canGoForward())
			forwardButton.setEnabled(true);
		else
			forwardButton.setEnabled(false);
	}

	// Switches the reload button between "stop loading" and "refresh" depending on the loading state.
	static void updateReloadButton(CtrlbarWebView view) {
		// Each call enables the button and installs a new listener in place of the previous one,
		// so the click action always matches the current loading flag.
		view.reloadButton.setEnabled(true);
		if (view.loading) {
			view.reloadButton.setImageResource(R.drawable.ctrlbar_cancelloading_selector);
			view.reloadButton.setOnClickListener(new StopClickListener(view));
		} else {
			view.reloadButton.setImageResource(R.drawable.ctrlbar_refresh_selector);
			view.reloadButton.setOnClickListener(new ReloadClickListener(view));
		}
	}
	
	public final void loadUrl(String url) {
		webView.loadUrl(url);
	}
}
