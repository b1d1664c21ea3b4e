/*
 * Caches the views of one share row for the CommentListAdapter, along with the share and praise
 * the row currently shows.
 */
package com.zalvelio.sportwatch.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvelio.sportwatch.ui.run.MyCommentView;
import com.zalvelio.sportwatch.ui.run.Praise;
import com.zalvelio.sportwatch.ui.run.Shares;
import com.cyrorio.lib.view.SmartImageView;

final class ShareViewHolder {
	final CommentListAdapter adapter;
	ShareViewHolder(CommentListAdapter adapter) {
		this.adapter = adapter;
	}
	
	/**
	 * Views for the sharer and for the step, distance, calorie, minute and time figures of the
	 * share, plus its delete and praise controls.
	 */
	TextView nameView;
	SmartImageView avaturView;
	TextView remarkView;
	TextView stepCountView;
	TextView distanceView;
	TextView calorieView;
	TextView minutesView;
	TextView shareTimeView;
	TextView deleteView;
	TextView praiseCountView;
	ImageView praiseIconView;
	TextView commentCountView;
	TextView praiserNamesView;
	MyCommentView commentView;
	
	/**
	 * Containers for the praise area, the step share block, and the praise and comment buttons.
	 */
	LinearLayout praiseLayout;
	LinearLayout stepShareLayout;
	LinearLayout praiseButtonLayout;
	LinearLayout commentButtonLayout;
	
	/**
	 * The share and praise currently bound to this row.
	 */
	Shares share;
	Praise praise;
}
