/*
 * About screen that shows the app version and a new-version marker, opens the website screen, and
 * runs an update check when tapped. BaseActivity.onCreate calls init, which wires up the views.
 * checkNewVersion lazily builds one VersionChecker whose listener shows a loading indicator while
 * the check runs and refreshes the marker when it ends.
 */
package com.zalvelio.sportwatch.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.dialog.AppVersion;
import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.http.CheckListener;
import com.zalvelio.sportwatch.http.VersionChecker;

public class AboutActivity extends BaseActivity {
	private LinearLayout websiteLayout;
	private LinearLayout tv_update;
	private TextView version_tv;
	private TextView tv_new_version;//是否有新版本信息
	private VersionChecker checkVersion;

	final void checkNewVersion() {
		// The checker and its listener are created once and reused on later taps.
		if (checkVersion == null) {
			checkVersion = new VersionChecker(this);
			checkVersion.setCheckListener(new CheckListener() {
				@Override
				public void onCheckStart() {
					UiHelper.showLoading(AboutActivity.this);
				}
				
				@Override
				public void onCheckEnd(boolean needUpdate) {
					UiHelper.dismissLoading();
					// The needUpdate flag is not read here; the marker is refreshed from
					// VersionChecker's static state instead.
					showNewVersionTips();
				}
			});
		}
		checkVersion.checkNewVersion(true);
	}
	
	final void showNewVersionTips() {
		if (VersionChecker.isNewVersionAvailable()) {
			tv_new_version.setVisibility(View.VISIBLE);
		} else {
			tv_new_version.setVisibility(View.GONE);
		}
	}
	
	@Override
	public int layoutResID() {
		return R.layout.activity_about;
	}
	
	@Override
	public int topID() {
		return R.id.about_top_bar;
	}
	
	@Override
	public void init() {
		setTopBar( getString( R.string.setting_about_product));
		websiteLayout = (LinearLayout) findViewById(R.id.about_ez_tv);
		tv_update = (LinearLayout) findViewById(R.id.about_banben);
		version_tv = (TextView) findViewById(R.id.version_tv);
		tv_new_version = (TextView) findViewById(R.id.tv_new_version);
		
		websiteLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutActivity.this,
						EzonActivity.class);
				startActivity(intent);
			}
		});
		
		tv_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkNewVersion();
			}
		});
		
		version_tv.setText("beta v" + AppVersion.getVersionName(this));
		// Sets the marker from whatever that static state already holds, before any check has run
		// on this screen.
		showNewVersionTips();
	}

}
