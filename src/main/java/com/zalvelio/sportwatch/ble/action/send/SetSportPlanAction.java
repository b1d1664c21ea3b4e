/*
 * Sends a five-character header, an on/off byte and the two parts of a colon-separated time, and
 * reports true when the first seven characters of the reply equal STIMEOK.
 */
package com.zalvelio.sportwatch.ble.action.send;

import com.zalvelio.sportwatch.ble.action.BleAction;
import com.zalvelio.sportwatch.ble.util.BleUtils;

public final class SetSportPlanAction extends BleAction<Boolean> {
	private final String okReply = "STIMEOK";
    private String time;
    private boolean enabled;
	private boolean success;
    private SetSportPlanAction() {
		super();
	}
    
    /**
     * 
     * @param time eg: 12:15
     */
    public static SetSportPlanAction create(boolean enabled, String time){
    	SetSportPlanAction action = new SetSportPlanAction();
    	action.time = time;
    	action.enabled = enabled;
    	return action;
    }
    
    @Override
    public final void buildRequest(byte[] buf) {
    	for(int i = 0; i < "STIME".length(); i ++){
    		buf[i] = (byte) "STIME".charAt(i);
    	}
    	buf["STIME".length()] = (byte) (enabled ? 69 : 68);
    	// With "12:15", offsets 6 and 7 get 12 and 15; & 0xFF keeps only the low byte, so 300 goes
    	// out as 44.
    	buf["STIME".length() + 1] = (byte) (Integer.parseInt(time.split(":")[0]) & 0xFF);
    	buf["STIME".length() + 2] = (byte) (Integer.parseInt(time.split(":")[1]) & 0xFF);
    }
    
    @Override
    public final void parseResponse(byte[] bytes) {
    	String result = BleUtils.toHexOrAscii(bytes, 7);
    	// A mismatch leaves success false and raises no failure.
    	if (result.equals(okReply)) {
            success = true;
        }
    }
    
    @Override
    protected final void onFinish() {
    	notifyResult(success);
    }
}
