/*
 * A panel holding a TimeDrumPicker with confirm and cancel buttons. The constructors only store
 * the context, and nothing is inflated until initPicker runs. Item lists must be filled with
 * addPrimaryItems and addSecondaryItems before initPicker, because that is when the lists are
 * handed to the picker. The listener setters use views that initPicker looks up, so they work only
 * after it has been called.
 */
package com.zalvelio.sportwatch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;

import java.util.ArrayList;
import java.util.List;

public class CustomChoseTextView extends LinearLayout {
	private Context context;
	private LayoutInflater inflater;
	private View rootView;
	private TextView sureButton;
	private TextView cancelButton;
    private List<String> primaryItems = new ArrayList<String>();
    private List<String> secondaryItems = new ArrayList<String>();
    /**
     * Package-visible holder for the callback given to setCallback. It is not read elsewhere in
     * this class.
     */
    TimeChangeCallback callback;
	public CustomChoseTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public CustomChoseTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CustomChoseTextView(Context context) {
		super(context);
		this.context = context;
	}

	public final void initPicker(int primaryIndex, int secondaryIndex) {
		
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated children to this layout, and rootView is
		// then this view itself.
		rootView = inflater.inflate(R.layout.custom_chose_textview, this);
		sureButton = (TextView) rootView.findViewById(R.id.custom_chose_sure);
		cancelButton = (TextView) rootView.findViewById(R.id.custom_chose_cancel);
		TimeDrumPicker timeDrumPicker = (TimeDrumPicker)findViewById(R.id.custom_chose_timepicker);
		timeDrumPicker.setItems(primaryItems, secondaryItems);
		// The two indices pick the values the picker shows first, one from each list.
		timeDrumPicker.setValues(primaryIndex, secondaryIndex);
		timeDrumPicker.setTimeChangedListener(new TimeChangeListener(this));
	}
	
	public final void setSureListener(OnClickListener l) {
		sureButton.setOnClickListener(l);		
	}
	
	public final void setRootClickListener(OnClickListener l) {
		rootView.setOnClickListener(l);		
	}
	
	public final void setCancelListener(OnClickListener l) {
		cancelButton.setOnClickListener(l);		
	}

	public final void setCallback(TimeChangeCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * Appends to the stored list, keeping duplicates and earlier entries.
	 */
	public final void addPrimaryItems(List<String> primaryItems) {
		this.primaryItems.addAll(primaryItems);
	}

	public final void addSecondaryItems(List<String> secondaryItems) {
		this.secondaryItems.addAll(secondaryItems);
	}
	

}
