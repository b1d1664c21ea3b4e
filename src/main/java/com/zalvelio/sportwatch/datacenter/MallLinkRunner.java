/*
 * Loads a fixed web address into the host fragment's webView when run; the webView must already
 * exist.
 */
package com.zalvelio.sportwatch.datacenter;

/**
 * 在WebViewFragment中加载商城首页
 */
final class MallLinkRunner implements Runnable{
	final WebViewFragment host;
	MallLinkRunner(WebViewFragment host){
		this.host=host;
	}
	@Override
	public final void run() {
		host.webView.loadUrl("http://www.shop.example");
		
	}

}
