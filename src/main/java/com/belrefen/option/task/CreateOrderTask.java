/*
 * Registers a payment order with the server using the amount, subject and buyer details of a
 * PayOrder. It then writes the returned order id back into that same PayOrder, which the caller
 * can read through order.
 */
package com.belrefen.option.task;

import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.Logger;
import com.belrefen.option.model.TradeRecord;
import com.belrefen.pay.PayOrder;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功 能: 创建订单
 */
public class CreateOrderTask extends ThreadApiTask {
	private String action = "createOrder";

	private HashMap<String, String> params;
	public PayOrder order;
	public List<TradeRecord> records;

	public CreateOrderTask(ResultCallback callback, short taskId,
			PayOrder payOrder) {
		super(callback, taskId);
		url = ApiUrls.payUrl;
		order = payOrder;
		records = new ArrayList<TradeRecord>();
	}

	@Override
	protected Map<String, String> buildParams() {
		params = new HashMap<String, String>();
		params.put("price", order.getAmount() + "");
		params.put("type", "payment");
		params.put("product_name", order.getSubject());
		params.put("user_name", order.getBuyerName());
		params.put("user_phone", order.getBuyerPhone());
		ApiUrls.addAuthParams(params, action);
		return params;
	}

	@Override
	protected boolean onStringResponse(String resp)
			throws UnsupportedEncodingException, JSONException {
		// buildParams runs again here, so the logged map is newly built, with auth parameters
		// added afresh, rather than the map from the request.
		Logger.logRequest(buildParams(), url, resp);
		JSONObject jo = new JSONObject(resp);
		applyStatus(jo.optInt("status"), jo.optString("ret"));
		// data and order_id are both required. If either is absent, a JSONException is thrown and
		// the order keeps its previous id.
		JSONObject data = jo.getJSONObject("data");
		String id = data.getString("order_id");
		order.setOrderId(id);

		return super.onStringResponse(resp);
	}

}
