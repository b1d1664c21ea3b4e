/*
 * Base class for business requests to the sync endpoint. These requests always use gzip bodies and
 * carry the session id as "sid". execute first goes through SidCoder so that a session id exists
 * before the request is sent. Responses are dispatched on their "type" string. A 403 clears the
 * session and retries once, and the other types become failure codes for the listener.
 */
package com.zalvelio.sportwatch.http.action;

import android.content.Context;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.http.AppSession;
import com.zalvelio.sportwatch.http.util.JsonUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseBusinessCoder<T> extends ProtocolCoder<T> {
	/**
	 * Set after the first 403 and never reset, so any later 403 on the same instance fails
	 * straight away.
	 */
	private boolean isRetry = false;
	
	public BaseBusinessCoder(Context context) {
		super(context);
		this.setUrl("http://www.api-host.example/sync");
		this.setEncryptType(1);
		isRetry = false;
	}

	@Override
	public WeakReference<Future<?>> execute() {
		// SidCoder runs this coder directly when a token is cached. Otherwise it fetches one
		// first.
		return SidCoder.create(context,this).execute();
	}

	@Override
	protected void newParams(JSONObject req) throws JSONException {
		// Called only when building a gzip body, so the sid goes into the outer envelope.
		req.put("sid", AppSession.token);
	}

	@Override
	protected void parseResponseJSONObject(JSONObject json) {
		Logger.log("response >> " + json);
		String type = JsonUtils.stringTypeValue(json, "type");
		String msg = JsonUtils.stringTypeValue(json, "msg");
		if ("200".equals(type)) {
			onParseSuccessResponse(json);
		} else if ("403".equals(type)) {
			Logger.log("BaseBusinessCoder 403.....");
			if (isRetry){
				AppSession.token = null;
				AppSession.loginEntity = null;
				callbackFail(403, msg);
			}else{
				isRetry = true;
				AppSession.token = null;
				AppSession.loginEntity = null;
				// Retrying with the token cleared makes SidCoder fetch a new session before this
				// request is sent again.
				execute();
			}
		} else if ("500".equals(type)) {
			callbackFail(500, msg);
		} else {
			// Any type other than 200, 403 or 500, including a missing one, is reported as -2.
			callbackFail(-2, msg);
		}
	}
}
