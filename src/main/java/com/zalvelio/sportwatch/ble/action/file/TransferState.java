/*
 * Mutable holder for one transfer step: a target file, a packet index, a raw value and a done
 * flag. markDone only sets the flag, so once done the state stays done, and getKcal returns the
 * stored value unchanged.
 */
package com.zalvelio.sportwatch.ble.action.file;

public final class TransferState
{
    
    private FileEntry target;
    private int index;
    private int value;
    private boolean done;
    
    public final int getIndex() 
    {
        
        return index;
    }
    
    public final void setValue(int file) 
    {
        this.value = file;
    }
    
    /**
     * The value as the watch sends it in the kcal reply (C 07): kcal times ten.
     */
    public final int getKcal()
    {
        return value;
    }
    
    public final void setTarget(FileEntry target)
    {
        this.target = target;
    }

    public final void setIndex(int packageIndex)
    {
        this.index = packageIndex;
    }

    public final boolean isDone()
    {
        return done;
    }

    public final void markDone()
    {
        this.done = true;
    }
}
