/*
 * Plain data holder for a bound watch: an id, a uuid, a type, a name, a detail text and an update
 * time, each with a getter and a setter and no checks.
 */
package com.zalvelio.sportwatch.entity;

import java.io.Serializable;

/**
 * A watch bound to the user. LoginEntity holds these and is written with ObjectOutputStream.
 */
public class WatchEntity implements Serializable {

	/**
	 * Fixed at 1, so stored copies keep loading while the fields stay compatible. Field changes
	 * need care because the enclosing login data is written by ObjectOutputStream.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so it stays null until it is set.
	 */
	private Integer id;
	private String uuid;
	private String type;
	private String name;
	private String detail;
	private String updateTime;	// yyyyMMddHHmmss

	public WatchEntity() {
	}

	public Integer getId() {
		return id;
	}

	public String getUuid() {
		return uuid;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getDetail() {
		return detail;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
