/*
 * Asks the watch for its model with request 'C', 0 and builds a model string from the reply;
 * onFinish reports it when it starts with "EZON" and fails otherwise.
 */
package com.zalvelio.sportwatch.ble.action.get;

import com.zalvelio.sportwatch.ble.action.BleAction;

public final class DeviceModelAction extends BleAction<String>
{
    private String model;

    public DeviceModelAction()
    {
        setType(2);
    }

    @Override
    protected final void onFinish()
    {
        if (model.startsWith("EZON"))
            notifyResult(model);
        else
            onFailure();
    }

    @Override
    public final void buildRequest(byte[] req)
    {
        req[0] = 0x43;
        req[1] = 0;
    }

    @Override
    public final void parseResponse(byte[] value)
    {
        byte[] valueByte = new byte[4];
        System.arraycopy(value, 0, valueByte, 0, 4);
        // Takes the four leading bytes as text plus the unpadded hex of bytes 4 to 7; for example,
        // "EZON" followed by 0, 0, 0, 1 gives "EZON0001".
        model = new StringBuffer().append(
                new String(valueByte)).append(Integer.toHexString(value[4])).append(Integer.toHexString(value[5]))
                .append(Integer.toHexString(value[6])).append(Integer.toHexString(value[7])).toString();
    }
}
