/*
 * Requests a file's packet index by sending 'C', 0x02 and the first five bytes of the target's
 * file name. Each "P" packet's unsigned payload is collected into a PackageMap keyed by offset.
 * The loop stops after 80 such packets, and onFinish attaches the target file to the map before
 * delivering it.
 */
package com.zalvelio.sportwatch.ble.action.get;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.ble.action.BleAction;
import com.zalvelio.sportwatch.ble.action.file.FileEntry;
import com.zalvelio.sportwatch.ble.action.file.PackageMap;
import com.zalvelio.sportwatch.ble.util.BleUtils;

import java.util.ArrayList;
import java.util.List;

public final class PackageIndexAction extends BleAction<PackageMap>
{

    private PackageIndexAction()
    {
        setType(4);
        packages = new PackageMap();
    }

    private FileEntry target;

    /**
     * The constructor is private, so this is how an action gets the target that buildRequest
     * needs; getFileNameBytes must supply at least five bytes or arraycopy throws.
     */
    public static PackageIndexAction create(FileEntry file)
    {
        PackageIndexAction action = new PackageIndexAction();
        action.target = file;
        return action;
    }

    private PackageMap packages;

    @Override
    public final void buildRequest(byte[] req)
    {
        req[0] = 'C';
        req[1] = 0x02;
        System.arraycopy(target.getFileNameBytes(), 0, req, 2, 5);
    }

    private int count = 0;

    @Override
    public final void parseResponse(byte[] value)
    {
        String response = BleUtils.toHexOrAscii(value, 1);
        Logger.debug("prefix :" + response);
        if ("P".equals(response))
        {
            count++;
            Logger.debug("packageSum :" + count);
            int offset = BleUtils.toUnsigned(value[1]);
            int steps;

            List<Integer> valueList = new ArrayList<Integer>(18);
            for (int i = 2; i < value.length; i++)
            {
                steps = BleUtils.toUnsigned(value[i]);
                valueList.add(steps);
            }
            packages.put(offset + "", valueList);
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
        packages.setTarget(target);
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
        // The count of 80 includes every "P" packet, repeats included, so a repeated offset still
        // counts toward the limit.
        boolean isGoon = !(count == 80);
        if (!isGoon)
        {
            Logger.debug("isGoon :" + false);
        }
        return isGoon;
    }

    @Override
    public final void reset()
    {
        // Clearing the map also empties its keys list but keeps its target.
        count = 0;
        packages.clear();
    }
}
