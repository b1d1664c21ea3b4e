package com.zalvelio.sportwatch.ble.action.file;

/**
 * One check-in record. When invalid, start time, end time and steps keep null, null and 0.
 * Otherwise the times are "HHmmss" strings, e.g. bytes 14, 3, 9 give "140309".
 */
public final class ActionInfo
{
    private boolean valid;
    private int index;
    private String startTime;
    private String endTime;

    public final boolean isValid()
    {
        return valid;
    }
    
    
    public final void setIndex(int index)
    {
        this.index = index;
    }

    public final String getStartTime()
    {
        return startTime;
    }

    public final String getEndTime()
    {
        return endTime;
    }
    private int steps;
    
    public final void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }
    
    public final void setSteps(int steps)
    {
        this.steps = steps;
    }

    public final void setValid(boolean valid)
    {
        this.valid = valid;
    }
    
    public final int getSteps()
    {
        return steps;
    }

    public final void setEndTime(String endTime) 
    {
        this.endTime = endTime;
    }
}
