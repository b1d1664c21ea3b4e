/*
 * Builds the watch's set-time request and resolves to true only when the reply begins with
 * "TIMEOK". The request carries the phone's current local date and time, a time-format flag, the
 * timezone offset, and the requested pointer hour, minute and second. Instances come from
 * create(), because the constructor is private.
 */
package com.zalvelio.sportwatch.ble.action.ext;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.ble.action.BleAction;
import com.zalvelio.sportwatch.ble.util.BleUtils;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 设置手表指针时间
 */
public final class SetS3TimeAction extends BleAction<Boolean> {
 
    private boolean timeOk = false;

    /**
     * Write position in txBuffer; once buildRequest finishes, the request occupies bytes 0–17.
     */
    private int cursor = 0;
 
    private int hour;
    private int minute;
    private int second;
    
    private boolean flag = false;
    
    private SetS3TimeAction() {
	}
    
    public static SetS3TimeAction create( int hour, int minute, int second){
    	SetS3TimeAction action = new SetS3TimeAction();
    	action.hour = hour;
    	action.minute = minute;
    	action.second =  second;
    	return action;
    }

    @Override
    public final void buildRequest(byte[] txBuffer) {
        // 设置时间
        for (int i = 0; i < "TIME".length(); i++) {
            txBuffer[i] = (byte) "TIME".charAt(i);
        }
        cursor = "TIME".length();

         // This pattern gives a fixed 14-digit string: digits 0–3 are the year, and each following
         // pair is the month, day, hour, minute and second.
         SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String date = dateFormat.format(new Date());
        Logger.info("date :" + date);
        // year
        BleUtils.writeShort(txBuffer, Short.parseShort(date.substring(0, 4)), cursor);
        // The year is stored big-endian (high byte first) in bytes 4–5, and the loop below fills
        // bytes 6–10. The timezone later uses the little-endian writer at bytes 12–13.
        cursor += 2;
        // month day hour minute second
        for (int j = 4; j < date.length(); j+=2) {
            String str = date.substring(j, j + 2);
            txBuffer[cursor] = (byte) (Integer.parseInt(str) & 0xFF);
            cursor++;
        }
        
        // 时间格式标志
        txBuffer[cursor] = (byte) ((flag?0:1)& 0xFF);
        cursor++;

        // 时区
        ByteOrderUtils.writeShort(txBuffer, (short) BleUtils.getTimezoneOffsetMinutes(), cursor);
        cursor += 2;
        // 设置
        txBuffer[cursor] = (byte) 'E';// 对应当前设置指令
        cursor += 1;

        // Bytes 15–17 hold the target hour, minute and second; & 0xFF keeps only the low 8 bits.
        txBuffer[cursor] = (byte) (this.hour & 0xFF);// 需要设置的小时
        cursor += 1;

        txBuffer[cursor] = (byte) (this.minute & 0xFF);// 需要设置的分钟
        cursor += 1;
        
        txBuffer[cursor] = (byte) (this.second & 0xFF);// 需要设置的秒钟
        
    }

    @Override
    public final void parseResponse(byte[] rxBuffer) {
        // Only the first six bytes are compared, and printable bytes become characters, so a reply
        // whose ASCII text starts with TIMEOK matches.
        if ((BleUtils.toHexOrAscii(rxBuffer, 6)).equals("TIMEOK")) {
            timeOk = true;
        }
    }

    @Override
    protected final void onFinish() {
    	notifyResult(timeOk);
    }
}
