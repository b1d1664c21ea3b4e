/*
 * Shows a popup grid of share targets at the bottom of the screen and performs the share.
 * setShareItems fills the item keys the grid shows, and a tap goes through ShareItemClickListener
 * and ScreenshotCallback before ending in share. share posts step data to the app's server for
 * ITEM_EZON_RUN; otherwise it sends text and an image through ShareSDK to Sina Weibo, Tencent
 * Weibo, WeChat or WeChat Moments, with results going to ShareActionListener.
 */
package com.zalvelio.sportwatch.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.entity.StepCheckin;
import com.zalvelio.sportwatch.entity.StepCount;
import com.zalvelio.sportwatch.http.SessionApi;

import java.util.ArrayList;
import java.util.List;

public final class SharePopup {
	/**
	 * Host activity, used for inflating the layout, looking up strings, taking the screenshot and
	 * starting ShareSDK.
	 */
	Activity activity;
	private View popupView;
	PopupWindow popupWindow;
	private GridView gridView;
	private Button cancelButton;
	/**
	 * Created per tap by ShareItemClickListener, so it is null until the first target is chosen.
	 */
	ShareDialog shareDialog;
	private StepCheckin stepCheckin;
	private StepCount stepCount;
	private ShareGridAdapter adapter;
	/**
	 * Item keys such as ITEM_WEIXIN. Positions here match grid positions, so bindItem and the
	 * click listener index the list directly; it stays empty until setShareItems is called.
	 */
	List<String> shareItems = new ArrayList<String>();

	public SharePopup(Activity activity) {
		this.activity = activity;
		this.popupView = LayoutInflater.from(this.activity).inflate(
				R.layout.pop_share, null);
		this.cancelButton = (Button) this.popupView
				.findViewById(R.id.btn_cancel);
		this.gridView = (GridView) this.popupView
				.findViewById(R.id.share_gridview);
		this.gridView.setSelector(R.drawable.share_item_bg);
		this.adapter = new ShareGridAdapter(this, (byte) 0);
		this.gridView.setAdapter(this.adapter);
		this.cancelButton.setOnClickListener(new ShareCancelListener(this));
		this.gridView.setOnItemClickListener(new ShareItemClickListener(this));
	}

	/**
	 * 按分享项设置格子的图标与名称
	 */
	final void bindItem(ShareItemHolder holder, int position) {
		// Keys not matched below keep both resource ids at 0.
		int iconRes = 0;
		String item = this.shareItems.get(position);
		int nameRes;
		if ("ITEM_SINA_WEIBO".equals(item)) {
			iconRes = R.drawable.logo_sinaweibo;
			nameRes = R.string.sina_weibo;
		} else if ("ITEM_TENCENT_WEIBO".equals(item)) {
			iconRes = R.drawable.logo_tencentweibo;
			nameRes = R.string.qq_weibo;
		} else if ("ITEM_WEIXIN".equals(item)) {
			iconRes = R.drawable.logo_wechat;
			nameRes = R.string.weixin;
		} else if ("ITEM_WEIXIN_FRIEND".equals(item)) {
			iconRes = R.drawable.logo_wechatmoments;
			nameRes = R.string.weixin_friend;
		} else if ("ITEM_EZON_RUN".equals(item)) {
			iconRes = R.drawable.ezon_run;
			nameRes = R.string.ezon_run;
		} else {
			nameRes = 0;
		}
		holder.icon.setImageResource(iconRes);
		holder.label.setText(nameRes);
	}

	public final void show() {
		// Full width and content height.
		this.popupWindow = new PopupWindow(this.popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setOutsideTouchable(false);
		this.popupWindow.setFocusable(true);
		// The popup sits at the bottom edge.
		this.popupWindow.showAtLocation(this.activity.getWindow().getDecorView(), Gravity.BOTTOM, -1, -2);
	}

	/**
	 * Used only by the ITEM_EZON_RUN path of share.
	 */
	public final void setStepData(StepCount stepCount, StepCheckin stepCheckin) {
		this.stepCount = stepCount;
		this.stepCheckin = stepCheckin;
	}

	/**
	 * text is empty when called from ScreenshotCallback for the two WeChat targets.
	 */
	public final void share(String item, String text, String imagePath) {
		Platform platform = null;
		Platform.ShareParams sp = null;
		if ("ITEM_EZON_RUN".equals(item)) {
			// With no step count set, the EZON share does nothing and no callback runs.
			if (this.stepCount != null) {
				SessionApi.postShare(this.activity, this.stepCount,
						this.stepCheckin, text, new ShareResultCallback(this));
			}
		} else {
			// Initialised on each share, before any platform lookup.
			ShareSDK.initSDK(activity);
			ShareActionListener l = new ShareActionListener(this);
			if ("ITEM_SINA_WEIBO".equals(item)) {
				sp = new SinaWeibo.ShareParams();
				platform = ShareSDK.getPlatform(SinaWeibo.NAME);
				((SinaWeibo.ShareParams) sp).setText(text);

			} else if ("ITEM_TENCENT_WEIBO".equals(item)) {
				sp = new TencentWeibo.ShareParams();
				platform = ShareSDK.getPlatform(TencentWeibo.NAME);
				((TencentWeibo.ShareParams) sp).setText(text);
			} else if ("ITEM_WEIXIN".equals(item)) {
				sp = new Wechat.ShareParams();
				// Only the two WeChat targets set a share type; the Weibo targets keep the
				// default.
				sp.setShareType(2);
				platform = ShareSDK.getPlatform(Wechat.NAME);
			} else if ("ITEM_WEIXIN_FRIEND".equals(item)) {
				sp = new WechatMoments.ShareParams();
				sp.setShareType(2);
				platform = ShareSDK.getPlatform(WechatMoments.NAME);
			}
			// Runs for every non-EZON target, so for the Weibo targets the text set above is set
			// again on the same params.
			sp.setText(text);
			sp.setImagePath(imagePath);
			// Attached before share so the platform's result reaches ShareActionListener.
			platform.setPlatformActionListener(l);
			platform.share(sp);
		}
	}

	public final void setShareItems(List<String> list) {
		// Replaces the list rather than appending, then notifies the adapter so the grid redraws.
		this.shareItems.clear();
		this.shareItems.addAll(list);
		this.adapter.notifyDataSetChanged();
	}
}
