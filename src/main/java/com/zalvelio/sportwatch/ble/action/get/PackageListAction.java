/*
 * Reads a file's list of check-in records. The request is 'C', 0x05 plus five bytes of the
 * target's file name, and each "P" reply becomes an ActionInfo keyed by its offset. run keeps
 * waiting until 30 such replies have arrived, then onFinish delivers the map; a "FILENAMEERROR"
 * reply fails the action instead.
 */
package com.zalvelio.sportwatch.ble.action.get;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.ble.action.BleAction;
import com.zalvelio.sportwatch.ble.action.file.ActionInfo;
import com.zalvelio.sportwatch.ble.action.file.FileEntry;
import com.zalvelio.sportwatch.ble.util.BleUtils;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;

import java.util.HashMap;
import java.util.Map;

public final class PackageListAction extends BleAction<Map<String, ActionInfo>>
{

    private PackageListAction()
    {
        setType(8);
    }

    private FileEntry target;

    public static PackageListAction create(FileEntry file)
    {
        PackageListAction action = new PackageListAction();
        action.target = file;
        return action;
    }

    private Map<String, ActionInfo> packages = new HashMap<String, ActionInfo>();

    @Override
    public final void buildRequest(byte[] req)
    {
        req[0] = 'C';
        req[1] = 0x05;
        System.arraycopy(target.getFileNameBytes(), 0, req, 2, 5);
    }

    private int count = 0;

    /**
     * Turns three bytes into "HHmmss", padding each part below 10 with a zero; for example, 9, 5,
     * 30 give "090530". Values of 100 or more are not cut, so the text can be longer than six
     * characters.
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
        Logger.debug("prefix :" + response);
        if ("P".equals(response))
        {
            count++;
            ActionInfo info = new ActionInfo();

            // The offset is read unsigned, so bytes 0x80 to 0xff give 128 to 255 rather than
            // negative numbers.
            int offset = value[1] & 0xff;
            info.setIndex(offset);
            String check = Integer.toHexString(value[2] & 0xff);
            // A third byte of 0xff marks an empty slot with no times or steps.
            if ("ff".equals(check))
            {
                info.setValid(false);
            }
            else
            {
                info.setValid(true);
                // The start time is bytes 2 to 4, the end time is bytes 5 to 7, and ByteOrderUtils
                // reads the steps from byte 8 on.
                info.setStartTime(readTime(value, 2));
                info.setEndTime(readTime(value, 5));
                info.setSteps(ByteOrderUtils.readInt(value, 8));
            }
            // Invalid slots are stored too, so the map holds one entry for each distinct offset
            // received.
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
        // Ends the loop at exactly 30 "P" replies, counting repeats of an offset.
        return !(count == 30);
    }

    @Override
    public final void reset()
    {
        count = 0;
        packages.clear();
    }

}
