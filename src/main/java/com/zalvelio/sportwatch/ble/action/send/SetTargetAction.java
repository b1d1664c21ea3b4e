/*
 * Sends a target: an eight-character header of STARGET plus E or D, then target as a short at
 * offset 8. Success needs the reply to start with STARGET and hold OK at offsets 8 and 9.
 */
package com.zalvelio.sportwatch.ble.action.send;

import com.zalvelio.sportwatch.ble.action.BleAction;
import com.zalvelio.sportwatch.ble.util.BleUtils;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;

public final class SetTargetAction extends BleAction<Boolean> {
	private final String header = "STARGET";
    private short target;
    private boolean enabled;
	private boolean success;
    private SetTargetAction() {
		super();
	}
    
    public static SetTargetAction create(boolean enabled, short target){
    	SetTargetAction action = new SetTargetAction();
    	action.target = target;
    	action.enabled = enabled;
    	return action;
    }
    
    @Override
    public final void buildRequest(byte[] buf) {
    	StringBuffer header = new StringBuffer("STARGET");
    	header.append(enabled ? "E" : "D");
    	for(int i = 0; i < header.toString().length(); i ++){
    		buf[i] = (byte) header.toString().charAt(i);
    	}
    	// The header is always eight characters, so the short takes offsets 8 and 9 in
    	// ByteOrderUtils' byte order.
    	ByteOrderUtils.writeShort(buf, target, header.toString().length());
    }

    @Override
    public final void parseResponse(byte[] bytes) {
    	byte[] bts = new byte[2];
    	// Offset 7 of the reply, where the request had E or D, is not checked.
    	System.arraycopy(bytes, 8, bts, 0, bts.length);
        String str = BleUtils.toHexOrAscii(bytes, 7);
        String result = BleUtils.toHexOrAscii(bts, bts.length);
        if (str.equals("STARGET") && result.equals("OK")) {
            success = true;
        }
    }

    @Override
    protected final void onFinish() {
    	notifyResult(success);
    }
}
