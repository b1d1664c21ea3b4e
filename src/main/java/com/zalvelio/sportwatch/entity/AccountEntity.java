/*
 * Mutable holder of an account name and a password, with setters only.
 */
package com.zalvelio.sportwatch.entity;

public class AccountEntity {

	private String account;
	private String pwd;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
