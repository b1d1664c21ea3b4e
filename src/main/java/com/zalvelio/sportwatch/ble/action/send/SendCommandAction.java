/*
 * Sends a caller-given prefix followed by an on/off byte, and reports whether the reply begins
 * with the expected text given to create.
 */
package com.zalvelio.sportwatch.ble.action.send;

import com.zalvelio.sportwatch.ble.action.BleAction;
import com.zalvelio.sportwatch.ble.util.BleUtils;

public final class SendCommandAction extends BleAction<Boolean> {
    
    private String prefix;

	private String expected;
	
    private boolean enabled;
    
	private boolean success;

    private SendCommandAction() {
		super();
	}
    /**
     * 
     * @param enabled 是否打开
     * @param prefix 前缀
     * @param expected 期望返回
     */
    public static SendCommandAction create(boolean enabled, String prefix, String expected){
    	SendCommandAction action = new SendCommandAction();
    	action.prefix = prefix;
    	action.expected = expected;
    	action.enabled = enabled;
    	return action;
    }
    
    @Override
    public final void buildRequest(byte[] buf) {
    	// Each char is cast to one byte and the flag goes right after, so prefix "AB" fills
    	// offsets 0 and 1 and the flag goes to offset 2.
    	for(int i = 0; i < prefix.length(); i ++){
    		buf[i] = (byte) prefix.charAt(i);
    	}
    	buf[prefix.length()] = (byte) (enabled ? 69 : 68);
    }
    
    @Override
    public final void parseResponse(byte[] bytes) {
    	String status = BleUtils.toHexOrAscii(bytes, expected.length());
        // A mismatch leaves success false without calling onFailure.
        if (status.equals(expected)) {
            success = true;
        }
    }

    @Override
    protected final void onFinish() {
    	notifyResult(success);
    }
}
