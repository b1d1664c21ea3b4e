/*
 * Gets a session id from the common.getSid service, stores it in AppSession.token and then runs
 * the coder it was created for. When a token is already cached, execute skips the request and runs
 * the next coder at once. Failures are forwarded to the next coder, so they reach the listener of
 * the request that needed the session.
 */
package com.zalvelio.sportwatch.http.action;

import android.content.Context;
import android.text.TextUtils;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.http.AppSession;
import com.zalvelio.sportwatch.http.util.JsonEncoder;
import com.zalvelio.sportwatch.http.util.JsonUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.Future;

import org.json.JSONObject;

public final class SidCoder extends ProtocolCoder<String> {
	
	/**
	 * The coder to run once a session id exists. When null, the token itself is delivered as this
	 * coder's result.
	 */
	private ProtocolCoder<?> nextCoder;

	private SidCoder(Context context,ProtocolCoder<?> nextCoder) {
		super(context);
		this.setService("common.getSid");
		this.setUrl("http://www.api-host.example/phone");
		this.setEncryptType(ENCRYPT_TYPE_NONE);
		if (nextCoder != null){
			this.nextCoder = nextCoder;
		}
	}
	
	public static SidCoder create(Context context,ProtocolCoder<?> coder) {
		return new SidCoder(context,coder);
	}

	@Override
	protected final void onPrepareData(JSONObject json) {
	}

	@Override
	protected final void onParseSuccessResponse(JSONObject json) {
		// On type 200 the "data" string is decoded into the token. If decoding fails or gives an
		// empty token, the result is a -2 "session get null" failure.
		String type = JsonUtils.stringTypeValue(json, "type");
		String msg = JsonUtils.stringTypeValue(json, "msg");
		if ("200".equals(type)) {
			String data = JsonUtils.stringTypeValue(json, "data");
			try {
				AppSession.token = JsonEncoder.decode(data);
				Logger.log("sid :" + AppSession.token);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!TextUtils.isEmpty(AppSession.token)) {
				if (nextCoder != null) {
					Logger.log("execute coder ");
					execute(nextCoder);
				} else {
					callbackSuccess(AppSession.token);
				}
			} else {
				callbackFail(-2,"session get null");
			}
		} else if ("403".equals(type)) {
			AppSession.token = null;
			AppSession.loginEntity = null;
			callbackFail(403, msg);
		} else if ("500".equals(type)) {
			callbackFail(500, msg);
		} else {
			// A non-numeric or missing type makes parseInt throw. The exception reaches
			// CoderResponseHandler's catch and comes back as a -2 failure. For example, type "abc"
			// ends as -2 at the next coder's listener.
			callbackFail(Integer.parseInt(type), msg);
		}
	}
	
	@Override
	protected final void callbackFail(int type, String msg) {
		if (nextCoder == null){
			super.callbackFail(type, msg);
		}else{
			nextCoder.callbackFail(type, msg);
		}
	}

	@Override
	public final WeakReference<Future<?>> execute() {
		// With a cached token, no network request is made. If there is no next coder, the result
		// is success and the returned reference is null.
		if (!TextUtils.isEmpty(AppSession.token)){
			if (nextCoder != null){
				return execute(nextCoder);
			}else{
				callbackSuccess(AppSession.token);
			}
			return null;
		}
		return super.execute();
	}

}
