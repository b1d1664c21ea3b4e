package com.zalvelio.sportwatch.ble.action.get;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.ble.action.BleAction;
import com.zalvelio.sportwatch.ble.util.BleUtils;

public final class DeviceNameAction extends BleAction<String> {

    private String name;
    /**
     * send command buf[0] = (byte) 0x52; buf[1] = (byte) 0x4E;
     * <p>
     * receive msg buf[0] = "R" buf[1] = "N" buf[2-17] = device name
     */
    @Override
    public final void buildRequest(byte[] buf) {
        buf[0] = (byte) 82;
        buf[1] = (byte) 78;
    }

    /**
     * receive msg buf[0] = "R" buf[1] = "N" buf[2-17] = device name
     */
    @Override
    public final void parseResponse(byte[] resp) {
        String prefix = BleUtils.toHexOrAscii(resp, 2);
        Logger.log("prefix :" + prefix);
        if ("RN".equals(prefix)) {
            // The name is the sixteen bytes after "RN", so the reply needs at least 18 bytes.
            byte[] nameBuf = new byte[16];
            System.arraycopy(resp, 2, nameBuf, 0, nameBuf.length);
            name = BleUtils.toHexOrAscii(nameBuf, nameBuf.length);
        } else {
            // The name stays null when no "RN" reply has been parsed, and that null is what
            // onFinish reports.
            onFailure();
        }
    }

    @Override
    protected final void onFinish() {
        notifyResult(name);
    }
}
