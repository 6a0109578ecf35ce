/*
 * Toggles a question's favorite state on the server under the saveItemFavorite action and mirrors
 * the change on the local Question when the reply arrives. The constructor keeps the question,
 * derives type from its current state and signs the parameters. subject_id comes from the selected
 * subject or falls back to UserInfo.
 */
package com.belrefen.tiku.request;

import android.support.v4.util.ArrayMap;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.faq.model.Category;
import com.belrefen.tiku.core.TikuManager;
import com.belrefen.tiku.model.Question;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;

/**
 * 题库操作::收藏/取消收藏
 * 
 */
public class SaveFavoriteRequest extends ThreadApiTask {

	private Question item;
	private Map<String, String> params;

	public SaveFavoriteRequest(ResultCallback callback, Question question, short ask) {
		super(callback, ask);
		item = question;
		params = new ArrayMap<String, String>();
		// type 2 is sent when the question is already a favorite, and 1 when it is not.
		int type = item.isFavorite() ? 2 : 1;
		params.put("item_id", String.valueOf(question.getItemId()));
		params.put("type", String.valueOf(type));
		Category category = TikuManager.getInstance().getSelectedSubject();
		int subjectId = category == null ? UserInfo.getInstance().getMaxLength() : category.getCategoryId();
		params.put("subject_id", String.valueOf(subjectId));
		ApiUrls.addAuthParams(params, "saveItemFavorite");
	}

	@Override
	protected Map<String, String> buildParams() {
		url = ApiUrls.cpaUrl;
		return params;
	}

	@Override
	protected boolean onStringResponse(String response) throws UnsupportedEncodingException, JSONException {
		// The map is dropped once a reply arrives, so any later buildParams call returns null.
		params = null;
		parseJson(response);
		// Only statusCode 3 after parseJson flips the local flag; any other status leaves it
		// unchanged.
		if (statusCode == 3) {
			item.setFavorite(!item.isFavorite());
		}
		return super.onStringResponse(response);
	}

}
