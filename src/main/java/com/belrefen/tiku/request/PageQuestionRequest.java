/*
 * Fetches one page of questions for the action named by act and signs the map with that action.
 * The inherited question-list logic parses the reply.
 */
package com.belrefen.tiku.request;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.faq.model.Category;
import com.belrefen.tiku.core.TikuManager;
import com.belrefen.util.http.ResultCallback;

/**
 * 题库操作::分页获取题目列表
 * 
 * 
 */
public class PageQuestionRequest extends QuestionListRequest {

	public PageQuestionRequest(ResultCallback callback, short ask, String act, int page) {
		super(callback, ask);
		params.put("page_num", String.valueOf(page));
		Category category = TikuManager.getInstance().getSelectedSubject();
		// With no subject selected in TikuManager, subject_id keeps the same UserInfo value the
		// base constructor already set. Otherwise the selected category's id overwrites it.
		if (category == null) {
			params.put("subject_id", String.valueOf(UserInfo.getInstance().getMaxLength()));
		} else {
			params.put("subject_id", String.valueOf(category.getCategoryId()));
		}
		ApiUrls.addAuthParams(params, act);
	}

}
