/*
 * BLE action that sends 'C' followed by a zero byte, then resolves to true only when the reply's
 * two-character field at bytes 8–9 reads "PR". The result is delivered once, from onFinish.
 */
package com.zalvelio.sportwatch.ble.action.ext;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.ble.action.BleAction;
import com.zalvelio.sportwatch.ble.util.BleUtils;

public final class CheckS3ResetAction extends BleAction<Boolean> {
    /**
     * Stays false unless parseResponse sees "PR", so any other reply yields false.
     */
    private boolean resetDetected = false;

    {
        setType(2);
    }

    @Override
    public final void buildRequest(byte[] txBuffer) {
        // 查询手表是否处于插针状态
        txBuffer[0] = (byte) 'C';
        txBuffer[1] = (byte) 0x00;
    }

    @Override
    public final void parseResponse(byte[] rxBuffer) {
        StringBuffer sb = new StringBuffer();
        sb.append(BleUtils.extractFieldString(rxBuffer));
        Logger.debug("CheckS3IsResetStateAction result :" + sb.toString());
        if ("PR".equals(sb.toString())) {
            resetDetected = true;
        }
    }

    @Override
    protected final void onFinish() {
        notifyResult(resetDetected);
    }
}
