/*
 * Common callback shape for requests: a status, where every callback here treats zero as success,
 * a message and typed data.
 */
package com.zalvelio.sportwatch.http;

public interface ResultCallback<T> {
	void onResult(int status, String message, T data);
}
