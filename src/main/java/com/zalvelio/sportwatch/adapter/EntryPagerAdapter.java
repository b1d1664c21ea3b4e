package com.zalvelio.sportwatch.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalvelio.sportwatch.datacenter.HomeItem;

import java.util.List;

/**
 * Pager whose pages are the views of HomeItem entries. getView must return the same view on every
 * call, or isViewFromObject will not match. HomeFragment replaces the entries on each setWatches,
 * so every page is rebuilt and the page removed is the view the pager holds.
 */
public final class EntryPagerAdapter extends PagerAdapter {
	private List<HomeItem> entries;
	public EntryPagerAdapter(List<HomeItem> entries) {
		this.entries = entries;
	}
	
	@Override
	public final void destroyItem(ViewGroup collection, int position, Object view) {
		collection.removeView((View) view);
	}

	@Override
	public final int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	@Override
	public final int getCount() {
		return entries.size();
	}
	
	@Override
	public final Object instantiateItem(ViewGroup collection, int position) {
		// Added with the container's default layout params, unlike ViewListPagerAdapter.
		collection.addView(entries.get(position).getView());
		return entries.get(position).getView();
	}
	
	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
