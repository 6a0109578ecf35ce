/*
 * Requests one question's data under the itemData action by sending its item and subject ids. The
 * inherited question-list parsing turns the reply into items.
 */
package com.belrefen.tiku.request;

import com.belrefen.common.config.ApiUrls;
import com.belrefen.tiku.model.Question;
import com.belrefen.util.http.ResultCallback;

/**
 * 题库操作::获取单题数据
 * 
 * 
 */
public class ItemDataRequest extends QuestionListRequest {

	public ItemDataRequest(ResultCallback callback, Question item, short ask) {
		super(callback, ask);
		params.put("item_id", String.valueOf(item.getItemId()));
		params.put("subject_id", String.valueOf(item.getSubjectId()));
		ApiUrls.addAuthParams(params, "itemData");
	}


}
