/*
 * A ListView whose first header row is hidden by a negative top padding and is shown as the user
 * drags down from the top, turning the drag into a refresh request. onInterceptTouchEvent and
 * onTouchEvent pass vertical deltas to moveHeader. moveHeader clamps headerOffset, moves the
 * padding and picks the state. updateHeaderState then matches the arrow, hint and progress bar to
 * that state, and on REFRESHING it calls the RefreshCallback. The caller ends each refresh with
 * onRefreshComplete, which gives ScrollUpTask the range back to fully hidden. The static
 * setHeaderOffset and setPullOffset drive the same fields from other classes in the package.
 */
package com.zalvelio.sportwatch.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.dialog.DateFormatUtils;

import java.util.Date;

public class PullToRefreshListView extends ListView {
    // 下拉刷新状态
    public enum State {
        /**
         * States go from INIT to PULL_TO_REFRESH and RELEASE_TO_REFRESH as the header crosses
         * restOffset, then to REFRESHING when released past it; resetHeader sets INIT again.
         */
        STATE_SCROLL_INIT, STATE_SCROLL_PULL_TO_REFRESH, STATE_SCROLL_REFRESHING, STATE_SCROLL_RELEASE_TO_REFRESH
    }

    /**
     * Written directly by the touch and offset methods; updateHeaderState reads it to redraw the
     * header.
     */
    State state;
    // 当前headerview的位移
    int headerOffset;
    // 头部的高度
    int headerHeight;
    // 头部的偏移量，达到此偏移量（0.5headerHeight）以上，手指放下，进行刷新动作
    int restOffset;
    // 最大拉动偏移量
    float maxOffset;
    // 设置下拉刷新事件的回调
    private RefreshCallback refreshListener;
    /**
     * Last Y seen, shared by onInterceptTouchEvent and onTouchEvent; each MOVE measures its delta
     * from here and then updates it.
     */
    private float lastTouchY;
    /**
     * headerView is added as the list header; headerTextView starts GONE and is made visible by
     * onRefreshComplete.
     */
    View headerView, headerTextView;
    private ImageView arrowView;
    private ProgressBar progressBar;
    private TextView hintView, timeView;
    // 是否启用下拉
    boolean pullEnabled;
    /**
     * Minimum downward travel in pixels before onInterceptTouchEvent takes a drag away from the
     * list rows.
     */
    private float touchSlop;
    // 箭头是否翻转，节省资源用
    private boolean arrowFlipped;
    // 列表是否正在加载中
    boolean loading;
    // 原来的onscrollListener
    AbsListView.OnScrollListener scrollListener;
    /**
     * While true, refreshDelayed posts nothing more.
     */
    boolean refreshScheduled;

    /**
     * True from the moment state becomes REFRESHING until resetHeader sets it back to INIT.
     */
    protected final boolean isRefreshing() {
        return state == State.STATE_SCROLL_REFRESHING;
    }

    /**
     * Each constructor clears the flags, then calls initHeader, which needs the ListView already
     * built for getContext and addHeaderView.
     */
    public PullToRefreshListView(Context context) {
        super(context);
        restOffset = 0;
        arrowFlipped = false;
        loading = false;
        refreshScheduled = false;
        initHeader(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        restOffset = 0;
        arrowFlipped = false;
        loading = false;
        refreshScheduled = false;
        initHeader(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        restOffset = 0;
        arrowFlipped = false;
        loading = false;
        refreshScheduled = false;
        initHeader(context);
    }

    /**
     * Does nothing if a refresh is already scheduled or running; otherwise it marks one as
     * scheduled and posts ScrollAnimStarter after delayMillis. new Handler() binds to the calling
     * thread's Looper, so call this from a thread that has one, such as the UI thread.
     */
    public final void refreshDelayed(long delayMillis) {
        if (refreshScheduled || state == State.STATE_SCROLL_REFRESHING) {
            return;
        }
        refreshScheduled = true;
        (new Handler()).postDelayed(new ScrollAnimStarter(this), delayMillis);
    }

    /**
     * Only one callback is kept; a later call replaces it, and null stops onRefresh calls.
     */
    public final void setOnRefreshListener(RefreshCallback refreshcallback) {
        refreshListener = refreshcallback;
    }

    /**
     * Returns to the fully hidden INIT look: arrow shown and not rotated, progress bar hidden,
     * padding at -headerHeight. It sets state itself and does not call updateHeaderState, so the
     * INIT case there can call it without looping.
     */
    private void resetHeader() {
        state = State.STATE_SCROLL_INIT;
        arrowView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        timeView.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.VISIBLE);
        arrowView.clearAnimation();
        arrowFlipped = false;
        headerOffset = -headerHeight;
        headerView.setPadding(0, headerOffset, 0, 0);
        // Scrolls the list to its first row, the header, so the header is in place for the next
        // pull.
        setSelection(0);
    }

    /**
     * Adds a drag delta to headerOffset, clamped to the range -headerHeight to maxOffset. Example
     * with headerHeight 80: restOffset is 40 and maxOffset is 60. An offset of 30 plus a delta of
     * 20 gives 50, which is above 40, so the state becomes RELEASE_TO_REFRESH. An offset of
     * exactly 40 keeps the previous state.
     */
    private void moveHeader(int i) {
        headerOffset = headerOffset + i;
        if (headerOffset < -headerHeight) {
            headerOffset = -headerHeight;
        } else if (headerOffset > maxOffset) {
            headerOffset = (int) maxOffset;
        }
        headerView.setPadding(0, headerOffset, 0, 0);
        if (headerOffset > restOffset) {
            state = State.STATE_SCROLL_RELEASE_TO_REFRESH;
        } else if (headerOffset < restOffset) {
            state = State.STATE_SCROLL_PULL_TO_REFRESH;
        }
        updateHeaderState();
    }

    /**
     * Measures the header before it is attached, hides it above the list by its own height, and
     * sets the pull thresholds from that height.
     */
    private void initHeader(Context context) {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        headerView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pull_to_refresh_header, null);
        arrowView = (ImageView) headerView.findViewById(R.id.pull_to_refresh_header_arrow);
        progressBar = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_header_progressbar);
        hintView = (TextView) headerView.findViewById(R.id.pull_to_refresh_header_hint_textview);
        timeView = (TextView) headerView.findViewById(R.id.pull_to_refresh_header_time);
        headerTextView = headerView.findViewById(R.id.pull_to_refresh_header_text);
        headerTextView.setVisibility(View.GONE);
        android.view.ViewGroup.LayoutParams layoutparams = headerView.getLayoutParams();
        if (layoutparams == null) {
            layoutparams = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The height is measured at its natural size unless the layout params give a fixed
        // positive height; MATCH_PARENT and WRAP_CONTENT are negative constants, so both take the
        // UNSPECIFIED branch.
        int widthSpec = android.view.ViewGroup.getChildMeasureSpec(0, 0, layoutparams.width);
        int height = layoutparams.height;
        int heightSpec;
        if (height > 0) {
            heightSpec = android.view.View.MeasureSpec.makeMeasureSpec(height, android.view.View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
        }
        headerView.measure(widthSpec, heightSpec);
        headerHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -headerHeight, 0, 0);
        headerView.invalidate();
        addHeaderView(headerView);
        // The thresholds follow the measured height: for 80 px, the release point is 40 and the
        // cap is 60, which is 0.75 of the height.
        restOffset = headerHeight / 2;
        maxOffset = (float) restOffset * 1.5F;
        resetHeader();
        // Installs a PullToRefreshScrollForwarder through super, because the overridden
        // setOnScrollListener below only stores its argument.
        super.setOnScrollListener(new PullToRefreshScrollForwarder(this));
    }

    private static void setTextIfNotNull(TextView textView, String s) {
        if (textView != null) {
            textView.setText(s);
        }
    }

    // 设置头部位移，完全收起时复位
    static void setHeaderOffset(PullToRefreshListView view, int offset) {
        // An offset at or beyond -headerHeight means the header is fully hidden, so everything is
        // reset to INIT instead of only moving the padding.
        view.headerOffset = offset;
        if (offset <= -view.headerHeight) {
            view.resetHeader();
        } else {
            view.headerView.setPadding(0, view.headerOffset, 0, 0);
        }
    }

    /**
     * Makes the header widgets match state. moveHeader calls this on every MOVE event, and the
     * arrowFlipped checks make sure each rotation starts only once per crossing of restOffset.
     */
    private void updateHeaderState() {
        switch (state) {
            default:
                break;

            case STATE_SCROLL_INIT: {
                resetHeader();
                break;
            }

            case STATE_SCROLL_RELEASE_TO_REFRESH: {
                if (!arrowFlipped && arrowView != null) {
                    arrowFlipped = true;
                    // Rotates about its centre and keeps the end frame, so the arrow stays turned
                    // after 500 ms.
                    RotateAnimation startAnimation = new RotateAnimation(0.0F, 180.0F, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
                    startAnimation.setDuration(500L);
                    startAnimation.setFillEnabled(true);
                    startAnimation.setFillAfter(true);
                    arrowView.startAnimation(startAnimation);
                    setTextIfNotNull(hintView, getResources().getString(R.string.pushmsg_center_pull_release_text));
                }
                break;
            }

            case STATE_SCROLL_PULL_TO_REFRESH: {
                if (arrowFlipped && arrowView != null) {
                    arrowFlipped = false;
                    RotateAnimation startAnimation = new RotateAnimation(180.0F, 0.0F, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
                    startAnimation.setDuration(500L);
                    startAnimation.setFillEnabled(true);
                    startAnimation.setFillAfter(true);
                    arrowView.startAnimation(startAnimation);
                    setTextIfNotNull(hintView, getResources().getString(R.string.pushmsg_center_pull_down_text));
                }
                break;
            }

            case STATE_SCROLL_REFRESHING: {
                setTextIfNotNull(hintView, getResources().getString(R.string.refreshing));
                progressBar.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.GONE);
                arrowView.clearAnimation();
                // Gives ScrollUpTask the current offset and the target 0. onRefresh is called as
                // soon as execute returns.
                ScrollUpTask scrollUpTask = new ScrollUpTask(this);
                Integer[] array = new Integer[2];
                array[0] = headerOffset;
                array[1] = 0;
                scrollUpTask.execute(array);
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
                break;
            }
        }
    }

    // 设置头部位移并按位移更新下拉状态，到达最大位移时开始刷新
    static void setPullOffset(PullToRefreshListView view, int offset) {
        // Unlike moveHeader, this does no clamping, and reaching exactly the truncated maxOffset
        // starts a refresh. Example with headerHeight 80, so maxOffset is 60: an offset of 60
        // gives REFRESHING, 50 gives RELEASE_TO_REFRESH, 30 gives PULL_TO_REFRESH, and 40 leaves
        // the state unchanged.
        view.headerOffset = offset;
        view.headerView.setPadding(0, offset, 0, 0);
        if (offset == (int) view.maxOffset) {
            view.state = State.STATE_SCROLL_REFRESHING;
        } else if (view.headerOffset > view.restOffset) {
            view.state = State.STATE_SCROLL_RELEASE_TO_REFRESH;
        } else if (view.headerOffset < view.restOffset) {
            view.state = State.STATE_SCROLL_PULL_TO_REFRESH;
        }
        view.updateHeaderState();
    }

    /**
     * Ends a refresh. While loading is set, it only posts ResetRunnable after 50 ms. Otherwise it
     * gives ScrollUpTask the range from 0 to -headerHeight, shows headerTextView and writes the
     * current local time into timeView.
     */
    public final void onRefreshComplete() {
        if (loading) {
            new Handler().postDelayed(new ResetRunnable(this), 50L);
        } else {
            ScrollUpTask scrollUpTask = new ScrollUpTask(this);
            Integer[] array = new Integer[2];
            array[0] = 0;
            array[1] = -headerHeight;
            scrollUpTask.execute(array);
            headerTextView.setVisibility(View.VISIBLE);
            setTextIfNotNull(timeView, DateFormatUtils.newDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
    }

    /**
     * While loading, every event is intercepted, because flag starts true and super is skipped.
     * Otherwise, with pulling enabled, a downward move of more than touchSlop is taken from the
     * children, and lastTouchY is reset so onTouchEvent measures from that point. Anything else is
     * left to ListView.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean flag = true;
        if (!loading) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = ev.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    float f = ev.getY();
                    if (f - lastTouchY > touchSlop && pullEnabled) {
                        lastTouchY = f;
                        return flag;
                    }
                    break;

                default:
                    break;
            }
            flag = super.onInterceptTouchEvent(ev);
        }
        return flag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        // With pulling off or a refresh running, events go straight to ListView.
        if (!pullEnabled || state == State.STATE_SCROLL_REFRESHING) {
            result = super.onTouchEvent(event);
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    lastTouchY = event.getY();
                    // result is true here, so parent views are stopped from taking the rest of the
                    // gesture.
                    super.requestDisallowInterceptTouchEvent(result);
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    float f = event.getY();
                    int i = (int) (f - lastTouchY);
                    lastTouchY = f;
                    super.requestDisallowInterceptTouchEvent(result);
                    // An upward move while the header is hidden is plain list scrolling.
                    if(i < 0 && state == State.STATE_SCROLL_INIT){
                        result = super.onTouchEvent(event);
                    }else{
                        // Below the cap, any delta moves the header. At the cap only upward deltas
                        // move it, and further downward moves scroll the list.
                        if (headerOffset < maxOffset) {
                            moveHeader(i);
                        } else if (i < 0) {
                            moveHeader(i);
                        } else {
                            result = super.onTouchEvent(event);
                        }
                    }
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    // Releasing past restOffset starts the refresh through updateHeaderState. A
                    // partly shown header is given to ScrollUpTask with a range from its offset
                    // back to -headerHeight, and a hidden header is just reset.
                    if (state == State.STATE_SCROLL_RELEASE_TO_REFRESH) {
                        state = State.STATE_SCROLL_REFRESHING;
                    } else if (headerOffset > -headerHeight) {
                        ScrollUpTask scrollUpTask = new ScrollUpTask(this);
                        Integer[] array = new Integer[2];
                        array[0] = headerOffset;
                        array[1] = -headerHeight;
                        scrollUpTask.execute(array);
                    } else {
                        resetHeader();
                    }
                    // Runs in every branch; for REFRESHING this is the call that fires onRefresh.
                    updateHeaderState();
                    result = super.onTouchEvent(event);
                    break;
                }

                default:
                    result = super.onTouchEvent(event);
                    break;
            }
        }
        return result;
    }

    /**
     * Stores the listener without passing it to super, so the listener installed in initHeader
     * stays in place.
     */
    @Override
    public void setOnScrollListener(OnScrollListener onscrolllistener) {
        scrollListener = onscrolllistener;
    }

}
