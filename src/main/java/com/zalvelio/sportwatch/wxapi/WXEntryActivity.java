/*
 * Handles requests arriving from WeChat through the ShareSDK handler activity. A request for an
 * app message starts this app through its own launch intent. A shown message that carries an
 * app-extend object has its extInfo displayed in a toast.
 */
package com.zalvelio.sportwatch.wxapi;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

	/**
	 * 处理微信发出的向第三方应用请求app message，启动本应用
	 */
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		startActivity(getPackageManager().getLaunchIntentForPackage(
				getPackageName()));
	}

	/**
	 * 这里处理微信发送的请求信息
	 * <p>
	 * 如果是WXAppExtendObject，用Toast显示其extInfo
	 */
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// A null message, a missing media object or any other media type is ignored.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}

}
