package com.belrefen.gdstatistic.data;

import com.a.a.a.b_2;

/**
 * Event name and type shared by online and video records.
 */
public class TypeInfo {
	private String eventName;
	private String eventType;
	@b_2(b = "event_name")
	public String getEventName() {
		return eventName;
	}
	@b_2(b = "event_name")
	public void setEventName(String eventName) {
		this.eventName = eventName;
	}
	@b_2(b = "event_type")
	public String getEventType() {
		return eventType;
	}
	@b_2(b = "event_type")
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}
	
}
