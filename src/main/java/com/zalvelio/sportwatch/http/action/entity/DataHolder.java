/*
 * Accumulates pages of results in one growing list, next to the current page number and a flag
 * telling whether more data remains. Adding appends to the list. clear empties the list but leaves
 * the page and the flag as they were.
 */
package com.zalvelio.sportwatch.http.action.entity;

import java.util.ArrayList;
import java.util.List;

public class DataHolder<T>
{
    private boolean	hasMoreData	= false;
    private List<T>	datas;
    private int		page;
    
    public DataHolder()
    {
        super();
        datas = new ArrayList<T>();
    }
    
    /**
     * Appends to the existing list rather than replacing it. A null argument makes addAll throw
     * NullPointerException.
     */
    public void addAllData(List<T> datas)
    {
        this.datas.addAll(datas);
    }
    
    public void addData(T data)
    {
        this.datas.add(data);
    }
    
    public void clear()
    {
        this.datas.clear();
    }
    
    /**
     * Returns the live internal list, so changes made through it show up in this holder.
     */
    public List<T> getDatas()
    {
        return datas;
    }
    
    public int getPage()
    {
        return page;
    }
    
    public boolean isHasMoreData()
    {
        return hasMoreData;
    }
    
    public void setHasMoreData(boolean hasMoreData)
    {
        this.hasMoreData = hasMoreData;
    }
    
    public void setPage(int page)
    {
        this.page = page;
    }
    
}
