/*
 * A top bar with an icon button on the left, a title in the centre, and either an icon or a text
 * button on the right. rightIconShown records which right control is in use. setRightIcon and
 * setRightText switch it and swap visibility between the two controls. setRightVisible then shows
 * or hides only the active control and keeps the other GONE. setClickListeners gives both right
 * controls the same listener, so clicks behave the same whichever one is showing.
 */
package com.zalvelio.sportwatch.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.dialog.RefreshUtils;

public class CustomTopBar extends LinearLayout {
    private LayoutInflater inflater;
    private View rootView;
    private ImageView leftButton;
    private TextView titleText;
    TextView rightTextButton;
    private ImageView rightIconButton;
    /**
     * True after setRightIcon, false after setRightText. setRightVisible reads it to decide which
     * right control to toggle.
     */
    private boolean rightIconShown = false;
    private Context context;

    public CustomTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public CustomTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.top_tool_bar, this);
        leftButton = (ImageView) findViewById(R.id.top_bar_left_btn);
        rightIconButton = (ImageView) findViewById(R.id.top_bar_right_iv_btn);
        titleText = (TextView) rootView.findViewById(R.id.top_bar_center_tv);
        rightTextButton = (TextView) rootView.findViewById(R.id.top_bar_right_btn);

        // Touch feedback set here covers only the two image buttons. The right text button gets a
        // TopBarTouchListener in setClickListeners.
        RefreshUtils.setupTouchFeedback(leftButton);
        RefreshUtils.setupTouchFeedback(rightIconButton);
    }

    /**
     * 设置返回按钮
     * @param leftBtn
     */
    public final void setLeftIcon(int leftBtn) {
        // A resource id of 0 is never valid, so 0 means keeping the icon from the layout.
        if (leftBtn != 0) {
            leftButton.setImageResource(leftBtn);
        }
    }
    
    public final void setBarContent(int leftBtn, String title, Drawable rightButton) {
        setLeftIcon(leftBtn);
        setRightIcon(rightButton);
        setTitle(title);
    }

    /**
     * 设置右边按钮图片
     * @param rightButton
     */
    public final void setRightIcon(Drawable rightButton) {
        // The flag is set even when the drawable is null. In that case visibility is left alone
        // here, but a later setRightVisible will toggle the icon button.
        rightIconShown = true;
        if (rightButton != null) {
            rightIconButton.setImageDrawable(rightButton);
            rightIconButton.setVisibility(VISIBLE);
            rightTextButton.setVisibility(GONE);
        }
    }
    
    public final void setTitleIcon(Drawable titleIcon, OnClickListener titleClickListener) {
    	if (titleIcon != null) {
    		// setCompoundDrawables draws only drawables that have bounds, so they are set to the
    		// drawable's minimum size first.
    		titleIcon.setBounds(0, 0, titleIcon.getMinimumWidth(), titleIcon.getMinimumHeight());
    		titleText.setBackgroundResource(R.drawable.top_bar_title_bg);
    		titleText.setOnClickListener(titleClickListener);
    	}
    	else {
    		titleText.setOnClickListener(null);
    		titleText.setBackground(null);
    	}
		// Passing null removes any icon on the right of the title along with the click handler and
		// background.
		titleText.setCompoundDrawables(null, null, titleIcon, null);
    }

    public final void setClickListeners(OnClickListener leftClickListener, OnClickListener rightClickListener) {
        leftButton.setOnClickListener(leftClickListener);
        // The left listener is always assigned, so null clears it. A null right listener leaves
        // both right controls' existing listeners in place.
        if (rightClickListener != null) {
            rightTextButton.setOnClickListener(rightClickListener);
            rightTextButton.setOnTouchListener(new TopBarTouchListener(this));
            rightIconButton.setOnClickListener(rightClickListener);
        }

    }

    /**
     * 设定标题栏文字内容
     *
     * @param title
     */
    public final void setTitle(String title) {
        // A null title leaves the current text unchanged.
        if (title != null) {
            titleText.setText(title);
        }
    }

    /**
     * 设置标题栏右边按钮内容
     *
     * @param rightBtn
     */
    public final void setRightText(String rightBtn, Drawable background) {
        // The text button is always made visible and the icon hidden, even when rightBtn and
        // background are both null.
        rightIconShown = false;
        if (rightBtn != null) {
            rightTextButton.setText(rightBtn);
        }
        
        if (background != null) {
        	rightTextButton.setBackground(background);
        }
        rightIconButton.setVisibility(GONE);
        rightTextButton.setVisibility(VISIBLE);
    }

    /**
     * Hiding uses INVISIBLE, so the active control keeps its space in the bar, while the inactive
     * one stays GONE.
     */
    public final void setRightVisible(boolean visible) {
        if (rightIconShown) {
            rightIconButton.setVisibility(visible ? VISIBLE : INVISIBLE);
            rightTextButton.setVisibility(GONE);
        }
        else {
            rightTextButton.setVisibility(visible ? VISIBLE : INVISIBLE);
            rightIconButton.setVisibility(GONE);
        }
    }
}
