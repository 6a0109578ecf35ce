package com.belrefen.pay;

import android.app.Activity;
import android.os.AsyncTask;

import com.alipay.sdk.app.PayTask;
import com.belrefen.util.http.ResultCallback;

/**
 * 调用支付宝支付已创建的订单，结果写入PayOrder，完成后以2回调
 */
public class PayOrderTask extends AsyncTask<Void, Void, String> {

	private Activity activity;
	private PayOrder order;
	private ResultCallback callback;

	public PayOrderTask(Activity activity, PayOrder order,
			ResultCallback callback) {
		this.activity = activity;
		this.order = order;
		this.callback = callback;
	}

	/**
	 * 订单信息：商户订单号、商品名称和金额
	 */
	private String buildOrderInfo() {
		StringBuilder sb = new StringBuilder();
		sb.append("out_trade_no=\"").append(order.getOrderId()).append("\"");
		sb.append("&subject=\"").append(order.getSubject()).append("\"");
		sb.append("&body=\"").append(order.getSubject()).append("\"");
		sb.append("&total_fee=\"").append(order.getAmount()).append("\"");
		return sb.toString();
	}

	@Override
	protected String doInBackground(Void... args) {
		PayTask alipay = new PayTask(activity);
		return alipay.pay(buildOrderInfo());
	}

	@Override
	protected void onPostExecute(String result) {
		order.setPayResult(result);
		if (callback != null) {
			callback.onResult2((short) 2);
		}
		activity = null;
		callback = null;
	}
}
