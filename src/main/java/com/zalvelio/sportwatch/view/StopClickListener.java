/*
 * Click handler that stops any load in progress in the CtrlbarWebView's inner WebView.
 */
package com.zalvelio.sportwatch.view;

import android.view.View;

final class StopClickListener implements View.OnClickListener
{
    final CtrlbarWebView ctrlbarWebView;
    
    StopClickListener(final CtrlbarWebView ctrlbarWebView) {
        this.ctrlbarWebView = ctrlbarWebView;
    }
    
    @Override
    public final void onClick(final View view) {
        this.ctrlbarWebView.webView.stopLoading();
    }
}
