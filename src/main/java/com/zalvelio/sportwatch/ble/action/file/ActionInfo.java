package com.zalvelio.sportwatch.ble.action.file;

/**
 * One package record. When invalid, name, value and count keep null, null and 0. Otherwise name
 * and value hold date strings, e.g. bytes 14, 3, 9 give "140309".
 */
public final class ActionInfo
{
    private boolean valid;
    private int index;
    private String name;
    private String value;

    public final boolean isValid()
    {
        return valid;
    }
    
    
    public final void setIndex(int index)
    {
        this.index = index;
    }

    public final String getName()
    {
        return name;
    }

    public final String getValue()
    {
        return value;
    }
    private int count;
    
    public final void setName(String name)
    {
        this.name = name;
    }
    
    public final void setCount(int count)
    {
        this.count = count;
    }

    public final void setValid(boolean valid)
    {
        this.valid = valid;
    }
    
    public final int getCount()
    {
        return count;
    }

    public final void setValue(String name) 
    {
        this.value = name;
    }
}
