/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatHandlerActivity, the base of the activity
 * WeChat opens. Nothing here talks to WeChat: onCreate just finishes, and the two callbacks are
 * no-ops for subclasses to override (a test calls them directly).
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}

	/** WeChat asks this app for a message (which starts the app). */
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	/** WeChat asks this app to show a message. */
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
