/*
 * Holds one room session's settings and state: identity fields, server url, host and port,
 * cookies, the positional params array, PPT info and the chat list. setParams stores params and
 * sets hasParams, which RtmpConnector checks before starting RedFive. Entries 2 and 9 of params
 * feed getPathPrefix and getHostWithPort. parseMessages accepts either a single message map or a
 * map that holds a "messages" list, keeps every raw object, and turns the entries into ChatMessage
 * objects, dropping command messages except the flower one. setPptPage creates PptInfo on first
 * use with pptDir as its cache folder, and deletePptFiles removes the .ppt files from that folder.
 */
package com.belrefen.zhibo.rtmp.model;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.cookie.Cookie;

/**
 * 教室配置封装对象
 */
public final class RoomConfig {

	/**
	 * 互动请求的URI列表
	 */
	public static final String[] URI_KEYS = { "PhoneModule", "uri", "VideoconfModule", "uri_r", "PresentModule", "uri_new" };

	/**
	 * 参数列表
	 */
	public static final String[] PARAM_NAMES = { "fullname", "confname", "meetingID", "externMeetingID", "externUserID", "internalUserID", "conference", "voicebridge", "role", "room" };

	/**
	 * 参数列表
	 */
	public String[] params;

	/**
	 * 当前内部ID
	 */
	public String internalUserId;

	/**
	 * 当前外部ID
	 */
	public String externUserId;
	public String meetingId;
	public String externMeetingId;
	public String fullName;
	public String confName;

	/**
	 * 服务器地址
	 */
	public String serverUrl;
	/**
	 * 互动Host和端口
	 */
	public String host;
	public String port;
	/**
	 * Cookie列表
	 */
	public ArrayList<Cookie> cookies;
	public String username;

	/**
	 * ppt存放路径
	 */
	public String pptDir;

	/**
	 * 命令消息前缀
	 */
	private final String commandPath = "./command";

	/**
	 * ppt信息对象
	 */
	public PptInfo pptInfo;

	/**
	 * 房间配置是否已ok
	 */
	public boolean initialized;

	/**
	 * 返回encode后的fullname
	 * 
	 * @return String
	 */
	public final String getEncodedFullName() {
		try {
			return URLEncoder.encode(fullName, "utf8");
		} catch (Exception e) {
		}
		return fullName;
	}

	public final void setParams(String[] params) {
		// hasParams is set even when the array passed in is null.
		hasParams = true;
		this.params = params;
	}

	/**
	 * 根据位置获取对应的参数
	 * 
	 * @return 参数值
	 */
	public final String getParam(int index) {
		return params[index];
	}

	public final String getName2(int index) {
		return names[index];
	}

	/**
	 * 设置参数名字列表
	 */
	public final void setNames(String[] names) {
		this.names = names;
	}

	/**
	 * 参数名字列表
	 */
	private String[] names;

	/**
	 * 解析返回的消息
	 */
	@SuppressWarnings("unchecked")
	public void parseMessages(Object messages) {

		// The raw object is stored before any cast, so it stays in rawMessages even if parsing
		// below throws.
		rawMessages.add(messages);

		LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) messages;

		// 判断是否有多条消息
		Object innerMessage = map.get("messages");

		// A map without "messages" is treated as one message and wrapped in a one-element list, so
		// the loop handles both shapes.
		if (innerMessage == null) {

			ArrayList<LinkedHashMap<String, Object>> mList = new ArrayList<LinkedHashMap<String, Object>>();

			mList.add(map);

			innerMessage = mList;
		}

		// A "messages" value that is not an ArrayList makes this cast throw ClassCastException.
		ArrayList<HashMap<String, Object>> maps = (ArrayList<HashMap<String, Object>>) innerMessage;

		if (maps.size() > 0) {

			String chatMessage;
			String chatType;
			String fromUserID;
			String fromUsername;
			String fromUserRole;
			String fromTime;

			for (int i = 0; i < maps.size(); i++) {

				HashMap<String, Object> mm = maps.get(i);
				chatMessage = getString(mm, "message");
				chatType = getString(mm, "chatType");
				fromUserID = getString(mm, "fromUserID");
				fromUsername = getString(mm, "fromUsername");
				fromUserRole = getString(mm, "fromUserRole");
				fromTime = getString(mm, "fromTime");

				ChatMessage chatM = new ChatMessage(chatMessage, fromUserID, chatType, fromUsername, fromUserRole, fromTime);

				// A message with no "message" value makes this call throw. "hello" is kept,
				// "./command|addFlower" is kept, and "./command|other" is dropped.
				if (!chatMessage.startsWith(commandPath)) {
					chatMessages.add(chatM);
				} else {
					if (chatMessage.equals("./command|addFlower")) {
						chatMessages.add(chatM);
					}
				}
			}

		}

	}

	/**
	 * 清除聊天内容
	 */
	public final void clearMessages() {
		// Only the parsed chat list is cleared; rawMessages keeps growing.
		if (chatMessages.size() > 0) {
			chatMessages.clear();
		}
	}

	/**
	 * 获取string
	 */
	private String getString(HashMap<String, Object> map, String key) {
		Object temp = map.get(key);
		if (temp != null) {
			return temp.toString();
		}
		return null;
	}

	/**
	 * 聊天实体类列表
	 */
	public List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();

	/**
	 * 所有解析得到的原始聊天消息
	 */
	public List<Object> rawMessages = new ArrayList<Object>();

	/**
	 * 是否已设置参数
	 */
	public boolean hasParams = false;

	/**
	 * 设置ppt url及当前页
	 */
	public final void setPptPage(String ppt, int page) {
		if (pptInfo == null) {
			pptInfo = new PptInfo();
			// The cache folder is fixed when PptInfo is first created, so a later change to pptDir
			// does not reach it.
			pptInfo.cacheDir = pptDir;
		}
		pptInfo.setPpt(ppt, page);
	}

	/**
	 * 获取ppt前缀路径
	 */
	public final String getPathPrefix() {
		return serverUrl + params[2] + "/" + params[9] + "/";
	}

	/**
	 * 删除ppt文件夹下所有的ppt文件
	 */
	public final void deletePptFiles() {
		File file = new File(pptDir);
		File[] files = file.listFiles();
		// listFiles returns null when pptDir is not a directory or cannot be read.
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			// 只做文件删除，跳过目录
			if (!files[i].isDirectory()) {
				String fileName = files[i].getName();
				// The suffix check is trimmed and case-insensitive, so "A.PPT " matches.
				if (fileName.trim().toLowerCase().endsWith(".ppt")) {
					File ppt = new File(pptDir + "/" + fileName);
					if (ppt.isFile() && ppt.exists()) {
						// 删除文件夹下所有ppt
						ppt.delete();
					}
				}
			}
		}
	}

	/**
	 * 获取或者合并获取HostWithPort
	 */
	public final String getHostWithPort() {

		StringBuilder builder = new StringBuilder();

		if (port == null) {
			// With no port, host is used unchanged.
			builder.append(host);
		} else {
			// Looks for the first '/' after the scheme separator, skipping past the scheme and host,
			// and inserts the port before it; this throws if there is no such slash.
			int schemeEnd = host.indexOf("://");
			int index = host.indexOf('/', schemeEnd < 0 ? 0 : schemeEnd + 3);
			builder.append(host.substring(0, index));
			builder.append(':');
			builder.append(port);
			builder.append(host.substring(index));
		}

		return builder.append('/').append(params[2]).toString();
	}

	/**
	 * 生成指定长度的随机ID（数字和小写字母）
	 */
	public final String generateId(int length) {
		// Each character is drawn uniformly from these 36 characters with a new Random on every
		// call; a length of 6 gives 36^6 possible IDs.
		String chars = "0123456789abcdefghijklmnopqrstuvwxyz";
		Random random = new Random();
		StringBuilder builder = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			builder.append(chars.charAt(random.nextInt(chars.length())));
		}
		return builder.toString();
	}
}
