/*
 * Registers a new user through user.regisUser, sending the login ID, nickname and password. The
 * reply's data comes back as a LoginEntity. The caller's encryptPassword flag decides whether the
 * password goes through PasswordEncrypter or is sent as given.
 */
package com.zalvelio.sportwatch.http.action.impl;

import android.content.Context;

import com.zalvelio.sportwatch.entity.LoginEntity;
import com.zalvelio.sportwatch.http.action.BaseBusinessCoder;
import com.zalvelio.sportwatch.http.digest.PasswordEncrypter;
import com.zalvelio.sportwatch.http.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册用户协议
 * 
 */
public final class RegisterUserCoder extends BaseBusinessCoder<LoginEntity>
{
    private String	loginId, password, nickName;
    /**
     * Chosen by the caller for each request. Unlike LoginCoder, no special case exists for empty
     * or single-space passwords.
     */
    private boolean encryptPassword;
    
    private RegisterUserCoder(Context context)
    {
        super(context);
        setService("user.regisUser");
    }
    
    /**
     * Mind the parameter order: nickName comes before password here, though the fields are
     * declared the other way round.
     */
    public static RegisterUserCoder newInstance(Context context, String loginId, String nickName, String password, boolean encryptPassword)
    {
        RegisterUserCoder coder = new RegisterUserCoder(context);
        coder.loginId = loginId;
        coder.password = password;
        coder.nickName = nickName;
        coder.encryptPassword = encryptPassword;
        return coder;
    }
    
    @Override
    protected final void onParseSuccessResponse(JSONObject response)
    {
        String data = JsonUtils.stringTypeValue(response, "data");
        if (data != null)
        {
            LoginEntity loginEntity = JsonUtils.toObject(data, LoginEntity.class);
            callbackSuccess(loginEntity);
        }
        else
        {
            int errorCode = -2;
            String errorMsg = "data is null";
            
            // Absent data fails with -2 and a fixed message.
            callbackFail(errorCode, errorMsg);
        }
    }
    
    @Override
    protected final void onPrepareData(JSONObject jsonObject) throws JSONException
    {
        jsonObject.put("loginId", loginId);
        jsonObject.put("nickName", nickName);
        // When encryption is on, a null password throws NullPointerException at getBytes. The
        // plain branch passes it to put, which removes the key for null.
        if(encryptPassword)
        	jsonObject.put("password", PasswordEncrypter.encrypt(password.getBytes()));
        else
        	jsonObject.put("password", password);
    }
    
}
