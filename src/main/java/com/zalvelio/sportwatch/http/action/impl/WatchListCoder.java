/*
 * Lists the watches bound to the user via user.qryUserWatch. Each element of the reply's data
 * array is converted into a WatchEntity, and they are returned as an array sized to the reply. A
 * data value that is missing or not an array goes to onParseFailResponse with the raw data string.
 */
package com.zalvelio.sportwatch.http.action.impl;

import android.content.Context;

import com.zalvelio.sportwatch.entity.WatchEntity;
import com.zalvelio.sportwatch.http.action.BaseBusinessCoder;
import com.zalvelio.sportwatch.http.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询用户绑定的手表列表协议
 * 
 * 
 */
public final class WatchListCoder extends BaseBusinessCoder<WatchEntity[]>
{
    private WatchListCoder(Context context)
    {
        super(context);
        setService("user.qryUserWatch");
    }
    
    public static WatchListCoder newInstance(Context context)
    {
        WatchListCoder coder = new WatchListCoder(context);
        return coder;
    }
    
    @Override
    protected final void onParseSuccessResponse(JSONObject response)
    {
        try
        {
            // getJSONArray throws JSONException when data is absent or not an array, which skips
            // straight to the catch block.
            JSONArray jsonArray = response.getJSONArray("data");
            WatchEntity[] watchInfos = new WatchEntity[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++)
            {
                // Each element is written back out with toString and parsed again by
                // JsonUtils.toObject. An empty array yields a zero-length result rather than a
                // failure.
                watchInfos[i] = JsonUtils.toObject(jsonArray.get(i).toString(), WatchEntity.class);
            }
            callbackSuccess(watchInfos);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // optString never returns null, so the failure handler gets a string even when data is
            // missing.
            onParseFailResponse(e, response.optString("data"));
        }
    }
    
    @Override
    protected final void onPrepareData(JSONObject jsonObject)
    {
    }
    
}
