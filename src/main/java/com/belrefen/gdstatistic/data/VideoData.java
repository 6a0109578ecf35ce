/*
 * Wraps one video-event record in the same shape as the online one, with VideoSpecial in place of
 * OnlineSpecial, so both give baseinfo, type, special, extend_json and versions keys.
 */
package com.belrefen.gdstatistic.data;

import com.alibaba.fastjson.annotation.JSONField;

public class VideoData {
	private BaseInfo baseInfo;
	private TypeInfo type;
	private VideoSpecial special;
	private String extendJson;
	private String versions;
	
	/**
	 * Not a JSON property. A record fails if baseInfo, type or special is null, whatever the two
	 * string fields hold.
	 */
	@JSONField(serialize = false, deserialize = false)
	public boolean isValid(){
		return baseInfo != null && special != null && type != null;
	}
	@JSONField(name = "baseinfo")
	public BaseInfo getBaseInfo() {
		return baseInfo;
	}
	@JSONField(name = "baseinfo")
	public void setBaseInfo(BaseInfo baseInfo) {
		this.baseInfo = baseInfo;
	}
	@JSONField(name = "extend_json")
	public String getExtendJson() {
		return extendJson;
	}
	@JSONField(name = "extend_json")
	public void setExtendJson(String extendJson) {
		this.extendJson = extendJson;
	}
	public String getVersions() {
		return versions;
	}
	public void setVersions(String versions) {
		this.versions = versions;
	}
	public TypeInfo getType() {
		return type;
	}
	public void setType(TypeInfo type) {
		this.type = type;
	}
	public VideoSpecial getSpecial() {
		return special;
	}
	public void setSpecial(VideoSpecial special) {
		this.special = special;
	}
	
}
