/*
 * Uploads a new avatar as a multipart body and, when the server accepts it, stores the returned
 * image address on the UserInfo singleton and saves it. buildRequestBody scales the file to PNG
 * bytes and writes them with form fields drawn from the singleton, including a token built from
 * the student id, the session id and the action name. parseResponse keeps ret and status for the
 * getters. On status 100 it also updates local state and sets AccountActivity.isNeedRefresh.
 */
package com.belrefen.account.request;

import android.content.Context;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.BitmapUtil;
import com.belrefen.user.UserPrefs;
import com.belrefen.util.http.AsyncRequest;
import com.belrefen.util.http.ResultCallback;
import com.ixberix.dayicpa.AccountActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AvatarUploadRequest extends AsyncRequest {

	private String filePath;
	private String ret;
	private int status;

	public String getRet() {
		return ret;
	}

	public int getUploadStatus() {
		return status;
	}

	/**
	 * Used by parseResponse to save the updated user through UserPrefs.
	 */
	private Context context;

	/**
	 * The base class receives request code 17, whatever reqCode is passed in.
	 */
	public AvatarUploadRequest(ResultCallback cb, short reqCode,
			String filePath, Context context) {
		super(cb, (short) 17);
		this.filePath = filePath;
		url = ApiUrls.membersUrl;
		this.context = context;
	}

	@Override
	protected byte[] buildRequestBody() {
		ByteArrayOutputStream bos = null;

		try {
			bos = new ByteArrayOutputStream();

			byte[] bval;
			// If compressToPngBytes returns null, no file part is written, but the form fields are
			// still sent.
			bval = BitmapUtil.compressToPngBytes(filePath, 1024, 1024);
			if (bval != null)
				bos.write(buildFilePart("avatr_name", bval, "files"));

			String studentId = "" + UserInfo.getInstance().getStudentId();
			String sessionId = "" + UserInfo.getInstance().getSessionId();
			String membersId = "" + UserInfo.getInstance().getMembersId();
			String uid = "" + UserInfo.getInstance().getUid();
			bos.write(buildFormField("act", "uploadAvatar"));
			bos.write(buildFormField("student_id", studentId));
			bos.write(buildFormField("session_id", sessionId));
			bos.write(buildFormField("members_id", membersId));
			String action = "uploadAvatar";
			// The token is built from the same student id and session id that are also sent as
			// separate fields, plus the action name.
			String token = ApiUrls.buildToken(studentId, sessionId, action);
			bos.write(buildFormField("token", token));
			bos.write(buildFormField("uid", uid));
			bos.write(buildFormField("source", "85"));
			byte[] data = bos.toByteArray();
			return data;
		} catch (IOException e) {
			// ignore
		}
		// Reached only after an IOException, in which case no body is returned.
		return null;
	}

	/**
	 * Returns true in every case, including a null reply or a status other than 100. When content
	 * is null, ret and status keep their earlier values. On status 100, a missing data object or
	 * img field throws JSONException.
	 */
	@Override
	protected final boolean parseResponse(String content) throws JSONException {
		if (content != null) {
			JSONObject jobj = new JSONObject(content);
			ret = jobj.optString("ret");
			status = jobj.optInt("status");
			if (status == 100) {
				JSONObject dataJobj = jobj.getJSONObject("data");
				String avatar;
				avatar = dataJobj.getString("img");
				// The millisecond suffix makes the address differ after each upload even when the
				// server returns the same path; for example "a.png" becomes "a.png?123456".
				avatar = avatar + "?" + System.currentTimeMillis();
				UserInfo.getInstance().setAvatar(avatar);
				UserPrefs.saveUser(context, UserInfo.getInstance());
				// The flag is cleared after saveUser, so the saved copy keeps the flag's earlier
				// value.
				UserInfo.getInstance().setTagSet(false);
				AccountActivity.isNeedRefresh = true;
			}
		}
		return true;
	}

}
