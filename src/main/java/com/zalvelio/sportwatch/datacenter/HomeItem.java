/*
 * Represents one watch's page on the home screen: today's steps, calories, distance, active time
 * and a goal percentage. The view is inflated lazily on the first getView or refreshData, and
 * refreshData reads today's step record from StepCountDao, fills the texts and starts a
 * ProgressThread that counts the percentage up through progressHandler. DetailPicClickListener and
 * ProgressHandler read the package-visible fields.
 */
package com.zalvelio.sportwatch.datacenter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.ble.util.BleUtils;
import com.zalvelio.sportwatch.db.dao.StepCountDao;
import com.zalvelio.sportwatch.dialog.DecimalFormatUtils;
import com.zalvelio.sportwatch.dialog.FontUtils;
import com.zalvelio.sportwatch.entity.LoginEntity;
import com.zalvelio.sportwatch.entity.StepCount;
import com.zalvelio.sportwatch.entity.WatchEntity;

import java.util.Date;
import java.util.List;

public final class HomeItem {

	WatchEntity watch;
	Context context;
	private LoginEntity loginEntity;

	private View itemView;
	private TextView stepText;
	private TextView kcalText;
	private TextView timeText;
	private TextView distanceText;

	TextView pointText;

	private StepCountDao stepDao;

	private int totalSteps = 0;
	private int totalKcal = 0;
	private int activeMinutes = 0;
	private float totalKm = 0f;
	ImageView detailImage;
	Handler progressHandler = null;

	public HomeItem(Context context, WatchEntity watch, LoginEntity loginEntity) {
		this.watch = watch;
		this.context = context;
		this.loginEntity = loginEntity;
		// Bound to the main looper, so ProgressThread's messages update pointText on the UI
		// thread.
		progressHandler = new ProgressHandler(this, context.getMainLooper());
	}

	private void initViews() {
		itemView = LayoutInflater.from(context).inflate(R.layout.fragment_item_home, null);

		stepText = (TextView) itemView.findViewById(R.id.main_month_step);
		kcalText = (TextView) itemView.findViewById(R.id.main_month_kcal);
		timeText = (TextView) itemView.findViewById(R.id.home_sport_time);
		distanceText = (TextView) itemView.findViewById(R.id.main_month_dis);
		pointText = (TextView) itemView.findViewById(R.id.sport_point);
		detailImage = (ImageView) itemView.findViewById(R.id.Image_to_dei);

		TextClock time = (TextClock) itemView.findViewById(R.id.main_time);
        time.setFormat24Hour("HH:mm");
        FontUtils.applyLcdTypeface(context, time);
        FontUtils.applyLcdTypeface(context, pointText);

		// itemView is already assigned here, so refreshData does not call back into initViews.
		refreshData();
	}

	public View getView() {
		if (itemView == null){
			initViews();
		}
		return itemView;
	}

	public void refreshData() {
		if( itemView ==null){
			initViews();
		}
		stepDao = new StepCountDao(context);

		// Today as yyMMdd, the key used to look up and match the day's record.
		String day = BleUtils.createFormat("yyMMdd").format(new Date());
		List<StepCount> steps = stepDao.findByWatchIdAndDay(this.watch.getId().intValue(), day);
		StepCount entity = null;
		if (steps != null && steps.size() > 0) {
			entity = steps.get(0);
			// Totals are overwritten only when a matching record exists; otherwise the values from
			// the previous refresh, zero at first, stay on screen.
			if (day.equals(entity.getDay())) {
				totalSteps = entity.getTotalStep();
				// Metres to kilometres: 12345 m gives 12.345, shown below with one decimal.
				totalKm = (float)entity.getTotalMetre().intValue()/1000;
				totalKcal = entity.getTotalKcal();

				entity.getSportGoal().intValue();
				String[] stepDetail = entity.getStepDetail().split(",");
				// count minutes with a non-zero step entry
				activeMinutes = 0;
				for (String detail : stepDetail) {
					if (!"0".equals(detail)) {
						activeMinutes++;
					}
				}
			}
		}
		Logger.log("updataData totalStep:" + totalSteps);
		stepText.setText(String.valueOf(totalSteps));
		kcalText.setText(totalKcal + "kcal");
		StringBuffer timeSub = new StringBuffer();
		// Formats as HH:MM', e.g. 125 active minutes give 02:05'.
		int activeHour = activeMinutes / 60;
		if (activeHour < 10) {
			timeSub.append("0");
		}
		timeSub.append(activeHour);
		timeSub.append(":");

		int minutes = activeMinutes % 60;
		if (minutes < 10) {
			timeSub.append("0");
		}
		timeSub.append(minutes+"'");
		String activeStr = String.format(context.getString(R.string.home_sport_time), timeSub.toString());
		timeText.setText(activeStr);
		String data = DecimalFormatUtils.formatOneDecimal(totalKm);
		distanceText.setText(data + "km");

		detailImage.setOnClickListener(new DetailPicClickListener(this));
		int percent = 0;
		// Percent is totalMetre over sportGoal times 100, truncated, e.g. 4500 m against a goal of
		// 6000 gives 75; a zero goal counts as 100, and with no record the count stays at 0.
		if(entity!=null) percent=(int) (entity.getSportGoal().intValue()==0?100f:(float)entity.getTotalMetre().intValue()/entity.getSportGoal().intValue()*100f);
		new ProgressThread(this, percent).start();

	}

}
