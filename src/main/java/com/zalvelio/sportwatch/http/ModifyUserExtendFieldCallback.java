/*
 * After a server-side edit of one user-extend field succeeds, writes the same value into the
 * cached UserExtend by reflection. It then persists the session and notifies login listeners. The
 * wrapped callback always receives the original Boolean result.
 */
package com.zalvelio.sportwatch.http;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.entity.UserExtend;

import java.lang.reflect.Field;

final class ModifyUserExtendFieldCallback implements ResultCallback {
	
	private final String fieldName;
	private final String value;
	private final ResultCallback callback;
	
	ModifyUserExtendFieldCallback(String fieldName, String value, ResultCallback callback) {
		this.fieldName = fieldName;
		this.value = value;
		this.callback = callback;
	}

	@Override
	public final void onResult(int status, String errorMessage, Object data) {
		Boolean result = (Boolean) data;
		if (status == 0 && AppSession.loginEntity != null) {
			try {
				Field field = UserExtend.class.getDeclaredField(fieldName);
				if (field != null) {
					Logger.debug("mod userExtendField :" + field);
					field.setAccessible(true);
					// Only a field declared as boxed Integer gets the string parsed; an Integer
					// field given "120" is set to 120, while every other field type receives the
					// raw string.
					if (field.getType() == Integer.class) {
						field.set(AppSession.loginEntity.getUserExtend(), Integer.parseInt(value));
					}else {
						field.set(AppSession.loginEntity.getUserExtend(), value);
					}
				}
			} catch (Exception e) {
				// A missing field, a bad number or a type mismatch is only printed; the session is
				// still stored and the listeners are still notified below.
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
