/*
 * Updates one basic user field through user.updateUser. The body has the same one-element field
 * array as ModifyUserExtendFieldCoder; only the service name differs.
 */
package com.zalvelio.sportwatch.http.action.impl;

import android.content.Context;

import com.zalvelio.sportwatch.http.action.BaseBusinessCoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新用户信息协议
 * 
 * 
 */
public final class UpdateUserCoder extends BaseBusinessCoder<Boolean>
{
    private String	fieldName, fieldValue;
    
    private UpdateUserCoder(Context context)
    {
        super(context);
        setService("user.updateUser");
    }
    
    public static UpdateUserCoder newInstance(Context context, String fieldName, String fieldValue)
    {
        UpdateUserCoder coder = new UpdateUserCoder(context);
        coder.fieldName = fieldName;
        coder.fieldValue = fieldValue;
        return coder;
    }
    
    @Override
    protected final void onParseSuccessResponse(JSONObject response)
    {
        // The reply body is not checked, so reaching this method counts as success.
        callbackSuccess(true);
    }
    
    @Override
    protected final void onPrepareData(JSONObject jsonObject) throws JSONException
    {
        // Only one name and value pair goes into the array, so changing several fields takes one
        // coder each.
        JSONArray fields = new JSONArray();
        JSONObject fieldObj = new JSONObject();
        fieldObj.put("fieldName", fieldName);
        fieldObj.put("fieldValue", fieldValue);
        fields.put(fieldObj);
        
        jsonObject.put("field", fields);
    }
    
}
