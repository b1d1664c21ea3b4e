package com.zalvelio.sportwatch.ble.action.file;

/**
 * The watch's clock as its time reply gives it: the time text, the time zone offset in minutes
 * and whether the reply was readable, defaulting to null, 0 and false.
 */
public final class ResultInfo
{
    public final void setTime(String time)
    {
        this.time = time;
    }
    public final void setTimeZone(int timeZone)
    {
        this.timeZone = timeZone;
    }
    private boolean valid;

    public final boolean isValid()
    {
        return valid;
    }
    public final void setValid(boolean valid)
    {
        this.valid = valid;
    }
    private String time;
    public final String getTime() 
    {
        return time;
    }
   
    private int timeZone;
}
