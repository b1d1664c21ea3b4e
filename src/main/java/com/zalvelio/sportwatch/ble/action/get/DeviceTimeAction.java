/*
 * Requests the device clock and turns the reply into a ResultInfo: six bytes become a twelve-digit
 * time string, the short after them becomes the time zone, and onFinish reports the object.
 */
package com.zalvelio.sportwatch.ble.action.get;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.ble.action.BleAction;
import com.zalvelio.sportwatch.ble.action.file.ResultInfo;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;

public final class DeviceTimeAction extends BleAction<ResultInfo> {

	private ResultInfo result = new ResultInfo();

	@Override
	public final void buildRequest(byte[] buf) {
		buf[0] = (byte) 82;
		buf[1] = (byte) 84;
	}

	@Override
	public final void parseResponse(byte[] resp) {
		try {
			StringBuffer sb = new StringBuffer();
			// Six time fields at resp[3] to resp[8], each padded to two digits. Any field above 99
			// marks the result invalid and stops parsing.
			for (int i = 3; i < 9; i++) {
				byte time = (byte) (resp[i] & 0xFF);
				if (time < 10) {
					sb.append("0");
				}
				if (time > 99) {
					result.setValid(false);
					return;
				}
				// Fields 24, 1, 9, 13, 5, 0 build "240109130500".
				sb.append(time);
			}
			// 时区
			short timezoneOffset = ByteOrderUtils.readShort(resp, 9);
			Logger.log("sb :" + sb.toString() + ", timezone :" + timezoneOffset);
			result.setValid(true);
			result.setTimeZone(timezoneOffset);
			result.setTime(sb.toString());
		} catch (Exception e) {
			// A reply too short for the loop or for readShort throws and ends here, which marks
			// the result invalid.
			e.printStackTrace();
			result.setValid(false);
		}
	}

	@Override
	protected final void onFinish() {
		notifyResult(result);
	}
}
