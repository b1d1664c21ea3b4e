/*
 * Re-requests up to 18 specific packets by index and collects their byte payloads keyed by offset.
 * run keeps waiting until as many "P" packets as indices requested have arrived, then onFinish
 * delivers the map. A "FILENAMEERROR" reply fails the action instead.
 */
package com.zalvelio.sportwatch.ble.action.get;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.ble.action.BleAction;
import com.zalvelio.sportwatch.ble.util.BleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MissingPackageAction extends BleAction<HashMap<String, List<Integer>>>
{

    private MissingPackageAction()
    {
        // Shares type 7 with PackageRangeAction.
        setType(7);
    }

    private int start = 0;
    private int end = 0;
    private int missingCount;

    /**
     * Caps the range at 18 indices, which exactly fills the 18 free bytes after the two command
     * bytes of the 20-byte request; for example, create(5, 40) becomes 5 to 22 with missingCount
     * 18.
     */
    public static MissingPackageAction create(int start, int end)
    {
        MissingPackageAction action = new MissingPackageAction();
        if (end - start > 17)
        {
            end = start + 17;
        }
        action.start = start;
        action.end = end;
        action.missingCount = action.end - action.start + 1;
        Logger.debug("start :" + start + ",end :" + end + ",missPackageSum :" + action.missingCount);
        return action;
    }

    @Override
    public final void buildRequest(byte[] req)
    {
        req[0] = 'C';
        req[1] = 0x03;
        for (int i = start; i <= end; i++)
        {
            req[i - start + 2] = (byte) i;
        }
    }

    private int count = 0;

    @Override
    public final void parseResponse(byte[] value)
    {
        // Every "P" packet counts toward missingCount, even a repeated offset, whose list replaces
        // the earlier one in packages.
        String response = BleUtils.toHexOrAscii(value, 1);
        Logger.debug("prefix :" + response);
        if ("P".equals(response))
        {
            count++;
            Logger.debug("packageSum :" + count);
            int offset = BleUtils.toUnsigned(value[1]);
            int steps;

            List<Integer> valueList = new ArrayList<Integer>(18);
            // Bytes from index 2 on are payload, so a 20-byte packet yields 18 unsigned values.
            for (int i = 2; i < value.length; i++)
            {
                steps = value[i] & 0xff;
                valueList.add(steps);
            }
            packages.put(offset + "", valueList);
            Logger.debug("reviceMap :" + packages);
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
        Logger.debug("notifyResult reviceMap :" + packages);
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
        Logger.debug("packageSum :" + count + " ,missPackageSum :" + missingCount);
        // The loop ends only when count equals missingCount; until then run keeps waiting, so if
        // fewer packets come, completion is left to onTimeout.
        return !(count == missingCount);
    }

    @Override
    public final void reset()
    {
        count = 0;
        packages.clear();
    }

    private HashMap<String, List<Integer>> packages = new HashMap<String, List<Integer>>();
}
