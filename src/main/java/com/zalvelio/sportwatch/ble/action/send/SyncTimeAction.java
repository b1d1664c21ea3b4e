/*
 * Sends the current local time: a four-character header, the year as a short, then month, day,
 * hour, minute and second as one byte each, a 24-hour flag, and the time zone offset in minutes as
 * a short. index carries the write position between these steps. Success means the first six
 * characters of the reply read TIMEOK.
 */
package com.zalvelio.sportwatch.ble.action.send;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.ble.action.BleAction;
import com.zalvelio.sportwatch.ble.util.BleUtils;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class SyncTimeAction extends BleAction<Boolean> {
    private boolean success = false;
    /**
     * Starts at 4 on each buildRequest and reaches 12, where the time zone short begins.
     */
    private int index = 0;
	private boolean is24Hour = false;
    private SyncTimeAction() {
		super();
	}
    
    public static SyncTimeAction create(boolean is24Hour){
    	SyncTimeAction action = new SyncTimeAction();
    	action.is24Hour = is24Hour;
    	return action;
    }

    @Override
    public final void buildRequest(byte[] buf) {
    	for(int i = 0; i < "TIME".length(); i ++){
    		buf[i] = (byte) "TIME".charAt(i);
    	}
    	index = "TIME".length();
    	int len = 0;
        StringBuffer date = new StringBuffer();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        date.append(format.format(new Date()));
        Logger.log("date :" + date.toString());
        short year = Short.parseShort(date.substring(len, 4));
        BleUtils.writeShort(buf, year, index);
        index += 2;
        // From offset 4 of the formatted text, month, day, hour, minute and second fill offsets 6
        // to 10, one byte each.
        for (int i = 4; i < date.length(); i += 2) {
            String _date = date.substring(i, i + 2);
            int time = Integer.parseInt(_date);
            buf[index] = (byte) (time & 255);
            index ++;
        }
        // The 24-hour flag is 1 or 0, unlike the E/D byte in the other set actions.
        buf[index] = (byte) ((is24Hour ? 1 : 0) & 255);
        index ++;
        short timezoneOffset = (short) BleUtils.getTimezoneOffsetMinutes();
        // The time zone offset is written with ByteOrderUtils, while the year was written with
        // BleUtils.writeShort.
        ByteOrderUtils.writeShort(buf, timezoneOffset, index);
    }
    
    @Override
    public final void parseResponse(byte[] bytes) {
        String header = BleUtils.toHexOrAscii(bytes, 6);
        if (header.equals("TIMEOK")) {
            success = true;
        }
    }

    @Override
    protected final void onFinish() {
    	notifyResult(success);
    }
}
