/*
 * Wraps one online-event record: the shared BaseInfo, a TypeInfo, an OnlineSpecial and two loose
 * strings. Keys come out as baseinfo, extend_json and, from the unannotated getter names, type,
 * special and versions.
 */
package com.belrefen.gdstatistic.data;

import com.alibaba.fastjson.annotation.JSONField;

public class OnlineData {
	private BaseInfo baseInfo;
	private TypeInfo type;
	private OnlineSpecial special;
	private String extendJson;
	private String versions;
	
	/**
	 * Kept out of JSON in both directions. Only the three nested objects are required, so
	 * extendJson and versions may be null.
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
	public OnlineSpecial getSpecial() {
		return special;
	}
	public void setSpecial(OnlineSpecial special) {
		this.special = special;
	}
	
}
