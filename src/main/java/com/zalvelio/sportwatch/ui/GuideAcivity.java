/*
 * Shows three guide images in a ViewPager with a row of dot indicators; tapping the last page or
 * pressing back opens the login screen. onCreate inflates one page per image and gives them to
 * ViewListPagerAdapter. initIndex(-1) then builds the dots, and each onPageSelected calls
 * initIndex with the new position to highlight one dot.
 */
package com.zalvelio.sportwatch.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.adapter.ViewListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideAcivity extends Activity implements ViewPager.OnPageChangeListener {

	private LinearLayout dotGroup;// 放点的容器。
	private List<ImageView> dots = new ArrayList<ImageView>();
	private List<View> list = new ArrayList<View>();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gudie);
		dotGroup = (LinearLayout) findViewById(R.id.gudie_point_viewGroup);
		ViewPager viewPager = (ViewPager) findViewById(R.id.gudie_viewpager);
		// initIndex builds exactly three dots, so this array and that count must stay equal.
		int[] images = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3 };
		for (int i = 0; i < images.length; i++) {
			LinearLayout v = (LinearLayout) (LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_guide, null));
			ImageView imageView = (ImageView) v.findViewById(R.id.guide_img);
			imageView.setImageResource(images[i]);
			list.add(v);
			// Only the last page is clickable.
			if (i == images.length - 1) {
				v.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						enterLogin();
					}
				});
			}
		}
		PagerAdapter pagerAdapter = new ViewListPagerAdapter(list);
		viewPager.setAdapter(pagerAdapter);
		// -1 is the build mode; the first dot starts highlighted to match page 0.
		initIndex(-1);
		viewPager.setOnPageChangeListener(this);
	}

	private void enterLogin() {
		LoginActivity.show(this);
	}
	
	@Override
	public void finish() {
		super.finish();
		// Opposite animation pair to FindPasswordActivity's finish.
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * With -1 this creates the dots; any other value recolours them, highlighting the dot at
	 * index. An index outside the range leaves every dot white.
	 */
	public void initIndex(int index) {
		if (index == -1) {
			for (int i = 0; i < 3; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setPadding(10, 20, 10, 20);
				if (i == 0)
					imageView.setImageResource(R.drawable.home_yellow_spot);
				else
					imageView.setImageResource(R.drawable.home_page_white_dot);
				dots.add(imageView);
				dotGroup.addView(imageView);
			}
		} else {
			for (int i = 0; i < dots.size(); i++) {
				if (i == index) {
					dots.get(i).setImageResource(R.drawable.home_yellow_spot);
				} else {
					dots.get(i).setImageResource(R.drawable.home_page_white_dot);
				}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		initIndex(position);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Back opens login instead of leaving; returning true stops the default back handling.
			enterLogin();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
