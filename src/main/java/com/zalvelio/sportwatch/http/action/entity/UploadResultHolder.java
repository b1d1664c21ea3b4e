/*
 * Plain value holder pairing an upload's success flag with a long time value. Both are set and
 * read through accessors and default to false and 0.
 */
package com.zalvelio.sportwatch.http.action.entity;

public class UploadResultHolder
{
    private boolean	isSuccess;
    private long	time;
    
    public long getTime()
    {
        return time;
    }
    
    public boolean isSuccess()
    {
        return isSuccess;
    }
    
    public void setSuccess(boolean isSuccess)
    {
        this.isSuccess = isSuccess;
    }
    
    public void setTime(long time)
    {
        this.time = time;
    }
    
}
