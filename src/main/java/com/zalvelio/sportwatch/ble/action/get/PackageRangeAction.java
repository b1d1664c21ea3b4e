/*
 * Fetches check-in records for up to 18 slots by index. The request is 'C', 0x06 followed by each
 * index, and each "P" reply is parsed into an ActionInfo keyed by its offset. run waits until as
 * many replies as indices have arrived, then onFinish delivers the map; a "FILENAMEERROR" reply
 * fails the action.
 */
package com.zalvelio.sportwatch.ble.action.get;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.ble.action.BleAction;
import com.zalvelio.sportwatch.ble.action.file.ActionInfo;
import com.zalvelio.sportwatch.ble.util.BleUtils;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;

import java.util.HashMap;
import java.util.Map;

public final class PackageRangeAction extends BleAction<Map<String, ActionInfo>>
{

    private PackageRangeAction()
    {
        setType(7);
    }

    private int start = 0;
    private int end = 0;
    private int rangeCount;

    /**
     * An overlong range is cut to 18 indices, which fill bytes 2 to 19 of the request; for
     * example, create(0, 29) asks for 0 to 17 and expects 18 replies.
     */
    public static PackageRangeAction create(int start, int end)
    {
        PackageRangeAction action = new PackageRangeAction();
        if (end - start > 17)
        {
            end = start + 17;
        }
        action.start = start;
        action.end = end;
        action.rangeCount = end - start + 1;
        return action;
    }

    private Map<String, ActionInfo> packages = new HashMap<String, ActionInfo>();

    @Override
    public final void buildRequest(byte[] req)
    {
        req[0] = 'C';
        req[1] = 0x06;
        for (int i = start; i <= end; i++)
        {
            req[i - start + 2] = (byte) i;
        }
    }

    private int count = 0;

    /**
     * Builds "HHmmss" the same way as PackageListAction, zero-padding each part below 10; for
     * example, 7, 45, 0 give "074500".
     */
    private static String readTime(byte[] value, int index)
    {
        StringBuffer sb = new StringBuffer();
        int hour = value[index] & 0xff;
        if (hour < 10)
        {
            sb.append("0");
        }
        sb.append(hour);
        int minute = value[index + 1] & 0xff;
        if (minute < 10)
        {
            sb.append("0");
        }
        sb.append(minute);
        int second = value[index + 2] & 0xff;
        if (second < 10)
        {
            sb.append("0");
        }

        sb.append(second);
        return sb.toString();
    }

    @Override
    public final void parseResponse(byte[] value)
    {
        String response = BleUtils.toHexOrAscii(value, 1);
        if ("P".equals(response))
        {
            count++;
            ActionInfo info = new ActionInfo();

            int offset = BleUtils.toUnsigned(value[1]);
            info.setIndex(offset);
            // A value of 0xff in byte 2 marks an empty slot, which is stored as invalid with no
            // times or steps. Otherwise the times come from bytes 2 to 4 and 5 to 7, and the steps
            // from byte 8.
            String check = Integer.toHexString(value[2] & 0xff);
            if ("ff".equals(check))
            {
                info.setValid(false);
            }
            else
            {
                info.setValid(true);
                info.setStartTime(readTime(value, 2));
                info.setEndTime(readTime(value, 5));
                info.setSteps(ByteOrderUtils.readInt(value, 8));
            }
            packages.put(offset + "", info);
            Logger.debug("packageSum :" + count);
        }
        else
        {
            String err = BleUtils.toHexOrAscii(value, 13);
            if ("FILENAMEERROR".equals(err))
            {
                onFailure();
            }
        }
    }

    @Override
    protected final void onFinish()
    {
        notifyResult(packages);
    }

    @Override
    public final boolean isLooping()
    {
        return true;
    }

    @Override
    protected final boolean shouldContinue()
    {
        return !(count == rangeCount);
    }

    @Override
    public final void reset()
    {
        // Unlike PackageListAction, the map is kept, so entries from an earlier pass stay until
        // the same offsets replace them.
        count = 0;
    }

}
