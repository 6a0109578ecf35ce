/*
 * Holds one chat message: its text, sender and type, plus addressing fields with defaults for a
 * public target, language, timezone offset and colour. RoomConfig.parseMessages builds these from
 * received maps. toParams turns one into an ordered parameter map. In that map the text is
 * XML-escaped and wrapped in an rtf/text/sprites envelope, question chats get a blue 【提问】 prefix,
 * and the string form of each attached FaceSprite goes inside sprites. The LinkedHashMap keeps the
 * parameters in insertion order.
 */
package com.belrefen.zhibo.rtmp.model;

import com.belrefen.common.util.Logger;
import com.belrefen.zhibo.adapter2.FaceSprite;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 聊天内容信息实体
 */
public class ChatMessage {

	/**
	 * 表情信息集合
	 */
	public List<FaceSprite> messages;
	/**
	 * 发送的聊天信息
	 */
	public String message;
	/**
	 * 聊天类型
	 */
	public String chatType;

	/**
	 * 聊天到用户id
	 */
	public String chatToUserId = "public_chat_userid";

	/**
	 * 聊天的语言 默认是中文
	 */
	public String fromLang = "zh";

	/**
	 * 用户ID
	 */
	public String fromUserId;

	public int fromTimezoneOffset = -480;

	/**
	 * 聊天到目标用户
	 */
	public String chatToUsername = "public_chat_username";
	/**
	 * 用户角色
	 */
	public String fromUserRole;
	/**
	 * 用户名称
	 */
	public String fromUsername;
	/**
	 * 时间
	 */
	public String fromTime;
	// 字体颜色
	public String fromColor = "0x000000";
	/**
	 * 聊天类型集合
	 */
	public static final String[] CHAT_TYPES = { "PUBLIC_CHAT", "PRIVATE_CHAT", "QUESTION_CHAT" };

	public ChatMessage(String message, String fromUserId, String chatType, String fromUsername, String fromUserRole, String fromTime) {
		this.message = message;
		this.fromUserId = fromUserId;
		this.chatType = chatType;
		this.fromUsername = fromUsername;
		this.fromUserRole = fromUserRole;
		this.fromTime = fromTime;
	}

	/**
	 * 请求参数
	 */
	public LinkedHashMap<String, String> toParams() {

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		String face = "";
		String header = "<rtf>\n<text>";
		if (messages != null) {
			// With sprites attached, the text gains a leading "· ".
			header = "<rtf>\n<text>· ";
			for (int i = 0; i < messages.size(); i++) {
				FaceSprite fs = messages.get(i);
				// chatType must be non-null here. For question chats, each sprite index grows by
				// 4, the length of the 【提问】 prefix. The sprites themselves are changed, so every
				// further call shifts them by another 4.
				if (chatType.equals(CHAT_TYPES[2])) {
					fs.setIndex(fs.getIndex() + 4);// 表情位置后移
				}
				face += fs.toString();
			}
		}
		// Public chat and any type other than question chat produce the same text body.
		if (chatType.equals(CHAT_TYPES[0])) {
			header += escapeXml(message) + "</text>\n";
		} else if (chatType.equals(CHAT_TYPES[2])) {
			// The font tag is written as entities, so it ends up as text inside the text element
			// rather than as markup.
			header += "&lt;font color='#0000FF'&gt;【提问】&lt;/font&gt;" + escapeXml(message) + "</text>\n";
		} else {
			header += escapeXml(message) + "</text>\n";
		}

		if (messages != null) {
			header += "<sprites>\n" + face + "</sprites>\n</rtf>";
		} else {
			// Without sprites, an empty sprites element closes the envelope.
			header += "<sprites/>\n</rtf>";
		}

		params.put("message", header);
		params.put("chatType", chatType);
		params.put("fromUserID", fromUserId);
		params.put("fromUsername", fromUsername);
		params.put("fromTimezoneOffset", fromTimezoneOffset + "");
		params.put("toUsername", chatToUsername);
		params.put("fromUserRole", fromUserRole);
		params.put("toUserID", chatToUserId);
		params.put("fromLang", fromLang);
		params.put("fromTime", fromTime);
		params.put("fromColor", fromColor);
		Logger.logRequest(params, "", "");

		return params;
	}

	private static String escapeXml(String s) {
		if (s == null) {
			return null;
		}
		// & is replaced first, so the entities made for < and > are not escaped twice; "a<b&c"
		// becomes "a&lt;b&amp;c". A null message returns null, and the concatenation above then
		// adds the literal text "null".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

}
