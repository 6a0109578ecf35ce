/*
 * Requests one page of the live home list with auth params for CpaLiveHome; response parsing comes
 * from BaseLiveRequest.
 */
package com.belrefen.zhibo.request;

import com.belrefen.common.config.ApiUrls;
import com.belrefen.util.http.ResultCallback;

public class LiveHomeRequest extends BaseLiveRequest {

	public LiveHomeRequest(ResultCallback ui, int pageIndex, short flag) {
		super(ui, flag);

		params.put("page_num", String.valueOf(pageIndex));
		ApiUrls.addAuthParams(params, "CpaLiveHome");
	}
}
