/*
 * Requests one page of live sessions filtered by the class, subject and playback values of the
 * given LiveInfo, which serves here only as a holder of filter values, with auth params for
 * CpaLiveList.
 */
package com.belrefen.zhibo.request;

import com.belrefen.common.config.ApiUrls;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.zhibo.model.LiveInfo;

public class LiveListRequest extends BaseLiveRequest {

	public LiveListRequest(ResultCallback ui, int pageIndex,
			LiveInfo publicLiveInfo, short flag) {
		super(ui, flag);

		params.put("class_id",
				String.valueOf(publicLiveInfo.getClassId()));
		params.put("subject_id",
				String.valueOf(publicLiveInfo.getSubjectId()));
		params.put("page_num", String.valueOf(pageIndex));
		params.put("is_playback",
				String.valueOf(publicLiveInfo.getPlayback()));
		ApiUrls.addAuthParams(params, "CpaLiveList");

	}
}
