package com.zalvelio.sportwatch.interfaces;

import android.support.v4.app.Fragment;

import com.zalvelio.sportwatch.entity.LoginEntity;

/**
 * Exposes a page's fragment, top bar icon and readiness, and receives login and loading state.
 */
public interface PageController {

	void setTitleChangeListener(TitleChangeListener listener);
	Fragment getFragment();
	int getRightIconRes();
	boolean isReady();
	void setLoginEntity(LoginEntity info);
	void setLoading(boolean loading);

}
