/*
 * Asks the user.delMyShare service to delete one share, sending its ID under the key id.
 */
package com.zalvelio.sportwatch.http.action.impl;

import android.content.Context;

import com.zalvelio.sportwatch.http.action.BaseBusinessCoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteShareCoder extends BaseBusinessCoder<Boolean>
{
    private String	shareId;
    
    private DeleteShareCoder(Context context)
    {
        super(context);
        setService("user.delMyShare");
    }
    
    /**
     * The constructor is private, so this factory is the only entry point. The share ID is held
     * for onPrepareData.
     */
    public static DeleteShareCoder newInstance(Context context, String shareId)
    {
        DeleteShareCoder coder = new DeleteShareCoder(context);
        coder.shareId = shareId;
        return coder;
    }
    
    @Override
    protected final void onParseSuccessResponse(JSONObject response)
    {
        // Any reply that reaches this method counts as success. Its body is not read.
        callbackSuccess(true);
    }
    
    @Override
    protected final void onPrepareData(JSONObject jsonObject) throws JSONException
    {
        jsonObject.put("id", shareId);
    }
    
}
