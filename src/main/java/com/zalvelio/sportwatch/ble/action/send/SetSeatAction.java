/*
 * Sends a five-character header, an on/off byte, and the hour and minute of two colon-separated
 * times (from, then to), and reports true when the first seven characters of the reply equal
 * SSEATOK.
 */
package com.zalvelio.sportwatch.ble.action.send;

import com.zalvelio.sportwatch.ble.action.BleAction;
import com.zalvelio.sportwatch.ble.util.BleUtils;

public final class SetSeatAction extends BleAction<Boolean> {
	private final String okReply = "SSEATOK";
    private String seatFrom;
    private String seatTo;
    private boolean enabled;
	private boolean success;
    private SetSeatAction() {
		super();
	}
    
    public static SetSeatAction create(boolean enabled, String seatFrom, String seatTo){
    	SetSeatAction action = new SetSeatAction();
    	action.seatFrom = seatFrom;
    	action.seatTo = seatTo;
    	action.enabled = enabled;
    	return action;
    }
    
    @Override
    public final void buildRequest(byte[] buf) {
    	for(int i = 0; i < "SSEAT".length(); i ++){
    		buf[i] = (byte) "SSEAT".charAt(i);
    	}
    	buf["SSEAT".length()] = (byte) (enabled ? 69 : 68);
    	// Offsets 6 and 7 take seatFrom's parts and offsets 8 and 9 take seatTo's, so "09:00" and
    	// "17:30" send 9, 0, 17, 30; a part without digits makes parseInt throw.
    	buf["SSEAT".length() + 1] = (byte) (Integer.parseInt(seatFrom.split(":")[0]) & 0xFF);
    	buf["SSEAT".length() + 2] = (byte) (Integer.parseInt(seatFrom.split(":")[1]) & 0xFF);
    	buf["SSEAT".length() + 3] = (byte) (Integer.parseInt(seatTo.split(":")[0]) & 0xFF);
    	buf["SSEAT".length() + 4] = (byte) (Integer.parseInt(seatTo.split(":")[1]) & 0xFF);
    }

    @Override
    public final void parseResponse(byte[] bytes) {
    	String status = BleUtils.toHexOrAscii(bytes, 7);
        // A mismatch leaves success false and raises no failure.
        if (status.equals(okReply)) {
            success = true;
        }
    }

    @Override
    protected final void onFinish() {
    	notifyResult(success);
    }
}
