/*
 * Holds one member's profile and counters, filled from a server JSON object by parseJson, which
 * both the JSON constructor and the detail request call. The uid is overwritten only when the JSON
 * has that key; every other parsed field is always overwritten, becoming an empty string or 0 when
 * its key is missing.
 */
package com.belrefen.member.model;

import org.json.JSONObject;

public class MemberInfo {

	private int		uid;

	private String	picUrl;
	private String	nickname;
	private int		askNum;
	private int		answerNum;
	private int		follow;
	private int		fans;
	private int		isFollow;

	/**
	 * Never read from JSON, only set with setType; OptionMenuRouter uses 1 for the fans list and 2
	 * for the follow list, and the list and follow requests send it as "type".
	 */
	private short	type;

	private String	level;

	private String	lvName;

	private int		regDate;

	public MemberInfo() {
	}

	public MemberInfo(JSONObject json) {
		parseJson(json);
	}

	/**
	 * Any exception is swallowed, so a null json leaves every field as it was.
	 */
	public final void parseJson(JSONObject json) {
		try {
			// Keeping uid when the key is absent preserves the id a detail request was sent with.
			if (json.has("uid")) {
				this.uid = json.optInt("uid");
			}
			this.picUrl = json.optString("pic_url");
			this.nickname = json.optString("nickname");
			this.askNum = json.optInt("ask_num");
			this.answerNum = json.optInt("answer_num");
			this.follow = json.optInt("follow");
			this.fans = json.optInt("fans");
			this.isFollow = json.optInt("is_follow");
			this.level = json.optString("level");
			this.lvName = json.optString("lv_name");
			this.regDate = json.optInt("regdate");
		}
		catch (Exception e) {
		}
	}

	/**
	 * 1 and 2, which the item view shows as mutual following, count as followed.
	 */
	public boolean isFollowed() {
		return (this.isFollow == 1 || this.isFollow == 2);
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getAskNum() {
		return askNum;
	}

	public int getAnswerNum() {
		return answerNum;
	}

	public int getFans() {
		return fans;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public int getFollow() {
		return follow;
	}

	public int getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
	}

	public String getLevel() {
		return level;
	}

	public String getLvName() {
		return lvName;
	}

	public int getRegDate() {
		return regDate;
	}

}
