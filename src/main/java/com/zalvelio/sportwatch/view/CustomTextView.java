/*
 * A menu row with a left image, a title, a state label, a right image and a background area. Only
 * the two constructors that take attributes inflate the public_menu layout. They then apply the
 * optional text, leftDrawable and backgroundDrawable attributes from XML. Each of these is applied
 * only when present, leaving the layout defaults otherwise. The public setters change the title,
 * state text, colour and visibility, and the left image, on views found during that inflation.
 */
package com.zalvelio.sportwatch.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;

/**
 * The lint check is silenced for View.setBackground(Drawable), which needs API level 16.
 */
@SuppressLint("NewApi")
public class CustomTextView extends LinearLayout {
	private TextView titleText;
	private TextView stateText;
	TypedArray styledAttributes;
	public ImageView rightImage;
	public ImageView leftImage;
	private Context context;
	private LayoutInflater inflater;
	private LinearLayout backgroundLayout;
	private View rootView;
	private String text;
	private Drawable leftDrawable;
	private Drawable backgroundDrawable;

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initAttributes(attrs);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initAttributes(attrs);
	}

	public CustomTextView(Context context) {
		super(context);
		this.context = context;
	}

	private void initAttributes(AttributeSet attrs) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.public_menu, this);
		titleText = (TextView) rootView.findViewById(R.id.public_menu_text);
		rightImage = (ImageView) rootView.findViewById(R.id.public_menu_right_Img);
		leftImage = (ImageView) rootView.findViewById(R.id.public_menu_left_img);
		backgroundLayout=(LinearLayout) rootView.findViewById(R.id.public_menu_bg);
		stateText= (TextView) rootView.findViewById(R.id.connent_state);
		
		styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
		// The indices come from the declare-styleable in res/values/attrs.xml.
		text = styledAttributes.getString(R.styleable.CustomTextView_text);
		leftDrawable = styledAttributes.getDrawable(R.styleable.CustomTextView_leftDrawable);
		backgroundDrawable = styledAttributes.getDrawable(R.styleable.CustomTextView_backgroundDrawable);

		if (leftDrawable != null) {
			leftImage.setImageDrawable(leftDrawable);
		}
		// The title colour is forced to white only when the XML gives a title, otherwise the
		// layout's own colour stays.
		if (text != null) {
			titleText.setText(text);
			titleText.setTextColor(context.getResources().getColor(R.color.white));
		}
		if (backgroundDrawable != null) {
			backgroundLayout.setBackground(backgroundDrawable);
		}
	}
	
	/**
	 * Like the XML title, a title set here is always turned white.
	 */
	public final void setTitle(int resId) {
		titleText.setText(resId);
		titleText.setTextColor(context.getResources().getColor(R.color.white));
	}

	public final void setStateText(String text) {
		stateText.setText(text);
	}

	public final void setStateVisibility(int visibility) {
		stateText.setVisibility(visibility);
	}

	public final void setLeftImage(int resid) {
		leftImage.setImageResource(resid);
	}

	public final void setStateTextColor(int color) {
		stateText.setTextColor(color);
	}

}
