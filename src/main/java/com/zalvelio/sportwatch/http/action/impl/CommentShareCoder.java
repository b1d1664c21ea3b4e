/*
 * Builds requests for the "user.shareComment" service in two modes chosen by the factory used.
 * create sends action "0" with an optional id and the shareId. createPost and createPostWithReply
 * send action "1" with the poster's loginId, nickName and content, and a reply also carries the
 * target's retLoginId and retNickName. onParseSuccessResponse wraps the response's "data" string
 * in a ShareResult marked successful.
 */
package com.zalvelio.sportwatch.http.action.impl;

import android.content.Context;
import android.text.TextUtils;

import com.zalvelio.sportwatch.http.action.BaseBusinessCoder;
import com.zalvelio.sportwatch.http.action.entity.ShareResult;
import com.zalvelio.sportwatch.http.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentShareCoder extends BaseBusinessCoder<ShareResult>{
	
	/**
	 * Set only by the factories; when true, onPrepareData sends action "1" and adds the post
	 * fields.
	 */
	private boolean isPost;
	private String id;
	private String shareId;
	private String loginId;
	private String nickName;
	private String content;
	private String retLoginId;
	private String retNickName;
	
	private CommentShareCoder(Context context) {
		super(context);
		setService("user.shareComment");
	}

	public static CommentShareCoder create(Context context, String id, String shareId){
		CommentShareCoder commentShareCoder = new CommentShareCoder(context);
		commentShareCoder.isPost = false;
		commentShareCoder.id = id;
		commentShareCoder.shareId = shareId;
		return commentShareCoder;
	}
	
	public static CommentShareCoder createPost(Context context, String loginId, String nickName, String shareId, String content){
		CommentShareCoder commentShareCoder = new CommentShareCoder(context);
		commentShareCoder.isPost = true;
		commentShareCoder.loginId = loginId;
		commentShareCoder.shareId = shareId;
		commentShareCoder.nickName = nickName;
		commentShareCoder.content = content;
		return commentShareCoder;
	}
	
	/**
	 * Reuses createPost so isPost and every post field are set before the reply target is added.
	 */
	public static CommentShareCoder createPostWithReply(Context context, String loginId, String nickName, String shareId, String retLoginId,String retNickName, String content){
		CommentShareCoder commentShareCoder = createPost(context, loginId,nickName,shareId,content);
		commentShareCoder.retLoginId = retLoginId;
		commentShareCoder.retNickName = retNickName;
		return commentShareCoder;
	}
	
	@Override
	protected final void onParseSuccessResponse(JSONObject jo) {
		String result = JsonUtils.stringTypeValue(jo, "data");
		ShareResult shareResult = new ShareResult();
		shareResult.setResult(result);
		shareResult.setSuccess(true);
		callbackSuccess(shareResult);
	}

	@Override
	protected final void onPrepareData(JSONObject jsonData) throws JSONException {
		jsonData.put("action", isPost ? "1" : "0");
		// TextUtils.isEmpty treats null and "" alike, so posts, which never set id, leave the key
		// out.
		if(!TextUtils.isEmpty(id)){
			jsonData.put("id", id);
		}
		jsonData.put("shareId", shareId);
		if(isPost){
			jsonData.put("loginId", loginId);
			jsonData.put("nickName", nickName);
			jsonData.put("content", content);
			// Each reply field is checked on its own, so a reply with only retLoginId sends just
			// that key, and a plain post sends neither.
			if(!TextUtils.isEmpty(retLoginId)){
				jsonData.put("retLoginId", retLoginId);
			}
			if(!TextUtils.isEmpty(retNickName)){
				jsonData.put("retNickName", retNickName);
			}
		}
	}
}
