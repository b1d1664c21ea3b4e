package com.zalvelio.sportwatch.ble.action.send;

import com.zalvelio.sportwatch.ble.action.BleAction;
import com.zalvelio.sportwatch.ble.util.BleUtils;

public final class SendRawAction extends BleAction<Boolean> {
    
	private String expected;
	
    private String value;
    private int number = -1;
    private boolean success = false;
    private SendRawAction() {
		super();
	}
    /**
     * 
     * @param value 前缀
     * @param number 发送数字
     * @param expected 期望返回
     */
    public static SendRawAction create(String value, int number, String expected){
    	SendRawAction action = new SendRawAction();
    	action.value = value;
    	// Zero or a negative number means none is sent, and only value goes out.
    	if(number > 0)
    		action.number = number;
    	action.expected = expected;
    	return action;
    }
    
    @Override
    public final void buildRequest(byte[] buf) {
    	for(int i = 0; i < value.length(); i ++){
    		buf[i] = (byte) value.charAt(i);
    	}
    	if(number != -1)
    		buf[value.length()] = (byte) (number & 255);
    }

    @Override
    public final void parseResponse(byte[] bytes) {
        // The first four reply bytes are compared with expected.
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
