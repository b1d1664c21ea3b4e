/*
 * Asks the common.checkLoginId service whether a login ID exists and reports the answer as a
 * Boolean. onPrepareData puts the stored ID into the request body. onParseSuccessResponse maps the
 * reply's type code to a success or a failure. The constructor sets the service URL itself and
 * uses encrypt type 0.
 */
package com.zalvelio.sportwatch.http.action.common;

import android.content.Context;

import com.zalvelio.sportwatch.http.action.ProtocolCoder;
import com.zalvelio.sportwatch.http.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckLoginIdCoder extends ProtocolCoder<Boolean>
{
    private String	loginId;
    
    private CheckLoginIdCoder(Context context)
    {
        super(context);
        setService("common.checkLoginId");
        setUrl("http://www.watchservice.example/phone");
        setEncryptType(0);
    }
    
    /**
     * The constructor is private, so this factory is the only way to build one. It stores the ID
     * for onPrepareData.
     */
    public static CheckLoginIdCoder newInstance(Context context, String loginId)
    {
        CheckLoginIdCoder coder = new CheckLoginIdCoder(context);
        coder.loginId = loginId;
        return coder;
    }
    
    @Override
    protected final void onParseSuccessResponse(JSONObject response)
    {
        String type = JsonUtils.stringTypeValue(response, "type");
        if ("200".equals(type))
        {
            // A data value of "0" yields true. Anything else, including a missing value, yields
            // false.
            boolean exist = "0".equals(JsonUtils.stringTypeValue(response, "data")) ? true : false;
            callbackSuccess(exist);
        }
        else if ("500".equals(type))
        {
            int errorCode = 500;
            String errorMsg = JsonUtils.stringTypeValue(response, "msg");
            // Type "500" fails with code 500 and the server's msg text. Any other type, including
            // none, fails with -2 and no message.
            callbackFail(errorCode, errorMsg);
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
