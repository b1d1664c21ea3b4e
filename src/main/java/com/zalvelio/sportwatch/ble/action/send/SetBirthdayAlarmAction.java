/*
 * Sends a two-byte header, four numbers from a colon-separated time string and an on/off byte, and
 * reports true when the first four characters of the reply read ABOK.
 */
package com.zalvelio.sportwatch.ble.action.send;

import com.zalvelio.sportwatch.ble.action.BleAction;
import com.zalvelio.sportwatch.ble.util.BleUtils;

public final class SetBirthdayAlarmAction extends BleAction<Boolean> {
    private String time;
    private boolean enabled;
    /**
     * Only a matching reply sets it; a mismatch never calls onFailure, so callers see false.
     */
    private boolean success = false;
    private SetBirthdayAlarmAction() {
		super();
	}
    
    public static SetBirthdayAlarmAction create(boolean enabled, String time){
    	SetBirthdayAlarmAction action = new SetBirthdayAlarmAction();
		action.time = time;
		action.enabled = enabled;
		return action;
    }
    
    @Override
    public final void buildRequest(byte[] buf) {
        // The header is two bytes here, so the numbers start at offset 2 rather than 3 as in
        // SetAlarmAction.
        buf[0] = (byte) 65;
        buf[1] = (byte) 66;
        // The time is split on ':' and its first four parts are parsed as decimal, not hex.
        // "12:34:56:78" sends 12, 34, 56, 78, and fewer parts throw.
        buf[2] = (byte) (Integer.parseInt(time.split(":")[0]) & 255);
        buf[3] = (byte) (Integer.parseInt(time.split(":")[1]) & 255);
        buf[4] = (byte) (Integer.parseInt(time.split(":")[2]) & 255);
        buf[5] = (byte) (Integer.parseInt(time.split(":")[3]) & 255);
        buf[6] = (byte) (enabled ? 69 : 68);
    }

    @Override
    public final void parseResponse(byte[] bytes) {
        String msg = BleUtils.toHexOrAscii(bytes, 4);
        if (msg.equals("ABOK")) {
            success = true;
        }
    }

    @Override
    protected final void onFinish() {
    	notifyResult(success);
    }
}
