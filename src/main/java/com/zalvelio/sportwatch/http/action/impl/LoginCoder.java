/*
 * Logs a user in through the user.login service. onPrepareData writes the login ID and the
 * password into the body. The password is encrypted through PasswordEncrypter unless it is empty
 * or a single space. onParseSuccessResponse turns the reply's data into a LoginEntity. An empty ID
 * fails the request with code 998 and leaves the credentials out of the body.
 */
package com.zalvelio.sportwatch.http.action.impl;

import android.content.Context;
import android.text.TextUtils;

import com.zalvelio.sportwatch.entity.LoginEntity;
import com.zalvelio.sportwatch.http.action.BaseBusinessCoder;
import com.zalvelio.sportwatch.http.digest.PasswordEncrypter;
import com.zalvelio.sportwatch.http.util.JsonUtils;
import com.zalvelio.sportwatch.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登入协议
 * 
 */
public final class LoginCoder extends BaseBusinessCoder<LoginEntity>
{
    /**
     * Both values are held from newInstance until onPrepareData writes them.
     */
    private String	loginId, password;
    
    private LoginCoder(Context context)
    {
        super(context);
        setService("user.login");
    }
    
    public static LoginCoder newInstance(Context context, String loginId, String password)
    {
        LoginCoder coder = new LoginCoder(context);
        coder.loginId = loginId;
        coder.password = password;
        return coder;
    }
    
    @Override
    protected final void onParseSuccessResponse(JSONObject response)
    {
        String data = JsonUtils.stringTypeValue(response, "data");
        if (data != null)
        {
            LoginEntity loginEntity = JsonUtils.toObject(data, LoginEntity.class);
            // Success is reported first. The nested user and userExtend objects are read
            // afterwards only to be logged.
            callbackSuccess(loginEntity);
            
            JSONObject userExtendObj = response.optJSONObject("data").optJSONObject("userExtend");
            JSONObject userObj = response.optJSONObject("data").optJSONObject("user");
            Logger.log("dataObj :" + userExtendObj);
            Logger.log("userObj :" + userObj);
        }
        else
        {
            int errorCode = -2;
            // Missing data fails with code -2 and a fixed message.
            String errorMsg = "data is null";
            
            callbackFail(errorCode, errorMsg);
        }
    }
    
    @Override
    protected final void onPrepareData(JSONObject jsonObject) throws JSONException
    {
        // A null or empty ID fails with 998, and neither the ID nor the password is put into the
        // body.
        if (TextUtils.isEmpty(loginId))
        {
            int errorCode = 998;
            String errorMsg = "ID is null";
            callbackFail(errorCode, errorMsg);
        }
        else
        {
            jsonObject.put("loginId", loginId);
            // a blank or empty password is sent unencrypted
            if (" ".equals(password) || TextUtils.isEmpty(password))
            {
                jsonObject.put("password", password);
            }
            else
            {
                // getBytes uses the platform default charset, so for non-ASCII passwords the
                // encrypted value depends on that charset.
                jsonObject.put("password", PasswordEncrypter.encrypt(password.getBytes()));
            }
        }
        
    }
}
