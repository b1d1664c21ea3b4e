package com.zalvelio.sportwatch.ui.run;

import java.io.Serializable;

/**
 * A comment on a share, or a reply to another user's comment when retLoginId is set.
 */
public class Comments implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private int shareId;
	private String loginId;
	private String nickName;
	private String retLoginId;
	private String retNickName;
	private String content;

	public String getId() {
		return id;
	}

	public int getShareId() {
		return shareId;
	}

	public String getLoginId() {
		return loginId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getRetNickName() {
		return retNickName;
	}

	public String getContent() {
		return content;
	}
}
