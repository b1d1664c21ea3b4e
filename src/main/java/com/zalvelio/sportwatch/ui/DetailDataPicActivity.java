/*
 * Shows one day's step record: totals, a progress ring, a 24-hour step bar chart and a list of
 * activity segments, with a share popup in the top bar. init() loads a StepCount and StepCheckin
 * either from the database for today, when a watch id is passed, or from intent extras. It then
 * fills the totals, turns the per-minute step string into hourly totals for the chart, and builds
 * lap rows for LapAdapter from the checkin's comma-separated time, step and metre strings. The
 * chart and ring are filled through delayed Handler posts after init() has set up the data.
 */
package com.zalvelio.sportwatch.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.dialog.DateFormatUtils;
import com.zalvelio.sportwatch.dialog.DecimalFormatUtils;
import com.zalvelio.sportwatch.dialog.ResourceUtil;
import com.zalvelio.sportwatch.db.dao.StepCheckinDao;
import com.zalvelio.sportwatch.db.dao.StepCountDao;
import com.zalvelio.sportwatch.entity.StepCheckin;
import com.zalvelio.sportwatch.entity.StepCount;
import com.zalvelio.sportwatch.view.CircleLoopView;
import com.zalvelio.sportwatch.view.DayHourStepPillarLayout;
import com.zalvelio.sportwatch.view.PillarListener;
import com.zalvelio.sportwatch.view.SharePopup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 每日详情
 */
public class DetailDataPicActivity extends BaseActivity {
	DayHourStepPillarLayout hscroll;
	private TextView mStepNumTv;
	private TextView mKcalTv;
	private TextView mTimeTv;
	private TextView mDisTv;
	CircleLoopView circleloopview;
	private ListView lap_listview;
	private LapAdapter lapAdapter;
	
	/**
	 * True when the shown record is for the current day; getLapInfo() then adds no trailing row
	 * that runs up to midnight.
	 */
	private boolean isToday = false;

	/**
	 * 右侧通用按钮(这里是分享)
	 */
	private OnClickListener rightlistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup gets the five share targets and whatever records are loaded at click time,
			// which may be null.
			SharePopup sharePopup = new SharePopup(DetailDataPicActivity.this);
			List<String> showItems = new ArrayList<String>();
			showItems.add("ITEM_SINA_WEIBO");
			showItems.add("ITEM_TENCENT_WEIBO");
			showItems.add("ITEM_EZON_RUN");
			showItems.add("ITEM_WEIXIN");
			showItems.add("ITEM_WEIXIN_FRIEND");
			sharePopup.setShareItems(showItems);
			sharePopup.setStepData(stepCount,stepCheckin);
			sharePopup.show();
		}
	};
	/**
	 * 左侧通用按钮(这里是返回)
	 */
	private OnClickListener leftListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			DetailDataPicActivity.this.finish();
		}
	};
	/**
	 * Zero means the activity was opened with record extras rather than a watch id.
	 */
	private int watchId;
	private StepCountDao stepDao;
	boolean isCanShare;
	StepCheckin stepCheckin;
	/**
	 * 24小时步数集合
	 */
	List<Integer> timenumList;
	private StepCheckinDao checkinDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	@Override
	public void finish() {
		super.finish();
		// Set after super.finish() so the closing slide mirrors the right_in/left_out entry
		// animation from onCreate.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	public int topID() {
		return R.id.detail_data_top;
	}

	@Override
	public int layoutResID() {
		return R.layout.activity_detail_data_pic;
	}

	StepCount stepCount;
	
	/**
	 * 获取运动记录
	 */
	private void getLapInfo()
	{
		try {
			SimpleDateFormat hhmmssSDF = DateFormatUtils.newDateFormat("HHmmss");
			SimpleDateFormat hhmmSDF = DateFormatUtils.newDateFormat("HH:mm");
			String pTimes = stepCheckin.getpTimes();
			String pMetres = stepCheckin.getpMetres();
			String pSteps = stepCheckin.getpSteps();
			// A pTimes of "0" or an empty value means no segments, so no rows are built.
			if("0".equals(pTimes) || TextUtils.isEmpty(pTimes))
			{
				return;
			}
			String[] pTimesArr = pTimes.split(",");
			String[] pStepsArr = pSteps.split(",");
			String[] pMetresArr = pMetres.split(",");
			if(pTimesArr!=null&&pTimesArr.length>0)
			{
				int allStep =0;
				float allMetre = 0;
				for(int i=0;i<pTimesArr.length;i++)
				{
					LapInfo lapInfo = new LapInfo();
					String startTime= pTimesArr[i].split(" ")[0];
					String endTime= pTimesArr[i].split(" ")[1];
					// An end of 000000 means midnight at the end of the day, so it becomes 240000
					// to give a positive duration.
					if("000000".equals(endTime))
						endTime = "240000";
					lapInfo.endTime = endTime;
					// Example: 083000 to 093512 is 3,912,000 ms, which is 1 h, 65 % 60 = 5 min and
					// 12 s, shown as 1:5'12". Minutes and seconds are not zero-padded.
					long elapsedMs = Math.abs(hhmmssSDF.parse(endTime).getTime() - hhmmssSDF.parse(startTime).getTime());
					long second = elapsedMs / 1000 %60;
					long minute = elapsedMs / 1000 /60%60;
					long hour = elapsedMs / 1000 /60/60;
					StringBuffer timeBuffer = new StringBuffer();
					if(hour>0)
					{
						timeBuffer.append(hour+":");
					}
					
					timeBuffer.append(minute+"'").append(second+"\"");
					lapInfo.useTime = timeBuffer.toString();
					lapInfo.startTime = hhmmSDF.format(hhmmssSDF.parse(startTime));
					lapInfo.step = pStepsArr[i];
					// Running sums of lap steps and metres; the trailing row below subtracts them
					// from the day totals.
					allStep = allStep+ Integer.parseInt(pStepsArr[i]);
					allMetre = allMetre + Float.parseFloat(pMetresArr[i]);
					float dis = Float.parseFloat(pMetresArr[i]) / 1000f;
					lapInfo.dis = DecimalFormatUtils.formatOneDecimal(dis);
					lapList.add(lapInfo);
				}
				// With no lap rows, one whole-day row shows the day's total steps and distance.
				if(lapList.size() ==0)
				{
					LapInfo lapInfo = new LapInfo();
					lapInfo.useTime = "24:00'00\"";
					lapInfo.startTime = "00:00";
					lapInfo.step = stepCount.getTotalStep()+"";
					lapInfo.dis = DecimalFormatUtils.formatOneDecimal(stepCount.getTotalMetre()/1000f);
					lapList.add(lapInfo);
					
				}else
				{
					// Example for a past day: laps end at 180000, the day has 8000 steps and laps
					// hold 5000. A row then starts at 18:00, lasts 6:0'0" and shows 3000 steps.
					if(!isToday)//如果当前的时间段的数据 运动时间小于1天 则增加一条记录(结束时间，结束时间到24点的数据)
					{
						String endTime = lapList.get(lapList.size() -1).endTime;
						SimpleDateFormat hhmmssSDF1 = DateFormatUtils.newDateFormat("HHmmss");
						SimpleDateFormat hhmmSDF1 = DateFormatUtils.newDateFormat("HH:mm");
						if(!endTime.equals("240000"))
						{
							LapInfo lapInfo = new LapInfo();
							long elapsedMs = Math.abs(hhmmssSDF1.parse("240000").getTime() - hhmmssSDF1.parse(endTime).getTime());
							long second = elapsedMs / 1000 %60;
							long minute = elapsedMs / 1000 /60%60;
							long hour = elapsedMs / 1000 /60/60;
							StringBuffer timeBuffer = new StringBuffer();
							if(hour>0)
							{
								timeBuffer.append(hour+":");
							}
							
							timeBuffer.append(minute+"'").append(second+"\"");
							lapInfo.useTime = timeBuffer.toString();
							lapInfo.startTime = hhmmSDF1.format(hhmmssSDF1.parse(endTime));
							int restSteps = 0;
							float disCount = 0;
							// Lap sums can exceed the day totals, so the remainder is clamped at
							// zero instead of going negative.
							if(stepCount.getTotalStep() < allStep)
								restSteps = 0;
							else
								restSteps = stepCount.getTotalStep() - allStep;
							if(stepCount.getTotalMetre()<allMetre)
								disCount = 0;
							else
								disCount = stepCount.getTotalMetre()-allMetre;
							disCount = disCount/1000;
							float f = Math.max(0, disCount);
							lapInfo.step = new StringBuilder().append(restSteps).toString();
							lapInfo.dis = DecimalFormatUtils.formatOneDecimal(f);
							lapList.add(lapInfo);
						}
					}
				}
				lapAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void init() {
		String today = "";

		SimpleDateFormat sdf_day = DateFormatUtils.newDateFormat("yyMMdd");
		SimpleDateFormat sdf_today = DateFormatUtils.newDateFormat(ResourceUtil.getString(DetailDataPicActivity.this, R.string.date_yyyyMMdd));
		today = sdf_today.format(new Date());
		stepDao = new StepCountDao(this);
		checkinDao  = new StepCheckinDao(getApplicationContext());
		
		hscroll = (DayHourStepPillarLayout) findViewById(R.id.layout_day_step);
		// init para
		mStepNumTv = (TextView) findViewById(R.id.step_numm);
		mKcalTv = (TextView) findViewById(R.id.kcal_num);
		mTimeTv = (TextView) findViewById(R.id.time_num);
		mDisTv = (TextView) findViewById(R.id.dis_num);
		
		circleloopview = (CircleLoopView) findViewById(R.id.circleloopview);
		circleloopview.setStrokeWidth(ResourceUtil.getDimension(getBaseContext(),R.dimen.circle_width));
		circleloopview.setTextSize(ResourceUtil.getDimension(getBaseContext(),R.dimen.circle_text_size));
		lap_listview = (ListView) findViewById(R.id.lap_listview);
		
		lapAdapter  = new LapAdapter();
		lap_listview.setAdapter(lapAdapter);
		
		watchId = getIntent().getIntExtra("watchId", 0);
		// The watch-id path always reads today's yyMMdd records and takes the first match of each
		// kind. Either record may stay null if none exist.
		if(watchId!=0)
		{
			isToday = true;
			List<StepCount> stepCounts = stepDao.findByWatchIdAndDay(watchId,sdf_day.format(new Date()));
			if(stepCounts.size()>0)
				stepCount = stepCounts.get(0);
			List<StepCheckin> checkins = checkinDao.findByWatchIdAndDay(watchId,sdf_day.format(new Date()));
			if(checkins.size()>0)
				stepCheckin = checkins.get(0);
		}else
		{
			stepCount = (StepCount) getIntent().getSerializableExtra("stepCount");
			stepCheckin = (StepCheckin) getIntent().getSerializableExtra("stepCheckin");
			isToday = false;
		}
		if (stepCount != null) {
			
			try {
				// The record's yyMMdd day is reformatted for the top-bar title. A bad day string
				// leaves the current date as the title.
				today = sdf_today.format(sdf_day.parse(stepCount.getDay()));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// A record passed in through extras still counts as today when its day matches the
			// current yyMMdd date.
			if(sdf_day.format(new Date()).equals(stepCount.getDay()))
			{
				isToday = true;
			}
			mStepNumTv.setText(String.valueOf(stepCount.getTotalStep()));
			mKcalTv.setText(String.valueOf(stepCount.getTotalKcal()));
			mTimeTv.setText(String.valueOf(stepCount.getTotalMinute()));
			float disKm = stepCount.getTotalMetre()/1000f;
			mDisTv.setText(DecimalFormatUtils.formatOneDecimal(disKm));
			// get24hourStep
			get24hourStep(stepCount);

		}else
		{
			// Without a step record the ring is reset to zero after a short delay rather than
			// drawn from data.
			setDefaultProgress();
		}
		if(stepCheckin!=null)
		{
			getLapInfo();
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				hscroll.setData(timenumList);
			}
		}, 400);

		hscroll.setListener(new PillarListener() {

			@Override
			public void onStepClick(int hour) {
				// The hour tapped on the chart opens that hour's detail screen with the same
				// records and share flag.
				DetailDayStepActivity.show(DetailDataPicActivity.this, stepCount,stepCheckin,hour,isCanShare);
			}

			@Override
			public void onMove() {
				DetailDataPicActivity.this.getWindow().getDecorView().postInvalidate();
			}
		});
		// Absent from the watch-id launch, so sharing defaults to allowed there. The listeners
		// read the field at click time, so setting it here still takes effect.
		isCanShare = getIntent().getBooleanExtra("isCanShare", true);
		// init TopBar
		setTopBar(R.drawable.back, today, isCanShare?getResources().getDrawable(R.drawable.records_center_share):null, leftListener, rightlistener);
		
	}

	private void setDefaultProgress() {
		// The progress is set through a 20 ms post on the main looper, not straight away; the same
		// pattern is used in get24hourStep().
		new Handler(getMainLooper()).postDelayed(new Runnable() {
			
			@Override
			public void run() {
				circleloopview.setProgress(0f, false);
			}
		}, 20);
		
	}

	/**
	 * Launches today's view for a watch. The records are then looked up in init() instead of being
	 * passed in.
	 */
	public static void show(Context _context, int watchId) {
		Intent intent = new Intent(_context, DetailDataPicActivity.class);
		intent.putExtra("watchId", watchId);
		_context.startActivity(intent);
	}

	/**
	 * 每日详情
	 * @param _context
	 * @param stepCount
	 * @param isCanShare 是否可以分享
	 */
	public static void show(Context _context,StepCount stepCount,StepCheckin stepCheckin,boolean isCanShare) {
		Intent intent = new Intent(_context, DetailDataPicActivity.class);
		intent.putExtra("stepCount", stepCount);
		intent.putExtra("stepCheckin", stepCheckin);
		intent.putExtra("isCanShare", isCanShare);
		_context.startActivity(intent);
	}

	/**
	 * 24小时步数集合
	 */
	private ArrayList<Integer> stepList = new ArrayList<Integer>();
	
	/**
	 * The step detail is read as comma-separated per-minute counts. Hour i sums indices 60*i to
	 * 60*i+59, and k carries over between hours, so 1440 entries are read. Missing or non-numeric
	 * entries count as 0 instead of aborting the loop.
	 */
	public void get24hourStep(final StepCount stepCount) {
		if(stepCount==null || stepCount.getStepDetail()==null)
			return;
		stepList.clear();
		String[] minuteSteps = stepCount.getStepDetail().split(",");

		timenumList = new ArrayList<Integer>();
		int k = 0;
		for (int i = 0; i < 24; i++) {

			int total = 0;

			for (; k < 60 * (i + 1); k++) {

				int num = 0;
				try {
					num =  Integer.parseInt(minuteSteps[k]);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				stepList.add(num);
				total += num;
			}
			timenumList.add(total);
			
		}
		// The ring angle is 360 times the ratio of total metres to the sport goal, so 3000 with a
		// goal of 6000 gives 180. A goal of zero draws a full circle.
		new Handler(getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				float currProgress = 0;
				if(stepCount.getSportGoal()!=0f)
					currProgress = 360*( stepCount.getTotalMetre()/(float)stepCount.getSportGoal());
				else
					currProgress = 360;
					circleloopview.setProgress(currProgress);
			}
		}, 20);
		

	}
	
	//运动每一段落的数据
	List<LapInfo> lapList = new ArrayList<LapInfo>();
	
	/**
	 * One list row. The times are display strings, except endTime, which keeps the raw HHmmss form
	 * that the trailing-row logic compares against 240000.
	 */
	class LapInfo
	{
		String endTime;
		String useTime;
		String startTime;
		String step,dis;
	}
	
	class ViewHolder
	{
		TextView tv_time,tv_count_time,tv_step,tv_distance;
	}
	class LapAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			return lapList.size();
		}

		@Override
		public Object getItem(int position) {
			return lapList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LapInfo lapInfo = lapList.get(position);
			ViewHolder vewHolder;
			if(convertView == null)
			{
				vewHolder = new ViewHolder();
				convertView = LayoutInflater.from(DetailDataPicActivity.this).inflate(R.layout.item_lap, null);
				
				vewHolder.tv_time = ((TextView) convertView.findViewById(R.id.tv_time));
				vewHolder.tv_count_time = ((TextView) convertView.findViewById(R.id.tv_count_time));
				vewHolder.tv_step = ((TextView) convertView.findViewById(R.id.tv_step));
				vewHolder.tv_distance = ((TextView) convertView.findViewById(R.id.tv_distance));
				convertView.setTag(vewHolder);
			}else
			{
				vewHolder = (ViewHolder) convertView.getTag();
			}
			
			vewHolder.tv_time.setText(lapInfo.startTime);
			vewHolder.tv_count_time.setText(lapInfo.useTime);
			vewHolder.tv_step.setText(lapInfo.step);
			vewHolder.tv_distance.setText(lapInfo.dis);
			return convertView;
		}
		
	}
	
}
