/*
 * Plain value holder pairing a login ID with its photo string. UserPhotoListCoder fills one per
 * entry of the server's photo list through JsonUtils.toObject.
 */
package com.zalvelio.sportwatch.http.action.entity;

public class UserPhotoHolder
{
    private String	loginId;
    private String	photo;
    
    public String getLoginId()
    {
        return loginId;
    }
    
    public String getPhoto()
    {
        return photo;
    }
    
    public void setLoginId(String loginId)
    {
        this.loginId = loginId;
    }
    
    public void setPhoto(String photo)
    {
        this.photo = photo;
    }
    
}
