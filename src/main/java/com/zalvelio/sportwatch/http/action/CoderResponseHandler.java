package com.zalvelio.sportwatch.http.action;

import android.text.TextUtils;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.http.util.GzipUtil;
import com.loopj.android.http.k;

import org.json.JSONObject;

final class CoderResponseHandler extends k {
	final ProtocolCoder coder;

	CoderResponseHandler(ProtocolCoder coder) {
		super();
		this.coder = coder;
	}

	@Override
	public final void a(byte[] data,int byteCount, String rawResponse) {
		String responseBody = null;
		Logger.log("onSuccessByteArray >>data.length  :"+(data == null ? null : data.length)+" , byteCount :"+byteCount);
		switch (coder.encryptType) {
		case ProtocolCoder.ENCRYPT_TYPE_NONE:
			try {
				responseBody = new String(data, 0, byteCount, TextUtils.isEmpty(rawResponse)?"UTF-8":rawResponse);
				JSONObject json = new JSONObject(responseBody);
				coder.parseResponseJSONObject(json);
				Logger.log(">>parseResponseJSONObject success");
			} catch (Exception e) {
				a_(e, responseBody);
				Logger.log(">>noneEncryptResponse e:"+e);
			}
			break;

		case ProtocolCoder.ENCRYPT_TYPE_GZIP:
			if (data == null) {
				Logger.log(">>gzipResponse Data is null");
				a_(new Exception("Data is null"), "Data is null");
			} else {
				try {
					byte[] gzipDecompress = GzipUtil.gzipDecompress(data);
					responseBody = new String(gzipDecompress);
					JSONObject json = new JSONObject(responseBody);
					coder.parseResponseJSONObject(json);
					Logger.log(">>gzipResponse parseResponseJSONObject success");
				} catch (Exception e) {
					Logger.log(">>gzipResponse e:"+e);
					a_(e, responseBody);
				}
			}
			break;
		}
	}


	@Override
	public final void a_(Throwable e, String message) {
		Logger.log("response onFailure:" + e + " , content :" + message);
		coder.onParseFailResponse(e, message);
	}

}
