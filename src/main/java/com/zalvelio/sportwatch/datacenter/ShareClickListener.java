/*
 * Opens a share popup over the fragment's activity when the share area is tapped.
 */
package com.zalvelio.sportwatch.datacenter;

import android.util.Log;
import android.view.View;

import com.zalvelio.sportwatch.view.SharePopup;

import java.util.ArrayList;
import java.util.List;

final class ShareClickListener implements View.OnClickListener{
	private final DataCenterFragment fragment;
	
	ShareClickListener(DataCenterFragment f){
		this.fragment=f;
	}
	
	@Override
	public void onClick(View v) {
		Log.v("test", "share");
		SharePopup sharePopup = new SharePopup(fragment.getActivity());
		// The four item keys are passed to the popup in this order before it is shown; a new popup
		// and list are built on every tap.
		List<String> items = new ArrayList<String>();
		items.add("ITEM_SINA_WEIBO");
		items.add("ITEM_TENCENT_WEIBO");
		items.add("ITEM_WEIXIN");
		items.add("ITEM_WEIXIN_FRIEND");
		sharePopup.setShareItems(items);
		sharePopup.show();
	}

}
