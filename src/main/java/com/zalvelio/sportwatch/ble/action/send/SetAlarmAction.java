/*
 * Sets an alarm: the request is a three-byte header, an hour and minute taken from a
 * colon-separated string, and an on/off byte. Success needs the reply to start with AC, then 1,
 * then OK.
 */
package com.zalvelio.sportwatch.ble.action.send;

import com.zalvelio.sportwatch.ble.action.BleAction;
import com.zalvelio.sportwatch.ble.util.BleUtils;

public final class SetAlarmAction extends BleAction<Boolean> {
	
    private String time;
    private boolean enabled;
	private boolean success = false;
    private SetAlarmAction() {
		super();
	}
    
    public static SetAlarmAction create(boolean enabled, String time){
    	SetAlarmAction action = new SetAlarmAction();
    	action.time = time;
    	action.enabled = enabled;
    	return action;
    }
    
    @Override
    public final void buildRequest(byte[] buf) {
        buf[0] = (byte) 65;
        buf[1] = (byte) 67;
        buf[2] = (byte) 1;
        // Parts are parsed as decimal, so "07:30" sends 7 and 30; a string without ':' or with
        // non-digits throws.
        buf[3] = (byte) (Integer.parseInt(time.split(":")[0]) & 0xFF);
        buf[4] = (byte) (Integer.parseInt(time.split(":")[1]) & 0xFF);
        buf[5] = (byte) (enabled ? 69 : 68);
    }

    @Override
    public final void parseResponse(byte[] bytes) {
        byte[] status = new byte[2];
        // OK is read from offsets 3 and 4, after the 1 at offset 2.
        System.arraycopy(bytes, 3, status, 0, status.length);
        String prefix = BleUtils.toHexOrAscii(bytes, 2);
        String success = BleUtils.toHexOrAscii(status, 2);
        if (prefix.equals("AC") && bytes[2] == 1 && success.equals("OK")) {
            this.success = true;
        }
    }

    @Override
    protected final void onFinish() {
    	notifyResult(success);
    }
}
