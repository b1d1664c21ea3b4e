/*
 * Serializable model of one shared post with plain getters and setters. getStepCheckin parses
 * content as JSON and copies the "pmetres", "psteps" and "ptimes" values from its "checkin" object
 * into a new StepCheckin.
 */
package com.zalvelio.sportwatch.ui.run;

import com.zalvelio.sportwatch.entity.StepCheckin;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 
 * @ClassName: Shares 
 * @Description: 分享对像
 * 
 */
public class Shares  implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String loginId;// 用户id
	private String nickName; // 用户名称
	private String platform;// 平台
	private String shareTime; // 分享时间
	private int watchId;// 用户手表ID
	/**
	 * CommentInfo.removeShare matches shares on this value with ==.
	 */
	private int id; //分享id
	private String content; // 分享内容
	private int type; //分享类型
	private String remark; // 类型备注
	private String tableName;
	private String totalMetre;
	public String getContent() {
		return content;
	}
	public int getId() {
		return id;
	}
	public String getLoginId() {
		return loginId;
	}
	public String getNickName() {
		return nickName;
	}
	public String getPlatform() {
		return platform;
	}
	public String getRemark() {
		return remark;
	}
	public String getShareTime() {
		return shareTime;
	}
	public String getTableName() {
		return tableName;
	}
	public String getTotalMetre() {
		return totalMetre;
	}
	public int getType() {
		return type;
	}
	public int getWatchId() {
		return watchId;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setShareTime(String shareTime) {
		this.shareTime = shareTime;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public void setTotalMetre(String totalMetre) {
		this.totalMetre = totalMetre;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setWatchId(int watchId) {
		this.watchId = watchId;
	}
	/**
	 * 解析分享内容中的 checkin 数据
	 * @return 解析失败时返回 null
	 */
	public StepCheckin getStepCheckin(){
		try {
			// optJSONObject returns null when "checkin" is absent or is not an object; the next
			// line then throws, and the catch returns null.
			JSONObject json = new JSONObject(this.content).optJSONObject("checkin");
			StepCheckin sc = new StepCheckin();
			// optString returns "" for an absent key, so a missing field gives an empty string
			// rather than null.
			sc.setpMetres(json.optString("pmetres"));
			sc.setpSteps( json.optString("psteps"));
			sc.setpTimes( json.optString("ptimes"));
			return sc;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
