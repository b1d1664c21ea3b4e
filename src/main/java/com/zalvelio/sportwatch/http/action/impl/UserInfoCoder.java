/*
 * Loads the user's basic record from user.getUser and returns the reply's data as a User. The
 * request adds no fields.
 */
package com.zalvelio.sportwatch.http.action.impl;

import android.content.Context;

import com.zalvelio.sportwatch.entity.User;
import com.zalvelio.sportwatch.http.action.BaseBusinessCoder;
import com.zalvelio.sportwatch.http.util.JsonUtils;

import org.json.JSONObject;

/**
 * 获取用户信息协议
 * 
 * 
 */
public final class UserInfoCoder extends BaseBusinessCoder<User>
{
    private UserInfoCoder(Context context)
    {
        super(context);
        setService("user.getUser");
    }
    
    public static UserInfoCoder newInstance(Context context)
    {
        UserInfoCoder coder = new UserInfoCoder(context);
        return coder;
    }
    
    @Override
    protected final void onParseSuccessResponse(JSONObject response)
    {
        String data = JsonUtils.stringTypeValue(response, "data");
        // Whatever toObject returns is passed on as success. This parser has no failure branch.
        User user = JsonUtils.toObject(data, User.class);
        callbackSuccess(user);
    }
    
    /**
     * Nothing is added to the request body.
     */
    @Override
    protected final void onPrepareData(JSONObject jsonObject)
    {
    }
    
}
