/*
 * Plain data holder for one feedback row, filled by FeedbackListTask from the JSON fields type,
 * content, reply and dateline, and shown by FeedbackItemView.
 */
package com.belrefen.setting.model;

/**
 * 反馈记录：type "1"为用户发出的反馈，其它为客服回复（"4"为默认问候）
 */
public class FeedbackItem {

	private String type;
	private String content;
	private String reply;
	/** 时间，单位秒 */
	private long time;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
