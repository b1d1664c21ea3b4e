/*
 * Fetches one page of the user's own shares from user.queryNewMyShare. The request sends page,
 * pageSize and the platform code S. The reply's data is handed to the caller as a CommentInfo.
 */
package com.zalvelio.sportwatch.http.action.impl;

import android.content.Context;

import com.zalvelio.sportwatch.http.action.BaseBusinessCoder;
import com.zalvelio.sportwatch.http.util.JsonUtils;
import com.zalvelio.sportwatch.ui.run.CommentInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class MyShareListCoder extends BaseBusinessCoder<CommentInfo>
{
    private int	page, pageSize;
    
    private MyShareListCoder(Context context)
    {
        super(context);
        setService("user.queryNewMyShare");
    }
    
    /**
     * page and pageSize are stored unchecked, so zero or negative values are sent as given.
     */
    public static MyShareListCoder newInstance(Context context, int page, int pageSize)
    {
        MyShareListCoder coder = new MyShareListCoder(context);
        coder.page = page;
        coder.pageSize = pageSize;
        return coder;
    }
    
    @Override
    protected final void onParseSuccessResponse(JSONObject response)
    {
        String data = JsonUtils.stringTypeValue(response, "data");
        CommentInfo commentInfo = JsonUtils.toObject(data, CommentInfo.class);
        callbackSuccess(commentInfo);
    }
    
    @Override
    protected final void onPrepareData(JSONObject jsonObject) throws JSONException
    {
        // Page values go in as JSON numbers here, while RunFriendCoder sends the same keys as
        // strings.
        jsonObject.put("page", page);
        jsonObject.put("pageSize", pageSize);
        jsonObject.put("platform", "S");
    }
    
}
