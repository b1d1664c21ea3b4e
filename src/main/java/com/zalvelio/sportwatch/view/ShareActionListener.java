/*
 * Reports the outcome of a ShareSDK platform action to the user as a toast. Cancellation shows
 * nothing, completion shows the success string, and an error picks its message from the exception
 * type.
 */
package com.zalvelio.sportwatch.view;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.dialog.ResourceUtil;
import com.zalvelio.sportwatch.dialog.UiHelper;

import java.util.HashMap;

final class ShareActionListener implements PlatformActionListener
{
    final SharePopup popup;
    
    ShareActionListener(final SharePopup popup) {
        this.popup = popup;
    }
    
    @Override
    public final void onCancel(final Platform platform, final int action) {
    }
    
    @Override
    public final void onComplete(final Platform platform, final int action, final HashMap<String, Object> hashMap) {
        // The toast uses the application context, while strings are looked up through the popup's
        // activity.
        UiHelper.showToastRes(this.popup.activity.getApplicationContext(), R.string.share_success);
    }
    
    @Override
    public final void onError(final Platform platform, final int action, final Throwable t) {
        String s;
        // The exception classes are matched by simple name
        if ("WechatClientNotExistException".equals(t.getClass().getSimpleName())) {
            s = ResourceUtil.getString(this.popup.activity, R.string.wechat_client_inavailable);
        }
        else if ("WechatTimelineNotSupportedException".equals(t.getClass().getSimpleName())) {
            s = ResourceUtil.getString(this.popup.activity, R.string.wechat_client_inavailable);
        }
        else {
            s = ResourceUtil.getString(this.popup.activity, R.string.share_failed);
        }
        UiHelper.showToastText(this.popup.activity.getApplicationContext(), s);
    }
}
