/*
 * Serializable plain data holder for a user's account and profile, with getters and setters and no
 * other logic. Height, weight and step size are kept as text, and mood and action are ints that
 * start at 0.
 */
package com.zalvelio.sportwatch.entity;

import java.io.Serializable;

public class User implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible changes to the
	 * fields.
	 */
	private static final long serialVersionUID = 217246253557526882L;

	private String id;

	private String loginId;

	private String photo;

	private String nickName;

	private String signature;

	private String password;

	private String userSex;

	/**
	 * Together with userWeight and userStepSize, this is held as a String, and no format or range
	 * is enforced here.
	 */
	private String userHeight;

	private String userWeight;

	private String userStepSize;

	/**
	 * Its getter and setter keep the underscore in the name.
	 */
	private String love_sports;

	/**
	 * Set to 0 explicitly, which is the same as the int default, so a new User has mood 0.
	 */
	private int mood = 0;

	/**
	 * A plain int with no default set, so it starts at 0 until setAction changes it.
	 */
	private int action;

	public int getAction() {
		return action;
	}

	public String getId() {
		return id;
	}

	public String getLoginId() {
		return loginId;
	}

	public String getLove_sports() {
		return love_sports;
	}

	public int getMood() {
		return mood;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPassword() {
		return password;
	}

	public String getPhoto() {
		return photo;
	}

	public String getSignature() {
		return signature;
	}

	public String getUserHeight() {
		return userHeight;
	}

	public String getUserSex() {
		return userSex;
	}

	public String getUserStepSize() {
		return userStepSize;
	}

	public String getUserWeight() {
		return userWeight;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void setLove_sports(String love_sports) {
		this.love_sports = love_sports;
	}

	public void setMood(int mood) {
		this.mood = mood;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setUserHeight(String userHeight) {
		this.userHeight = userHeight;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public void setUserStepSize(String userStepSize) {
		this.userStepSize = userStepSize;
	}

	public void setUserWeight(String userWeight) {
		this.userWeight = userWeight;
	}

}
