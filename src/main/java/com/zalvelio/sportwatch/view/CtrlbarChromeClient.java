/*
 * Mirrors the WebView's load progress (0 to 100) into the CtrlbarWebView's progress bar, its
 * loading flag and its buttons. A value of 100 ends the load: it hides the bar, clears loading and
 * also refreshes the navigation buttons. Any lower value shows the bar and marks the view as
 * loading.
 */
package com.zalvelio.sportwatch.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class CtrlbarChromeClient extends WebChromeClient
{
    final CtrlbarWebView ctrlbarWebView;
    
    CtrlbarChromeClient(final CtrlbarWebView ctrlbarWebView) {
        this.ctrlbarWebView = ctrlbarWebView;
    }
    
    @Override
    public final void onProgressChanged(final WebView webView, final int progress) {
        this.ctrlbarWebView.progressBar.setProgress(progress);
        if (progress == 100) {
            this.ctrlbarWebView.progressBar.setVisibility(View.GONE);
            this.ctrlbarWebView.loading = false;
            CtrlbarWebView.updateReloadButton(this.ctrlbarWebView);
            this.ctrlbarWebView.updateNavButtons();
            return;
        }
        this.ctrlbarWebView.progressBar.setVisibility(View.VISIBLE);
        this.ctrlbarWebView.loading = true;
        CtrlbarWebView.updateReloadButton(this.ctrlbarWebView);
    }
}
