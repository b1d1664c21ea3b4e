/*
 * Caches the icon and label views of one share grid cell; ShareGridAdapter stores it as the cell's
 * tag and hands it to SharePopup.bindItem.
 */
package com.zalvelio.sportwatch.view;

import android.widget.ImageView;
import android.widget.TextView;

final class ShareItemHolder {
    ImageView icon;
    TextView label;
    final SharePopup popup;
    
    private ShareItemHolder(final SharePopup popup) {
        this.popup = popup;
    }
    
    ShareItemHolder(final SharePopup popup, final byte unused) {
        this(popup);
    }
}
