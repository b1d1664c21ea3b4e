/*
 * Builds the request that downloads step check-in rows changed since a sync time, and parses the
 * reply into a DataHolder. newInstance fixes page 0 and a page size of 1000. onPrepareData sends
 * these with the table name and sync time. onParseSuccessResponse turns the positional items and
 * field names into StepCheckin objects, appends them to one result, and passes it to
 * callbackSuccess.
 */
package com.zalvelio.sportwatch.http.action.impl;

import android.content.Context;

import com.zalvelio.sportwatch.entity.StepCheckin;
import com.zalvelio.sportwatch.http.action.BaseBusinessCoder;
import com.zalvelio.sportwatch.http.action.entity.DataHolder;
import com.zalvelio.sportwatch.http.util.JsonUtils;
import com.zalvelio.sportwatch.log.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StepCheckinDownloadCoder extends BaseBusinessCoder<DataHolder<StepCheckin>>
{
    private int							page, pageSize;
    private String						syncTime;
    /**
     * One result is created per coder and is appended to on each parse, so repeated parses add up
     * their rows.
     */
    private DataHolder<StepCheckin>	result	= new DataHolder<StepCheckin>();
    
    private StepCheckinDownloadCoder(Context context)
    {
        super(context);
        setService("sync.syncFromService");
    }
    
    public static StepCheckinDownloadCoder newInstance(Context context, String syncTime)
    {
        StepCheckinDownloadCoder coder = new StepCheckinDownloadCoder(context);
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
            int count = data.optInt("count");
            Logger.log("count :" + count);
            // A count of 0, or a missing count (optInt gives 0), adds no rows but still reaches
            // callbackSuccess.
            if (count > 0)
            {
                JSONArray items = data.optJSONArray("items");
                Logger.log("items :" + items);
                JSONArray fields = data.optJSONArray("fields");
                List<StepCheckin> checkins = JsonUtils.toObject(items, fields, StepCheckin.class);

                result.addAllData(checkins);
                Logger.log("fields :" + fields);
            }
            // A short page ends paging. With a page size of 1000, a count of 999 clears
            // hasMoreData, while exactly 1000 leaves it unchanged.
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
            // A missing data object or a failed row conversion ends here and is reported as a
            // parse failure with the raw response text.
            e.printStackTrace();
            onParseFailResponse(e, response.toString());
        }
    }
    
    @Override
    protected final void onPrepareData(JSONObject jsonObject) throws JSONException
    {
        jsonObject.put("tableName", "step_checkin");
        jsonObject.put("syncTime", syncTime);
        // Page size and page go out as strings, for example "1000" and "0".
        jsonObject.put("pageSize", pageSize + "");
        jsonObject.put("page", page + "");
    }
    
}
