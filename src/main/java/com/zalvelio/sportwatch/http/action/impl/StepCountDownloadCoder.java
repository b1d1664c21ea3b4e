/*
 * Fetches one page of step_count rows changed since a sync time and returns them as StepCount
 * objects. newInstance fixes page 0 and 1000 rows a page. onPrepareData writes these into the
 * request, and onParseSuccessResponse maps the reply into the shared holder and reports it through
 * callbackSuccess, or through onParseFailResponse if anything throws.
 */
package com.zalvelio.sportwatch.http.action.impl;

import android.content.Context;

import com.zalvelio.sportwatch.entity.StepCount;
import com.zalvelio.sportwatch.http.action.BaseBusinessCoder;
import com.zalvelio.sportwatch.http.action.entity.DataHolder;
import com.zalvelio.sportwatch.http.util.JsonUtils;
import com.zalvelio.sportwatch.log.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StepCountDownloadCoder extends BaseBusinessCoder<DataHolder<StepCount>>
{
    private int							page, pageSize;
    private String						syncTime;
    /**
     * Created once per coder, so each successful parse appends its rows to the same list.
     */
    private DataHolder<StepCount>	result	= new DataHolder<StepCount>();
    
    private StepCountDownloadCoder(Context context)
    {
        super(context);
        setService("sync.syncFromService");
    }
    
    public static StepCountDownloadCoder newInstance(Context context, String syncTime)
    {
        StepCountDownloadCoder coder = new StepCountDownloadCoder(context);
        coder.page = 0;
        coder.syncTime = syncTime;
        coder.pageSize = 1000;
        return coder;
    }
    
    @Override
    protected final void onParseSuccessResponse(JSONObject response)
    {
        try
        {
            long startTime = System.currentTimeMillis();
            JSONObject data = response.getJSONObject("data");
            // A missing count reads as 0, which skips the mapping and ends paging.
            int count = data.optInt("count");
            Logger.log("count :" + count);
            if (count > 0)
            {
                JSONArray items = data.optJSONArray("items");
                Logger.log("items :" + items);
                JSONArray fields = data.optJSONArray("fields");
                // Rows are positional: value j of each item goes to the field named fields[j]. A
                // null items array throws here and so reaches the fail path.
                List<StepCount> counts = JsonUtils.toObject(items, fields, StepCount.class);

                result.addAllData(counts);
                Logger.log("fields :" + fields);
            }
            // With pageSize 1000, a count of 999 marks the last page, while a count of 1000 leaves
            // the flag unchanged.
            if(count < pageSize)
            {
            	result.setHasMoreData(false);
            }
            result.setPage(page);
            
            long endTime = System.currentTimeMillis();
            Logger.log("time :" + (endTime - startTime));
            callbackSuccess(result);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            onParseFailResponse(e, response.toString());
        }
    }
    
    @Override
    protected final void onPrepareData(JSONObject jsonObject) throws JSONException
    {
        jsonObject.put("tableName", "step_count");
        jsonObject.put("syncTime", syncTime);
        jsonObject.put("pageSize", pageSize + "");
        jsonObject.put("page", page + "");
    }
    
}
