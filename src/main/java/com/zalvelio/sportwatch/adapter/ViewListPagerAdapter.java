/*
 * Pages a fixed list of prepared views. Each page's key object is the view itself, so
 * isViewFromObject is a plain identity check.
 */
package com.zalvelio.sportwatch.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class ViewListPagerAdapter extends PagerAdapter {
	private List<View> pages;
	public ViewListPagerAdapter(List<View> pages) {
		this.pages = pages;
	}
	
	@Override
	public final void destroyItem(ViewGroup collection, int position, Object view) {
		// Removes the view found by position in the list, not the passed object. The two are the
		// same view only while the list stays unchanged.
		collection.removeView(pages.get(position));
	}
	
	@Override
	public final int getCount() {
		return pages.size();
	}
	
	@Override
	public final Object instantiateItem(ViewGroup collection, int position) {
		// Each page is added filling the pager in both width and height.
		collection.addView(pages.get(position), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return pages.get(position);
	}
	
	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
