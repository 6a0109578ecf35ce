/*
 * Stores the signed-in user's fields in a private SharedPreferences file named "user" and rebuilds
 * a UserInfo from it. saveUser writes every field, or, given null, clears the file but keeps the
 * phone number. loadUser returns null unless memberid is present. saveLong writes through
 * PreferenceUtils instead, and getPhone reads the phone number that survives a clear.
 */
package com.belrefen.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.R;
import com.belrefen.common.util.Logger;
import com.belrefen.prefs.PreferenceUtils;

final public class UserPrefs {

    /**
     * Returns the result of commit, which is true only if the values were written to storage.
     */
    public static boolean saveUser(Context context, UserInfo user) {
        SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);

        boolean flag = false;
        if (null == user) {
            String phone = prefs.getString("phone", "");
            // The editor applies clear before the puts in the same commit, whatever order they are
            // called in, so the phone number written here survives.
            flag = prefs.edit().clear().putString("phone", phone).commit();
        } else {
        	Logger.info( "put" + user.getAvatar() );
            // Keys do not always match the getter names; for example, project_id holds
            // getMinLength. loadUser must read each key into the
            // matching setter. commit() writes synchronously and returns false if the write fails.
            flag = prefs.edit().putInt("memberid", user.getMembersId()).
            putString("sessionid", user.getSessionId()).
            putInt("uid", user.getUid()).
            putString("img", user.getAvatar()).
            putString("nickname", user.getNickname()).
            putString("email", user.getEmail()).
            putInt("studentId", user.getStudentId()).
            putString("city", user.getCity()).
            putString("phone", user.getPhone()).
            putInt("project_id", user.getMinLength()).
            putInt("subject_id", user.getMaxLength()).
            putString("subjectName", user.getProvince()).
            putString("sex", user.getSex()).
            putString("birthday", user.getBirthday()).
            putString("workstatus", user.getWorkStatus()).
            putString("education", user.getEducation()).
            putBoolean("isBindQQ", user.isFinished()).
            putBoolean("isBindWx", user.isChecked()).
            putString("level", user.getLevel()).
            putBoolean("isBindSina", user.isEnabled()).
            putInt("follow", user.getFollowCount()).
            putInt("fans", user.getFansCount()).
            putInt("exp", user.getClassId()).
            putString("yq_code", user.getYqCode()).
            putInt("is_master", user.isMaster()).
            putLong("sigin_time", user.getLastUpdateTime()).
            putInt("buy_siboke", user.getSiboKeBought()).
            commit();
        }
        return flag;
    }

    /**
     * Reads each key into the setter that matches how saveUser wrote it, for example subject_id
     * into setMaxLength.
     */
    public static UserInfo loadUser(Context context) {
        UserInfo user = null;
        SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Only saveUser's non-null branch writes memberid, and clear removes it, so its presence
        // marks a stored user.
        if (prefs.contains("memberid")) {
            user = new UserInfo();
            // Most missing keys fall back to an empty string, zero or false.
            user.setCity(prefs.getString("city", ""));
            user.setMembersId(prefs.getInt("memberid", 0));
            user.setSessionId(prefs.getString("sessionid", ""));
            user.setStudentId(prefs.getInt("studentId", 0));
            user.setUid(prefs.getInt("uid", 0));
            user.setAvatar(prefs.getString("img", ""));
            user.setEmail(prefs.getString("email", ""));
            user.setNickname(prefs.getString("nickname", ""));
            user.setPhone(prefs.getString("phone", ""));
            user.setSex(prefs.getString("sex", ""));
            user.setBirthday(prefs.getString("birthday", ""));
            user.setEducation(prefs.getString("education", ""));
            user.setWorkStatus(prefs.getString("workstatus", ""));
            // subject_id, subjectName and project_id have defaults other than zero or empty: 36, a
            // string resource and 8.
            user.setMaxLength(prefs.getInt("subject_id", 36));
            user.setProvince(prefs.getString("subjectName", context.getResources().getString(R.string.gen_default_subject_name)));
            user.setMinLength(prefs.getInt("project_id", 8));
            user.setFinished(prefs.getBoolean("isBindQQ", false));
            user.setChecked(prefs.getBoolean("isBindWx", false));
            user.setEnabled(prefs.getBoolean("isBindSina", false));
            user.setFollowCount(prefs.getInt("follow", 0));
            user.setFansCount(prefs.getInt("fans", 0));
            user.setClassId(prefs.getInt("exp", 0));
            user.setYqCode(prefs.getString("yq_code", ""));
            user.setMaster(prefs.getInt("is_master", 0));
            user.setLastUpdateTime(prefs.getLong("sigin_time", 0));
            user.setLevel(prefs.getString("level", ""));
            user.setSiboKeBought(prefs.getInt("buy_siboke", 0));
        }
        return user;
    }

    /**
     * Settings such as unread_time live in PreferenceUtils, not in the "user" file that logout
     * clears.
     */
    public static void saveLong(Context context, String key, long value) {
        PreferenceUtils.put(context, key, value);
    }

    /**
     * After saveUser(context, null) this still returns the kept number, or an empty string if no
     * phone number was ever stored.
     */
    public static String getPhone(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        return prefs.getString("phone", "");
    }

}
