/*
 * Changes one extended user field through the user.modUserExtendField service. The name and value
 * are wrapped in a one-element field array. Any reply that reaches the success parser is reported
 * as true.
 */
package com.zalvelio.sportwatch.http.action.impl;

import android.content.Context;

import com.zalvelio.sportwatch.http.action.BaseBusinessCoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户扩展属性协议
 * 
 * 
 */
public final class ModifyUserExtendFieldCoder extends BaseBusinessCoder<Boolean>
{
    private String	fieldName, fieldValue;
    
    private ModifyUserExtendFieldCoder(Context context)
    {
        super(context);
        setService("user.modUserExtendField");
    }
    
    public static ModifyUserExtendFieldCoder newInstance(Context context, String fieldName, String fieldValue)
    {
        ModifyUserExtendFieldCoder coder = new ModifyUserExtendFieldCoder(context);
        coder.fieldName = fieldName;
        coder.fieldValue = fieldValue;
        return coder;
    }
    
    @Override
    protected final void onParseSuccessResponse(JSONObject response)
    {
        callbackSuccess(true);
    }
    
    @Override
    protected final void onPrepareData(JSONObject jsonObject) throws JSONException
    {
        // Example: name height and value 180 produce
        // {"field":[{"fieldName":"height","fieldValue":"180"}]}. A null value leaves its key out,
        // because JSONObject.put removes the mapping for null.
        JSONArray fields = new JSONArray();
        JSONObject fieldObj = new JSONObject();
        fieldObj.put("fieldName", fieldName);
        fieldObj.put("fieldValue", fieldValue);
        fields.put(fieldObj);
        
        jsonObject.put("field", fields);
    }
    
}
