/*
 * Template for one JSON request and its response. execute submits the coder as a Runnable to
 * AppContext's executor. run builds the body and, unless a result has already been delivered,
 * posts it through the shared client. CoderResponseHandler decodes the reply and calls
 * parseResponseJSONObject, which subclasses turn into callbackSuccess or callbackFail. Both post a
 * ResultDispatchRunnable to the context's main looper, so the listener always runs on the main
 * thread. encryptType selects both how the body is built and how the response is decoded.
 */
package com.zalvelio.sportwatch.http.action;

import android.content.Context;
import android.os.Handler;

import com.zalvelio.sportwatch.app.AppContext;
import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.http.ResultCallback;
import com.zalvelio.sportwatch.http.util.GzipUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.concurrent.Future;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ProtocolCoder<T> implements Runnable{

	public static final int ENCRYPT_TYPE_NONE = 0;
	public static final int ENCRYPT_TYPE_GZIP = 1;
	protected Context context;
	/**
	 * Read by CoderResponseHandler to choose between plain and gzip decoding of the response.
	 */
	int encryptType = ENCRYPT_TYPE_NONE;
	private String url;
	private String service;
	ResultCallback<T> mListener;
	private AsyncHttpResponseHandler responseHandler = new CoderResponseHandler(this);
	/**
	 * Set when body building throws. postCoder then reports 500 "body is null" instead of sending.
	 */
	private boolean bodyException = false;
	/**
	 * Set by callbackSuccess and callbackFail and never reset. Once a result has been delivered, a
	 * later run does not post again.
	 */
	private boolean isDone = false;
	private HttpEntity entity;
	private RequestParams params;

	public ProtocolCoder(Context context) {
		this.context = context;
	}

	protected void newParams(JSONObject req) throws JSONException {
	}

	/**
	 * Gzip envelope: service, whatever newParams adds, and the subclass payload nested as a JSON
	 * string under "json". The whole envelope is compressed into the request entity.
	 */
	private void gzipBodyData() {
		JSONObject req = new JSONObject();
		JSONObject json = new JSONObject();
		try {
			req.put("service", service);
			newParams(req);
			onPrepareData(json);
			req.put("json", json.toString());
			String requestParams = req.toString();
			Logger.log("gzip encrypt request >>" + requestParams);
			// getBytes uses the platform default charset.
			byte[] data = GzipUtil.gzipCompress(requestParams.getBytes());
			entity = new ByteArrayEntity(data);
			bodyException = false;
		} catch (JSONException e) {
			bodyException = true;
			e.printStackTrace();
		} catch (Exception e) {
			bodyException = true;
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			bodyException = true;
			e.printStackTrace();
		}
	}

	/**
	 * Plain mode sends service and json as form fields. newParams is not called here, so no extra
	 * envelope fields are added.
	 */
	private void noneEncryptBodyData() {
		JSONObject json = new JSONObject();
		params = new RequestParams();
		try {
			onPrepareData(json);
			params.put("service", service);
			params.put("json", json.toString());
			bodyException = false;
		} catch (JSONException e) {
			bodyException = true;
			e.printStackTrace();
		} catch (Exception e) {
			bodyException = true;
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			bodyException = true;
			e.printStackTrace();
		}
		Logger.log("none encrypt request >>" + params);
	}

	protected abstract void onPrepareData(JSONObject json) throws JSONException;

	/**
	 * For any other encryptType value, no body is built and postCoder sends nothing.
	 */
	private void onBodyData() {
		switch (encryptType) {
		case ENCRYPT_TYPE_NONE:
			noneEncryptBodyData();
			break;

		case ENCRYPT_TYPE_GZIP:
			gzipBodyData();
			break;
		}
	}

	private void postCoder() {
		Logger.log("post url :" + url);
		switch (encryptType) {
		case ENCRYPT_TYPE_NONE:
			if (!bodyException) {
				HttpClientHolder.getInstance();
				HttpClientHolder.getClient().post(context, url, params,responseHandler);
			} else {
				callbackFail(500, "body is null");
			}
			break;

		case ENCRYPT_TYPE_GZIP:
			if (entity != null && !bodyException) {
				HttpClientHolder.getInstance();
				HttpClientHolder.getClient().post(context, url, entity, responseHandler);
			} else {
				callbackFail(500,  "body is null");
			}
			break;
		}
	
	}

	protected void setUrl(String url) {
		this.url = url;
	}

	protected void setEncryptType(int type) {
		this.encryptType = type;
	}

	protected void setService(String service) {
		this.service = service;
	}

	protected abstract void onParseSuccessResponse(JSONObject json);

	/**
	 * By default every transport or decoding failure reaches the listener as code -2 with the raw
	 * content.
	 */
	protected void onParseFailResponse(Throwable e, String content) {
		callbackFail(-2, content);
	}

	/**
	 * Passes every response straight to the subclass. BaseBusinessCoder overrides this to check
	 * "type" first.
	 */
	protected void parseResponseJSONObject(JSONObject json) {
		Logger.log("response >> " + json);
		onParseSuccessResponse(json);
	}

	public WeakReference<Future<?>> execute() {
		return execute(this);
	}
	
	/**
	 * Returns whatever AppContext.submit gives back for this runnable, a weak reference to the
	 * task's future.
	 */
	protected WeakReference<Future<?>> execute(Runnable runnable) {
		HttpClientHolder.getInstance();
		return AppContext.getInstance().submit(runnable);
	}

	protected void callbackFail(int type, String msg) {
		isDone = true;
		callbackResult(type, msg, null);
	}

	public void callbackResult(int type, String msg, T data) {
		Logger.log("callbackResult");
		// The listener runs later on the context's main looper, not on the caller's thread.
		new Handler(this.context.getMainLooper()).post(new ResultDispatchRunnable(this, type, msg, data));
	}

	protected void callbackSuccess(T data) {
		isDone = true;
		callbackResult(0, "success", data);
	}

	public void setOnRequestListener(ResultCallback<T> listener) {
		mListener = listener;
	}

	@Override
	public void run() {
		// If onPrepareData or newParams already delivered a result through callbackSuccess or
		// callbackFail, isDone stops the request from being sent.
		onBodyData();
		if (!isDone) {
			postCoder();
		}
	}
}
