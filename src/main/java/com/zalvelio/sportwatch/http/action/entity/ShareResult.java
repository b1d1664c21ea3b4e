/*
 * Holds the outcome of a share request: a success flag, false until set, and a result text, null
 * until set.
 */
package com.zalvelio.sportwatch.http.action.entity;

public class ShareResult {

	private String result;
	private boolean success;

	public String getResult() {
		return result;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
