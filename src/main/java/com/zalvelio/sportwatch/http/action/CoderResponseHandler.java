/*
 * Turns the raw HTTP response bytes into a JSONObject according to the coder's encryptType and
 * hands it to coder.parseResponseJSONObject. Decoding, gzip and JSON errors are all routed to
 * onFailure, which becomes coder.onParseFailResponse. An exception thrown while the coder parses a
 * response follows the same path.
 */
package com.zalvelio.sportwatch.http.action;

import android.text.TextUtils;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.http.util.GzipUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

final class CoderResponseHandler extends AsyncHttpResponseHandler {
	final ProtocolCoder coder;

	CoderResponseHandler(ProtocolCoder coder) {
		super();
		this.coder = coder;
	}

	@Override
	public final void onSuccess(byte[] data,int byteCount, String charset) {
		String responseBody = null;
		Logger.log("onSuccessByteArray >>data.length  :"+(data == null ? null : data.length)+" , byteCount :"+byteCount);
		switch (coder.encryptType) {
		case ProtocolCoder.ENCRYPT_TYPE_NONE:
			try {
				// Uses the response charset when the server gives one and UTF-8 otherwise. Only
				// the first byteCount bytes are decoded.
				responseBody = new String(data, 0, byteCount, TextUtils.isEmpty(charset)?"UTF-8":charset);
				JSONObject json = new JSONObject(responseBody);
				coder.parseResponseJSONObject(json);
				Logger.log(">>parseResponseJSONObject success");
			} catch (Exception e) {
				onFailure(e, responseBody);
				Logger.log(">>noneEncryptResponse e:"+e);
			}
			break;

		case ProtocolCoder.ENCRYPT_TYPE_GZIP:
			if (data == null) {
				Logger.log(">>gzipResponse Data is null");
				// Plain mode has no such check, so null data there fails inside the String
				// constructor and reaches onFailure through the catch.
				onFailure(new Exception("Data is null"), "Data is null");
			} else {
				try {
					byte[] gzipDecompress = GzipUtil.gzipDecompress(data);
					// The decompressed bytes are decoded with the platform default charset.
					responseBody = new String(gzipDecompress);
					JSONObject json = new JSONObject(responseBody);
					coder.parseResponseJSONObject(json);
					Logger.log(">>gzipResponse parseResponseJSONObject success");
				} catch (Exception e) {
					Logger.log(">>gzipResponse e:"+e);
					onFailure(e, responseBody);
				}
			}
			break;
		}
	}


	@Override
	public final void onFailure(Throwable e, String message) {
		Logger.log("response onFailure:" + e + " , content :" + message);
		coder.onParseFailResponse(e, message);
	}

}
