/*
 * Serializable holder that bundles a User, a UserExtend and an array of WatchEntity, with plain
 * getters and setters and no checks.
 */
package com.zalvelio.sportwatch.entity;

import java.io.Serializable;

public class LoginEntity implements Serializable {
	
	private static final long serialVersionUID = -1788153102682474723L;
	private User user;
	/**
	 * The setter and getter store and return the same array reference, without copying it.
	 */
	private WatchEntity [] watch;
	private UserExtend userExtend;
	
	public User getUser() {
		return user;
	}
	public UserExtend getUserExtend() {
		return userExtend;
	}
	public WatchEntity[] getWatch() {
		return watch;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public void setUserExtend(UserExtend userExtend) {
		this.userExtend = userExtend;
	}
	public void setWatch(WatchEntity[] watch) {
		this.watch = watch;
	}
	
}
