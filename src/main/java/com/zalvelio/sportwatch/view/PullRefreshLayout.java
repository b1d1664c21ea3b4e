/*
 * Provides pull-to-refresh on a vertical LinearLayout whose first child is an inflated header,
 * hidden by negative top padding. setHeaderLayout, setHeaderIds and setProgressBarId must run
 * before setupHeader, which inflates and measures the header. loadStrings supplies the texts and
 * date format, and targetView must be assigned before touches arrive. onInterceptTouchEvent claims
 * a downward drag, onTouchEvent moves the header through moveHeader and updates the arrow and
 * title, and ProgressAnimTask is started with a start and an end offset to move the header back.
 */
package com.zalvelio.sportwatch.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PullRefreshLayout extends LinearLayout {
	
	private int headerLayoutRes;
	private int arrowId;
	private int progressBarId;
	private int titleId;
	private int lastUpdateId;
	private String pullText;
	private String releaseText;
	private String refreshingText;
	private SimpleDateFormat dateFormat;
	
	private float touchSlop;
	private float lastTouchY;
	private float maxOffset;
	
	/**
	 * In normal the header is fully hidden and in pulling it is dragged less than refreshOffset.
	 * In released it is beyond refreshOffset, and while refreshing, touches are ignored.
	 */
	private final int stateNormal = 0;
	private final int statePulling = 1;
	private final int stateReleased = 2;
	private final int stateRefreshing = 3;
	private int state = stateNormal;
	
	// offset past which releasing starts a refresh
	private int refreshOffset = 0;
	
	// current header top offset
	int headerOffset;
	
	// window top of targetView when the list is not pulled
	int targetTop;
	
	// real header height
	int headerHeight;
	
	boolean refreshing = false;
	
	private boolean attached = false;
	
	LinearLayout header;
	
	private ImageView arrowView;
	private boolean arrowFlipped = false;
	View targetView;
	private View progressView;
	private TextView titleView;
	private TextView lastUpdateView;
	
	public PullRefreshLayout(Context context) {
		super(context);
		init();
	}
	
	public PullRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public PullRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
    /**
     * Clamps the offset between -headerHeight (hidden) and maxOffset. For example, headerHeight
     * 120 gives refreshOffset 60 and maxOffset 90, so an offset of 70 means released and 40 means
     * pulling. At exactly refreshOffset the state is left unchanged.
     */
    private void moveHeader(int delta) {
    	headerOffset += delta;
    	if (headerOffset < -headerHeight) {
    		headerOffset = -headerHeight;
    	} else if (headerOffset > maxOffset) {
    		headerOffset = (int) maxOffset;
    	}
    	
    	header.setPadding(0, headerOffset, 0, 0);
    	
    	if (headerOffset > refreshOffset) {
    		state = stateReleased;
    	} else if (headerOffset < refreshOffset) {
    		state = statePulling;
    	}
    }

    private static void setTextIfPresent(TextView view, String text) {
		if (view != null) {
			view.setText(text);
		}
	}
	
	/**
	 * Reaching exactly -headerHeight runs a full resetHeader, so the state, arrow and progress
	 * view return to normal.
	 */
	static void setHeaderOffset(PullRefreshLayout layout, int offset) {
		layout.headerOffset = offset;
		if (offset == -layout.headerHeight) {
			layout.resetHeader();
		} else {
			layout.header.setPadding(0, layout.headerOffset, 0, 0);
		}
	}
	
	private void init() {
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		getViewTreeObserver().addOnGlobalLayoutListener(new HeaderOffsetListener(this));
	}
	
	final void resetHeader() {
		state = stateNormal;
		headerOffset = -headerHeight;
		header.setPadding(0, -headerHeight, 0, 0);
		progressView.setVisibility(View.GONE);
		arrowView.setVisibility(View.VISIBLE);
	}
	
	public final void setHeaderLayout() {
		headerLayoutRes = R.layout.header;
		refreshSignId = R.id.refreshSign;
	}
	
	public final void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.refreshListener = onRefreshListener;
	}
	
	public final void setHeaderIds() {
		arrowId = R.id.header_arrow;
		titleId = R.id.header_text;
		lastUpdateId = R.id.header_lastupdate_text;
	}
	
	public final void loadStrings() {
		pullText = getResources().getString(R.string.pulltoRefresh);
		releaseText = getResources().getString(R.string.releaseToRefresh);
		refreshingText = getResources().getString(R.string.refreshingResid);
		dateFormat = new SimpleDateFormat(getResources().getString(R.string.lastTimeFormatText), Locale.getDefault());
	}
	
	public final void setProgressBarId() {
		progressBarId = R.id.progressBar1;
	}
	
	public final void setupHeader() {
		setOrientation(VERTICAL);

		header = (LinearLayout) LayoutInflater.from(getContext()).inflate(headerLayoutRes, null);
		progressView = header.findViewById(progressBarId);
		arrowView = (ImageView) header.findViewById(arrowId);
		titleView = (TextView) header.findViewById(titleId);
		lastUpdateView = (TextView) header.findViewById(lastUpdateId);
		addView(header, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// Measuring with zero specs (unspecified) gives the header's natural height, from which
		// the hide offset and both thresholds are derived.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		refreshOffset = headerHeight / 2;
		maxOffset = refreshOffset * 1.5f;
		resetHeader();
	}
	
	/**
	 * With refreshing set, a RefreshRunnable is posted after 50 ms. Otherwise the header animates
	 * from 0 back to hidden, and the last-update label gets the current time if loadStrings has
	 * set a format.
	 */
	public final void finishRefresh() {
		if (refreshing) {
			new Handler().postDelayed(new RefreshRunnable(this), 50);
		} else {
			new ProgressAnimTask(this).execute(0, -headerHeight);
			if (dateFormat != null) {
				setTextIfPresent(lastUpdateView, dateFormat.format(new Date()));
			}
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!refreshing) {
			final int location[] = new int[2];
			targetView.getLocationInWindow(location);
			
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE: {
				// Only a downward move larger than the touch slop, while targetView sits at its
				// rest top, is intercepted, so normal scrolling of the content still works.
				if (ev.getY() - lastTouchY > touchSlop && location[1] == targetTop) {
					lastTouchY = ev.getY();
					return true;
				}
				break;
			}
			case MotionEvent.ACTION_DOWN: {
				lastTouchY = ev.getY();
				break;
			}
			}
			return super.onInterceptTouchEvent(ev);
		}
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing || state == stateRefreshing) {
			return true;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			lastTouchY = ev.getY();
			super.requestDisallowInterceptTouchEvent(true);
			return true;
		}
		case MotionEvent.ACTION_MOVE: {
			float y = ev.getY();
			int movedY = (int) (y - lastTouchY);
			lastTouchY = y;
			
			// At maxOffset only upward moves are passed on, so the header can be pushed back but
			// not pulled further.
			if (headerOffset < maxOffset) {
				moveHeader(movedY);
			} else {
				if (movedY < 0) {
					moveHeader(movedY);
				}
			}
			
			super.requestDisallowInterceptTouchEvent(true);
			break;
		}
		case MotionEvent.ACTION_UP: {
			// Lifting past refreshOffset starts a refresh. A partly shown header below that point
			// animates back to hidden, and a hidden header is simply reset.
			if (state == stateReleased) {
				state = stateRefreshing;
			} else if (headerOffset > -headerHeight) {
				new ProgressAnimTask(this).execute(headerOffset, -headerHeight);
			} else {
				resetHeader();
			}
			break;
		}
		}
		
		Animation animation;
		
		// This runs after every event to sync the arrow and title with the state; a refresh begun
		// on ACTION_UP is handled here at once.
		switch (state) {
		// There is no break, so after resetting, the pulling branch also runs and turns a flipped
		// arrow back.
		case stateNormal: {
			resetHeader();
		}
		case statePulling: {
			if (arrowFlipped && arrowView != null) {
				arrowFlipped = false;
				animation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(500);
				animation.setFillEnabled(true);
				animation.setFillAfter(true);
				arrowView.startAnimation(animation);
				setTextIfPresent(titleView, pullText);
			}
			break;
		}
		case stateReleased: {
			if (!arrowFlipped && arrowView != null) {
				arrowFlipped = true;
				animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
						0.5f);
				animation.setDuration(500);
				animation.setFillEnabled(true);
				animation.setFillAfter(true);
				arrowView.startAnimation(animation);
				setTextIfPresent(titleView, releaseText);
			}
			break;
		}
		case stateRefreshing: {
			setTextIfPresent(titleView, refreshingText);
			progressView.setVisibility(View.VISIBLE);
			arrowView.setVisibility(View.GONE);
			
			// Animates the header from its current offset to 0 (fully shown), then notifies the
			// listener. Later touches return early until resetHeader sets the state back to
			// normal.
			new ProgressAnimTask(this).execute(headerOffset, 0);
			if (refreshListener != null) {
				refreshListener.onRefresh();
			}
			break;
		}
		}
		
		return super.onTouchEvent(ev);
	}
	
	int refreshSignId;
	
	private OnRefreshListener refreshListener;
	
}
