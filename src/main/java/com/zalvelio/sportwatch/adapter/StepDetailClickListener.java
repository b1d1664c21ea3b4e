/*
 * A tap on a share's step summary opens the step-detail screen. It passes the adapter's context,
 * the StepCount parsed from the share's content in getView, the share's step check-in value and a
 * false flag.
 */
package com.zalvelio.sportwatch.adapter;

import android.view.View;

import com.zalvelio.sportwatch.entity.StepCount;
import com.zalvelio.sportwatch.ui.DetailDataPicActivity;
import com.zalvelio.sportwatch.ui.run.Shares;

final class StepDetailClickListener implements View.OnClickListener {

	final CommentListAdapter adapter;
	
	private final StepCount stepCount;
	
	private final Shares shares;

	StepDetailClickListener(CommentListAdapter adapter, StepCount sc, Shares share) {
		
		this.adapter = adapter;
		
		this.stepCount = sc;
		
		this.shares = share;
	}

	@Override
	public void onClick(View v) {
		DetailDataPicActivity.show(adapter.context, stepCount, shares.getStepCheckin(), false);
	}

}
