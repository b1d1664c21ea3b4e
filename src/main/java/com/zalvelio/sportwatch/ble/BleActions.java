/*
 * Static front door for every watch command and read. Each method builds one action object from
 * its arguments and attaches the caller's callback. It then hands the action to the BleManager
 * singleton, which adds it to the action queue. The boolean returned is only whether the queue
 * accepted the action. The device's answer arrives later through the callback, typed by the
 * action. Nothing here checks the connection or the argument ranges, so checks like that rest with
 * the actions and the queue.
 */
package com.zalvelio.sportwatch.ble;

import android.text.format.DateFormat;

import com.zalvelio.sportwatch.ble.action.file.ActionInfo;
import com.zalvelio.sportwatch.ble.action.file.FileEntry;
import com.zalvelio.sportwatch.ble.action.file.PackageMap;
import com.zalvelio.sportwatch.ble.action.file.ResultInfo;
import com.zalvelio.sportwatch.ble.action.file.TransferState;
import com.zalvelio.sportwatch.ble.action.get.DeviceModelAction;
import com.zalvelio.sportwatch.ble.action.get.DeviceNameAction;
import com.zalvelio.sportwatch.ble.action.get.DeviceTimeAction;
import com.zalvelio.sportwatch.ble.action.get.FileListAction;
import com.zalvelio.sportwatch.ble.action.get.HandshakeAction;
import com.zalvelio.sportwatch.ble.action.get.KcalAction;
import com.zalvelio.sportwatch.ble.action.get.MissingPackageAction;
import com.zalvelio.sportwatch.ble.action.get.PackageIndexAction;
import com.zalvelio.sportwatch.ble.action.get.PackageListAction;
import com.zalvelio.sportwatch.ble.action.get.PackageRangeAction;
import com.zalvelio.sportwatch.ble.action.get.ReadBooleanAction;
import com.zalvelio.sportwatch.ble.action.send.PhoneHelloAction;
import com.zalvelio.sportwatch.ble.action.send.SendCommandAction;
import com.zalvelio.sportwatch.ble.action.send.SendRawAction;
import com.zalvelio.sportwatch.ble.action.send.SetAlarmAction;
import com.zalvelio.sportwatch.ble.action.send.SetBirthdayAlarmAction;
import com.zalvelio.sportwatch.ble.action.send.SetSeatAction;
import com.zalvelio.sportwatch.ble.action.send.SetSportPlanAction;
import com.zalvelio.sportwatch.ble.action.send.SetTargetAction;
import com.zalvelio.sportwatch.ble.action.send.SyncTimeAction;
import com.zalvelio.sportwatch.ble.callback.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final  class BleActions {
	
	
	  /**
     * @title 获取缺失的记录包
     */
    public static boolean getMissingPackages(int start, int end, ResultCallback<HashMap<String, List<Integer>>> callback) {
    	// Start and end go to the action exactly as given, with no order or range check. The
    	// callback's result maps string keys to lists of integers.
    	MissingPackageAction action = MissingPackageAction.create(start, end);
    	// The callback is attached before enqueueing because QueueWorkerThread can pick up a
    	// pending action as soon as it is queued.
    	action.setCallback(callback);
        // True means only that the queue accepted the action, not that the watch answered.
        return BleManager.getInstance().executeAction(action);
    }
    
    /**
     * @title 设置体重
     */
    public static boolean setWeight(int weight, ResultCallback<Boolean> callback) {
    	// Sends code UW with the numeric value and passes UWOK alongside it. setHeight and
    	// setStepSize follow the same prefix, value and OK-string pattern.
    	SendRawAction action = SendRawAction.create("UW", weight, "UWOK");
    	action.setCallback(callback);
        return BleManager.getInstance().executeAction(action);
    }
    
    /**
     * @title 获取握手编码
     */
    public static boolean getHandshake(ResultCallback<String> callback) {
    	// The handshake read needs no input, and its result is a single string.
    	HandshakeAction action = new HandshakeAction();
    	action.setCallback(callback);
        return BleManager.getInstance().executeAction(action);
    }
    
    /**
     * @title 读取索引位置
     */
    public static boolean getPackageIndex(FileEntry fileEntry, ResultCallback<PackageMap> callback) {
    	// The file entry chooses whose index is read, and the result comes back as a PackageMap.
    	PackageIndexAction action = PackageIndexAction.create(fileEntry);
    	action.setCallback(callback);
        return BleManager.getInstance().executeAction(action);
    }
    
    /**
     * @title 设置性别
     */
    public static boolean setGender(boolean isMale, ResultCallback<Boolean> callback) {
    	// Worked example: isMale true builds code "USE" and false builds "USA". The value is
    	// always 0, and "USOK" goes alongside as in setWeight.
    	SendRawAction action = SendRawAction.create("US" + (isMale ? "E" : "A"), 0, "USOK");
    	action.setCallback(callback);
        return BleManager.getInstance().executeAction(action);
    }
    
    /**
     * @title 设置闹钟
     */
    public static boolean setAlarm(boolean isOn,String alarm, ResultCallback<Boolean> callback) {
    	// The alarm text and on/off flag go to the action unchanged. No format is checked here.
    	SetAlarmAction action = SetAlarmAction.create(isOn, alarm);
    	action.setCallback(callback);
        return BleManager.getInstance().executeAction(action);
    }
    
    /**
     * @title 设置久坐提醒
     */
    public static boolean setSeat(boolean isOn, String beginAtHourMinute, String endAtHourMinute, ResultCallback<Boolean> callback) {
    	// Both time strings pass through untouched. Nothing here checks that they parse or that
    	// the begin time comes before the end time.
    	SetSeatAction action = SetSeatAction.create(isOn, beginAtHourMinute, endAtHourMinute);
    	action.setCallback(callback);
        return BleManager.getInstance().executeAction(action);
    }
    
    /**
     * @title 读取索引位置指定范围内的记录包ID
     */
    public static boolean getPackageRange(int pageBegin, int pageEnd, ResultCallback<Map<String, ActionInfo>> callback) {
    	// The page bounds go through as given. The result has the same map type as getPackageList.
    	PackageRangeAction action = PackageRangeAction.create(pageBegin, pageEnd);
    	action.setCallback(callback);
        return BleManager.getInstance().executeAction(action);
    }
    
    /**
     * @title 设置身高
     */
    public static boolean setHeight(int height, ResultCallback<Boolean> callback) {
    	// Follows the setWeight pattern, with code "UH" and "UHOK".
    	SendRawAction action = SendRawAction.create("UH", height, "UHOK");
    	action.setCallback(callback);
        return BleManager.getInstance().executeAction(action);
    }
    
    /**
     * @title 读取设备型号
     */
    public static boolean getDeviceModel(ResultCallback<String> callback) {
    	// The model read takes no input and returns a string.
    	DeviceModelAction action = new DeviceModelAction();
    	action.setCallback(callback);
        return BleManager.getInstance().executeAction(action);
    }
    
    /**
     * @title 读取卡路里
     */
    public static boolean getKcal(FileEntry fileEntry, ResultCallback<TransferState> callback) {
    	// This takes the same FileEntry input as getPackageList, but the callback gets a
    	// TransferState instead of a map.
    	KcalAction action = KcalAction.create(fileEntry);
    	action.setCallback(callback);
        return BleManager.getInstance().executeAction(action);
    }
    
    /**
     * @title 来电提醒
     */
    public static boolean setCallRemind(boolean isOn,ResultCallback<Boolean> callback) {
    	// isOn picks on or off, and "ACC" and "ACCOK" go in as the code and OK string.
    	// setHourRemind uses this same action with "AP" and "APOK".
    	SendCommandAction action = SendCommandAction.create(isOn, "ACC", "ACCOK");
    	action.setCallback(callback);
        return BleManager.getInstance().executeAction(action);
    }
    
    /**
     * @title 设置生日闹钟
     */
    public static boolean setBirthdayAlarm(boolean isOn,String time, ResultCallback<Boolean> callback) {
    	// The "MM:dd:HH:mm" time and the on/off flag go to the action unchanged.
    	SetBirthdayAlarmAction action = SetBirthdayAlarmAction.create(isOn, time);
    	action.setCallback(callback);
        return BleManager.getInstance().executeAction(action);
    }
    
    /**
     * @title 设置步长
     */
    public static boolean setStepSize(int stepSize, ResultCallback<Boolean> callback) {
    	SendRawAction action = SendRawAction.create("UP", stepSize, "UPOK");
    	action.setCallback(callback);
        return BleManager.getInstance().executeAction(action);
    }
    
    /**
     * @title 读取逻辑
     */
    public static boolean readBoolean(ResultCallback<Boolean> callback) {
    	// Takes no input, and the result is a Boolean.
    	ReadBooleanAction action = new ReadBooleanAction();
    	action.setCallback(callback);
    	return BleManager.getInstance().executeAction(action);
    }
    
    /**
     * @title 读取数据
     */
    public static boolean getPackageList(FileEntry fileEntry, ResultCallback<Map<String, ActionInfo>> callback) {
    	// The result maps string keys to ActionInfo, the same type that getPackageRange returns.
    	PackageListAction action = PackageListAction.create(fileEntry);
    	action.setCallback(callback);
        return BleManager.getInstance().executeAction(action);
    }
    
    /**
     * @title 整点提醒
     */
    public static boolean setHourRemind(boolean isOn,ResultCallback<Boolean> callback) {
    	SendCommandAction action = SendCommandAction.create(isOn, "AP", "APOK");
    	action.setCallback(callback);
        return BleManager.getInstance().executeAction(action);
    }
    
    /**
     * @title 设置运动计划
     */
    public static boolean setSportPlan(boolean isOn,String time, ResultCallback<Boolean> callback) {
    	// The time string goes to the action unchanged, with no format check here.
    	SetSportPlanAction action = SetSportPlanAction.create(isOn, time);
    	action.setCallback(callback);
        return BleManager.getInstance().executeAction(action);
    }
    
    /**
     * @title 获取文件列表
     */
    public static boolean getFileList(ResultCallback<List<FileEntry>> callback) {
    	// Takes no input. The FileEntry items it returns are the type that getPackageIndex,
    	// getKcal and getPackageList take.
    	FileListAction action = new FileListAction();
    	action.setCallback(callback);
        return BleManager.getInstance().executeAction(action);
    }
    
    /**
     * @title 设置目标值
     */
    public static boolean setTarget(boolean isOn,String targetVal, ResultCallback<Boolean> callback) {
         // The target is stored in tenths, so "5.5" becomes 55. Null or unparsable text is not sent.
         // Above 3276.7 the short cast wraps: "4000" becomes 40000, then -25536.
         short targetValue = 0;
	    try {
	        targetValue = (short) (Float.parseFloat(targetVal) * 10);
	    } catch (Exception e) {
	        return false;
        }
    	// Reached only after a successful parse. Negative text stays negative, so "-1.5" is sent
    	// as -15.
    	SetTargetAction action = SetTargetAction.create(isOn, targetValue);
    	action.setCallback(callback);
        return BleManager.getInstance().executeAction(action);
    }
    
    /**
     * @title 手机端发送hello信息
     */
    public static boolean sendPhoneHello(final ResultCallback<Boolean> callback) {
        // The hello takes no input, and only a Boolean comes back.
        final PhoneHelloAction action = new PhoneHelloAction();
    	action.setCallback(callback);
        return BleManager.getInstance().executeAction(action);
    }
    
    /**
     * @title 同步时间
     */
    public static boolean syncTime(final ResultCallback<Boolean> callback){
    	// The 24-hour flag is read from the phone's setting at call time through the stored
    	// Application, so init must have run. A later change to the setting takes effect only on
    	// the next syncTime call.
    	SyncTimeAction action = SyncTimeAction.create(DateFormat.is24HourFormat(BleManager.getApplication()));
    	action.setCallback(callback);
    	return BleManager.getInstance().executeAction(action);
    }
    
    /**
     * @title 读取时间
     */
    public static boolean getDeviceTime(final ResultCallback<ResultInfo> callback){
    	// Takes no input, and the device time comes back as a ResultInfo.
    	DeviceTimeAction action = new DeviceTimeAction();
    	action.setCallback(callback);
    	return BleManager.getInstance().executeAction(action);
    }
    
    /**
     * @title 读取设备名称
     */
    public static boolean getDeviceName(final ResultCallback<String> callback){
    	// The device name read takes no input and returns a string.
    	DeviceNameAction action = new DeviceNameAction();
    	action.setCallback(callback);
    	return BleManager.getInstance().executeAction(action);
    }
}
