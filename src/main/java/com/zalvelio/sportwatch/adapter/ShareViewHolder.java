package com.zalvelio.sportwatch.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvelio.sportwatch.ui.run.MyCommentView;
import com.zalvelio.sportwatch.ui.run.Praise;
import com.zalvelio.sportwatch.ui.run.Shares;
import com.cyrorio.lib.view.SmartImageView;

/**
 * Caches the views of one share row so they are looked up once. share and praise hold the data the
 * row currently shows.
 */
final class ShareViewHolder {
	final CommentListAdapter adapter;
	ShareViewHolder(CommentListAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView nameView;
	SmartImageView avaturView;
	TextView timeView;
	TextView dateView;
	TextView distanceView;
	TextView durationView;
	TextView speedView;
	TextView calorieView;
	TextView stepView;
	TextView heartRateView;
	ImageView mapView;
	TextView likeCountView;
	TextView replyCountView;
	MyCommentView commentView;
	
	LinearLayout praiseLayout;
	LinearLayout stepShareLayout;
	LinearLayout commentLayout;
	LinearLayout actionLayout;
	
	Shares share;
	Praise praise;
}
