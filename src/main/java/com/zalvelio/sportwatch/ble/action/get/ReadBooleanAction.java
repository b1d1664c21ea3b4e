/*
 * Reads a yes/no setting from the watch with request 'C', 0x04 and reports it straight from
 * parseResponse, so onFinish has nothing to do.
 */
package com.zalvelio.sportwatch.ble.action.get;

import com.zalvelio.sportwatch.ble.action.BleAction;

public final class ReadBooleanAction extends BleAction<Boolean>
{
    private boolean value = false;

    public ReadBooleanAction()
    {
        // Type 6 identifies this action.
        setType(6);
    }

    @Override
    protected final void onFinish()
    {
    }

    @Override
    public final void buildRequest(byte[] req)
    {
        req[0] = 0x43;
        req[1] = 0x04;
    }

    @Override
    public final void parseResponse(byte[] value)
    {
        byte[] valueByte1 = new byte[1];
        byte[] valueByte2 = new byte[1];
        valueByte1[0] = value[0];
        valueByte2[0] = value[2];
        // Joins the first byte as text with the unpadded hex of the second, so a reply starting
        // 'C', 0x04 gives "C4".
        String response = new String(valueByte1) + Integer.toHexString(value[1]);
        if ("C4".equals(response))
        {
            if ("N".equals(new String(valueByte2)))
            {
                this.value = false;
            }
            else if ("Y".equals(new String(valueByte2)))
            {
                this.value = true;
            }
            // A third byte other than 'Y' or 'N' leaves the value unchanged, false at first, and
            // it is still reported.
            notifyResult(this.value);
        }
        else
        {
            onFailure();
        }
        
    }
}
