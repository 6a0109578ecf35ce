/*
 * Requests the exam-point list for an exam under the itemList action by adding the exam id and
 * item type to the inherited parameters. The inherited logic parses the reply.
 */
package com.belrefen.tiku.request;

import com.belrefen.common.config.ApiUrls;
import com.belrefen.tiku.model.ExamItem;
import com.belrefen.util.http.ResultCallback;

/**
 * 题库操作::获取考点列表
 * 
 */
public class ItemListRequest extends QuestionListRequest {

	/**
	 * 获取考点列表
	 * 
	 * @param exam
	 *            专项等信息
	 */
	public ItemListRequest(ResultCallback callback, ExamItem exam, short ask) {
		super(callback, ask);
		params.put("exam_id", String.valueOf(exam.getExamId()));
		params.put("type", String.valueOf(exam.getItemType()));
		ApiUrls.addAuthParams(params, "itemList");
	}
		
}
