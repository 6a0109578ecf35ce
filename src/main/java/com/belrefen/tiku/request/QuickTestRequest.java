/*
 * Requests quick-test questions for one paper under the quickTest action by adding its exam id.
 * The inherited logic parses the reply into items.
 */
package com.belrefen.tiku.request;

import com.belrefen.common.config.ApiUrls;
import com.belrefen.tiku.model.ExamInfo;
import com.belrefen.util.http.ResultCallback;

/**
 * 题库操作::按试卷获取快速测试题目
 * 
 * 
 */
public class QuickTestRequest extends QuestionListRequest {

	/**
	 * 按试卷获取快速测试题目
	 */
	public QuickTestRequest(ResultCallback callback, short ask, ExamInfo item) {
		super(callback, ask);
		params.put("exam_id", String.valueOf(item.getExamId()));
		ApiUrls.addAuthParams(params, "quickTest");
	}

}
