/*
 * Shows one day's step record in detail. show() packs the record, its check-in, a start hour and a
 * share flag into an intent, and init() reads them back. init() then builds a date title, expands
 * the per-minute step string into stepList and hands that list to the pillar layout. As the chart
 * moves, the layout's listener reports on-screen steps and minutes. The labels then show steps,
 * minutes, kcal and kilometres scaled by the day's per-step ratios, and the share button passes
 * the record and check-in to a popup.
 */
package com.zalvelio.sportwatch.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.dialog.DateFormatUtils;
import com.zalvelio.sportwatch.dialog.DecimalFormatUtils;
import com.zalvelio.sportwatch.dialog.ResourceUtil;
import com.zalvelio.sportwatch.entity.StepCheckin;
import com.zalvelio.sportwatch.entity.StepCount;
import com.zalvelio.sportwatch.view.DayStepPillarLayout;
import com.zalvelio.sportwatch.view.SharePopup;
import com.zalvelio.sportwatch.view.StepChangeListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DetailDayStepActivity extends BaseActivity {
	
	private static final String KEY_STEP_COUNT = "stepCount";
	private static final String KEY_STEP_CHECKIN = "stepCheckin";
	private static final String KEY_HOUR = "hour";
	private static final String KEY_CAN_SHARE = "isCanShare";
  	
	
	TextView mStepNumTv;
	TextView mKcalTv;
	TextView mTimeTv;
	TextView mDisTv;
	StepCount mStepCount;
	StepCheckin mStepCheckin;
	DayStepPillarLayout daysteplayout;
	/**
	 * Holds one entry per minute of the day and is filled by get24hourStep; it is cleared and
	 * refilled rather than replaced.
	 */
	ArrayList<Integer> stepList = new ArrayList<Integer>();
	
	
	
	public static void show(Context context, StepCount stepCount, StepCheckin stepCheckin, int hour, boolean ifCanShare) {
		Intent intent = new Intent(context, DetailDayStepActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as a service or the
		// application, start this screen. Both objects travel as Serializable extras.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(KEY_STEP_COUNT, stepCount);
		intent.putExtra(KEY_STEP_CHECKIN, stepCheckin);
		intent.putExtra(KEY_HOUR, hour);
		intent.putExtra(KEY_CAN_SHARE, ifCanShare);
		context.startActivity(intent);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	public int layoutResID() {
		return R.layout.activity_detail_day_minutes;
	}
	@Override
	public int topID() {
		return R.id.detail_data_top;
	}

	@Override
	public void init() {
		mStepCount = (StepCount) getIntent().getSerializableExtra(KEY_STEP_COUNT);
		mStepCheckin = (StepCheckin) getIntent().getSerializableExtra(KEY_STEP_CHECKIN);
		
		// With no flag in the intent, sharing defaults to on.
		boolean ifCanShare = getIntent().getBooleanExtra(KEY_CAN_SHARE, true);
		ResourceUtil.getString(getBaseContext(), R.string.year);
		StringBuffer dateStr = new StringBuffer();
		SimpleDateFormat RecordDateFormat = DateFormatUtils.newDateFormat("yyMMdd");
		SimpleDateFormat TargetDateFormat = DateFormatUtils.newDateFormat("yyyy年MM月dd日");
		
		try {
			// The record's day is parsed with the compact yyMMdd pattern and reformatted for the
			// title. If parsing fails, the title shows today's date instead.
			dateStr.append(TargetDateFormat.format(RecordDateFormat.parse(this.mStepCount.getDay())));
		} catch (ParseException e) {
			e.printStackTrace();
			dateStr.append(TargetDateFormat.format(new Date()));
		}
		
		// When sharing is off, no right-hand icon is passed, though the click listener is still
		// supplied.
		setTopBar(R.drawable.back, dateStr.toString(), ifCanShare ? getResources().getDrawable(R.drawable.records_center_share) : null, leftListener, rightlistener);
		
		mStepNumTv = (TextView) findViewById(R.id.step_numm);
		mKcalTv = (TextView) findViewById(R.id.kcal_num);
		mTimeTv = (TextView) findViewById(R.id.time_num);
		mDisTv = (TextView) findViewById(R.id.dis_num);
		daysteplayout = (DayStepPillarLayout) findViewById(R.id.daysteplayout);
		
		get24hourStep(mStepCount);
		// Per-step ratios in float; a zero step total gives ratios of 0.
		// Example: 300 kcal over 10000 steps is 0.03 per step; 5000 steps on screen shows 150.
		final float kcalPerStep = mStepCount.getTotalStep().intValue() == 0 ? 0 : (float)mStepCount.getTotalKcal().intValue() /  (float)mStepCount.getTotalStep().intValue();
		final float metresPerStep = mStepCount.getTotalStep().intValue() == 0 ? 0 : (float)mStepCount.getTotalMetre().intValue() /  (float)mStepCount.getTotalStep().intValue();
		// A missing hour extra scrolls the chart to hour 0.
		final int hour = getIntent().getIntExtra(KEY_HOUR, 0);
		
		daysteplayout.setStepListener(new StepChangeListener() {
			
			@Override
			public void onStepViewMove() {
				// Redraws the whole decor view each time the pillar view moves.
				getWindow().getDecorView().postInvalidate();
			}
			
			@Override
			public void onStepChanged(final int currScreenStep,final int minutes) {
				
				
				// Label updates are posted to the main looper 20 ms later, so they run on the UI
				// thread.
				Handler handler = new Handler(getMainLooper());
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mStepNumTv.setText(currScreenStep+"");
						mTimeTv.setText(minutes +"");
						// The cast truncates rather than rounds, so 0.03 × 4999 = 149.97 shows
						// 149.
						mKcalTv.setText( (int) (kcalPerStep * currScreenStep) + "");
						// Converts metres to kilometres with one decimal. For example, 0.7 m per
						// step × 5000 steps = 3500 m, shown as 3.5.
						mDisTv.setText(DecimalFormatUtils.formatOneDecimal((metresPerStep * currScreenStep) / 1000));
					}
				}, 20);
			}
		});
		
		Handler handler = new Handler(getMainLooper());
		// Runs 20 ms after init returns. It scrolls to the requested hour before the step data is
		// set.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				daysteplayout.scrollToHour(hour);
				daysteplayout.setStepData(stepList);
			}
		}, 20);
	}
	
	
	
	
	// The step detail holds one comma-separated value per minute; missing or invalid entries count as 0.
	public void get24hourStep(StepCount stepCount) {
		// A null record or detail leaves stepList as it was, so the chart then gets an empty list.
		if(stepCount==null || stepCount.getStepDetail()==null)return;
		stepList.clear();
		String[] stepsCellar = (stepCount).getStepDetail().split(",");
		int k = 0;
		for (int i = 0; i < 24; i++) {
			// k is never reset, so each hour i continues from the previous one and covers minutes
			// 60·i to 60·(i+1)−1; hour 1, for example, covers indices 60 to 119. Whenever the
			// detail is present, the list always ends with 1440 entries, because indices beyond
			// the split array throw and are caught as 0.
			for (; k < (60 * (i + 1)); k++) {
				int steps = 0;
				try {
					steps = Integer.parseInt(stepsCellar[k]);
				} catch (Exception e) {
					steps = 0;
					e.printStackTrace();
				}
				stepList.add(steps);
			}
		}
		
	}
	

	private View.OnClickListener rightlistener = new View.OnClickListener() {
		public void onClick(View vu) {
			// Offers five fixed share targets and passes in both the step record and the check-in.
			SharePopup sharePopup = new SharePopup(DetailDayStepActivity.this);
			List<String> shareItems = new ArrayList<String>();
			shareItems.add("ITEM_SINA_WEIBO");
			shareItems.add("ITEM_TENCENT_WEIBO");
			shareItems.add("ITEM_EZON_RUN");
			shareItems.add("ITEM_WEIXIN");
			shareItems.add("ITEM_WEIXIN_FRIEND");
			sharePopup.setShareItems(shareItems);
			sharePopup.setStepData(mStepCount, mStepCheckin);
			sharePopup.show();
		}
	};

	
	private View.OnClickListener leftListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

}
