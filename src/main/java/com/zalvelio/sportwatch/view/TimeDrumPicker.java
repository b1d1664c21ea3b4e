/*
 * Two-column drum picker: setItems stores the list for each column, and setValues turns them into
 * columns, selects a start position in each and attaches a change listener built around this
 * picker. The time-changed listener is only stored in this class. onMeasure fixes the height at
 * 150 scaled pixels whatever the parent asks for.
 */
package com.zalvelio.sportwatch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.List;

public class TimeDrumPicker extends DrumPicker {
	private static final String TAG = TimeDrumPicker.class.getSimpleName();
	List<String> firstItems = new ArrayList<String>();
	List<String> secondItems = new ArrayList<String>();

	TimePicker.OnTimeChangedListener timeListener = null;
	int firstValue = 0;
	int secondValue = 0;

	public TimeDrumPicker(Context context) {
		this(context, null);
	}

	public TimeDrumPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setTimeChangedListener(TimePicker.OnTimeChangedListener listener) {
		timeListener = listener;
	}

	public final void setItems(List<String> first, List<String> second) {
		firstItems = first;
		secondItems = second;
	}

	/**
	 * setItems must run first, because the columns are built from whatever lists are held at this
	 * point. firstPosition and secondPosition are positions in columns 0 and 1.
	 */
	public final void setValues(int firstPosition, int secondPosition) {
		addColumn(firstItems);
		addColumn(secondItems);
		setPosition(0, firstPosition);
		setPosition(1, secondPosition);
		setChangeListener(new DrumChangeListener(TimeDrumPicker.this));
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: a scaled density of 2.0 gives 300 pixels; the parent's measure mode is kept and
		// only the size is replaced.
		int desiredHeight = (int) (150 * DisplayUtils.getScaledDensity(getContext()));
		int hmeasureSpec = MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.getMode(heightMeasureSpec));
		super.onMeasure(widthMeasureSpec, hmeasureSpec);
	}
}
