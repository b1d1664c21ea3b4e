/*
 * Click handler that makes the CtrlbarWebView's inner WebView reload its current page, whatever
 * its loading state.
 */
package com.zalvelio.sportwatch.view;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener
{
    final CtrlbarWebView ctrlbarWebView;
    
    ReloadClickListener(final CtrlbarWebView ctrlbarWebView) {
        this.ctrlbarWebView = ctrlbarWebView;
    }
    
    @Override
    public final void onClick(final View view) {
        this.ctrlbarWebView.webView.reload();
    }
}
