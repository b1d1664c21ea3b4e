/*
 * A page that shows a CtrlbarWebView. onAttach keeps the activity, onCreateView builds the web
 * view with it, and onActivityCreated posts a MallLinkRunner to the UI thread. The page reports no
 * title icon and is never ready, and it ignores title, login and loading calls.
 */
package com.zalvelio.sportwatch.datacenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvelio.sportwatch.entity.LoginEntity;
import com.zalvelio.sportwatch.interfaces.PageController;
import com.zalvelio.sportwatch.interfaces.TitleChangeListener;
import com.zalvelio.sportwatch.view.CtrlbarWebView;

public final class WebViewFragment extends Fragment implements PageController {
	@Override
	public final Fragment getFragment() {
		return this;
	}
	
	@Override
	public final int getRightIconRes() {
		return 0;
	}
	
	@Override
	public final boolean isReady() {
		return false;
	}
	
	@Override
	public final void setTitleChangeListener(TitleChangeListener listener) {
		
	}
	
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// By this point onAttach has set activity and onCreateView has set webView, so both are
		// set when the runner is posted.
		activity.runOnUiThread(new MallLinkRunner(this));
	}
	
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for onCreateView and onActivityCreated, both of which run after attach in the
		// fragment lifecycle.
		this.activity = activity;
	}
	
	CtrlbarWebView webView;
	private Activity activity;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new web view is built each time the view is created, replacing any earlier one held in
		// the field.
		webView = new CtrlbarWebView(activity);
		return webView;
	}

	@Override
	public final void setLoginEntity(LoginEntity loginEntity) {
	}

	@Override
	public final void setLoading(boolean isLoading) {
	}
}
