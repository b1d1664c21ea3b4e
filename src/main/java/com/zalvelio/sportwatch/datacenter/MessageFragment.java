/*
 * Message page for the main screen: it only inflates fragment_msg, reports not ready, gives 0 as
 * its right-hand icon resource, and ignores the title listener, login entity and loading calls.
 * getFragment returns the fragment itself, as the other pages do.
 */
package com.zalvelio.sportwatch.datacenter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.interfaces.PageController;
import com.zalvelio.sportwatch.interfaces.TitleChangeListener;
import com.zalvelio.sportwatch.entity.LoginEntity;

public final class MessageFragment extends Fragment implements PageController {
	
	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public int getRightIconRes() {
		return 0;
	}

	@Override
	public void setTitleChangeListener(TitleChangeListener listener) {
	}

	@Override
	public void setLoginEntity(LoginEntity entity) {
	}


	@Override
	public void setLoading(boolean isLoading) {}


	@Override
	public Fragment getFragment() {
		return this;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false, leaving the container to the fragment manager.
		return inflater.inflate(R.layout.fragment_msg, container, false);
	}

}
