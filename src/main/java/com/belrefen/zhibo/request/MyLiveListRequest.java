/*
 * Requests one page for getMyLiveList with a fixed project_id, the playback flag of the given
 * LiveInfo and auth params; response parsing is inherited from BaseLiveRequest.
 */
package com.belrefen.zhibo.request;

import com.belrefen.common.config.ApiUrls;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.zhibo.model.LiveInfo;

public class MyLiveListRequest extends BaseLiveRequest {

	public MyLiveListRequest(ResultCallback ui, int pageIndex,
			LiveInfo publicLiveInfo, short flag) {
		super(ui, flag);

		params.put("page_num", String.valueOf(pageIndex));
		params.put("project_id", String.valueOf(8));
		params.put("is_playback",
				String.valueOf(publicLiveInfo.getPlayback()));// 1, if get
																// playback
																// livelist
		ApiUrls.addAuthParams(params, "getMyLiveList");
	}
}
