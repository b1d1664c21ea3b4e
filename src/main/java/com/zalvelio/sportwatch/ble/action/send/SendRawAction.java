/*
 * Sends a caller-given prefix, optionally followed by one number byte, and reports true when the
 * first four characters of the reply equal expected.
 */
package com.zalvelio.sportwatch.ble.action.send;

import com.zalvelio.sportwatch.ble.action.BleAction;
import com.zalvelio.sportwatch.ble.util.BleUtils;

public final class SendRawAction extends BleAction<Boolean> {
    
	private String expected;
	
    private String prefix;
    /**
     * -1 means no number byte is written.
     */
    private int number = -1;
    /**
     * Stays false unless a matching reply arrives; no failure is raised.
     */
    private boolean success = false;
    private SendRawAction() {
		super();
	}
    /**
     * 
     * @param prefix 前缀
     * @param number 发送数字
     * @param expected 期望返回
     */
    public static SendRawAction create(String prefix, int number, String expected){
    	SendRawAction action = new SendRawAction();
    	action.prefix = prefix;
    	// Zero or a negative number means none is sent, and only prefix goes out.
    	if(number > 0)
    		action.number = number;
    	action.expected = expected;
    	return action;
    }
    
    @Override
    public final void buildRequest(byte[] buf) {
    	for(int i = 0; i < prefix.length(); i ++){
    		buf[i] = (byte) prefix.charAt(i);
    	}
    	// Only the low eight bits go out, so 300 is sent as 44.
    	if(number != -1)
    		buf[prefix.length()] = (byte) (number & 255);
    }

    @Override
    public final void parseResponse(byte[] bytes) {
        // The length is fixed at four, whatever the length of expected.
        String status = BleUtils.toHexOrAscii(bytes, 4);
        if (status.equals(expected)) {
            success = true;
        }
    }

    @Override
    protected final void onFinish() {
    	notifyResult(success);
    }
}
