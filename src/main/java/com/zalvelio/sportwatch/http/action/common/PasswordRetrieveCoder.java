/*
 * Asks the common.getPassword service to retrieve the password for a login ID. The request sends
 * only that ID, and the coder reports true when the reply's type is "200".
 */
package com.zalvelio.sportwatch.http.action.common;

import android.content.Context;

import com.zalvelio.sportwatch.http.action.ProtocolCoder;
import com.zalvelio.sportwatch.http.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PasswordRetrieveCoder extends ProtocolCoder<Boolean>
{
    private String	loginId;
    
    private PasswordRetrieveCoder(Context context)
    {
        super(context);
        setService("common.getPassword");
        setUrl("http://www.watchservice.example/phone");
        setEncryptType(0);
    }
    
    /**
     * The constructor is private, so this factory is the only entry point. The login ID is held
     * until onPrepareData puts it in the body.
     */
    public static PasswordRetrieveCoder newInstance(Context context, String loginId)
    {
        PasswordRetrieveCoder coder = new PasswordRetrieveCoder(context);
        coder.loginId = loginId;
        return coder;
    }
    
    @Override
    protected final void onParseSuccessResponse(JSONObject response)
    {
        String type = JsonUtils.stringTypeValue(response, "type");
        if ("200".equals(type))
        {
            // Success carries nothing from the reply. True only marks a "200" type.
            callbackSuccess(true);
        }
        else if ("500".equals(type))
        {
            // A "500" type fails with the server's message. Any other type fails with -2 and no
            // message.
            callbackFail(500, JsonUtils.stringTypeValue(response, "msg"));
        }
        else
        {
            callbackFail(-2, null);
        }
    }
    
    @Override
    protected final void onPrepareData(JSONObject jsonObject) throws JSONException
    {
        jsonObject.put("loginId", loginId);
    }
}
