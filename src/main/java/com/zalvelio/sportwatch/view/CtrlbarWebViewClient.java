/*
 * Handles page-level WebView events for CtrlbarWebView. A page start shows the progress bar and
 * sets loading, and a page finish hides the bar and clears it. Each of these refreshes the reload
 * button, the same way CtrlbarChromeClient does on progress values. Resource loads and page
 * finishes also refresh the navigation buttons.
 */
package com.zalvelio.sportwatch.view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class CtrlbarWebViewClient extends WebViewClient
{
    final CtrlbarWebView ctrlbarWebView;
    
    CtrlbarWebViewClient(final CtrlbarWebView ctrlbarWebView) {
        this.ctrlbarWebView = ctrlbarWebView;
    }
    
    @Override
    public final void onLoadResource(final WebView webView, final String s) {
        super.onLoadResource(webView, s);
        this.ctrlbarWebView.updateNavButtons();
    }
    
    @Override
    public final void onPageFinished(final WebView webView, final String s) {
        super.onPageFinished(webView, s);
        this.ctrlbarWebView.progressBar.setVisibility(View.GONE);
        this.ctrlbarWebView.loading = false;
        CtrlbarWebView.updateReloadButton(this.ctrlbarWebView);
        this.ctrlbarWebView.updateNavButtons();
    }
    
    @Override
    public final void onPageStarted(final WebView webView, final String s, final Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        this.ctrlbarWebView.progressBar.setVisibility(View.VISIBLE);
        this.ctrlbarWebView.loading = true;
        CtrlbarWebView.updateReloadButton(this.ctrlbarWebView);
    }
    
    @Override
    public final void onReceivedError(final WebView webView, final int errorCode, final String description, final String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String s) {
        // Every URL the page navigates to is loaded into this same WebView, and returning true
        // tells the WebView the navigation was handled here.
        webView.loadUrl(s);
        return true;
    }
}
