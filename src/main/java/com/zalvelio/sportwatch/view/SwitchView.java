/*
 * On/off switch built from an inflated layout: the checked state shows by swapping the content's
 * background drawable and moving its children left (off) or right (on) through gravity.
 * setChecked, setOn and setOff change the flag and the look together but never call the stored
 * listener; clicks and touches go to separate listener classes that are given this view. Disabling
 * dims the background and the icon to alpha 80 of 255.
 */
package com.zalvelio.sportwatch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvelio.sportwatch.R;

public class SwitchView extends LinearLayout {
	
	LinearLayout contentView;
	ImageView iconView;
	boolean checked = false;	
	OnSwitchListener listener;
	
	public SwitchView(Context context) {
		super(context);
		initView(context);
	}
	
	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public SwitchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	
	private void initView(Context context)
	{
		// Inflated with no parent, so the root's layout params from XML are dropped; addView below
		// supplies MATCH_PARENT width and WRAP_CONTENT height instead.
		contentView=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.view_switch, null);
		iconView = (ImageView)contentView.findViewById(R.id.switch_iv);
		setOnClickListener(new SwitchClickListener(SwitchView.this));
		setGravity(Gravity.CENTER);
		addView(contentView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT)
		);
		
		setOnTouchListener(new SwitchTouchListener(SwitchView.this));
	}
	
	public final void setOff() {
		checked = false;
		contentView.setBackgroundResource(R.drawable.set_item_switch_normal);
		contentView.setGravity(Gravity.LEFT);
	}

	
	public final void setListener(OnSwitchListener listener) {
		this.listener=listener;
	}
	
	public final void setChecked(boolean checked) {
		if (checked) {
			setOn();
		} else {
			setOff();
		}
	}
	
	
	public final void setOn() {
		checked = true;
		contentView.setBackgroundResource(R.drawable.set_item_switch_highlight);
		contentView.setGravity(Gravity.RIGHT);
	}
	
	public final boolean isChecked() {
		return checked;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled) {
			contentView.getBackground().setAlpha(255);
			iconView.setImageAlpha(255);
		} else {
			contentView.getBackground().setAlpha(80);
			iconView.setImageAlpha(80);
		}
	}
}
