/*
 * Uploads a user photo through user.setPhoto. The raw bytes are turned into a string with
 * BytesEncoder. Any reply the success parser receives is reported as true.
 */
package com.zalvelio.sportwatch.http.action.impl;

import android.content.Context;

import com.zalvelio.sportwatch.http.action.BaseBusinessCoder;
import com.zalvelio.sportwatch.http.digest.BytesEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetPhotoCoder extends BaseBusinessCoder<Boolean>
{
    private byte[]	photo;
    
    private SetPhotoCoder(Context context)
    {
        super(context);
        setService("user.setPhoto");
    }
    
    public static SetPhotoCoder newInstance(Context context, byte[] photo)
    {
        SetPhotoCoder coder = new SetPhotoCoder(context);
        // The array is kept by reference. Changes the caller makes to it before onPrepareData runs
        // are what get sent.
        coder.photo = photo;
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
        // Encoding happens when the body is built, not when the coder is made.
        jsonObject.put("photo", BytesEncoder.encode(photo));
    }
    
}
