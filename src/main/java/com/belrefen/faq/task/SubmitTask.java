package com.belrefen.faq.task;

import android.content.Context;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.faq.model.AudioInfo;
import com.belrefen.faq.model.FaqQuestion;
import com.belrefen.util.codec.FileUtil;
import com.belrefen.util.http.ApiTask;
import com.belrefen.util.http.ResultCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交问题(act newthread)或回复(act reply, questionId为问题id, replyCount为引用的回复id), 附带
 * 图片(type 1)和语音(type 2), 以multipart上传.
 */
public class SubmitTask extends ApiTask {

	private FaqQuestion question;

	public SubmitTask(ResultCallback callback, short taskId, FaqQuestion question, Context context) {
		super(callback, taskId);
		this.question = question;
		url = ApiUrls.cpaUrl;
	}

	@Override
	protected byte[] buildRequestBody() {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			String action;
			Map<String, String> params = new HashMap<String, String>();
			if (question.getQuestionId() > 0) {
				action = "reply";
				params.put("tid", String.valueOf(question.getQuestionId()));
				params.put("quotepid", String.valueOf(question.getReplyCount()));
			} else {
				action = "newthread";
				params.put("fid", String.valueOf(question.getPriority()));
				params.put("subject", question.getAvatarUrl());
				params.put("itemid", String.valueOf(question.getGrade()));
				params.put("itemtitle", question.getExtra());
			}
			params.put("act", action);
			params.put("uid", String.valueOf(UserInfo.getInstance().getUid()));
			params.put("message", question.getSummary());
			ApiUrls.addAuthParams(params, action);

			List<AudioInfo> attachments = question.getAttachments();
			int imageIndex = 0;
			if (attachments != null) {
				for (AudioInfo info : attachments) {
					byte[] bytes = FileUtil.readFileBytes(info.getPath());
					if (bytes == null) {
						continue;
					}
					String name = new File(info.getPath()).getName();
					if (info.getType() == 2) {
						bos.write(buildFilePart("voice", bytes, name));
						// 语音时长, 毫秒
						params.put("voice_duration", String.valueOf(info.getDuration()));
					} else {
						imageIndex++;
						bos.write(buildFilePart("image" + imageIndex, bytes, name));
					}
				}
			}
			for (Map.Entry<String, String> entry : params.entrySet()) {
				bos.write(buildFormField(entry.getKey(),
						entry.getValue() == null ? "" : entry.getValue()));
			}
			return bos.toByteArray();
		} catch (IOException e) {
		}
		return null;
	}

	@Override
	protected boolean parseResponse(String result) throws JSONException {
		// No reply (network error) maps to status 0; every reply reaches the listener.
		if (result == null) {
			applyStatus(-1, null);
		} else {
			JSONObject json = new JSONObject(result);
			applyStatus(json.isNull("status") ? -1 : json.getInt("status"),
					json.isNull("ret") ? null : json.getString("ret"));
		}
		return true;
	}

	/**
	 * 取消上传, 不再回调
	 */
	public void cancel() {
		detachListener();
		cancel(true);
	}
}
