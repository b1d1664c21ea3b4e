/*
 * Page where the user picks the time shown by the watch hands and sends it. onCreate fills a drum
 * picker with hours 1–12 and with minutes and seconds 0–59, and starts it at the phone's current
 * 12-hour time. It then wires picker changes, the confirm button and connection events to
 * listeners that share the hour, minute and second fields. The page closes only through those
 * listeners, which set the result and finish.
 */
package com.zalvelio.sportwatch.ble.action.ext;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.ble.BleManager;
import com.zalvelio.sportwatch.ble.util.BleUtils;
import com.zalvelio.sportwatch.ble.listener.ConnectionListener;
import com.zalvelio.sportwatch.view.SecondTimeDrumPicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 手表指针时间设置页面
 */
public class WatchS3PointerTimeSetActivity extends Activity {

    /**
     * Registered in onCreate and removed in onDestroy, so connection events can close the page
     * only while it exists.
     */
    private ConnectionListener connectListener = new ActivityConnectListener(this);

    /**
     * Returns the inclusive range as strings; for example, (1, 12) gives the twelve entries "1"
     * through "12".
     */
    private static List<String> createNumberList(int start, int end) {
        List<String> names = new ArrayList<String>();
        for (int i = start; i < end + 1; i++) {
            names.add(i + "");
        }
        return names;
    }

    /**
     * Package-private so that the listeners can read and write these fields directly.
     */
    int hour;
    int minute;
    int second;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setpointer_time);

        BleManager.getInstance().register(connectListener);

        LinearLayout selectLayout = (LinearLayout) findViewById(R.id.select_layout);

        SecondTimeDrumPicker secondTimePicker = new SecondTimeDrumPicker(this);
        secondTimePicker.addItems(createNumberList(1, 12), createNumberList(0, 59), createNumberList(0, 59));

        try {
            // "hh" is the 12-hour clock (01–12), matching the picker's hour list; for example, 3
            // PM gives hour 3, which becomes index 2 below.
            String[] time = BleUtils.createFormat("hh-mm-ss").format(new Date(System.currentTimeMillis())).split("-");
            hour = Integer.parseInt(time[0]);
            minute = Integer.parseInt(time[1]);
            second = Integer.parseInt(time[2]);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.info("init mHour :" + hour + " ,mMin :" + minute + ",mSecond :" + second);

        // 小时列表从1开始，转换为列表索引
        secondTimePicker.setTime(hour - 1, minute, second);

        secondTimePicker.setOnTimeChangeListener(new TimePickListener(this));

        selectLayout.addView(secondTimePicker, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Button setBtn = (Button) findViewById(R.id.set);

        setBtn.setOnClickListener(new ConfirmClickListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connectListener != null) {
            BleManager.getInstance().unregister(connectListener);
            connectListener = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the user can leave only with a result from the confirm flow
        // or a connection event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
