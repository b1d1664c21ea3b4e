/*
 * Holds the session token and login entity as static fields, which the callbacks in this package
 * read and replace.
 */
package com.zalvelio.sportwatch.http;

import com.zalvelio.sportwatch.entity.LoginEntity;

public final class AppSession {
	public static String token;
	public static LoginEntity loginEntity;
}
