/*
 * Sends a phone hello over BLE when the call state is ringing. Through RetryRunnable it repeats
 * the hello two seconds later while fewer than three have gone out since the last reset. An idle
 * or off-hook state resets that count and clears the queued messages. The count and the handler
 * are static, so every instance shares them. SMS-received broadcasts are only logged.
 */
package com.zalvelio.sportwatch.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.ble.BleActions;

public class PhoneStateReceiver extends BroadcastReceiver {

	private static int retryCount = 0;
	private static Handler handler = new Handler();

	private static void cancelRetry()
	{
		retryCount = 0;
		PhoneStateReceiver.handler.removeMessages(0);
	}

	public final void sendCallNotice(Context paramContext)
	{
		BleActions.sendPhoneHello(new StateCallback(this));
		// Starting from a zero count, sends go out at 0, 2 and 4 seconds; the third send makes the
		// count 3, and no further retry is posted.
		if (++retryCount < 3)
		{
			PhoneStateReceiver.handler.postDelayed(new RetryRunnable(this, paramContext), 2000L);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction()))
		{
			switch (((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState()) {
			case TelephonyManager.CALL_STATE_IDLE:
				//闲置
				Logger.debug("电话状态……IDLE");
				cancelRetry();
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				//接听
				Logger.debug("电话状态……OFFHOOK");
				cancelRetry();
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				//来电
				Logger.debug("电话状态……RINGING");
				sendCallNotice(context);

				break;
			default:
				break;
			}
		} else if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
			Logger.debug("new msg");
		}
	}
}
