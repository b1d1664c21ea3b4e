/*
 * A placeholder page for the page controller. It only inflates the action layout. It reports no
 * title icon and is never ready, and it ignores the title listener, login entity and loading
 * state.
 */
package com.zalvelio.sportwatch.datacenter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.entity.LoginEntity;
import com.zalvelio.sportwatch.interfaces.PageController;
import com.zalvelio.sportwatch.interfaces.TitleChangeListener;

public final class ActionFragment extends Fragment implements PageController {
	@Override
	public final Fragment getFragment() {
		return this;
	}
	
	@Override
	public final int getRightIconRes() {
		return 0;
	}
	
	@Override
	public final boolean isReady() {
		// Reports not ready on every call.
		return false;
	}
	
	@Override
	public final void setTitleChangeListener(TitleChangeListener listener) {
		
	}
	
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the layout root's own layout parameters are not
		// resolved against the container.
		return inflater.inflate(R.layout.fragment_action, null);
	}

	@Override
	public final void setLoginEntity(LoginEntity entity) {
	}

	@Override
	public final void setLoading(boolean isLoading) {
	}
}
