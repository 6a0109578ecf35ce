/*
 * When the class is first used, BASE is read once from the server asset and each URL constant is
 * built from it. readAsset also serves the other single-line asset files. addAuthParams and
 * addGuestParams fill the same five request keys through addParams; the token comes from
 * buildToken over the same id strings.
 */
package com.belrefen.common.config;

import com.belrefen.account.model.UserInfo;
import com.belrefen.util.codec.ActivityUtils;
import com.ixberix.dayicpa.WeikeApplication;

import java.io.InputStream;
import java.util.Map;

/**
 * 服务端接口地址。所有地址都以 assets/server 中的地址为前缀，该文件在首次使用时读取一次。
 */
public final class ApiUrls {

	/**
	 * Must stay above the constants. Static fields initialise in text order, and BASE is not a
	 * compile-time constant, so a constant declared earlier would see null.
	 */
	private static final String BASE = readServer();

	public static final String membersUrl = BASE + "members";
	public static final String cpaUrl = BASE + "cpa";
	public static final String liveUrl = BASE + "live";
	public static final String payUrl = BASE + "pay";
	public static final String versionIndexUrl = BASE + "versionIndex";
	public static final String showListUrl = BASE + "showList";
	public static final String aboutCreditsLogUrl = BASE + "aboutCreditsLog";
	public static final String exchangeCreditsListUrl = BASE + "exchangeCreditsList";
	public static final String otherUrl = BASE + "other";
	// 调用处追加 "?k=v&..."
	public static final String setUrl = BASE + "set";
	public static final String cpadyImageUrl = BASE + "cpadyImage";
	// 调用处追加课程id / uid / 科目id
	public static final String courseUrl = BASE + "course/";
	public static final String newLevelUrl = BASE + "newLevel/";
	public static final String paperShopUrl = BASE + "paperShop/";
	public static final String siBoKeListUrl = BASE + "siBoKeList";
	public static final String liveOpenVipUrl = BASE + "liveOpenVip";
	public static final String examRulesUrl = BASE + "examRules";
	public static final String courseLearningUrl = BASE + "courseLearning";
	public static final String shopUrl = BASE + "shop";
	// 调用处追加查询串
	public static final String tikuUrl = BASE + "tiku?";

	private static String readServer() {
		String base = readAsset("server");
		// Adds a missing trailing slash so that names like "members" append after it. If the asset
		// could not be read, BASE becomes "/" alone.
		return base.endsWith("/") ? base : base + "/";
	}

	/**
	 * assets 中一行地址文件（server、statistic、live、media）的内容，去掉首尾空白；读不到时为空串
	 */
	public static String readAsset(String name) {
		try {
			InputStream in = WeikeApplication.instance.getAssets().open(name);
			// Only the bytes returned by one read, at most 256, are decoded. A read of -1 on an
			// empty file becomes 0 and yields "".
			byte[] buf = new byte[256];
			int n = in.read(buf);
			in.close();
			return new String(buf, 0, Math.max(n, 0), "UTF-8").trim();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String bokeccVideoUrl(String vid) {
		return BASE + "bokeccVideo?vid=" + vid;
	}

	public static String ossVideoUrl(String vid) {
		return BASE + "ossVideo?vid=" + vid;
	}

	/**
	 * 请求签名：act、学员id与会话id拼接后的MD5，null 按空串处理
	 */
	public static String buildToken(String studentId, String sessionId, String act) {
		// The parts are joined as studentId|sessionId|act, with null as "". Example: 12, "abc",
		// "login" gives "12|abc|login" before hashing.
		return ActivityUtils.hash((studentId == null ? "" : studentId) + "|"
				+ (sessionId == null ? "" : sessionId) + "|" + (act == null ? "" : act));
	}

	/**
	 * 加入已登录用户的公共参数：act、source、student_id、session_id、token
	 */
	public static void addAuthParams(Map<String, String> params, String act) {
		UserInfo user = UserInfo.getInstance();
		// String concatenation turns the id into its text form.
		String studentId = "" + user.getStudentId();
		String sessionId = user.getSessionId() == null ? "" : user.getSessionId();
		addParams(params, act, studentId, sessionId);
	}

	/**
	 * 加入游客公共参数（student_id 为 0，session_id 为空）
	 */
	public static void addGuestParams(Map<String, String> params, String act) {
		addParams(params, act, "0", "");
	}

	private static void addParams(Map<String, String> params, String act, String studentId, String sessionId) {
		// put overwrites any existing values under these keys.
		params.put("act", act);
		params.put("source", "85");
		params.put("student_id", studentId);
		params.put("session_id", sessionId);
		// The token is derived from the exact strings just placed in the map, so it always matches
		// the sent student_id and session_id.
		params.put("token", buildToken(studentId, sessionId, act));
	}
}
