/*
 * Fetches photos for many users at once from user.queryUserPhoto. onPrepareData sends the login
 * IDs as a JSON array. onParseSuccessResponse turns each element of the reply's data array into a
 * UserPhotoHolder. The result list lives in a field, so each parse appends to the list the coder
 * already holds.
 */
package com.zalvelio.sportwatch.http.action.impl;

import android.content.Context;

import com.zalvelio.sportwatch.http.action.BaseBusinessCoder;
import com.zalvelio.sportwatch.http.action.entity.UserPhotoHolder;
import com.zalvelio.sportwatch.http.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据loginids批量获取用户头像
 * 
 */
public final class UserPhotoListCoder extends BaseBusinessCoder<java.util.List<UserPhotoHolder>>
{
    private List<String>				loginIds;
    /**
     * Filled by onParseSuccessResponse and handed to the callback itself, not a copy. Parsing
     * again on the same coder adds to the earlier entries.
     */
    private List<UserPhotoHolder>	photos	= new ArrayList<UserPhotoHolder>();
    
    private UserPhotoListCoder(Context context)
    {
        super(context);
        setService("user.queryUserPhoto");
    }
    
    public static UserPhotoListCoder newInstance(Context context, List<String> loginIds)
    {
        UserPhotoListCoder coder = new UserPhotoListCoder(context);
        coder.loginIds = loginIds;
        return coder;
        
    }

    
    @Override
    protected final void onParseSuccessResponse(JSONObject response)
    {
        // optJSONArray returns null when data is missing or not an array. The length call then
        // throws NullPointerException, which the catch below turns into failure -2.
        JSONArray array = response.optJSONArray("data");
        try
        {
            // Example: data [{"loginId":"a","photo":"p"}] yields one holder with those two values.
            for (int i = 0; i < array.length(); i++)
            {
                String item = array.getJSONObject(i).toString();
                UserPhotoHolder photoHolder = JsonUtils.toObject(item, UserPhotoHolder.class);
                photos.add(photoHolder);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // If an element fails, the entries built before it stay in photos, but only the
            // failure is reported.
            callbackFail(-2, "data is not a photo list");
            return;
        }
        callbackSuccess(photos);
    }
    
    
    @Override
    protected final void onPrepareData(JSONObject jsonObject) throws JSONException
    {
        JSONArray array = new JSONArray();
        // loginIds must not be null. Each ID becomes one array element in the given order,
        // duplicates included.
        for(String loginId : loginIds)
        {
            array.put(loginId);
        }
        jsonObject.put("loginIds", array);
    }
    
    
}
