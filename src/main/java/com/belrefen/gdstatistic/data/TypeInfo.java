/*
 * Names and classifies the event a record describes, written as event_name and event_type through
 * matching @JSONField names on each accessor pair.
 */
package com.belrefen.gdstatistic.data;

import com.alibaba.fastjson.annotation.JSONField;

public class TypeInfo {
	private String eventName;
	private String eventType;
	@JSONField(name = "event_name")
	public String getEventName() {
		return eventName;
	}
	@JSONField(name = "event_name")
	public void setEventName(String eventName) {
		this.eventName = eventName;
	}
	@JSONField(name = "event_type")
	public String getEventType() {
		return eventType;
	}
	@JSONField(name = "event_type")
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}
	
}
