/*
 * Stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo platform (Sina Weibo).
 * All behaviour is in the stand-in cn.sharesdk.framework.Platform.
 */
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
	public static final String NAME = "SinaWeibo";

	public SinaWeibo(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
