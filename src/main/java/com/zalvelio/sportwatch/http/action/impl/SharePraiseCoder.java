/*
 * Builds "user.sharePraise" requests. createPraise sets action "1" and sends loginId, nickName and
 * shareId, while createUnpraise sets action "0" and never sets a nickName. A success response is
 * reported as true without reading its body.
 */
package com.zalvelio.sportwatch.http.action.impl;

import android.content.Context;

import com.zalvelio.sportwatch.http.action.BaseBusinessCoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加、取消点赞
 * 
 */
public final class SharePraiseCoder extends BaseBusinessCoder<Boolean>{
	
	/**
	 * Drives both the action flag and whether nickName is sent.
	 */
	private boolean isPraise;
	private String loginId;
	private String shareId;
	private String nickName;
	
	private SharePraiseCoder(Context context) {
		super(context);
		setService("user.sharePraise");
	}

	public static SharePraiseCoder createUnpraise(Context context, String loginId, String shareId){
		SharePraiseCoder coder = new SharePraiseCoder(context);
		coder.loginId = loginId;
		coder.shareId = shareId;
		coder.isPraise = false;
		return coder;
	}
	
	public static SharePraiseCoder createPraise(Context context,String loginId, String nickName, String shareId){
		SharePraiseCoder coder = new SharePraiseCoder(context);
		coder.loginId = loginId;
		coder.nickName = nickName;
		coder.shareId = shareId;
		coder.isPraise = true;
		return coder;
	}
	
	@Override
	protected final void onParseSuccessResponse(JSONObject jo) {
		callbackSuccess(true);
	}

	@Override
	protected final void onPrepareData(JSONObject jsonData) throws JSONException {
		jsonData.put("loginId", loginId);
		jsonData.put("action", isPraise ? "1" : "0");
		jsonData.put("shareId", shareId);
		// nickName goes out only with a praise, because createUnpraise leaves it null.
		if(isPraise){
			jsonData.put("nickName", nickName);
		}
	}
}
