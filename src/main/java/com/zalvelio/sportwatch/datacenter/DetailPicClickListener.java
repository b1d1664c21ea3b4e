/*
 * Handles a tap on a home item's detail image: the image goes to RefreshUtils.disableTemporarily,
 * then the detail-picture screen opens for the watch's integer id.
 */
package com.zalvelio.sportwatch.datacenter;

import android.view.View;

import com.zalvelio.sportwatch.dialog.RefreshUtils;
import com.zalvelio.sportwatch.ui.DetailDataPicActivity;

final class DetailPicClickListener implements View.OnClickListener {
	
	final HomeItem item;
	
	DetailPicClickListener(HomeItem homeItem) {
		this.item = homeItem;
	}
	
	@Override
	public void onClick(View view) {
		RefreshUtils.disableTemporarily(item.detailImage);
		DetailDataPicActivity.show(item.context, item.watch.getId().intValue());
	}
}
