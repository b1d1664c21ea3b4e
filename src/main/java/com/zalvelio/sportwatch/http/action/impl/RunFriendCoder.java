/*
 * Fetches a page of share entries from user.queryNewShareInfo and returns the reply's data as a
 * CommentInfo. It fails with -2 when data is absent. Neither the class nor its two hooks are
 * final, so a subclass may override the parsing or the request body.
 */
package com.zalvelio.sportwatch.http.action.impl;

import android.content.Context;

import com.zalvelio.sportwatch.http.action.BaseBusinessCoder;
import com.zalvelio.sportwatch.http.util.JsonUtils;
import com.zalvelio.sportwatch.ui.run.CommentInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跑友
 * 
 */
public class RunFriendCoder extends BaseBusinessCoder<CommentInfo>
{
    private int	page, pageSize;
    
    private RunFriendCoder(Context context)
    {
        super(context);
        setService("user.queryNewShareInfo");
    }
    
    public static RunFriendCoder newInstance(Context context, int page, int pageSize)
    {
        RunFriendCoder coder = new RunFriendCoder(context);
        coder.page = page;
        coder.pageSize = pageSize;
        return coder;
    }
    
    @Override
    protected void onParseSuccessResponse(JSONObject response)
    {
        String data = JsonUtils.stringTypeValue(response, "data");
        if (data != null)
        {
            CommentInfo commentInfo = JsonUtils.toObject(data, CommentInfo.class);
            callbackSuccess(commentInfo);
        }
        else
        {
            int errorCode = -2;
            String errorMsg = "data is null";
            
            callbackFail(errorCode, errorMsg);
        }
    }
    
    @Override
    protected void onPrepareData(JSONObject jsonObject) throws JSONException
    {
        // Page numbers are concatenated into strings, so page 2 and pageSize 20 go out as "2" and
        // "20".
        jsonObject.put("page", "" + page);
        jsonObject.put("pageSize", "" + pageSize);
        // The fixed platform code S goes with every request.
        jsonObject.put("platform", "S");
    }
    
}
