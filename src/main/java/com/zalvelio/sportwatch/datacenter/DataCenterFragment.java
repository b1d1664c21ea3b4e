/*
 * Shows one watch's step history month by month: totals for steps, calories and kilometres, a tree
 * drawing scaled by steps, a per-day list inside a sliding drawer, and a device picker.
 * onCreateView builds the views and calls refreshWatches, which picks the watch matching the
 * connected Bluetooth device and passes it to showWatchData. showWatchData reads the watch's
 * StepCount rows, keeps those of the shown month, and rebuilds dayItems and the totals. Month
 * arrows, device taps and the sync broadcast all call showWatchData again, sharing selectedWatch,
 * monthOffset and dayItems with the helper classes in this package.
 */
package com.zalvelio.sportwatch.datacenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.ble.BleManager;
import com.zalvelio.sportwatch.ble.callback.DeviceInfo;
import com.zalvelio.sportwatch.interfaces.PageController;
import com.zalvelio.sportwatch.interfaces.TitleChangeListener;
import com.zalvelio.sportwatch.db.dao.StepCheckinDao;
import com.zalvelio.sportwatch.db.dao.StepCountDao;
import com.zalvelio.sportwatch.dialog.DateFormatUtils;
import com.zalvelio.sportwatch.dialog.DecimalFormatUtils;
import com.zalvelio.sportwatch.dialog.ResourceUtil;
import com.zalvelio.sportwatch.dialog.UiHelper;
import com.zalvelio.sportwatch.entity.LoginEntity;
import com.zalvelio.sportwatch.entity.StepCount;
import com.zalvelio.sportwatch.entity.WatchEntity;
import com.zalvelio.sportwatch.view.SyncingDialog;
import com.zalvelio.sportwatch.view.TreeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DataCenterFragment extends Fragment implements View.OnClickListener ,PageController{
	
	private TreeView treeView;//绘制小树
	private int totalSteps=0;//总步数
	private int totalKcal=0;//总卡路里
	private float totalKm=0f;//总公里数
	private TextView stepTotalView,kcalTotalView,distanceView;
	private int monthOffset;//月份偏移。0表示本月。1表示上月。
	private TextView monthTitleView;
	private TextView prevMonthView,nextMonthView;//上一月，下一月
	/**
	 * Every stored row for the selected watch, replaced on each showWatchData call; only rows of
	 * the shown month reach dayItems and the totals.
	 */
	private List<StepCount> stepCounts;
	private boolean attached=false;//Fragment的状态
	private boolean prevEnabled=true;//顶部选项
	SlidingDrawer slidingDrawer;//抽屉
	ImageView arrowIcon;//抽屉上的图标
	Activity activity;
	private ListView dayListView;//显示一列每天数据的布局
	/**
	 * Shared by reference with DayListAdapter and StepItemClickListener, so it is cleared and
	 * refilled in place rather than replaced.
	 */
	List<DayItem> dayItems;//一列每天数据的数据
	private DayListAdapter dayAdapter;//dayListView的适配器
	private View shareLayout;//分享的布局
	
	/** 设备界面 **/
	private LinearLayout deviceLayout;
	private ListView deviceListView;
	private DeviceListAdapter deviceAdapter;
	/**
	 * Watch whose data is shown. The month arrows do nothing while it is null.
	 */
	WatchEntity selectedWatch;
	private boolean multipleDevices;//是否有多设备
	private TitleChangeListener titleListener;
	/**用户数据**/
	private LoginEntity login;
	/**
	 * Holds login.getWatch() in the same order, so a device-list position indexes both.
	 */
	List<WatchEntity> watches=new ArrayList<>();
	
	/**
	 * Registered in onAttach and unregistered in onDetach; on a sync it calls back into
	 * showWatchData or refreshWatches.
	 */
	private BroadcastReceiver syncReceiver=new DataCenterSyncReceiver(this);
	private StepCountDao stepCountDao;
	/**
	 * Set at the end of onCreateView, so setLoginEntity refreshes views only after they exist.
	 */
	private boolean initialized=false;
	StepCheckinDao stepCheckinDao;
	


    /**
     * Appends km to the one-decimal text of the distance.
     */
    private void showDistance(float dis){
    	distanceView.setText(new StringBuilder().append(DecimalFormatUtils.formatOneDecimal(dis)).append("km").toString());
    }
    
    
    
    /**
     * 显示手环数据，从orm查询数据
     * @param watch
     * @param monthOffset
     */
    final void showWatchData(WatchEntity watch,int monthOffset){
    	// Stored first so the nav buttons, the receiver and the click listeners see the watch now
    	// shown; totals are zeroed before they are summed again.
    	this.selectedWatch=watch;
    	this.monthOffset=monthOffset;
    	resetTotals();
    	if(watch!=null){
    		// Loads every stored day for the watch; filtering to the month happens further down.
    		stepCounts=stepCountDao.findByWatchId(watch.getId().intValue());
    	}else{
    		stepCounts=new ArrayList<>();
    	}
    	/**查询数据库数据**/
    	//当前月份的每天天数项
    	SimpleDateFormat dayFormat=DateFormatUtils.newDateFormat("dd");
    	//今年几月的具体格式：yyyyMM.
    	SimpleDateFormat monthTitleFormat=DateFormatUtils.newDateFormat(ResourceUtil.getString(activity, R.string.date_yyyyMM));
    	SimpleDateFormat monthFormat=DateFormatUtils.newDateFormat("yyMM");//在日期里截取月份，为了和orm中的日期匹配，因为orm中的日期格式为yyMMdd.
    	SimpleDateFormat dayOfYearFormat=DateFormatUtils.newDateFormat("yyMMdd");//为了和orm中的日期匹配
    	Calendar calendar=Calendar.getInstance();
    	if(monthOffset>0){
    		//先定位到月初，避免月末日期溢出到下一个月
    		calendar.set(Calendar.DAY_OF_MONTH, 1);
    		// Calendar is lenient, so a negative month moves the year back: offset 3 in February
    		// gives month -2, which becomes November of the previous year.
    		calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH)-monthOffset);
    	}
    	// Day rows are stored as yyMMdd, so this yyMM string is the key that each row's month is
    	// compared with.
    	String monthStr=monthFormat.format(calendar.getTime());//yyMM格式的当前月份
    	monthTitleView.setText(monthTitleFormat.format(calendar.getTime()));//设置当前月
    	//重要:获取当前年和月
    	String time=DateFormatUtils.newDateFormat("yyyy-MM").format(calendar.getTime());
    	// Year and month are parsed back out of the formatted date, so monthRoller can start from
    	// a calendar set to that month.
    	int year=Integer.parseInt(time.split("-")[0]);
    	int month=Integer.parseInt(time.split("-")[1]);
    	
    	Calendar monthRoller=Calendar.getInstance();
    	monthRoller.set(Calendar.YEAR, year);
    	monthRoller.set(Calendar.MONTH, month-1);//Calendar的月份从0开始
    	monthRoller.set(Calendar.DAY_OF_MONTH, 1);
    	// Rolling DAY_OF_MONTH back from the 1st wraps to the last day without changing the month,
    	// which gives the month length. For February 2024 it reads 29, so monthDays is 30, the
    	// exclusive bound of the day loops below.
    	monthRoller.roll(Calendar.DAY_OF_MONTH, -1);
    	int monthDays=monthRoller.get(Calendar.DAY_OF_MONTH)+1;//当前设置的月的天数加1
    	calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH)-1);
    	String preMonth=monthFormat.format(calendar.getTime());//上一个月yymm格式
    	//遍历数据库步数数据
    	Map<String, StepCount> dataMap=new HashMap<>();
    	if(stepCounts!=null&&stepCounts.size()>0){
    		for(int i=0;i<stepCounts.size();i++){
    			StepCount temp=stepCounts.get(i);
    			String tempMonth,tempDay;
    			// A row whose day string fails to parse as yyMMdd is logged and skipped, so one
    			// bad row does not stop the month from loading.
    			try {
    				//根据数据库parse字符串yyMMdd，转换成yyMM格式，和要显示月份相比较，然后再次以yyMMdd格式转换，为了得到DD天数据。
					tempMonth = monthFormat.format(dayOfYearFormat.parse(temp.getDay()));
					tempDay=dayFormat.format(dayOfYearFormat.parse(temp.getDay()));//根据dayOfYearFormat对象转换得到日so easy！
				} catch (ParseException e) {
					e.printStackTrace();
					continue;
				}
    			if(monthStr.equals(tempMonth)){//如果是要显示的月。累加数据
    				totalSteps+=temp.getTotalStep().intValue();
    				// Metres are converted to kilometres row by row, e.g. 2500 m adds 2.5.
    				totalKm+=temp.getTotalMetre().intValue()/1000f;
    				totalKcal+=temp.getTotalKcal().intValue();
    				// Parsing the dd text drops the leading zero, so day 05 is keyed as 5. This
    				// matches the DayItem label, which is built from the loop counter.
    				dataMap.put(Integer.parseInt(tempDay)+"", temp);//记录当前月的天数数据
    			}
    		}
    	}
    	
    	//构建数据源
    	//之前的数据源有数据，清除它
    	dayItems.clear();
    	if(dataMap.size()>0){//当前月有数据
    		// i runs from 1 to the month length, so there is one DayItem per calendar day whether
    		// or not it has data.
    		for(int i=1;i<monthDays;i++){
    			DayItem item=new DayItem(this,i+"");
    			StepCount tempStep=dataMap.get(item.dayLabel);
    			//只有卡路里、步数、距离都不为0时才填充该天的数据
    			if(tempStep!=null&&tempStep.getTotalKcal().intValue()!=0&&tempStep.getTotalStep().intValue()!=0&&tempStep.getTotalMetre().intValue()!=0){
    				item.stepCount=tempStep;
    				item.kcalText=tempStep.getTotalKcal()+"";
    				item.stepText=tempStep.getTotalStep()+"";
    				item.distanceText=DecimalFormatUtils.formatOneDecimal(tempStep.getTotalMetre().intValue()/1000f);
    			}
    			dayItems.add(item);
    		}
    	}else{//当前月没有数据。只添加日期项
    		for(int i=1;i<monthDays;i++){
    			DayItem item=new DayItem(this,i+"");
    			dayItems.add(item);
    		}
    	}
    	// The adapter holds this same dayItems list, so this notification is all it needs to
    	// redraw.
    	dayAdapter.notifyDataSetChanged();
    	//滚动到今天
    	int day=Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    	if((day-1)<0){
    		day=1;
    	}
    	// Selects today's day-of-month position, whichever month is shown; on the 15th it selects
    	// position 14.
    	dayListView.setSelection(day-1);
    	refreshTotals();
    }
    
    /**
     * 遍历设备列表，按当前连接的设备选择默认显示的设备。
     */
    final void refreshWatches(){
    	// Does nothing until setLoginEntity has supplied a login.
    	if(login!=null){
			multipleDevices=false;
			WatchEntity[] list=login.getWatch();
			if(list!=null&&list.length>0){
				if(list.length>1){
					multipleDevices=true;
				}else{
					multipleDevices=false;
				}
				// Defaults to the first watch. It changes only if a watch's type_uuid name equals
				// the connected device's name.
				int index=0;
				DeviceInfo connected=BleManager.getInstance().getConnectedDevice();
				if(connected!=null){
					String deviceName=connected.getName();
					for(int i=0;i<list.length;i++){
						WatchEntity watch=list[i];
						String name=watch.getType()+"_"+watch.getUuid();
						if(name.equals(deviceName)){
							index=i;
							break;
						}
					}
				}
				showWatchData(list[index], 0);
			}else{
				// With no watches, the totals and the title are reset to zero and the current
				// month. showWatchData(null, 0) then builds empty day rows for this month.
				resetTotals();//如果没有设备，设置数据为0
				refreshTotals();
				SimpleDateFormat monthTitleFormat=DateFormatUtils.newDateFormat(ResourceUtil.getString(activity, R.string.date_yyyyMM));
				monthTitleView.setText(monthTitleFormat.format(new Date()));
				showWatchData(null, 0);//transfer null
			}
			// Runs after showWatchData, so the buttons and the title reflect the watch just
			// chosen.
			updateNavButtons();
		}
    }
    
    final void updateNavButtons(){
    	if(prevEnabled){
			prevMonthView.setEnabled(true);
			prevMonthView.setTextColor(Color.WHITE);
		}else{
			prevMonthView.setEnabled(false);
			prevMonthView.setTextColor(Color.GRAY);
		}
		// Offset 0 is the current month, so the forward arrow is greyed and disabled there.
		if(monthOffset==0){
			nextMonthView.setEnabled(false);
			nextMonthView.setTextColor(Color.GRAY);
		}else{
			nextMonthView.setEnabled(true);
			nextMonthView.setTextColor(Color.WHITE);
		}
		// The title is pushed only while the fragment is attached and a watch is selected. The
		// triangle icon is added only when the login has several watches.
		if(selectedWatch!=null&&attached){
			String name=selectedWatch.getType()+"_"+selectedWatch.getDetail();
			if(titleListener!=null){
				titleListener.onChangeTitle(1, name, multipleDevices?R.drawable.records_center_triangle:0);
			}
		}
    }
    
    
    private void resetTotals(){
    	totalSteps=0;
    	totalKcal=0;
    	totalKm=0f;
    	totalSteps=0;
    }
    
    /**
     * Writes the summed totals into the three text views, passes the step total to the tree
     * drawing and forces a redraw.
     */
    private void refreshTotals(){
    	stepTotalView.setText(new StringBuilder().append(totalSteps).toString());
		kcalTotalView.setText(new StringBuilder().append(totalKcal).append("kcal").toString());
		showDistance(totalKm);
		treeView.setProgress(totalSteps);
		treeView.invalidate();
    }
    
    
    //------------------------------------device----------------------------
    final void toggleDeviceList(){
    	// Switches between GONE and VISIBLE; any other state, such as INVISIBLE, becomes GONE.
    	int v=deviceLayout.getVisibility();
    	if(v==View.GONE){
    		deviceLayout.setVisibility(View.VISIBLE);
    	}else{
    		deviceLayout.setVisibility(View.GONE);
    	}
    }
    
	//---------------------------------------Pagecontroller-------------------------------------
	@Override
	public Fragment getFragment() {
		return this;
	}


	@Override
	public void setTitleChangeListener(TitleChangeListener listener) {
		this.titleListener=listener;
	}


	@Override
	public void setLoginEntity(LoginEntity entity) {
		this.login=entity;
		// The entity is used directly, so a null login throws here.
		WatchEntity[] list=login.getWatch();
		// Refilled in place because DeviceListAdapter reads this list live.
		watches.clear();
		if(list!=null&&list.length>0){
			for(WatchEntity watch:list){
				watches.add(watch);
			}
		}
		// Before onCreateView finishes, refreshWatches would touch null views, so the refresh is
		// left to onCreateView's own call.
		if(initialized){
			refreshWatches();
		}
		if(deviceAdapter!=null){
			deviceAdapter.notifyDataSetChanged();
		}
	}


	@Override
	public void setLoading(boolean loaded) {
		// true opens or closes the device list. false starts a sync when a watch is connected and
		// otherwise shows a connect prompt.
		if(loaded){
			toggleDeviceList();
		}else{
			if(BleManager.getInstance().isConnected()){
				SyncingDialog.showAndSync(activity, login);
			}else{
				UiHelper.showToastRes(activity, R.string.p_connect_watch);
			}
		}
	}


	@Override
	public boolean isReady() {
		return true;
	}


	@Override
	public int getRightIconRes() {
		return R.drawable.home_sync;
	}

	//--------------------------------------Fragment states change---------------------
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity is kept for resources, adapters and dialogs. The DAOs are created here so
		// showWatchData can query once the views exist.
		this.activity=activity;
		stepCountDao=new StepCountDao(activity);
		stepCheckinDao=new StepCheckinDao(activity);
		attached=true;
		IntentFilter filter=new IntentFilter("com.zalvelio.sportwatch.sync_success");
		// Paired with unregisterReceiver in onDetach.
		activity.registerReceiver(syncReceiver, filter);
	}
	
	@Override
	public void onClick(View v) {
		if(v==prevMonthView){
			if(selectedWatch!=null){
				// Each press moves one month further back.
				monthOffset++;
				showWatchData(selectedWatch, monthOffset);
			}
		}else if(v==nextMonthView){
			if(selectedWatch!=null){
				monthOffset--;
				// Clamped at the current month. The early return skips updateNavButtons because
				// nothing changed.
				if(monthOffset<0){
					monthOffset=0;
					return;
				}else{
					showWatchData(selectedWatch, monthOffset);
				}
			}
		}
		updateNavButtons();
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v=inflater.inflate(R.layout.fragment_data_center, container,false);
		
		/** 设备界面 **/
		deviceLayout=(LinearLayout) v.findViewById(R.id.layout_device);
		// The device list starts hidden; toggleDeviceList shows it.
		deviceLayout.setVisibility(View.GONE);
		deviceListView=(ListView) v.findViewById(R.id.list_device);
		
		stepTotalView=(TextView) v.findViewById(R.id.data_center_month_step);
		kcalTotalView=(TextView) v.findViewById(R.id.data_center_month_kcal);
		distanceView=(TextView) v.findViewById(R.id.data_center_month_dis);
		//月份导航部分
		monthTitleView=(TextView)v.findViewById(R.id.month_tv);
		prevMonthView=(TextView) v.findViewById(R.id.month_left_tv);
		nextMonthView=(TextView) v.findViewById(R.id.month_right_tv);
		treeView=(TreeView) v.findViewById(R.id.tree);
		prevMonthView.setText("<");
		nextMonthView.setText(">");
		
		prevMonthView.setOnClickListener(this);
		nextMonthView.setOnClickListener(this);
		//每天数据布局
		slidingDrawer=(SlidingDrawer) v.findViewById(R.id.sliding);
		shareLayout=v.findViewById(R.id.layout_share);
		arrowIcon=(ImageView) v.findViewById(R.id.backIv);
		dayListView=(ListView) v.findViewById(R.id.listview);
		//构建具体数据类型数据源
		if(dayItems==null){
			dayItems=new ArrayList<>();
		}
		// Adds one placeholder row per day of the current month. The last day is recomputed on
		// each pass by rolling the 1st back, and the loop ends once i passes it.
		for(int i=1;;i++){
			//本月最后一天
			Calendar monthEnd=Calendar.getInstance();
			monthEnd.set(Calendar.DAY_OF_MONTH, 1);
			monthEnd.roll(Calendar.DAY_OF_MONTH, -1);
			if(i>monthEnd.get(Calendar.DAY_OF_MONTH)){
				break;
			}
			DayItem item=new DayItem(this,i+"");
			dayItems.add(item);
		}
		// The adapter and the item click listener share dayItems with this fragment.
		dayAdapter=new DayListAdapter(this,activity,dayItems);
		dayListView.setAdapter(dayAdapter);
		dayListView.setOnItemClickListener(new StepItemClickListener(this));
		//抽屉相关
		arrowIcon.setOnClickListener(new DrawerToggleListener(this));
		slidingDrawer.setOnDrawerCloseListener(new RotateOnCloseListener(this));
		slidingDrawer.setOnDrawerOpenListener(new RotateOnOpenListener(this));
		shareLayout.setOnClickListener(new ShareClickListener(this));
		
		// Zero placeholders are shown until refreshWatches supplies data.
		stepTotalView.setText("0");
		kcalTotalView.setText("0kcal");
		showDistance(0);
		
		/** 设备界面 **/
		deviceAdapter=new DeviceListAdapter(this);
		deviceListView.setAdapter(deviceAdapter);
		// Runs before initialized is set, so only setLoginEntity calls made after this method
		// trigger their own refresh.
		refreshWatches();
		deviceListView.setOnItemClickListener(new DeviceItemClickListener(this));
		initialized=true;
		return v;
	}
	@Override
	public void onDetach() {
		super.onDetach();
		attached=false;
		// Removes the receiver registered in onAttach.
		activity.unregisterReceiver(syncReceiver);
	}
	
}
