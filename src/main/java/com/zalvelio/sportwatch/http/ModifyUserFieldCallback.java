/*
 * Does the same reflective write as the user-extend variant, aimed at the cached User object. On
 * success the named field takes the new value, the session is persisted and login listeners are
 * notified. The wrapped callback always gets the Boolean result.
 */
package com.zalvelio.sportwatch.http;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.entity.User;

import java.lang.reflect.Field;

final class ModifyUserFieldCallback implements ResultCallback {
	
	private final String fieldName;
	private final String value;
	private final ResultCallback callback;
	
	ModifyUserFieldCallback(String fieldName, String value, ResultCallback callback) {
		this.fieldName = fieldName;
		this.value = value;
		this.callback = callback;
	}

	@Override
	public final void onResult(int status, String errorMessage, Object data) {
		Boolean result = (Boolean) data;
		if (status == 0 && AppSession.loginEntity != null) {
			try {
				Field field = User.class.getDeclaredField(fieldName);
				if (field != null) {
					Logger.debug("mod field :" + field + ", type :" + field.getType());
					field.setAccessible(true);
					// Here the test is for primitive int, so an int field given "30" is parsed to
					// 30; any other type, boxed Integer included, receives the string.
					if (int.class.equals(field.getType())) {
						field.set(AppSession.loginEntity.getUser(), Integer.parseInt(value));
					}else {
						field.set(AppSession.loginEntity.getUser(), value);
					}
				}
			} catch (Exception e) {
				// Reflection and parse failures are printed and skipped, so the storage and
				// notification below still happen.
				e.printStackTrace();
			}
			SessionApi.storeGhostLogin();
			SessionApi.notifyLoginListeners(status, errorMessage, AppSession.loginEntity);
		}
		if (callback != null) {
			callback.onResult(status, errorMessage, result);
		}
	}
	
}
