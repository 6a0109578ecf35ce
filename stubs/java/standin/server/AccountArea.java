/*
 * Part of the app server stand-in (see AppServer): the acts and pages of the account jobs, answered from the
 * state Handlers keeps and from the data files. Third-party sign-in, profile, avatar, bindings, phone and
 * password changes work on the account objects: profile fields (sex, birthday, city, workstatus, education,
 * img), the bound open ids (weibo_openid, qq_openid, weixin_openid and weixin_unionid) and the password.
 * SMS codes are checked against the stand-in's outbox (Handlers.smsCodes).
 */
package standin.server;

import java.util.Map;

import org.json.JSONObject;

class AccountArea implements Handlers.Area {
	/** the app's platform numbers (otherLogin "platfrom") and sns_type names, in the same order */
	private static final String[] PLATFORMS = { null, "weibo", "qq", "wx" };
	private static final String[] OPENID_KEYS = { null, "weibo_openid", "qq_openid", "weixin_openid" };
	private static final String[] PLATFORM_NAMES = { null, "微博", "QQ", "微信" };
	private static final String[] PROFILE_KEYS = { "nickname", "sex", "birthday", "city", "workstatus", "education" };

	private final Handlers h;

	AccountArea(Handlers h) {
		this.h = h;
	}

	@Override
	public Object act(String route, Map<String, String> p, Map<String, byte[]> files, JSONObject user) throws Exception {
		switch (route) {
		case "members/otherLogin":
			return otherLogin(p);
		case "members/forgetPassword":
			return forgetPassword(p);
		case "members/accessUserInfo":
			return user == null ? Handlers.expired() : accessUserInfo(p);
		case "members/saveUserInfo":
			return user == null ? Handlers.expired() : saveUserInfo(p, user);
		case "members/uploadAvatar":
			return user == null ? Handlers.expired() : uploadAvatar(files, user);
		case "members/accountbind":
			return user == null ? Handlers.expired() : accountBind(p, user);
		case "members/modifyPassword":
			return user == null ? Handlers.expired() : modifyPassword(p, user);
		case "members/modifyPhone":
			return user == null ? Handlers.expired() : modifyPhone(p, user);
		default:
			return null;
		}
	}

	@Override
	public Object page(String path, Map<String, String> p, JSONObject user) throws Exception {
		return null;
	}

	/** true when the code and its session are the last ones sent to the phone; the code is then used up */
	private boolean takeCode(String phone, Map<String, String> p) {
		JSONObject sms = h.smsCodes.get(phone);
		if (sms == null || !sms.optString("code").equals(p.get("code"))
				|| !sms.optString("sessionId").equals(p.get("app_session_id"))) {
			return false;
		}
		h.smsCodes.remove(phone);
		return true;
	}

	private static boolean passwordFits(String password) {
		return password.length() >= 6 && password.length() <= 20;
	}

	/** The account bound to the platform's open id (WeChat: its union id), or null. */
	private JSONObject byPlatform(int platform, String openId, String unionId) {
		for (JSONObject account : h.accounts.values()) {
			if (platform == 3 ? unionId.length() > 0 && unionId.equals(account.optString("weixin_unionid"))
					: openId.equals(account.optString(OPENID_KEYS[platform]))) {
				return account;
			}
		}
		return null;
	}

	/**
	 * Logs in the account bound to the platform user, creating one (no phone, no password, the platform's
	 * nickname and picture) the first time.
	 */
	private JSONObject otherLogin(Map<String, String> p) throws Exception {
		int platform = Handlers.intParam(p, "platfrom", 0);
		String openId = Handlers.str(p, "open_id");
		String unionId = Handlers.str(p, "union_id");
		if (platform < 1 || platform > 3 || openId.length() == 0 || (platform == 3 && unionId.length() == 0)) {
			return Handlers.reply(Handlers.REFUSED, "第三方账号信息不全", null);
		}
		JSONObject account = byPlatform(platform, openId, unionId);
		String ret = "登录成功";
		if (account == null) {
			JSONObject newUser = h.data.getJSONObject("newUser");
			account = h.newAccount("", "", newUser.optInt("asktimes"), newUser.optInt("credits"));
			account.put("nickname", Handlers.str(p, "other_nickname")).put("img", Handlers.str(p, "other_img"))
					.put(OPENID_KEYS[platform], openId);
			if (platform == 3) {
				account.put("weixin_unionid", unionId);
			}
			ret = "欢迎，已用" + PLATFORM_NAMES[platform] + "账号注册";
		}
		account.put("device_code", Handlers.str(p, "device_code"));
		account.put("sessionId", h.randomHex(16));
		return Handlers.reply(100, ret, new JSONObject().put("userInfo", h.userInfo(account)));
	}

	/** Sets a new password for a registered phone when the SMS code matches. */
	private JSONObject forgetPassword(Map<String, String> p) throws Exception {
		String phone = Handlers.str(p, "phone");
		JSONObject account = h.byPhone(phone);
		if (phone.length() == 0 || account == null) {
			return Handlers.reply(Handlers.REFUSED, "该手机号未注册", null);
		}
		if (!passwordFits(Handlers.str(p, "new_password"))) {
			return Handlers.reply(Handlers.REFUSED, "密码长度应为6-20位", null);
		}
		if (!takeCode(phone, p)) {
			return Handlers.reply(Handlers.REFUSED, "验证码错误", null);
		}
		account.put("password", Handlers.str(p, "new_password"));
		return Handlers.reply(100, "密码已重置，请用新密码登录", null);
	}

	/** The profile of the account uid, in the field names AccessUserInfoRequest reads. */
	private JSONObject accessUserInfo(Map<String, String> p) throws Exception {
		JSONObject account = h.accounts.get(Handlers.intParam(p, "uid", 0));
		if (account == null) {
			return Handlers.reply(101, "用户不存在", null);
		}
		int uid = account.getInt("uid");
		JSONObject data = new JSONObject().put("members_id", uid).put("student_id", uid).put("img", account.optString("img"));
		for (String key : PROFILE_KEYS) {
			data.put(key, account.optString(key));
		}
		return Handlers.reply(100, "ok", data);
	}

	/** Keeps the profile fields the form posts (each one it carries); codes as the app's editors give them. */
	private JSONObject saveUserInfo(Map<String, String> p, JSONObject user) throws Exception {
		if (p.containsKey("nickname") && Handlers.str(p, "nickname").trim().length() == 0) {
			return Handlers.reply(Handlers.REFUSED, "昵称不能为空", null);
		}
		if (p.containsKey("sex") && !Handlers.str(p, "sex").matches("[12]?")) {
			return Handlers.reply(Handlers.REFUSED, "性别有误", null);
		}
		if (p.containsKey("birthday") && !Handlers.str(p, "birthday").matches("(\\d{4}-\\d{2}-\\d{2})?")) {
			return Handlers.reply(Handlers.REFUSED, "出生日期有误", null);
		}
		for (String key : PROFILE_KEYS) {
			if (p.containsKey(key)) {
				user.put(key, key.equals("nickname") ? Handlers.str(p, key).trim() : Handlers.str(p, key));
			}
		}
		return Handlers.reply(100, "保存成功", null);
	}

	/** Keeps the uploaded picture, served at files/<name>, as the account's img. */
	private JSONObject uploadAvatar(Map<String, byte[]> files, JSONObject user) throws Exception {
		byte[] image = files.get("avatr_name");
		if (image == null || image.length == 0) {
			return Handlers.reply(Handlers.REFUSED, "请选择头像图片", null);
		}
		String name = "avatar-" + user.getInt("uid") + "-" + (h.nextId++) + ".png";
		h.uploads.put(name, image);
		user.put("img", h.fileBase + name);
		return Handlers.reply(100, "头像已更新", new JSONObject().put("img", user.getString("img")));
	}

	/** type list: the bound open ids; set / unset: binds or unbinds one platform (sns_type). */
	private JSONObject accountBind(Map<String, String> p, JSONObject user) throws Exception {
		String type = Handlers.str(p, "type");
		if ("list".equals(type)) {
			return Handlers.reply(100, "ok", new JSONObject().put("weibo_openid", user.optString("weibo_openid"))
					.put("qq_openid", user.optString("qq_openid")).put("weixin_openid", user.optString("weixin_openid")));
		}
		int platform = java.util.Arrays.asList(PLATFORMS).indexOf(Handlers.str(p, "sns_type"));
		if (platform < 1 || !("set".equals(type) || "unset".equals(type))) {
			return Handlers.reply(Handlers.REFUSED, "参数错误", null);
		}
		if ("unset".equals(type)) {
			user.remove(OPENID_KEYS[platform]);
			if (platform == 3) {
				user.remove("weixin_unionid");
			}
			return Handlers.reply(100, "解绑成功", new JSONObject());
		}
		String openId = Handlers.str(p, "openid");
		String unionId = Handlers.str(p, "union_id");
		if (openId.length() == 0 || (platform == 3 && unionId.length() == 0)) {
			return Handlers.reply(Handlers.REFUSED, "第三方账号信息不全", null);
		}
		JSONObject other = byPlatform(platform, openId, unionId);
		if (other != null && other != user) {
			return Handlers.reply(Handlers.REFUSED, "该" + PLATFORM_NAMES[platform] + "账号已绑定其他账号", null);
		}
		user.put(OPENID_KEYS[platform], openId);
		if (platform == 3) {
			user.put("weixin_unionid", unionId);
		}
		return Handlers.reply(100, "绑定成功", new JSONObject());
	}

	private JSONObject modifyPassword(Map<String, String> p, JSONObject user) throws Exception {
		if (!user.optString("password").equals(p.get("old_password"))) {
			return Handlers.reply(Handlers.REFUSED, "原密码错误", null);
		}
		if (!passwordFits(Handlers.str(p, "new_password"))) {
			return Handlers.reply(Handlers.REFUSED, "密码长度应为6-20位", null);
		}
		user.put("password", Handlers.str(p, "new_password"));
		return Handlers.reply(100, "密码修改成功", null);
	}

	/** Binds or changes the phone when the SMS code sent to the new number matches; is_password=1 also sets the password. */
	private JSONObject modifyPhone(Map<String, String> p, JSONObject user) throws Exception {
		String phone = Handlers.str(p, "new_phone");
		if (!phone.matches("1\\d{10}")) {
			return Handlers.reply(Handlers.REFUSED, "手机号格式不正确", null);
		}
		JSONObject other = h.byPhone(phone);
		if (other != null && other != user) {
			return Handlers.reply(Handlers.REFUSED, "该手机号已注册", null);
		}
		boolean withPassword = "1".equals(p.get("is_password"));
		if (withPassword && !passwordFits(Handlers.str(p, "password"))) {
			return Handlers.reply(Handlers.REFUSED, "密码长度应为6-20位", null);
		}
		if (!takeCode(phone, p)) {
			return Handlers.reply(Handlers.REFUSED, "验证码错误", null);
		}
		user.put("phone", phone);
		if (withPassword) {
			user.put("password", Handlers.str(p, "password"));
		}
		return Handlers.reply(100, withPassword ? "手机号已绑定" : "手机号已更换", null);
	}
}
