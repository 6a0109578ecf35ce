/*
 * Holds one user's profile and session fields, and keeps one shared instance that the rest of the
 * app reads as the current user. A UserInfo is built either from a server JSON object or from the
 * nine-argument constructor. saveUser copies it into the receiver and persists the receiver
 * through UserPrefs. loadUser restores the receiver from UserPrefs, and clearUser blanks the
 * session fields and persists null. isLoggedIn always inspects the shared instance, whichever
 * object it is called on.
 */
package com.belrefen.account.model;

import android.content.Context;
import android.text.TextUtils;

import com.belrefen.user.UserPrefs;

import org.json.JSONObject;

/**
 * User Information
 * 
 */
public final class UserInfo {

	
	/**
	 * Static and public, so all callers share one value; it starts at 1 and nothing in this class
	 * changes it.
	 */
	public static int mode = 1;
	
	/**
	 * The JSON constructor chains here, so parsed users carry minLength 8 and maxLength 37,
	 * because the JSON has no keys for them.
	 */
	public UserInfo() {
		minLength=8;
		maxLength=37;
	}

	/**
	 * Calls super() rather than this(), so minLength and maxLength stay 0 here, and sessionId, uid
	 * and the other unset fields keep Java defaults (null or 0).
	 */
	public UserInfo(int membersId, int studentId, String avatar,
			String nickname, String sex, String birthday, String city,
			String workStatus, String education) {
		super();
		this.membersId = membersId;
		this.studentId = studentId;
		this.avatar = avatar;
		this.nickname = nickname;
		this.sex = sex;
		this.birthday = birthday;
		this.city = city;
		this.workStatus = workStatus;
		this.education = education;
	}
	
	/**
	 * optString yields an empty string and optInt yields 0 for a missing key. For example, a
	 * response without "studentId" gives studentId 0, which isLoggedIn treats as logged out.
	 * Several keys differ from the field names: "img" fills avatar, "is_master" fills isMaster and
	 * "isBuySiBoKe" fills siboKeBought.
	 */
	public UserInfo(JSONObject user) {
		this();
		yqCode = user.optString("yq_code");
		membersId = user.optInt("membersId");
		studentId = user.optInt("studentId");
		nickname = user.optString("nickname");
		sessionId = user.optString("sessionId");
		uid = user.optInt("uid");
		avatar = user.optString("img");
		phone = user.optString("phone");
		email = user.optString("email");
		city = user.optString("city");
		sex = user.optString("sex");
		birthday = user.optString("birthday");
		workStatus = user.optString("workstatus");
		education = user.optString("education");
		isMaster = user.optInt("is_master");
		siboKeBought = user.optInt("isBuySiBoKe");
		
	}
	
	/****************************************base*********************************************************************/
	
	
	private static UserInfo instance = null;

	/**
	 * The null check and the creation run under a lock on the class, so concurrent first calls
	 * create one object. It comes from the no-argument constructor, so it has lengths 8 and 37
	 * until copyFrom overwrites them.
	 */
	public static final UserInfo getInstance() {
		synchronized (UserInfo.class) {
			if (instance == null) {
				instance = new UserInfo();
			}
		}
		return instance;
	}
	
	@Override
	public String toString() {
		// Returns an empty string for every instance, so logging a UserInfo shows no field values.
		return "";
	}
	
	/**
	 * Copies first and then persists this object, not the argument, so the stored state is the
	 * merged receiver; callers invoke it on getInstance().
	 */
	public void saveUser(Context context, UserInfo user) {
		copyFrom(user);
		UserPrefs.saveUser(context, this);
	}

	/**
	 * Resets only the fields listed here; sex, birthday, province, counts and the other unlisted
	 * fields keep their in-memory values.
	 */
	public void clearUser(Context ctx) {
		this.city="";
		this.email="";
		this.avatar="";
		this.membersId=0;
		this.nickname="";
		this.phone="";
		this.sessionId="";
		this.studentId=0;
		this.uid=0;
		this.yqCode="";
		this.isMaster=0;
		this.lastUpdateTime=0;
		this.status=0;
		this.level="";
		this.siboKeBought=0;
		UserPrefs.saveUser(ctx, null);
	}

	/**
	 * When UserPrefs returns null, the receiver keeps whatever it already held.
	 */
	public void loadUser(Context ctx) {
		UserInfo user = UserPrefs.loadUser(ctx);
		if (user != null) {
			copyFrom(user);
		}
	}
	

	
	/**
	 * Needs both studentId > 0 and a non-empty sessionId. For example, studentId 5 with sessionId
	 * "" gives false.
	 */
	public boolean isLoggedIn() {
		UserInfo info = UserInfo.getInstance();
		if (info.studentId > 0 &&!TextUtils.isEmpty(info.sessionId)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Copies every field except type and tagSet, which keep the receiver's values.
	 */
	private void copyFrom(UserInfo info) {
		this.city=info.city;
		this.email=info.email;
		this.avatar=info.avatar;
		this.yqCode=info.yqCode;
		this.membersId=info.membersId;
		this.nickname=info.nickname;
		this.phone=info.phone;
		this.sessionId=info.sessionId;
		this.studentId=info.studentId;
		this.uid=info.uid;
		this.sex = info.sex;
		this.birthday = info.birthday;
		this.workStatus = info.workStatus;
		this.education = info.education;
		this.minLength = info.minLength;
		this.maxLength = info.maxLength;
		this.province = info.province;
		this.checked = info.checked;
		this.finished = info.finished;
		this.enabled = info.enabled;
		this.credits = info.credits;
		this.askTimes = info.askTimes;
		this.followCount = info.followCount;
		this.fansCount = info.fansCount;
		this.classId = info.classId;
		this.level = info.level;
		this.levelName = info.levelName;
		this.yqCode=info.yqCode;
		this.isMaster=info.isMaster;
		this.lastUpdateTime=info.lastUpdateTime;
		this.status=info.status;
		this.level=info.level;
		this.siboKeBought=info.siboKeBought;
	}

	/**********************************************base-method**************************************************************/
	private String nickname;
	private int studentId;
	private String sessionId;
	private int uid;
	private String email;
	private String avatar;
	private String city;
	private String phone;
	private String sex;
	private String birthday;
	private String workStatus;
	private String education;
	private int minLength;
	private int maxLength;
	private String province;
	private short type;
	private boolean checked;
	private boolean finished;
	private boolean enabled;
	private String credits;
	private int askTimes;
	private int followCount;
	private int fansCount;
	private int membersId;
	private int classId;
	private String level;
	private String yqCode;
	private String levelName;
	/**
	 * Set to true by setType, so it records whether a type was ever assigned.
	 */
	private boolean tagSet;
	private long lastUpdateTime;
	private int status;
	private int siboKeBought;

	private int isMaster;

	/**
	 * Returns the raw int parsed from "is_master" rather than a boolean.
	 */
	public int isMaster() {
		return isMaster;
	}

	public void setMaster(int isMaster) {
		this.isMaster = isMaster;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getStudentId() {
		return studentId;
	}

	public void setStudentId(int studentId) {
		this.studentId = studentId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAvatar() {
		return this.avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String toFileUri(String path) {
		return "file://" + path;
	}

	public String getCity() {
		return this.city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getMembersId() {
		return membersId;
	}

	public void setMembersId(int membersId) {
		this.membersId = membersId;
	}

	public String getPhone() {
		return this.phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getWorkStatus() {
		return workStatus;
	}

	public void setWorkStatus(String workStatus) {
		this.workStatus = workStatus;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public int getMinLength() {
		return minLength;
	}

	public void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public boolean isTagSet() {
		return tagSet;
	}

	public void setTagSet(boolean flag) {
		this.tagSet = flag;
	}

	public short getType() {
		return type;
	}

	/**
	 * Also sets tagSet, so isTagSet reports true after any setType call until setTagSet(false).
	 */
	public void setType(short type) {
		this.type = type;
		this.tagSet = true;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public String getCredits() {
		return credits;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}

	public int getAskTimes() {
		return askTimes;
	}

	public void setAskTimes(int askTimes) {
		this.askTimes = askTimes;
	}

	public int getFollowCount() {
		return followCount;
	}

	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}

	public int getFansCount() {
		return fansCount;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}


	public String getYqCode() {
		return yqCode;
	}

	public void setYqCode(String yqCode) {
		this.yqCode = yqCode;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSiboKeBought() {
		return siboKeBought;
	}

	public void setSiboKeBought(int siboKeBought) {
		this.siboKeBought = siboKeBought;
	}
}
