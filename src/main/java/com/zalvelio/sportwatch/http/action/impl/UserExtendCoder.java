/*
 * Loads the extended user profile from user.getUserExtend and hands the reply's data to the caller
 * as a UserExtend. The request adds no fields of its own.
 */
package com.zalvelio.sportwatch.http.action.impl;

import android.content.Context;

import com.zalvelio.sportwatch.entity.UserExtend;
import com.zalvelio.sportwatch.http.action.BaseBusinessCoder;
import com.zalvelio.sportwatch.http.util.JsonUtils;

import org.json.JSONObject;

/**
 * 获取用户信息扩展信息协议
 * 
 * 
 */
public final class UserExtendCoder extends BaseBusinessCoder<UserExtend>
{
    private UserExtendCoder(Context context)
    {
        super(context);
        setService("user.getUserExtend");
    }
    
    public static UserExtendCoder newInstance(Context context)
    {
        UserExtendCoder coder = new UserExtendCoder(context);
        return coder;
    }
    
    @Override
    protected final void onParseSuccessResponse(JSONObject response)
    {
        // The data value is converted as it stands. This parser has no failure path and always
        // ends in callbackSuccess.
        String data = JsonUtils.stringTypeValue(response, "data");
        UserExtend userExtend = JsonUtils.toObject(data, UserExtend.class);
        callbackSuccess(userExtend);
    }
    
    /**
     * No parameters are added to the body.
     */
    @Override
    protected final void onPrepareData(JSONObject jsonObject)
    {
    }
    
}
