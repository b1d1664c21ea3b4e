/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK entry point. initSDK keeps the context;
 * getPlatform builds a new instance of the named platform.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
	private static Context context;

	public static void initSDK(Context ctx) {
		context = ctx.getApplicationContext();
	}

	/** A new platform of that NAME (state is shared per name anyway), or null for an unknown name. */
	public static Platform getPlatform(String name) {
		if (SinaWeibo.NAME.equals(name)) return new SinaWeibo(context);
		if (TencentWeibo.NAME.equals(name)) return new TencentWeibo(context);
		if (QQ.NAME.equals(name)) return new QQ(context);
		if (Wechat.NAME.equals(name)) return new Wechat(context);
		if (WechatMoments.NAME.equals(name)) return new WechatMoments(context);
		return null;
	}
}
