/*
 * Sends a greeting carrying a fixed ten-character name and reports true when the reply starts with
 * that name preceded by NOK; any other reply calls onFailure.
 */
package com.zalvelio.sportwatch.ble.action.send;

import com.zalvelio.sportwatch.ble.action.BleAction;
import com.zalvelio.sportwatch.ble.util.BleUtils;

public final class PhoneHelloAction extends BleAction<Boolean> {
    private boolean connected = false;
    @Override
    public final void buildRequest(byte[] buf) {
        buf[0] = (byte) 78; // N
        // The name fills offsets 2 to 11; buf[1] is not written.
        for (int i = 0; i < "EZONIPHONE".length(); i++) {
            buf[i + 2] = (byte) "EZONIPHONE".charAt(i);
        }
    }
    
    @Override
    public final void parseResponse(byte[] resp) {
        String name = BleUtils.toHexOrAscii(resp, "NOKEZONIPHONE".length());
        if("NOKEZONIPHONE".equals(name)){
        	connected = true;
        }else{
        	onFailure();
        }
    }

    @Override
    protected final void onFinish() {
    	notifyResult(connected);
    }
}
