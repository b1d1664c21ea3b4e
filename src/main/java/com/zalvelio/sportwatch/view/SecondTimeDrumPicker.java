/*
 * A three-column DrumPicker with a fixed height: addItems fills the column lists and setTime turns
 * them into columns.
 */
package com.zalvelio.sportwatch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SecondTimeDrumPicker extends DrumPicker {
	private static final String TAG = SecondTimeDrumPicker.class.getSimpleName();
	TimeChangedListener timeListener = null;
	// 滑轮item
	List<String> firstItems = new ArrayList<String>();
	List<String> secondItems = new ArrayList<String>();
	List<String> thirdItems = new ArrayList<String>();
	int firstValue = 0, secondValue = 0, thirdValue = 0;
	public SecondTimeDrumPicker(Context context) {
		this(context, null);
	}

	public SecondTimeDrumPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Adds the three lists as columns 0 to 2, selects positions i, j and k, then attaches a
	 * PickerValueListener built with this picker; fill the lists with addItems first.
	 */
	public final void setTime(int i, int j, int k) {
		addColumn(firstItems);
		addColumn(secondItems);
		addColumn(thirdItems);
		setPosition(0, i);
		setPosition(1, j);
		setPosition(2, k);
		setChangeListener(new PickerValueListener(this));
	}

	public final void setOnTimeChangeListener(TimeChangedListener listener) {
		timeListener = listener;
	}

	
	public final void addItems(List<String> first, List<String> second, List<String> third){
		firstItems.addAll(first);
		secondItems.addAll(second);
		thirdItems.addAll(third);
	}
	@Override
	protected void onMeasure(int wms, int hms) {
		// 高度固定为150dp
		 int h = (int) (150 * DisplayUtils.getScaledDensity(getContext()));
		 // Keeps the mode of the given spec but replaces its size; at a scaled density of 2.0 the
		 // height becomes 300 px.
		 super.onMeasure(wms, android.view.View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.getMode(hms)));
	}
}
