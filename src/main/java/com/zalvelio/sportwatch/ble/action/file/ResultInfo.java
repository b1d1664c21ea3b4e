package com.zalvelio.sportwatch.ble.action.file;

/**
 * Plain holder for a label, a level and an enabled flag, defaulting to null, 0 and false.
 */
public final class ResultInfo
{
    public final void setLabel(String label)
    {
        this.label = label;
    }
    public final void setLevel(int level)
    {
        this.level = level;
    }
    private boolean enabled;

    public final boolean isEnabled()
    {
        return enabled;
    }
    public final void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
    private String label;
    public final String getLabel() 
    {
        return label;
    }
   
    private int level;
}
