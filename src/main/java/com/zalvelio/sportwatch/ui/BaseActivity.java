/*
 * Template base for the app's screens. onCreate applies the enter animation, keeps the screen on,
 * registers the activity, inflates layoutResID, looks up the top bar when topID is non-zero, and
 * then calls init. finish unregisters the activity and plays the exit animation. The setter
 * methods forward to the CustomTopBar and need topBar to be set, so they suit only subclasses with
 * a non-zero topID, called from init or later.
 */
package com.zalvelio.sportwatch.ui;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.application.ActivityRegistry;
import com.zalvelio.sportwatch.view.CustomTopBar;

public abstract class BaseActivity extends FragmentActivity {
	public CustomTopBar topBar;
	/**
	 * prog and pres are static, so all screens share one value of each.
	 */
	public static ProgressDialog prog;
	public static int pres = 0;
	
	public abstract int layoutResID();
	
	public abstract int topID();
	
	public abstract void init();
	
	@Override
	public void finish() {
		super.finish();
		ActivityRegistry.getInstance();
		ActivityRegistry.removeActivity(this);
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActivityRegistry.getInstance();
		ActivityRegistry.addActivity(this);
        setContentView(layoutResID());
        // A topID of zero means the layout has no top bar, and topBar then stays null.
        if(topID() != 0) {
        	topBar = (CustomTopBar) findViewById(topID());
        }
        // init runs last so that subclasses can find views in the already inflated layout.
        init();
    }
	
	public void setTopBar(int leftImage, String title, Drawable rightBtn,
			View.OnClickListener left, View.OnClickListener right) {
		topBar.setBarContent(leftImage, title, rightBtn);
		topBar.setClickListeners(left, right);
	}
	
	public void setTitleDrawable(Drawable drawable, View.OnClickListener l) {
		topBar.setTitleIcon(drawable, l);
	}
	public void setTopBarTitle(String text) {
		topBar.setTitle(text);
	}

	public void setTopBarClickListener(View.OnClickListener left, View.OnClickListener right) {
		topBar.setClickListeners(left, right);
	}

	public void setLeftImage(int res) {
		topBar.setLeftIcon(res);
	}

	public void setRightImage(Drawable drawable) {
		topBar.setRightIcon(drawable);
	}

	public void setRightBtn(String text, Drawable drawable) {
		topBar.setRightText(text, drawable);
	}

	public void setTopBarRightBtnShow(boolean isShow) {
		topBar.setRightVisible(isShow);
	}
	
	/**
	 * Puts the back icon on the left and makes it finish this screen. The right listener is handed
	 * to the top bar unchanged, even when it is null.
	 */
	public void setTopBar(String name, Drawable drawable, View.OnClickListener right) {
		topBar.setBarContent(R.drawable.back, name, drawable);
		topBar.setClickListeners(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseActivity.this.finish();
			}
		}, right);
	}
	
	public void setTopBar(String name) {
		topBar.setBarContent(R.drawable.back, name, null);
		topBar.setClickListeners(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						BaseActivity.this.finish();
					}
				}, null);
	}
}
